/* Stand-in for the TakePhoto library (com.jph.takephoto, not served): one picked file. */
package com.jph.takephoto.model;

/** A picked image or video, as a local file path. */
public class TImage {
    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    /** Local path of the file, after any crop or compression. */
    public String getPath() {
        return path;
    }
}
