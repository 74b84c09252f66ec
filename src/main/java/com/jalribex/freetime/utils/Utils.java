package com.jalribex.freetime.utils;

/**
 * Exact decimal arithmetic and the order countdown text; shared with com.fenmedex.utils.util.Utils.
 */
public class Utils extends com.fenmedex.utils.util.Utils {
}
