/*
 * Plain public fields: a user id, face image, nickname, clickNum and num counts, and a ranking,
 * read and written directly.
 */
package com.fenmedex.network.entity;

public class UserClickEntity {
    public String userId;
    public String faceImage;
    public String nickName;
    public int clickNum;
    public int num;
    public int ranking;
}
