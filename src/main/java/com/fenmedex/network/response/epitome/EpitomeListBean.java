package com.fenmedex.network.response.epitome;

/**
 * One entry of an epitome list (EpitomeListResponse.items).
 */
public class EpitomeListBean {
}
