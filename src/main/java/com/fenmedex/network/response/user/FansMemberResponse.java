/*
 * Carries one paySn string through a getter and setter; it stays null until set.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

public class FansMemberResponse extends BaseResponse {

    private String paySn;

    public String getPaySn() {
        return paySn;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }
}
