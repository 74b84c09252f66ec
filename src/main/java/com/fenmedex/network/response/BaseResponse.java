/*
 * Reports success only when the inherited status is exactly 200, so 201 or 204 return false.
 */
package com.fenmedex.network.response;

public class BaseResponse extends EndpointResponse {

    public boolean succeeded(){
        int s = this.getStatus();
        if(s== 200){
            return true;
        }
        return false;
    }
}
