/*
 * Holds the data for one skill's detail view: top-level product fields, several lists (remarks,
 * time entries, images, comments, categories and related Skill entries) and one nested
 * SkillDetailItem with the listing's own details. It extends BaseResponse, so it can be passed
 * wherever that type is expected, and its fields are filled and read only through getters and
 * setters that store and return them as they are. The @JsonProperty on SkillDetailItem's skillId
 * shows Jackson binding; other property names come from the accessor names, so renaming an
 * accessor changes the key it maps to.
 */
package com.fenmedex.network.entity;

import com.fenmedex.network.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SkillDetail extends BaseResponse implements Serializable {

    /**
     * expressFee is a String at this level, while SkillDetailItem keeps its own expressFee as a
     * double; the two are separate fields and one never updates the other.
     */
    private String expressFee;
    private String exemptionId;
    /**
     * Eleven String fields in one statement; even count- or price-like ones such as retailPrice,
     * minNum, totalNum and commentNum are strings, so callers parse them, and each is null when
     * absent.
     */
    private String exemption,backTime,business,standard,model,retailPrice,minNum,shipmentsCity,totalNum,tax,commentNum;
    /**
     * deposit is a double and reads 0.0 when never set.
     */
    private double deposit;
    /**
     * With Jackson's default naming, getRemark_list and setRemark_list give the property name
     * remark_list, so the underscore spelling is what binds; the same holds for skill_time and
     * comment_list.
     */
    private ArrayList<Remark> remark_list;

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    /**
     * Declared after its getter and setter; Java resolves field references regardless of order.
     */
    private String h5Url;

    private String mediaUrl;
    private String praiseNum;
    private String companyUrl;
    /**
     * The accessors use the spelling compsanyName too, so that is the property name derived from
     * them; renaming them changes which key fills the field.
     */
    private String compsanyName;
    /**
     * isPraise is an int, stored and returned as given, with 0 when unset.
     */
    private int isPraise;
    private int skillType;
    private String unit;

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
     * putawayNum is an int, unlike the string counts above, so a value read back is already
     * numeric.
     */
    private int putawayNum;

    public ArrayList<Remark> getRemark_list() {
        return remark_list;
    }

    public void setRemark_list(ArrayList<Remark> remark_list) {
        this.remark_list = remark_list;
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
     * Each list field stays null until its setter runs; setters keep the caller's list itself, so
     * later changes to it show through the getter.
     */
    private ArrayList<Time> skill_time;

    /**
     * The nested item; null until setSkillDetail is called, so callers check it before reading its
     * fields.
     */
    private SkillDetailItem skillDetail;

    /**
     * Entries use the Skill type from this package, each with its public fields and accessors.
     */
    private List<Skill>  industryList;

    public SkillDetailItem getSkillDetail() {
        return skillDetail;
    }

    public List<Skill> getIndustryList() {
        return industryList;
    }

    public void setIndustryList(List<Skill> industryList) {
        this.industryList = industryList;
    }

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

    /**
     * images and comment_list are ArrayList-typed, so their setters accept only ArrayList
     * instances.
     */
    private ArrayList<Image> images;
    private ArrayList<Comment> comment_list;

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

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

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

    private ArrayList<Category> categoryList;

    public ArrayList<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public String getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }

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
     * A non-static inner class: each instance holds a hidden reference to an enclosing
     * SkillDetail, so it is created as outer.new SkillDetailItem() and carries that outer object
     * with it when serialized.
     */
    public class SkillDetailItem implements Serializable {

        /**
         * isGuarantee is public and also has accessors, unlike the item's other fields, which are
         * private.
         */
        public int isGuarantee;


        public int getIsGuarantee() {
            return isGuarantee;
        }

        public void setIsGuarantee(int isGuarantee) {
            this.isGuarantee = isGuarantee;
        }
        /**
         * classify and classId are separate ints with separate accessors.
         */
        private  int classify;

        public int getClassify() {
            return classify;
        }

        public void setClassify(int classify) {
            this.classify = classify;
        }
        /**
         * Jackson reads and writes this property under the key ID instead of skillId; the getter
         * and setter below share that renamed property because their names match the field.
         */
        @JsonProperty("ID")
        private String skillId;

        public String getSkillId() {
            return skillId;
        }

        public void setSkillId(String skillId) {
            this.skillId = skillId;
        }


        private int classId;
        private String peddleVoice;

        public String getPeddleVoice() {
            return peddleVoice;
        }

        public void setPeddleVoice(String peddleVoice) {
            this.peddleVoice = peddleVoice;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        /**
         * cityId is an int while city and province are Strings; they are separate fields with no
         * link kept between them.
         */
        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        private int cityId;


        private String content;
        private String makeNum;
        private String nickname;
        private double price;
        private String preferentialType;
        /**
         * score is a float here, so a double from elsewhere needs a cast and keeps only float
         * precision.
         */
        private float score;
        private String title;
        private String skillFaceImage;
        private String userId;
        private String className;
        private String parentClassName;
        /**
         * saleAmount is an int in the item, unlike the String saleAmount in Skill.
         */
        private int saleAmount;

        public int getSaleAmount() {
            return saleAmount;
        }

        public void setSaleAmount(int saleAmount) {
            this.saleAmount = saleAmount;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getParentClassName() {
            return parentClassName;
        }

        public void setParentClassName(String parentClassName) {
            this.parentClassName = parentClassName;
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


        /**
         * sex, isTime, isMake, mediaType, authentication, skillType and isCollect are int codes
         * stored as given; each reads 0 when unset.
         */
        private int sex;
        /**
         * userPhone is camel-cased here, while Skill spells its field userphone.
         */
        private String userPhone;
        private int isTime;
        private int isMake;
        /**
         * lookNum is a String, unlike the int fields around it, so arithmetic on it needs parsing
         * first.
         */
        private String lookNum;
        private int mediaType;
        private int authentication;
        private int skillType;
        private int isCollect;
        private String address;
        private String city;
        private String province;
        private String refreshTime;
        /**
         * This double expressFee belongs to the item and is independent of the outer String
         * expressFee.
         */
        private  double  expressFee;

        public double getDist() {
            return dist;
        }

        public void setDist(double dist) {
            this.dist = dist;
        }

        /**
         * birthday is a String, with no date handling here.
         */
        private  String  birthday;
        /**
         * dist is declared after its accessors; it is a double and 0.0 when never set.
         */
        private  double  dist;
        /**
         * exemptionId also exists on the outer SkillDetail; the two are separate fields.
         */
        private String exemptionId;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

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

        /**
         * refreshTime is kept as a String; no date parsing happens in this class.
         */
        public String getRefreshTime() {
            return refreshTime;
        }

        public void setRefreshTime(String refreshTime) {
            this.refreshTime = refreshTime;
        }


    }
}
