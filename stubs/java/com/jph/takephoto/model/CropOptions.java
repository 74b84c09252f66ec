/* Stand-in for the TakePhoto library (com.jph.takephoto, not served): crop settings. */
package com.jph.takephoto.model;

import java.io.Serializable;

/**
 * How a picked image is cropped: to the aspect ratio aspectX:aspectY. The crop is done in
 * process (largest centred area) whether or not the library's own cropper is asked for.
 */
public class CropOptions implements Serializable {
    private int aspectX;
    private int aspectY;
    private boolean withOwnCrop;

    private CropOptions() {
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    /** Builds CropOptions. */
    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
