/*
 * Holds the data of one skill's detail page as a Serializable bean: seller, price and shipping
 * fields, counters, and lists of remarks, categories, times, images and comments at this level,
 * with the skill's own record in a nested SkillDetailItem. Each field is read and written only
 * through its getter/setter pair, with no checks or conversion, so values come back exactly as
 * set. Object fields stay null and primitive fields stay 0 until a setter runs. The names
 * expressFee, exemptionId and skillType appear both here and in SkillDetailItem as separate
 * fields, and nothing keeps the two copies in step.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 技能详情实体类
 */
public class SkillDetail implements Serializable{

    /**
     * Null until setSkillDetail runs, so code that reads item fields through getSkillDetail must
     * handle a missing item.
     */
    private SkillDetailItem skillDetail;
    private String compsanyName;
    private String companyUrl;
    private String standard;
    private String model;
    /**
     * Price, minimum count and total count are text rather than numbers, so any arithmetic or
     * comparison needs the caller to parse them; no format is enforced here.
     */
    private String retailPrice;
    private String minNum;
    private String backTime;
    private String shipmentsCity;
    /**
     * Kept apart from exemptionId; the two are set independently, and nothing here checks that
     * they agree.
     */
    private String exemption;
    private String business;
    private String tax;
    private String totalNum;
    private String unit;
    /**
     * An int, unlike the text counters around it, so it reads 0 rather than null when never set.
     */
    private int putawayNum;
    /**
     * Lists are held by reference: the setter keeps the ArrayList it is given and the getter
     * returns that same instance, so changes made through either side show up in this object.
     */
    private ArrayList<Remark> remark_list;
    private ArrayList<Category> categoryList;
    /**
     * 技能类型
     */
    private int skillType;
    private String h5Url;
    /**
     * The like and comment counts are text, while isPraise is an int flag that defaults to 0.
     */
    private String praiseNum;
    private String commentNum;
    // 是否点赞
    private int isPraise;
    //快递费用
    private String expressFee;
    // 不包邮区域ID
    private String exemptionId;

    /**
     * These lists stay null until set, so a reader may see either null or an empty list and should
     * handle both.
     */
    private ArrayList<Time> skill_time;
    private ArrayList<Image> images;
    private ArrayList<Comment> comment_list;
    private String mediaUrl;
    //保证金
    private double deposit;

    /**
     * Leaves every field at its default, so the bean can be created first and then filled through
     * the setters.
     */
    public SkillDetail() {
    }

    public SkillDetailItem getSkillDetail() {
        return skillDetail;
    }

    /**
     * Stores the item as given; being an inner-class instance, it was created through some
     * SkillDetail, which need not be this one.
     */
    public void setSkillDetail(SkillDetailItem skillDetail) {
        this.skillDetail = skillDetail;
    }

    public String getCompsanyName() {
        return compsanyName;
    }

    public void setCompsanyName(String compsanyName) {
        this.compsanyName = compsanyName;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }

    public void setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getMinNum() {
        return minNum;
    }

    public void setMinNum(String minNum) {
        this.minNum = minNum;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getShipmentsCity() {
        return shipmentsCity;
    }

    public void setShipmentsCity(String shipmentsCity) {
        this.shipmentsCity = shipmentsCity;
    }

    public String getExemption() {
        return exemption;
    }

    public void setExemption(String exemption) {
        this.exemption = exemption;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Remark> getRemark_list() {
        return remark_list;
    }

    public void setRemark_list(ArrayList<Remark> remark_list) {
        this.remark_list = remark_list;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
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

    /**
     * Returns the stored list itself; adding or removing entries through it changes this object.
     */
    public ArrayList<Time> getSkill_time() {
        return skill_time;
    }

    public void setSkill_time(ArrayList<Time> skill_time) {
        this.skill_time = skill_time;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public ArrayList<Comment> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<Comment> comment_list) {
        this.comment_list = comment_list;
    }

    /**
     * A double, so an amount such as 0.1 is held as a binary approximation; the setter stores it
     * unchanged.
     */
    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    /**
     * Outer skillType, separate from SkillDetailItem.getSkillType; setting one leaves the other
     * unchanged.
     */
    public int getSkillType() {
        return skillType;
    }

    public void setSkillType(int skillType) {
        this.skillType = skillType;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getPutawayNum() {
        return putawayNum;
    }

    public void setPutawayNum(int putawayNum) {
        this.putawayNum = putawayNum;
    }

    public ArrayList<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<Category> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * The String fee at this level; SkillDetailItem holds its own double expressFee, and the two
     * are never converted into each other here.
     */
    public String getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }

    /**
     * Separate from SkillDetailItem.getExemptionId; the two may differ if they are set from
     * different sources.
     */
    public String getExemptionId() {
        return exemptionId;
    }

    public void setExemptionId(String exemptionId) {
        this.exemptionId = exemptionId;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to an enclosing
     * SkillDetail and must be created as outer.new SkillDetailItem(); serializing it also writes
     * out that enclosing object and everything it refers to.
     */
    public class SkillDetailItem implements Serializable {

        /**
         * The identity is text, while classId and cityId are ints that read 0 when unset.
         */
        private String ID;
        private int classId;
        private String className;
        private String address;
        private int authentication;
        /**
         * The birthday and refreshTime values are plain strings; no date parsing or validation
         * happens here.
         */
        private String birthday;
        private String city;
        private int cityId;
        private int classify;
        private String content;
        /**
         * dist, price and expressFee are doubles and score is a float, so they default to 0 and
         * cannot mark a missing value the way the String fields can with null.
         */
        private double dist;
        private double expressFee;
        private String exemptionId;
        private int isTime;
        private int isMake;
        /**
         * lookNum and makeNum are text, whereas saleAmount is an int, so these counters need
         * different handling when read.
         */
        private String lookNum;
        private String makeNum;
        private int saleAmount;
        // 是否收藏
        private int isCollect;
        // 媒体类型
        private int mediaType;
        private String province;
        private String refreshTime;
        private String nickname;
        private double price;
        private String preferentialType;
        private float score;
        private String title;
        //圖片
        private String skillFaceImage;
        private String userId;
        private int sex;
        private String userPhone;
        private int skillType;
        private String parentClassName;

        /**
         * Still an inner-class constructor: it can only be called with an enclosing SkillDetail
         * instance.
         */
        public SkillDetailItem() {
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMakeNum() {
            return makeNum;
        }

        public void setMakeNum(String makeNum) {
            this.makeNum = makeNum;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getPreferentialType() {
            return preferentialType;
        }

        public void setPreferentialType(String preferentialType) {
            this.preferentialType = preferentialType;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSkillFaceImage() {
            return skillFaceImage;
        }

        public void setSkillFaceImage(String skillFaceImage) {
            this.skillFaceImage = skillFaceImage;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public int getIsTime() {
            return isTime;
        }

        public void setIsTime(int isTime) {
            this.isTime = isTime;
        }

        public int getIsMake() {
            return isMake;
        }

        public void setIsMake(int isMake) {
            this.isMake = isMake;
        }

        public String getLookNum() {
            return lookNum;
        }

        public void setLookNum(String lookNum) {
            this.lookNum = lookNum;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public double getDist() {
            return dist;
        }

        public void setDist(double dist) {
            this.dist = dist;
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

        /**
         * Separate from the outer SkillDetail.getSkillType, with no syncing between them.
         */
        public int getSkillType() {
            return skillType;
        }

        public void setSkillType(int skillType) {
            this.skillType = skillType;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getRefreshTime() {
            return refreshTime;
        }

        public void setRefreshTime(String refreshTime) {
            this.refreshTime = refreshTime;
        }

        /**
         * Returns a double, whereas the outer SkillDetail exposes expressFee as a String.
         */
        public double getExpressFee() {
            return expressFee;
        }

        public void setExpressFee(double expressFee) {
            this.expressFee = expressFee;
        }

        public String getExemptionId() {
            return exemptionId;
        }

        public void setExemptionId(String exemptionId) {
            this.exemptionId = exemptionId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getClassify() {
            return classify;
        }

        public void setClassify(int classify) {
            this.classify = classify;
        }

        public int getSaleAmount() {
            return saleAmount;
        }

        public void setSaleAmount(int saleAmount) {
            this.saleAmount = saleAmount;
        }

        public String getParentClassName() {
            return parentClassName;
        }

        public void setParentClassName(String parentClassName) {
            this.parentClassName = parentClassName;
        }
    }
}
