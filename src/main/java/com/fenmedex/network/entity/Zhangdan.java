/*
 * Holds one entry's plain values, namely creation time, face image, log id, a double price, an int
 * status, a title and a double type, through getters and setters with no checks.
 */
package com.fenmedex.network.entity;

public class Zhangdan {

    private String createTime;
    private String faceImage;
    private String logId;
    private double price;
    private int status;
    private String title;
    private double type;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setType(double type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    /**
     * An int overload beside setPrice(double): a call with an int argument picks this one, the int
     * widens to double, and the stored value matches passing that number as a double; for example
     * setPrice(5) stores 5.0.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same as setPrice(int): setType(2) picks this overload and stores 2.0.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public double getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public double getType() {
        return type;
    }
}
