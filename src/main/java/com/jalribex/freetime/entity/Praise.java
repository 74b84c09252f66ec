package com.jalribex.freetime.entity;

/**
 * The older screens' name for {@link com.fenmedex.network.entity.Praise}.
 */
public class Praise extends com.fenmedex.network.entity.Praise {
}
