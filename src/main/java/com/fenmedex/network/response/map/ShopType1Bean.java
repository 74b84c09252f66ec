package com.fenmedex.network.response.map;

/**
 * One service type of a shop's detail (ShopDetailResponse.items): one listing with the name of its
 * type.
 */
public class ShopType1Bean {
    public String skillId;
    public String typeName;
    public String title;
    public String price;
    public String image;
}
