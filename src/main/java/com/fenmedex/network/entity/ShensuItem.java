/*
 * Carries one appeal entry as plain values with paired accessors: the writer's type, name and face
 * picture, the text, the time as a string and a list of picture addresses. It is Serializable, but
 * a whole entry serializes only if the list set into imageList is itself serializable.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of an appeal's history: who wrote it (userType 1 buyer, 2 seller), when, and its
 * pictures.
 */
public class ShensuItem implements Serializable {
    /**
     * A plain int with no check: a value other than 1 or 2 is stored as given, and an unset field
     * reads 0.
     */
    private int userType;
    private String userName;
    private String userFaceImage;
    private String appealContent;
    private String appealTime;
    /**
     * Stored and returned as the same reference, never copied; null until set.
     */
    private List<String> imageList;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserFaceImage() {
        return userFaceImage;
    }

    public void setUserFaceImage(String userFaceImage) {
        this.userFaceImage = userFaceImage;
    }

    public String getAppealContent() {
        return appealContent;
    }

    public void setAppealContent(String appealContent) {
        this.appealContent = appealContent;
    }

    public String getAppealTime() {
        return appealTime;
    }

    public void setAppealTime(String appealTime) {
        this.appealTime = appealTime;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
