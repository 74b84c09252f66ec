package com.fenmedex.network.response.map;

/**
 * One service type of a shop's detail (ShopDetailResponse.items).
 */
public class ShopType1Bean {
}
