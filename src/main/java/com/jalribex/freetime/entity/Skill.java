/*
 * A serializable record for one skill listing: prices and score, several status and type codes,
 * owner details, a booking time window, city, media, unit and sales fields. Every field is public
 * and also has a plain getter and setter. Writing a field directly has the same effect as calling
 * its setter, and no accessor validates or converts anything. Several count-like or time-like
 * values (makeNum, saleAmount, createtime, makestartime, makeendtime, week) are Strings. Prices
 * and score are doubles, and flags and codes are ints that read 0 until set.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;

public class Skill implements Serializable {

	/**
	 * price and minPrice are independent doubles. Nothing here keeps minPrice at or below price.
	 */
	public double price;
	public int status;
	public int applyStatus;
	public String makeId;
	public String createtime;
	public String userId;
	/**
	 * The field name starts with a capital I, while its accessors are getIndustryId and
	 * setIndustryId. Field-based mapping and accessor-based mapping therefore see different
	 * property names.
	 */
	public String IndustryId;
	public String skillId;
	public String content;
	public String title;
	public String nickname;
	public String faceimage;
	/**
	 * makeNum is a String, so callers must convert it before doing arithmetic.
	 */
	public String makeNum;
	public String userphone;
	/**
	 * The start and end times are plain Strings. This class never parses, orders or compares them.
	 */
	public String makestartime;
	public String makeendtime;
	public String week;
	public String city;
	public int isTime;
	/**
	 * The ID accessors are getID and setID. setID's parameter is named iD, so the ID being
	 * assigned is the field.
	 */
	public int ID;
	public double minPrice;
	public double score;
	public int isShooting;//拍摄号是否完结1互动0完结
	public int joinNum;//拍摄号参与人数
	/**
	 * joinUserNum is stored apart from joinNum, and nothing here links the two counts.
	 */
	public int joinUserNum;
	public String preferentialType;
	public String mediaUrl;
	public int mediaType;//0图片1视频
	public String skillImage;//技能封面图
	public int skillType;//是否是八项注意
	public int skillStatus;//3证书鉴定师，2 初级，1中级 ，0高级
	public String unit;
	/**
	 * saleAmount is also a String, not a number.
	 */
	public String saleAmount;
	public int authentication;




	/**
	 * Each getter from here on returns its public field unchanged, and each setter overwrites it.
	 */
	public int getAuthentication() {
		return authentication;
	}

	public void setAuthentication(int authentication) {
		this.authentication = authentication;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public int getIsShooting() {
		return isShooting;
	}

	public void setIsShooting(int isShooting) {
		this.isShooting = isShooting;
	}

	public int getJoinNum() {
		return joinNum;
	}

	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}

	public int getJoinUserNum() {
		return joinUserNum;
	}

	public void setJoinUserNum(int joinUserNum) {
		this.joinUserNum = joinUserNum;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getSkillStatus() {
		return skillStatus;
	}

	public void setSkillStatus(int skillStatus) {
		this.skillStatus = skillStatus;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMakeId() {
		return makeId;
	}

	public void setMakeId(String makeId) {
		this.makeId = makeId;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getMakestartime() {
		return makestartime;
	}

	public void setMakestartime(String makestartime) {
		this.makestartime = makestartime;
	}

	public String getMakeendtime() {
		return makeendtime;
	}

	public void setMakeendtime(String makeendtime) {
		this.makeendtime = makeendtime;
	}

	public String getFaceimage() {
		return faceimage;
	}

	public void setFaceimage(String faceimage) {
		this.faceimage = faceimage;
	}

	public String getIndustryId() {
		return IndustryId;
	}

	/**
	 * Assigns without this because the parameter industryId differs in case from the field
	 * IndustryId. A parameter named IndustryId would shadow the field and make this line assign
	 * the parameter to itself.
	 */
	public void setIndustryId(String industryId) {
		IndustryId = industryId;
	}

	public String getSkillId() {
		return skillId;
	}

	public void setSkillId(String skillId) {
		this.skillId = skillId;
	}

	public String getUserphone() {
		return userphone;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getIsTime() {
		return isTime;
	}

	public void setIsTime(int isTime) {
		this.isTime = isTime;
	}

	public int getID() {
		return ID;
	}

	/**
	 * Same pattern as setIndustryId: the parameter iD differs in case from the field ID, so the
	 * bare ID is the field. A parameter named ID would shadow it.
	 */
	public void setID(int iD) {
		ID = iD;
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

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public String getSkillImage() {
		return skillImage;
	}

	public void setSkillImage(String skillImage) {
		this.skillImage = skillImage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getSkillType() {
		return skillType;
	}

	public void setSkillType(int skillType) {
		this.skillType = skillType;
	}

	public String getSaleAmount() {
		return saleAmount;
	}

	/**
	 * Stores the given String as is, with no numeric check.
	 */
	public void setSaleAmount(String saleAmount) {
		this.saleAmount = saleAmount;
	}
}
