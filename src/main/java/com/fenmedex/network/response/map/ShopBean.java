package com.fenmedex.network.response.map;

import java.io.Serializable;

/**
 * A shop (merchant) as handed to the shop centre; claimUserId is the owner's user id.
 */
public class ShopBean implements Serializable {
    private String claimUserId;

    public String getClaimUserId() {
        return claimUserId;
    }

    public void setClaimUserId(String claimUserId) {
        this.claimUserId = claimUserId;
    }
}
