/*
 * Wraps an AddShootingModel under result; the sample keys listed below are that model's fields, so
 * they sit inside the nested result object, not at the top level.
 */
package com.fenmedex.network.response.hunter;

import com.fenmedex.network.response.BaseResponse;

public class AddShootingNumResponse extends BaseResponse {


    /**
     * personNum : 3
     * personPrice : 500
     * shootingDiscountsAmount : 0
     * couponAmount : 0
     * disCountAmount : 0
     * ranking : 0
     */

    public AddShootingModel result;

    public AddShootingModel getResult() {
        return result;
    }

    public void setResult(AddShootingModel result) {
        this.result = result;
    }
}
