/*
 * Serializable record of one skill listing: text fields for content, title, city, image, media
 * link and unit, plus int fields for price, counts, score, ids and flags. Every field has a plain
 * getter and setter, so the bean validates nothing. Strings stay null and ints stay 0 when unset,
 * and only IndustryId carries a Jackson name mapping.
 */
package com.fenmedex.network.response.user;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SkillBean implements Serializable {


    /**
     * content : coffee / neighbour / game / music / sport / education / government/gold/tmall/local/wants
     * preferentialType : 1真实优惠 2虚假优惠 3其他
     * title :
     * city : sichuan
     * skillImage :
     * mediaUrl :
     * unit : 人民币
     * IndustryId : 1
     * price : 100
     * makeNum : 100
     * score : 99
     * skillId : 9
     * mediaType : 0
     * authentication : 0
     */

    private String content;
    /**
     * This is a String even though the sample lists numbered codes, so comparisons must use
     * strings such as "1" rather than ints.
     */
    private String preferentialType;
    private String title;
    private String city;
    private String skillImage;
    private String mediaUrl;
    private String unit;
    /**
     * Without this annotation, Jackson would name the property after getIndustryId, giving
     * "industryId"; the annotation keeps the capitalised key "IndustryId" seen in the sample.
     */
    @JsonProperty("IndustryId")
    private int IndustryId;
    /**
     * price is a whole int (sample value 100), and its unit is held separately in the unit string.
     */
    private int price;
    private int makeNum;
    private int score;
    private int skillId;
    private int mediaType;
    private int authentication;
    /**
     * skillType has no entry in the sample above, so its values are not shown there; it reads 0
     * when unset.
     */
    private int skillType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPreferentialType() {
        return preferentialType;
    }

    public void setPreferentialType(String preferentialType) {
        this.preferentialType = preferentialType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSkillImage() {
        return skillImage;
    }

    public void setSkillImage(String skillImage) {
        this.skillImage = skillImage;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getIndustryId() {
        return IndustryId;
    }

    /**
     * The parameter differs from the field only in case, so the assignment needs no this. prefix.
     */
    public void setIndustryId(int industryId) {
        IndustryId = industryId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getMakeNum() {
        return makeNum;
    }

    public void setMakeNum(int makeNum) {
        this.makeNum = makeNum;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public int getSkillType() {
        return skillType;
    }

    public void setSkillType(int skillType) {
        this.skillType = skillType;
    }
}
