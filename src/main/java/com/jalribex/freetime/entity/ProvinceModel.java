package com.jalribex.freetime.entity;

/**
 * The older screens' name for {@link com.fenmedex.network.entity.ProvinceModel}.
 */
public class ProvinceModel extends com.fenmedex.network.entity.ProvinceModel {
}
