/*
 * A serializable holder for an appeal tied to an order. It carries appeal status, type and item
 * list, order number, status and type, price and total, dates, message text and a logistics list.
 * Every field is private and reached through a getter and setter pair that neither validates nor
 * converts, so the values are exactly what the filling code stored. Numeric fields read 0 and
 * object fields read null until they are set. List fields are stored and returned by reference, so
 * a change made through any holder of the list shows up here.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShensuDetail implements Serializable {

    private int appealStatus;
    /**
     * Declared as a concrete ArrayList, so setAppealList accepts only an ArrayList, not any List.
     */
    private ArrayList<ShensuItem> appealList;
    private int status;
    /**
     * dates is kept as a raw String. Nothing here parses it.
     */
    private String dates;
    /**
     * total and price are separate doubles. No method here derives one from the other.
     */
    private double total;
    private String orderNo;
    private int orderStatus;
    private int orderType;
    private String skillImage;
    private String title;
    private int appealType;
    private String content;
    private String message;
    /**
     * Elements are the nested Express type of ExpressDetailBean. The field stays null until
     * setLogistics is called.
     */
    private List<ExpressDetailBean.Express> logistics;
    /**
     * orderUpdateTime is a long and orderUpdateDay an int. They are set independently, and neither
     * is computed from the other here.
     */
    private long orderUpdateTime;
    private int orderUpdateDay;

    public int getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(int appealStatus) {
        this.appealStatus = appealStatus;
    }

    /**
     * Returns the stored list itself, so a caller adding or removing items changes this object's
     * list.
     */
    public ArrayList<ShensuItem> getAppealList() {
        return appealList;
    }

    public void setAppealList(ArrayList<ShensuItem> appealList) {
        this.appealList = appealList;
    }

    public void setSkillImage(String skillImage) {
        this.skillImage = skillImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Writes price, which is declared lower down instead of with the other fields. Being an
     * instance field, it still starts at 0.0.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    private double price;

    public void setTotal(double total) {
        this.total = total;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setAppealType(int appealType) {
        this.appealType = appealType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSkillImage() {
        return skillImage;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public double getPrice() {
        return price;
    }

    public String getDates() {
        return dates;
    }

    public double getTotal() {
        return total;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getAppealType() {
        return appealType;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ExpressDetailBean.Express> getLogistics() {
        return logistics;
    }

    /**
     * Keeps the caller's list reference as is. Later changes to that list show through
     * getLogistics.
     */
    public void setLogistics(List<ExpressDetailBean.Express> logistics) {
        this.logistics = logistics;
    }

    public long getOrderUpdateTime() {
        return orderUpdateTime;
    }

    public void setOrderUpdateTime(long orderUpdateTime) {
        this.orderUpdateTime = orderUpdateTime;
    }

    public int getOrderUpdateDay() {
        return orderUpdateDay;
    }

    public void setOrderUpdateDay(int orderUpdateDay) {
        this.orderUpdateDay = orderUpdateDay;
    }
}
