package com.jalribex.freetime.entity;

/**
 * The older screens' name for {@link com.fenmedex.network.entity.ShensuItem}.
 */
public class ShensuItem extends com.fenmedex.network.entity.ShensuItem {
}
