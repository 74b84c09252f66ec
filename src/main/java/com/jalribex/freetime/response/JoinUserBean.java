package com.jalribex.freetime.response;

/**
 * The hunt screens' name for {@link com.fenmedex.network.response.JoinUserBean}.
 */
public class JoinUserBean extends com.fenmedex.network.response.JoinUserBean {
}
