package com.jalribex.freetime.entity;

/**
 * The older screens' name for {@link com.fenmedex.network.entity.UserInfo}.
 */
public class UserInfo extends com.fenmedex.network.entity.UserInfo {
}
