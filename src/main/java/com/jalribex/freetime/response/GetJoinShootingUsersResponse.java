/*
 * Holds a shooting's state as the server returns it: identifiers, media addresses, timing, counts
 * and a status code, with the participants as JoinUserBean entries in item. Every field is public
 * and also has a plain getter and setter, so both forms read the same value. The status code's
 * meanings are listed beside shootingStatus.
 */
package com.jalribex.freetime.response;

import java.util.ArrayList;

/**
 * 获取参与拍摄人的信息
 */
public class GetJoinShootingUsersResponse extends BaseResponse {

    /**
     * shootingId is a String here, while JoinShootingResponse carries it as an int. So the full
     * case must be tested as the text "0", e.g. "0".equals(getShootingId()), not numerically.
     */
    public String shootingId;//如果没有集满人就返回拍摄ID，如果集满人就返回0
    public String playback;//回放地址
    public String productImage;//直播预览图
    public String winName;//获奖者名称(视频评论人中点赞数最多的人为幸运儿，此处展示幸运儿昵称)
    public String recording;//直播录像（可能为空）
    public int isDelayedStart;//是否是延迟开播，1已延迟开播
    /**
     * startTime is text while nowTime is a long, so comparing the two needs startTime parsed
     * first.
     */
    public String startTime;//开始时间
    public long nowTime;//nowTime
    public int startNum;//参与人数
    public int shootingStatus;//shootingStatus:拍摄状态(0正在选人,1我已选中，不需要砍价,2我没被选中 需要砍价,3被顾客减了钱,4拍摄中，5评论阶段,6结束但不含幸运儿，7结束并含幸运儿)
    /**
     * item is null until something sets it, so check it before iterating.
     */
    public ArrayList<JoinUserBean> item;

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

    public ArrayList<JoinUserBean> getItem() {
        return item;
    }

    public void setItem(ArrayList<JoinUserBean> item) {
        this.item = item;
    }
}
