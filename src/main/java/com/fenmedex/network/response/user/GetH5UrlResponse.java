/*
 * Bundles app-wide settings in one payload: an int iosAuditState, an appEnvironment string, six
 * UrlBean links, About text, an OssParamBean, shooting parameters, a VIPBean list, skill labels
 * and Protocol texts. Each field has only a plain getter and setter, so the object does no
 * merging, defaulting or checking. Any field missing from the payload stays null, or 0 for
 * iosAuditState.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class GetH5UrlResponse extends BaseResponse {


    /**
     * iosAuditState : 0
     * appEnvironment : base
     * shootingParam : {"countdownSeconds":3,"clickSeconds":10}
     * items : [{"title":"普通会员","time":30,"describe":"显示：开通普通会员后免费享受Big V认证通道\n省略：不再显示常规的抢帽位和帽购输入框","price":1,"vipStrategy":1},{"title":"商家会员","time":30,"describe":"显示：开通商家后，所有任务免费抢位\n省略：不再显示常规的抢帽位和帽购输入框","price":1,"vipStrategy":1},{"title":"Big V","time":30,"describe":"显示：VIP身份，会员身份，所有任务免费抢位。\n省略：不再显示普通的帽购输入框。","price":2,"vipStrategy":1}]
     * skillLabel : {"talent":["游戏","阅读","明星","教育","电影","电视"],"shop":["会所","舞厅","酒店","夜店","酒吧"],"line":["冒险","旅行","商务","人文","演唱会","人文","探店","运动"],"instead":["雇佣","探店","代播","帮发碟"],"originality":"商业,创作,时尚,美妆,美食,科技"}
     */

    private int iosAuditState;
    /**
     * The sample above leaves out these link fields, as well as about, ossParam and protocol, so
     * their shape is fixed only by their bean types.
     */
    private UrlBean homeUrl;
    private UrlBean taskUrl;
    private UrlBean accountUrl;

    private About about;

    private UrlBean merchantDetailUrl;

    private UrlBean takeTaskUrl;

    private UrlBean userAboutUrl;
    private String appEnvironment;
    private OssParamBean ossParam;
    /**
     * The sample nests countdownSeconds 3 and clickSeconds 10 under shootingParam, which matches
     * the two int fields of ShottingParamBean even though the class name is spelled differently.
     */
    private ShottingParamBean shootingParam;
    /**
     * Filled from the items array in the sample: three entries with title, time, describe, price
     * and vipStrategy keys, the third priced 2 and the other two priced 1.
     */
    private ArrayList<VIPBean> items;
    /**
     * In the sample, originality arrives as a single comma-separated string, while talent, shop,
     * line and instead are arrays, so code reading these labels should not treat every key alike.
     */
    private SkillLabel skillLabel;
    private Protocol protocol;

    public int getIosAuditState() {
        return iosAuditState;
    }

    public void setIosAuditState(int iosAuditState) {
        this.iosAuditState = iosAuditState;
    }

    public UrlBean getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(UrlBean homeUrl) {
        this.homeUrl = homeUrl;
    }

    public UrlBean getTaskUrl() {
        return taskUrl;
    }

    public void setTaskUrl(UrlBean taskUrl) {
        this.taskUrl = taskUrl;
    }

    public UrlBean getAccountUrl() {
        return accountUrl;
    }

    public UrlBean getMerchantDetailUrl() {
        return merchantDetailUrl;
    }

    public void setMerchantDetailUrl(UrlBean merchantDetailUrl) {
        this.merchantDetailUrl = merchantDetailUrl;
    }

    /**
     * setAccountUrl sits apart from getAccountUrl, after the merchantDetailUrl pair; the order of
     * methods has no effect on behaviour.
     */
    public void setAccountUrl(UrlBean accountUrl) {
        this.accountUrl = accountUrl;
    }

    public UrlBean getTakeTaskUrl() {
        return takeTaskUrl;
    }

    public void setTakeTaskUrl(UrlBean takeTaskUrl) {
        this.takeTaskUrl = takeTaskUrl;
    }

    public UrlBean getUserAboutUrl() {
        return userAboutUrl;
    }

    public void setUserAboutUrl(UrlBean userAboutUrl) {
        this.userAboutUrl = userAboutUrl;
    }

    public String getAppEnvironment() {
        return appEnvironment;
    }

    public void setAppEnvironment(String appEnvironment) {
        this.appEnvironment = appEnvironment;
    }

    public OssParamBean getOssParam() {
        return ossParam;
    }

    public void setOssParam(OssParamBean ossParam) {
        this.ossParam = ossParam;
    }

    public ShottingParamBean getShootingParam() {
        return shootingParam;
    }

    public void setShootingParam(ShottingParamBean shootingParam) {
        this.shootingParam = shootingParam;
    }

    public ArrayList<VIPBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<VIPBean> items) {
        this.items = items;
    }

    public SkillLabel getSkillLabel() {
        return skillLabel;
    }

    public void setSkillLabel(SkillLabel skillLabel) {
        this.skillLabel = skillLabel;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public About getAbout() {
        return about;
    }

    public void setAbout(About about) {
        this.about = about;
    }
}
