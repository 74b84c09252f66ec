package com.jalribex.freetime.utils;

/**
 * The app's preference, login, keyboard and thumbnail helpers; all shared with
 * com.fenmedex.utils.util.CommonUtils.
 */
public class CommonUtils extends com.fenmedex.utils.util.CommonUtils {
}
