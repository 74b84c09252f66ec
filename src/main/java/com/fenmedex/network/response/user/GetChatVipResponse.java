/*
 * Same shape as FansMemberResponse: one paySn string behind accessors, null until set.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

public class GetChatVipResponse extends BaseResponse {


    private String paySn;

    public String getPaySn() {
        return paySn;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }
}
