/*
 * Serializable holder of public String fields for one video entry; since every field is a String,
 * Java serialization needs nothing more.
 */
package com.fenmedex.network.response.epitome;

import java.io.Serializable;

public class HomeVideoBean implements Serializable {
    public String title;
    public String content;

    public String icon;
    /**
     * 首页图片
     */
    public String homeImage;

    /**
     * 视频  9 16  16  9
     */
    public String videoDirection;
    public String videoUrl;
    public String downloadUrl;
}
