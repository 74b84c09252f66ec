package com.jalribex.freetime.net;

/**
 * The older screens' name for {@link com.fenmedex.network.URL}.
 */
public class URL extends com.fenmedex.network.URL {
}
