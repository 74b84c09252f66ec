package com.jalribex.freetime.utils;

/**
 * Screen size and dp helpers; shared with com.fenmedex.utils.util.WindowUtil.
 */
public class WindowUtil extends com.fenmedex.utils.util.WindowUtil {
}
