package cn.jiguang.imui.commons.models;

/**
 * The sender of a chat message: id, shown name and avatar.
 */
public interface IUser {

    String getId();

    String getDisplayName();

    String getAvatarFilePath();
}
