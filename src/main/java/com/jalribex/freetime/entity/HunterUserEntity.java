/*
 * A plain holder for a user entry: image, nickname, online status, ranking and counters. The
 * constructors chain from most to fewest arguments, and each one sets only the field it adds.
 */
package com.jalribex.freetime.entity;

public class HunterUserEntity
{
    public String userId;
    public String faceImage;
    public String nickName;
    public int onlineStatus;// 用户在线状态，1在线 0离线
    public int ranking;
    public int count;
    public int is_win;

    /**
     * Status codes kept as non-final statics. ON is 1 and OFF is 0, matching the onlineStatus
     * comment, and NULL is 2.
     */
    public static class OnlineStatus
    {
        public static int ON = 1;
        public static int OFF = 0;
        public static int NULL = 2;
    }

    /**
     * Chains to the four-argument constructor, then sets nickName. No constructor sets count or
     * is_win, so both stay 0.
     */
    public HunterUserEntity(String id, String faceImage, int onlineStatus, int ranking, String nickName)
    {
        this(id,faceImage,onlineStatus,ranking);
        this.nickName = nickName;
    }


    public HunterUserEntity(String id, String faceImage, int onlineStatus, int ranking)
    {
        this(id,faceImage,onlineStatus);
       this.ranking = ranking;
    }

    public HunterUserEntity(String id, String faceImage, int onlineStatus)
    {
        this.userId = id;
        this.faceImage = faceImage;
        this.onlineStatus = onlineStatus;
    }

}
