/*
 * Holds one entry of the pager as plain fields with paired getters and setters. Nothing is
 * computed or checked. Unset strings stay null and isAd stays 0, which is not the advert value 1.
 */
package com.fenmedex.network.response.epitome;

/**
 * One video post of the short-video pager (HomeDoveListResponse.items).
 */
public class DoveInfo {
    /**
     * userId, nickname and faceimage are stored as received, and the bean does not check them
     * against one another.
     */
    private String userId;
    private String nickname;
    private String faceimage;
    private String content;
    private String mediaUrl;
    private String homeImage;
    private String location;
    /**
     * Both counts are kept as text, so their formatting is whatever the server sent. Code that
     * needs a number has to parse it itself.
     */
    private String lookNumStr;
    private String shareNumStr;
    /**
     * shareUrl and downloadUrl are separate fields. Setting one does not fill the other.
     */
    private String shareUrl;
    private String downloadUrl;
    /** 1 = an advert, whose downloadUrl is opened */
    private int isAd;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceimage() {
        return faceimage;
    }

    public void setFaceimage(String faceimage) {
        this.faceimage = faceimage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLookNumStr() {
        return lookNumStr;
    }

    public void setLookNumStr(String lookNumStr) {
        this.lookNumStr = lookNumStr;
    }

    public String getShareNumStr() {
        return shareNumStr;
    }

    public void setShareNumStr(String shareNumStr) {
        this.shareNumStr = shareNumStr;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Returns the raw flag. Only 1 is documented as an advert, and an entry whose flag was never
     * set reads 0.
     */
    public int getIsAd() {
        return isAd;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }
}
