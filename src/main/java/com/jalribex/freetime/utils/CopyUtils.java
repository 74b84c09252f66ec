package com.jalribex.freetime.utils;

/**
 * Clipboard copy; shared with com.fenmedex.utils.util.CopyUtils.
 */
public class CopyUtils extends com.fenmedex.utils.util.CopyUtils {
}
