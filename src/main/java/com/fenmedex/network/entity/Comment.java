/*
 * Serializable bean for one comment: the item it belongs to, its author's id, name and picture, an
 * optional addressee, the text, pictures, time and a type code. Each accessor stores or returns
 * its value unchanged.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A comment (or reply, when toId/toNickName are set) on a feed item, topic or listing.
 */
public class Comment implements Serializable {
    private String commentId;
    private String foundId;
    private String userId;
    private String nickname;
    private String faceimage;
    private String toId;
    private String toNickName;
    private String content;
    /** the pictures of the comment (URL strings, or Image beans on topic replies) */
    private List<?> commentimage;
    /**
     * Kept as text, exactly as received.
     */
    private String createtime;
    /**
     * Raw int code with no meanings given in this class; 0 when never set.
     */
    private int type;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getFoundId() {
        return foundId;
    }

    public void setFoundId(String foundId) {
        this.foundId = foundId;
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

    public String getFaceimage() {
        return faceimage;
    }

    public void setFaceimage(String faceimage) {
        this.faceimage = faceimage;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    /**
     * Returns the stored text as is; no trimming or length limit is applied here.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Wildcard list: callers must check each element with instanceof and cast it, since the
     * element class differs by source.
     */
    public List<?> getCommentimage() {
        return commentimage;
    }

    /**
     * Stores the caller's list itself; no element type is checked.
     */
    public void setCommentimage(List<?> commentimage) {
        this.commentimage = commentimage;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
