package com.jalribex.freetime.entity;

/**
 * The older screens' name for {@link com.fenmedex.network.entity.ShareModel}.
 */
public class ShareModel extends com.fenmedex.network.entity.ShareModel {
}
