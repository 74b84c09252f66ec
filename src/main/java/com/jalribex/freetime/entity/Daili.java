/*
 * Holds one agency listing's detail reply, with the same outer shape as Chuzu: the listing body in
 * skillDetail, pictures, a media link, an H5 link, the comment count and the comment list. Only
 * the body type differs, a DailiDetailItem with its own price, quantity and shipping fields on top
 * of ListingDetail. It has only getters and setters, so every field is null until set.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An agency (代理) listing with its pictures and comments, as item_detail returns it.
 */
public class Daili implements Serializable {
    /**
     * Typed as DailiDetailItem, so a Chuzu body cannot be stored here.
     */
    private DailiDetailItem skillDetail;
    private ArrayList<Image> images;
    private String mediaUrl;
    private String h5Url;
    /**
     * Kept as text and not taken from comment_list's size, so the two can disagree.
     */
    private String commentNum;
    /**
     * Holds the app's Comment subclass.
     */
    private ArrayList<Comment> comment_list;

    public DailiDetailItem getSkillDetail() {
        return skillDetail;
    }

    public void setSkillDetail(DailiDetailItem skillDetail) {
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
    public static class DailiDetailItem extends ListingDetail {
        /**
         * Text rather than a number, unlike ChuzuDetailItem's double price, so any code that
         * compares or adds it must parse it first.
         */
        private String retailPrice;
        /**
         * Unset, it reads as 0; nothing here checks that it is positive.
         */
        private int minNum;
        /**
         * An int that reads as 0 when unset; no unit is given here.
         */
        private int backTime;
        /**
         * Free text, not an id.
         */
        private String shipmentsCity;
        /**
         * A flag held as an int, not a boolean, as in ChuzuDetailItem.
         */
        private int isReturn;

        public String getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(String retailPrice) {
            this.retailPrice = retailPrice;
        }

        public int getMinNum() {
            return minNum;
        }

        public void setMinNum(int minNum) {
            this.minNum = minNum;
        }

        public int getBackTime() {
            return backTime;
        }

        public void setBackTime(int backTime) {
            this.backTime = backTime;
        }

        public String getShipmentsCity() {
            return shipmentsCity;
        }

        public void setShipmentsCity(String shipmentsCity) {
            this.shipmentsCity = shipmentsCity;
        }

        public int getIsReturn() {
            return isReturn;
        }

        public void setIsReturn(int isReturn) {
            this.isReturn = isReturn;
        }
    }
}
