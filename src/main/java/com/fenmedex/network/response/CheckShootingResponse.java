/*
 * Extends the base response with two int fields; either one reads 0 when it is absent.
 */
package com.fenmedex.network.response;

//拍摄验证
public class CheckShootingResponse extends BaseResponse {
    public int stockNum;//设计师名下在拍摄数量
    public int isStart;  //# 拍摄是否开始，null或不存在：未开始,有值：拍摄已开始
}
