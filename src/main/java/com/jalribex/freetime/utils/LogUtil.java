package com.jalribex.freetime.utils;

/**
 * The app's logger; shared with com.fenmedex.utils.util.LogUtil.
 */
public class LogUtil extends com.fenmedex.utils.util.LogUtil {
}
