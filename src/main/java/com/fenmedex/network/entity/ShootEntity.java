/*
 * Groups public, directly accessed fields for one record: creator name, image and id, other ids, a
 * start time, recording and playback strings, counts, a price and status codes; serializable as a
 * whole.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;

public class ShootEntity  implements Serializable{
    public String createUserName;
    public int isParticipation;
    public String createUserImage;
    public String winImage;
    public String createUser;
    public String recording;
    public String shootingId;
    public String startTime;
    public String skillId;
    public int startNum;
    public String productImage;
    public int status;

    public String playback;


    public int nowNum;
    public int buyNum;

    public double price;

}
