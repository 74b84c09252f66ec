/*
 * Bundles everything a hunt page shows: the listing in a HunterDetail, its pictures and comments,
 * open hunts and related listings, each reached through a plain getter and setter with no logic.
 * HunterDetail inherits every field of ListingDetail and adds price fields as public members that
 * are read and written directly. PriceModel pairs a group size with its price. The bundle
 * serializes only if every list element type does too.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A hunt (猎场) listing with its pictures, comments, open hunts and related listings.
 */
public class HunterEntity implements Serializable {
    private HunterDetail skillDetail;
    private ArrayList<Image> images;
    private String mediaUrl;
    private String h5Url;
    private String commentNum;
    private ArrayList<Comment> comment_list;
    /**
     * Declared as List, so whatever list implementation is set must itself be serializable for the
     * entity to serialize.
     */
    private List<ShootEntity> shootList;
    private List<Skill> industryList;

    public HunterDetail getSkillDetail() {
        return skillDetail;
    }

    public void setSkillDetail(HunterDetail skillDetail) {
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

    public List<ShootEntity> getShootList() {
        return shootList;
    }

    public void setShootList(List<ShootEntity> shootList) {
        this.shootList = shootList;
    }

    public List<Skill> getIndustryList() {
        return industryList;
    }

    public void setIndustryList(List<Skill> industryList) {
        this.industryList = industryList;
    }

    /** The listing itself and its owner. */
    public static class HunterDetail extends ListingDetail {
        public String classId;
        public String exemption;
        /** 2 = an honest (诚信) merchant */
        public int isGuarantee;
        /**
         * price and skillPrice are doubles while minPrice is text, so comparing them needs a parse
         * first.
         */
        public double price;
        public String minPrice;
        public double skillPrice;
        /** price per group size */
        public List<PriceModel> personArray;
        private int skillType;
        private List<DescriptionEntity> skillDescrption;

        public int getSkillType() {
            return skillType;
        }

        public void setSkillType(int skillType) {
            this.skillType = skillType;
        }

        public List<DescriptionEntity> getSkillDescrption() {
            return skillDescrption;
        }

        public void setSkillDescrption(List<DescriptionEntity> skillDescrption) {
            this.skillDescrption = skillDescrption;
        }
    }

    /** The price of a hunt for a group of personNum people. */
    public static class PriceModel implements Serializable {
        /**
         * Both values are strings, so any sum or comparison of group prices needs them parsed by
         * the caller.
         */
        public String personNum;
        public String personPrice;
    }
}
