package com.jalribex.freetime.entity;

/**
 * The older screens' name for {@link com.fenmedex.network.entity.ImageUploadResModel}.
 */
public class ImageUploadResModel extends com.fenmedex.network.entity.ImageUploadResModel {
}
