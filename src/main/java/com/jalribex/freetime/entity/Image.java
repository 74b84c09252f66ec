package com.jalribex.freetime.entity;

/**
 * The older screens' name for {@link com.fenmedex.network.entity.Image}.
 */
public class Image extends com.fenmedex.network.entity.Image {
}
