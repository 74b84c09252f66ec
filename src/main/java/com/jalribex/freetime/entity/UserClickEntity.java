/*
 * Holds one user's row in a click ranking as public fields, with no accessors or checks.
 */
package com.jalribex.freetime.entity;

/**
 * 点击榜实体类
 */
public class UserClickEntity {

    public String userId;
    public String faceImage;
    public String nickName;
    // 点击数量
    public int clickNum;
    public int num;
    // 排名
    public int ranking;

}
