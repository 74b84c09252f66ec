/*
 * Treats a response as succeeded only when its status equals 200.
 */
package com.jalribex.freetime.response;

public class BaseResponse extends EndpointResponse {

    public boolean succeeded() {
        return this.getStatus() == 200;
    }

}
