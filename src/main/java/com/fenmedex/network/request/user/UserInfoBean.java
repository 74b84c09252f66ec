/*
 * Holds the user profile that a login call returns, as a plain mutable bean. Each private field
 * has one getter and one setter that read or write it directly, with no checks, conversion or
 * copying, while passWord and phoneModel are also public. Because nothing validates input, any
 * setter accepts any value in its type's range. The class is Serializable and declares no
 * serialVersionUID, so Java computes one from the class shape; adding, removing or retyping a
 * field changes it, and instances serialized before the change then fail to load.
 */
package com.fenmedex.network.request.user;

import java.io.Serializable;
import java.util.Date;

/**
 * 登陆返回来的用户基本信息Bean
 *
 */
public class UserInfoBean implements Serializable {
    /**
     * Each field below keeps Java's default until a setter or deserializer fills it: 0 for int and
     * double, and null for String, Date, Integer and Double.
     */
    private String id;
    /**
     * Held as a binary double, so decimal amounts round: 0.1 + 0.2 gives 0.30000000000000004. A
     * wallet that was never set reads 0.0, the same as an empty one.
     */
    private double wallet;
    private String userName;
    private String nickName;
    private String faceImage;
    private String birthday;
    private String city;
    private String province;
    private String district; //区
    /**
     * No allowed set of values is defined in this class; setSex stores whatever int it receives.
     */
    private int sex;
    /**
     * Kept as text, so it must be parsed, for example with Double.parseDouble, before any
     * arithmetic; a null or non-numeric value makes that parse throw.
     */
    private String lat;//维度
    /**
     * Date is mutable and getCreateTime returns this same object, so a caller that changes the
     * returned Date also changes this bean.
     */
    private Date createTime;
    /**
     * The int flags from here on accept any int, and nothing maps them to booleans. Code reading
     * them must compare against the values it expects, and a flag that was never set reads 0.
     */
    private int status;//记录是否被冻结，0否，1是
    private int authentication;//记录是否认证，0否，1是
    private String cdk;//用户cdk记录
    private int isGuarantee;//记录是否缴纳保证金 0否，1是
    private int isFansMember;//是否店铺会员  0非，1是
    private String inviteCode;//邀请码
    private int userScore;//个人信誉评级分数
    private int productScore;//商品评级分数
    private int logisticsScore;//物流评级分数
    private int isRanking; //是否上榜单对象
    private int chatId;//群聊记录
    /**
     * This field and phoneModel are public, so code can read or write them directly as well as
     * through their getters and setters; both paths touch the same field.
     */
    public String passWord; //用于登陆token换密码和最后使用的密码
    public String phoneModel; //手机与登录返回的设备是否一致,0相等，1,不相等
    /**
     * Boxed Integer, unlike the other flags: it stays null until set, so unboxing
     * getIsSetingPayPassword() into an int throws NullPointerException on a bean that never
     * received it.
     */
    private Integer isSetingPayPassword;//是否设置过支付密码
    private String uuid;
    private int isNew; //是否新用户
    /**
     * cardId, cardName, frontImage and backImage are four independent Strings; nothing here ties
     * them together or checks that all of them are set.
     */
    private String cardId;
    private String cardName;
    private String frontImage;
    private String backImage;
    /**
     * Counters such as this one, doveNum and the order counts are plain ints, so they cannot hold
     * values above 2147483647.
     */
    private int userComeNum; //用户访问量
    private int doveNum;//记录鸽币
    private int doveCollectNum;//记录鸽币
    private int isRelease;//是否允许发布产品 0否，1是
    private int isBroadcast;//是否允许拍摄 0否，1是
    private int isShake;//是否允许摇一摇 0否，1是
    private int isVoiceSohu;//是否允许听和易，0否，1是
    private int isFreeShooting; //是否允许免费拍摄，0否，1是//根据产品列表最大折扣数判断
    /**
     * Boxed Double, so it can be null, as can shootingDiscountsAmount below; using either in
     * arithmetic while it is null throws NullPointerException.
     */
    private Double totalSaleAmount;//累计销售金额
    private int sellerOrderNum; //卖家交易订单数量
    private int buyerOrderNum; //买家交易订单数量
    public Double getShootingDiscountsAmount() {
        return shootingDiscountsAmount;
    }

    public void setShootingDiscountsAmount(Double shootingDiscountsAmount) {
        this.shootingDiscountsAmount = shootingDiscountsAmount;
    }

    /**
     * Declared after its accessors; Java instance fields are visible to every method of the class
     * wherever they are declared.
     */
    private Double shootingDiscountsAmount;//卖家的拍摄免单唾限购金额
    public int getIsAlliancePerson() {
        return isAlliancePerson;
    }

    public void setIsAlliancePerson(int isAlliancePerson) {
        this.isAlliancePerson = isAlliancePerson;
    }

    public int getIsAllianceShop() {
        return isAllianceShop;
    }

    public void setIsAllianceShop(int isAllianceShop) {
        this.isAllianceShop = isAllianceShop;
    }

    /**
     * Two separate flags, one for the person and one for the shop, each set independently by its
     * own setter.
     */
    private int isAlliancePerson;//是否加入官方A轮计划，加入后用户展示A轮计划活动权限,0否，1是
    private int isAllianceShop;//是否加入官方A轮计划，加入后商户展示A轮计划活动权限，0否，1是

    public int getIsChatMember() {
        return isChatMember;
    }

    public void setIsChatMember(int isChatMember) {
        this.isChatMember = isChatMember;
    }
    private int isChatMember; //是否加入圈子 0否，1是

    public int getIsVoiceSohu() {
        return isVoiceSohu;
    }

    public void setIsVoiceSohu(int isVoiceSohu) {
        this.isVoiceSohu = isVoiceSohu;
    }

    public int getIsFreeShooting() {
        return isFreeShooting;
    }

    public void setIsFreeShooting(int isFreeShooting) {
        this.isFreeShooting = isFreeShooting;
    }

    public Double getTotalSaleAmount() {
        return totalSaleAmount;
    }

    public void setTotalSaleAmount(Double totalSaleAmount) {
        this.totalSaleAmount = totalSaleAmount;
    }

    public int getSellerOrderNum() {
        return sellerOrderNum;
    }

    public void setSellerOrderNum(int sellerOrderNum) {
        this.sellerOrderNum = sellerOrderNum;
    }

    public int getBuyerOrderNum() {
        return buyerOrderNum;
    }

    public void setBuyerOrderNum(int buyerOrderNum) {
        this.buyerOrderNum = buyerOrderNum;
    }

    public int getIsShake() {
        return isShake;
    }

    public void setIsShake(int isShake) {
        this.isShake = isShake;
    }

    public int getIsBroadcast() {
        return isBroadcast;
    }

    public void setIsBroadcast(int isBroadcast) {
        this.isBroadcast = isBroadcast;
    }

    public int getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(int isRelease) {
        this.isRelease = isRelease;
    }

    public int getDoveNum() {
        return doveNum;
    }

    public void setDoveNum(int doveNum) {
        this.doveNum = doveNum;
    }

    public int getDoveCollectNum() {
        return doveCollectNum;
    }

    public void setDoveCollectNum(int doveCollectNum) {
        this.doveCollectNum = doveCollectNum;
    }

    public int getUserComeNum() {
        return userComeNum;
    }

    public void setUserComeNum(int userComeNum) {
        this.userComeNum = userComeNum;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getIsSetingPayPassword() {
        return isSetingPayPassword;
    }

    public void setIsSetingPayPassword(Integer isSetingPayPassword) {
        this.isSetingPayPassword = isSetingPayPassword;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict() {
        return district;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLat() {
        return lat;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getCreateTime() {
        return createTime;
    }


    public int getIsGuarantee() {
        return isGuarantee;
    }

    public void setIsGuarantee(int isGuarantee) {
        this.isGuarantee = isGuarantee;
    }

    public void setIsFansMember(int isFansMember) {
        this.isFansMember = isFansMember;
    }

    public int getIsFansMember() {
        return isFansMember;
    }

    public void setIsRanking(int isRanking) {
        this.isRanking = isRanking;
    }

    public int getIsRanking() {
        return isRanking;
    }

    /**
     * Replaces the balance outright with no arithmetic or rounding, so a caller that adds to the
     * wallet must compute the sum itself.
     */
    public void setWallet(double wallet) {
        this.wallet = wallet;
    }

    public double getWallet() {
        return wallet;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }


    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    public String getCdk() {
        return cdk;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setProductScore(int productScore) {
        this.productScore = productScore;
    }

    public int getProductScore() {
        return productScore;
    }

    public void setLogisticsScore(int logisticsScore) {
        this.logisticsScore = logisticsScore;
    }

    public int getLogisticsScore() {
        return logisticsScore;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getChatId() {
        return chatId;
    }

}
