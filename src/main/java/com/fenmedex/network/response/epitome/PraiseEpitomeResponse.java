/*
 * Carries a single int flag, reachable as a public field or through its accessors.
 */
package com.fenmedex.network.response.epitome;

import com.fenmedex.network.response.BaseResponse;

public class PraiseEpitomeResponse extends BaseResponse {

    /**
     * isPraise : 0
     */

    public int isPraise;  //是否已为该片点赞，0：未点赞，1：已点赞

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }
}
