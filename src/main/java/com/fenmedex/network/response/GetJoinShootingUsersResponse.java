/*
 * Carries one shooting session's details and the list of joined users as public fields, each also
 * exposed by a plain getter and setter that copy and check nothing. The ints and the long default
 * to 0, and the Strings and the list default to null, when a response omits them, so callers must
 * handle a null item before iterating. Its fields match GetLeaveListResponse one for one, so code
 * that fills or reads one class can mirror the other.
 */
package com.fenmedex.network.response;

import java.util.ArrayList;

//# 获取加入拍摄的网会名称
public class GetJoinShootingUsersResponse extends BaseResponse{
  public String playback;
  public String productImage;
  public String winName;
  public String recording;
  public String shootingId;

  //# 拍摄模块使用的data2
  public int isDelayedStart;
  public String startTime;
  /**
   * nowTime is a long and startTime is a String, so comparing them requires parsing startTime
   * first; this class fixes no unit or format for either.
   */
  public long nowTime;
  public int startNum;
  public int shootingStatus;


  public String getShootingId() {
    return shootingId;
  }

  public void setShootingId(String shootingId) {
    this.shootingId = shootingId;
  }

  public String getPlayback() {
    return playback;
  }

  public void setPlayback(String playback) {
    this.playback = playback;
  }

  public String getProductImage() {
    return productImage;
  }

  public void setProductImage(String productImage) {
    this.productImage = productImage;
  }

  public String getWinName() {
    return winName;
  }

  public void setWinName(String winName) {
    this.winName = winName;
  }

  public String getRecording() {
    return recording;
  }

  public void setRecording(String recording) {
    this.recording = recording;
  }

  public int getIsDelayedStart() {
    return isDelayedStart;
  }

  public void setIsDelayedStart(int isDelayedStart) {
    this.isDelayedStart = isDelayedStart;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public long getNowTime() {
    return nowTime;
  }

  public void setNowTime(long nowTime) {
    this.nowTime = nowTime;
  }

  public int getStartNum() {
    return startNum;
  }

  public void setStartNum(int startNum) {
    this.startNum = startNum;
  }

  public int getShootingStatus() {
    return shootingStatus;
  }

  public void setShootingStatus(int shootingStatus) {
    this.shootingStatus = shootingStatus;
  }

  /**
   * Declared below its neighbours but initialised like any other field, so it is null until
   * setItem or a deserializer assigns it.
   */
  public ArrayList<JoinUserBean> item;

  /**
   * Returns the stored list itself, so a caller that adds or removes entries changes this
   * response.
   */
  public ArrayList<JoinUserBean> getItem() {
    return item;
  }

  public void setItem(ArrayList<JoinUserBean> item) {
    this.item = item;
  }
}
