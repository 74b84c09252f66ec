package com.jalribex.freetime.entity;

/**
 * The older screens' name for {@link com.fenmedex.network.entity.Time}.
 */
public class Time extends com.fenmedex.network.entity.Time {
}
