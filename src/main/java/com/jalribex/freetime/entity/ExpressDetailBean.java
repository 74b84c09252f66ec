package com.jalribex.freetime.entity;

/**
 * The older screens' name for {@link com.fenmedex.network.entity.ExpressDetailBean}.
 */
public class ExpressDetailBean extends com.fenmedex.network.entity.ExpressDetailBean {
}
