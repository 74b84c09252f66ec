package com.jalribex.freetime.entity;

/**
 * The older screens' name for {@link com.fenmedex.network.entity.UserEntity}.
 */
public class UserEntity extends com.fenmedex.network.entity.UserEntity {
}
