/*
 * Serializable bean for one feed item, generic over its comment and praise element types so a
 * subclass such as BlockEntity can fix them. It flattens several field groups into one object: the
 * poster, voice data, content and place, media, home, skill and merchant details, counters, and
 * the comment, praise and picture lists. Each field has a getter and setter that store and return
 * the value unchanged, with no validation or conversion, so codes and sentinels reach callers as
 * received.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A feed (found) item; C and P are the comment and praise beans of the package that reads it.
 */
public class BaseBlockEntity<C extends Comment, P extends Praise> implements Serializable {
    private String foundId;
    /** 2 topic, 3 skill, 4 shop */
    private int type;
    /** 1 = an advert */
    private int isAd;
    private String userId;
    private String nickname;
    private String faceimage;
    private String voiceAuthentication;
    /**
     * Seconds that go with voiceAuthentication, as a long; 0 when never set.
     */
    private long voiceAuthenticationSecond;
    private String content;
    /**
     * Kept as text, so sorting or formatting it means parsing it first.
     */
    private String createtime;
    private String location;
    /** "-1" = unknown */
    private String dist;
    private String link;
    /** 1 pictures, 2 video */
    private int mediaType;
    private String mediaUrl;
    private String homeImage;
    private String homeTitle;
    private String homeContent;
    private String skillId;
    /**
     * Raw int code with no meanings given here; 0 when never set.
     */
    private int skillType;
    /** 2 = on sale */
    private int skillStatus;
    private String skillTitle;
    private String skillContent;
    private String skillImage;
    private String merchantUserId;
    private String merchantName;
    private String merchantTitle;
    /**
     * Text, unlike the int skillStatus, so compare it with equals.
     */
    private String merchantStatus;
    /**
     * Both counts are strings as received; parse before arithmetic, e.g. Integer.parseInt("12") +
     * 1 gives 13.
     */
    private String commentnum;
    private String praisenum;
    /** 1 = liked by the member */
    private int ispraise;
    /**
     * Element type C is set by the subclass; BlockEntity uses Comment itself, and C may also be
     * any Comment subclass.
     */
    private List<C> comment_list;
    /**
     * Java serialization writes these lists too, so the list implementations and their elements
     * must be serializable; Comment and Image are.
     */
    private List<P> praise_list;
    /**
     * Not generic: always the shared Image bean, whichever C and P are.
     */
    private List<Image> image_list;

    public String getFoundId() {
        return foundId;
    }

    public void setFoundId(String foundId) {
        this.foundId = foundId;
    }

    /**
     * Returns the stored code as is; the setter rejects no value outside the listed ones.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 0 when never set, which is not the advert value.
     */
    public int getIsAd() {
        return isAd;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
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

    public String getVoiceAuthentication() {
        return voiceAuthentication;
    }

    public void setVoiceAuthentication(String voiceAuthentication) {
        this.voiceAuthentication = voiceAuthentication;
    }

    public long getVoiceAuthenticationSecond() {
        return voiceAuthenticationSecond;
    }

    public void setVoiceAuthenticationSecond(long voiceAuthenticationSecond) {
        this.voiceAuthenticationSecond = voiceAuthenticationSecond;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The unknown case arrives as text, so compare with equals("-1") rather than a numeric check;
     * nothing here converts it.
     */
    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * 0 when never set, which is neither listed media kind.
     */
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

    public String getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public void setHomeTitle(String homeTitle) {
        this.homeTitle = homeTitle;
    }

    public String getHomeContent() {
        return homeContent;
    }

    public void setHomeContent(String homeContent) {
        this.homeContent = homeContent;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public int getSkillType() {
        return skillType;
    }

    public void setSkillType(int skillType) {
        this.skillType = skillType;
    }

    /**
     * Any value besides 2 passes through unchanged.
     */
    public int getSkillStatus() {
        return skillStatus;
    }

    public void setSkillStatus(int skillStatus) {
        this.skillStatus = skillStatus;
    }

    public String getSkillTitle() {
        return skillTitle;
    }

    public void setSkillTitle(String skillTitle) {
        this.skillTitle = skillTitle;
    }

    public String getSkillContent() {
        return skillContent;
    }

    public void setSkillContent(String skillContent) {
        this.skillContent = skillContent;
    }

    public String getSkillImage() {
        return skillImage;
    }

    public void setSkillImage(String skillImage) {
        this.skillImage = skillImage;
    }

    public String getMerchantUserId() {
        return merchantUserId;
    }

    public void setMerchantUserId(String merchantUserId) {
        this.merchantUserId = merchantUserId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantTitle() {
        return merchantTitle;
    }

    public void setMerchantTitle(String merchantTitle) {
        this.merchantTitle = merchantTitle;
    }

    public String getMerchantStatus() {
        return merchantStatus;
    }

    public void setMerchantStatus(String merchantStatus) {
        this.merchantStatus = merchantStatus;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getPraisenum() {
        return praisenum;
    }

    public void setPraisenum(String praisenum) {
        this.praisenum = praisenum;
    }

    public int getIspraise() {
        return ispraise;
    }

    public void setIspraise(int ispraise) {
        this.ispraise = ispraise;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this item;
     * null when never set.
     */
    public List<C> getComment_list() {
        return comment_list;
    }

    /**
     * Keeps the caller's reference, so later changes to that list show here too.
     */
    public void setComment_list(List<C> comment_list) {
        this.comment_list = comment_list;
    }

    /**
     * Same as the comment list: the stored reference, null until set.
     */
    public List<P> getPraise_list() {
        return praise_list;
    }

    public void setPraise_list(List<P> praise_list) {
        this.praise_list = praise_list;
    }

    /**
     * Same sharing rule; each element is an Image with its own picture URLs.
     */
    public List<Image> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<Image> image_list) {
        this.image_list = image_list;
    }
}
