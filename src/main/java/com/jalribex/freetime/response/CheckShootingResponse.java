/*
 * Status response adding a stock count and a started flag.
 */
package com.jalribex.freetime.response;

public class CheckShootingResponse extends BaseResponse {
    public int stockNum;// 库存
    public int isStart; //0还没开始，1已经开始
}
