package com.jalribex.freetime.entity;

/**
 * The older screens' name for {@link com.fenmedex.network.entity.Remark}.
 */
public class Remark extends com.fenmedex.network.entity.Remark {
}
