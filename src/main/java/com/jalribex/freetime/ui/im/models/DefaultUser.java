package com.jalribex.freetime.ui.im.models;

import cn.jiguang.imui.commons.models.IUser;

/**
 * The sender of a chat message as the chat screen shows it: name and avatar (the id is the
 * sender's user id, which the list does not show).
 */
public class DefaultUser implements IUser {

    private final String displayName;
    private final String avatarFilePath;

    public DefaultUser(String id, String displayName, String avatarFilePath) {
        this.displayName = displayName;
        this.avatarFilePath = avatarFilePath;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getAvatarFilePath() {
        return avatarFilePath;
    }
}
