package com.fenmedex.utils.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The current time as a calendar in China Standard Time.
 */
public class TimeUtil {

    public static Calendar getCurrentTime() {
        return Calendar.getInstance(TimeZone.getTimeZone(TimeUtils.TIMEZONE_CN));
    }
}
