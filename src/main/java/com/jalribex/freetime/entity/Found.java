/*
 * Holds one topic post as plain state with no logic of its own: each field is read and written
 * only through its getter and setter, which store and return values unchanged. Pictures, likes and
 * comments hang off the post as lists of other entity types. The post can be written out by Java
 * serialization only if every list element type is serializable too. With no serialVersionUID
 * declared, the default one follows the class shape, so adding or removing fields makes earlier
 * serialized posts unreadable.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A topic post (发现) with its pictures, likes and comments.
 */
public class Found implements Serializable {
    private String foundId;
    /** the topic the post belongs to */
    private String homeId;
    private String userId;
    private String nickname;
    /**
     * Held apart from nickname: setting one leaves the other as it was, so a reader sees only the
     * spelling that was filled.
     */
    private String nickName;
    private String faceimage;
    /**
     * Like the nickname pair, faceimage and faceImage are two separate fields that never copy each
     * other.
     */
    private String faceImage;
    private String title;
    private String content;
    private String icon;
    /** "-1" = unknown */
    private String dist;
    private String createtime;
    /**
     * Separate from createtime above; the two are set and read independently.
     */
    private String createTime;
    /**
     * Counters are kept as text, so a caller doing arithmetic on them must parse first, and
     * Integer.parseInt throws on a non-numeric value.
     */
    private String lookNum;
    private String praiseNum;
    /** 1 = liked by the member */
    private int isPraise;
    /** 1 pictures, 2 video */
    private int mediaType;
    private String mediaUrl;
    /**
     * These lists are null until a setter fills them, so a post built empty has no lists rather
     * than empty ones.
     */
    private ArrayList<Image> image_list;
    private ArrayList<Praise> praise_list;
    private ArrayList<Comment> comment_list;

    public String getFoundId() {
        return foundId;
    }

    public void setFoundId(String foundId) {
        this.foundId = foundId;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceimage() {
        return faceimage;
    }

    public void setFaceimage(String faceimage) {
        this.faceimage = faceimage;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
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

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this post.
     */
    public ArrayList<Image> getImage_list() {
        return image_list;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show through this post.
     */
    public void setImage_list(ArrayList<Image> image_list) {
        this.image_list = image_list;
    }

    public ArrayList<Praise> getPraise_list() {
        return praise_list;
    }

    public void setPraise_list(ArrayList<Praise> praise_list) {
        this.praise_list = praise_list;
    }

    public ArrayList<Comment> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<Comment> comment_list) {
        this.comment_list = comment_list;
    }
}
