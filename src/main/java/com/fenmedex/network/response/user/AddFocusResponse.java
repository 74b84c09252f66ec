/*
 * Carries one int, isMake, through a getter and setter; it reads 0 when never set.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

public class AddFocusResponse extends BaseResponse {

    private int isMake;

    public int getIsMake() {
        return isMake;
    }

    public void setIsMake(int isMake) {
        this.isMake = isMake;
    }
}
