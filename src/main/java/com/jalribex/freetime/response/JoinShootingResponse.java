/*
 * Status response carrying only the joined shooting's id, as an int.
 */
package com.jalribex.freetime.response;

/**
 * 参加直播拍摄的响应
 */
public class JoinShootingResponse extends BaseResponse {

    public int shootingId;
}
