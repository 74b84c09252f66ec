package cn.jiguang.imui.commons.models;

/**
 * The sender of a chat message: shown name and avatar.
 */
public interface IUser {

    String getDisplayName();

    String getAvatarFilePath();
}
