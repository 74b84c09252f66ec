/*
 * Holds one topic as plain fields behind getters and setters that store and return values
 * unchanged, with no checks. The int status starts at 0 until set, which is neither the
 * under-review 1 nor the refused 2. Nothing here ties reason to status, so it can be set or null
 * in any state. It is not Serializable, unlike Found, so it cannot go through Java serialization
 * as posts can.
 */
package com.jalribex.freetime.entity;

/**
 * A topic of the topics list; status 1 under review, 2 refused (reason says why).
 */
public class Topic {
    private String id;
    private String homeId;
    private String userId;
    /**
     * nickName and faceImage use the camel-case spellings, matching one of each pair that Found
     * keeps.
     */
    private String nickName;
    private String faceImage;
    private String icon;
    private String title;
    private String content;
    private String createTime;
    /**
     * lookNum and praiseNum are text, so adding a like needs a parse and a write back through
     * setPraiseNum.
     */
    private String lookNum;
    private String praiseNum;
    private int status;
    private String reason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLookNum() {
        return lookNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
