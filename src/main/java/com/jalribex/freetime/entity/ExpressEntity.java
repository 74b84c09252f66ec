package com.jalribex.freetime.entity;

/**
 * The older screens' name for {@link com.fenmedex.network.entity.ExpressEntity}.
 */
public class ExpressEntity extends com.fenmedex.network.entity.ExpressEntity {
}
