package com.fenmedex.network.entity;

import java.util.List;

/**
 * Reply of the picture upload: status "1" = stored, images = the stored names.
 */
public class ImageUploadResModel {
    private String status;
    private List<String> images;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
