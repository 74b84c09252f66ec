/*
 * A serializable record of one shoot with only public fields: media links, three counters, a
 * price, skill and creator ids, a status code and a participation flag.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;

public class ShootEntity implements Serializable
{
    public String shootingId ;
    public String productImage, recording, playback,winImage;
    public int buyNum,startNum,nowNum;
    public double price;//价格
    public String skillId;//发布的拍摄号id
    public String createUser;
    public int status;//拍摄状态，开机前2 、开机中1、已完结0. 已中断3
    public String createUserName;

    public String createUserImage;
    public String startTime;

    public int isParticipation;//是否参与了本次拍摄0否1是
}
