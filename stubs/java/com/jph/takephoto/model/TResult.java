/* Stand-in for the TakePhoto library (com.jph.takephoto, not served): the files of one pick. */
package com.jph.takephoto.model;

import java.util.ArrayList;

/** The files that one pick produced, in pick order. */
public class TResult {
    private final ArrayList<TImage> images;

    private TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public static TResult of(ArrayList<TImage> images) {
        return new TResult(images);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    /** The first file, or null when the pick produced none. */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
