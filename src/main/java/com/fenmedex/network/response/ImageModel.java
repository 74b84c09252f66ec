package com.fenmedex.network.response;

/**
 * One picture of a model banner (GetModelBannerResponse.items).
 */
public class ImageModel {
}
