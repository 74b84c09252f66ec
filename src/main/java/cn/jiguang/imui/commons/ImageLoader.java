package cn.jiguang.imui.commons;

import android.widget.ImageView;

/**
 * Loads the pictures of the message list (avatars, picture messages, video covers); the chat
 * screen supplies it.
 */
public interface ImageLoader {

    void loadAvatarImage(ImageView avatarImageView, String string);

    void loadImage(ImageView imageView, String string);

    void loadVideo(ImageView imageCover, String uri);
}
