package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * A picture of a listing or start page, with the H5 page it links to.
 */
public class Image implements Serializable {
    private String image;
    private String bigImage;
    private String h5Url;
    /** the picture without processing (PNG) */
    public String rawImage;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
