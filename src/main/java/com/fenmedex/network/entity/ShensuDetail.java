/*
 * Carries one detail record as plain fields: text such as title, content, message and orderNo,
 * double amounts, several int codes, a long and an int update value, and two lists. Each field is
 * private and reached only through its own getter and setter, which read or assign it directly
 * with no checks, conversion or copying. Implementing Serializable lets an instance travel through
 * Java serialization, which requires the list elements, ShensuItem and ExpressDetailBean.Express,
 * to be serializable too.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShensuDetail implements Serializable {

    private String title;
    private String content;
    /**
     * Amounts are doubles, so a decimal like 0.1 is stored as its nearest binary value; round or
     * format before showing or comparing prices and totals.
     */
    private double price;
    private String dates;
    private double total;
    private String orderNo;
    /**
     * The int codes start at 0 when never set, so a 0 read back can't be told apart from a value
     * that was never supplied.
     */
    private int orderType;
    private int appealType;
    private int orderStatus;
    private int status;
    private String message;
    /**
     * Null until setLogistics is called, so iterating it needs a null check first.
     */
    private List<ExpressDetailBean.Express> logistics;
    private long orderUpdateTime;
    private int orderUpdateDay;
    private  int appealStatus;
    private String skillImage;

    /**
     * Typed as ArrayList, not List, so setAppealList accepts only an ArrayList or a subclass of
     * it.
     */
    private ArrayList<ShensuItem> appealList;



    public int getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(int appealStatus) {
        this.appealStatus = appealStatus;
    }

    public ArrayList<ShensuItem> getAppealList() {
        return appealList;
    }

    /**
     * Stores the caller's list itself; later changes to that list show through getAppealList.
     */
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

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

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
