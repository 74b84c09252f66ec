/* Stand-in for the TakePhoto library (com.jph.takephoto, not served): compression settings. */
package com.jph.takephoto.compress;

import java.io.Serializable;

/**
 * How picked images are compressed: pixel compression scales the longest side down to maxPixel,
 * quality compression lowers the JPEG quality until the file is small.
 */
public class CompressConfig implements Serializable {
    private int maxPixel = 1200;
    private boolean enablePixelCompress = true;
    private boolean enableQualityCompress = true;

    private CompressConfig() {
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnablePixelCompress() {
        return enablePixelCompress;
    }

    public boolean isEnableQualityCompress() {
        return enableQualityCompress;
    }

    /** Builds a CompressConfig; both kinds of compression are on unless switched off. */
    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enablePixelCompress(boolean enable) {
            config.enablePixelCompress = enable;
            return this;
        }

        public Builder enableQualityCompress(boolean enable) {
            config.enableQualityCompress = enable;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
