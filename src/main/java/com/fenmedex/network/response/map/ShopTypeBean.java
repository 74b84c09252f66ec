package com.fenmedex.network.response.map;

/**
 * One shop type (ShopTypeResponse.items).
 */
public class ShopTypeBean {
}
