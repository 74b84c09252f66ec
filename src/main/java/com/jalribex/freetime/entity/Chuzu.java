/*
 * Holds one rental listing's detail reply: the listing body in skillDetail, its pictures, a media
 * link, an H5 link, the comment count and the comment list. It has only getters and setters, so
 * every field is null until set.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A rental (出租) listing with its pictures and comments, as item_detail returns it.
 */
public class Chuzu implements Serializable {
    /**
     * Holds a ChuzuDetailItem, whose shared listing fields come from ListingDetail.
     */
    private ChuzuDetailItem skillDetail;
    private ArrayList<Image> images;
    private String mediaUrl;
    private String h5Url;
    /**
     * Kept as text and not derived from comment_list, so the two can disagree.
     */
    private String commentNum;
    /**
     * Holds the app's Comment subclass, the same type the older screens use.
     */
    private ArrayList<Comment> comment_list;

    public ChuzuDetailItem getSkillDetail() {
        return skillDetail;
    }

    public void setSkillDetail(ChuzuDetailItem skillDetail) {
        this.skillDetail = skillDetail;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public ArrayList<Comment> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<Comment> comment_list) {
        this.comment_list = comment_list;
    }

    /** The listing itself and its owner. */
    public static class ChuzuDetailItem extends ListingDetail {
        /**
         * Unset int fields read as 0.
         */
        private int classId;
        /**
         * A double, unlike DailiDetailItem's retailPrice, which is text.
         */
        private double price;
        /**
         * A flag held as an int, not a boolean.
         */
        private int isReturn;
        /**
         * Free text; nothing here parses it.
         */
        private String exemption;

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getIsReturn() {
            return isReturn;
        }

        public void setIsReturn(int isReturn) {
            this.isReturn = isReturn;
        }

        public String getExemption() {
            return exemption;
        }

        public void setExemption(String exemption) {
            this.exemption = exemption;
        }
    }
}
