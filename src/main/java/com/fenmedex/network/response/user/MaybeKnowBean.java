package com.fenmedex.network.response.user;

/**
 * One user the member may know (MaykeKnowResponse.items).
 */
public class MaybeKnowBean {
}
