/*
 * Holds only an int shootingId, unlike the String shootingId in the user-list responses.
 */
package com.fenmedex.network.response;

public class JoinShootingResponse extends BaseResponse {
  public int shootingId;
}
