/*
 * Converts between Date, Calendar, epoch-millisecond values and formatted strings, and computes
 * signed day, hour and second differences for display. Most formatting methods build a new
 * SimpleDateFormat per call. Some are pinned to Asia/Shanghai or GMT+8 and others use the device
 * default zone, so the same instant can render differently depending on the method chosen. The
 * relative-day helpers compare against getCurrentTime through caculateDay, and displayDate and
 * displayDateAndTime turn that signed day count into labels. No state is kept between calls.
 */
package com.fenmedex.utils.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具
 */
public class TimeUtils {
    /**
     * Asia/Shanghai，决定是否是北京时间
     */
    public static final String TIMEZONE_CN = "Asia/Shanghai";

    // 2013-03-04 11:11:11
    public static final String SIMPLEFORMATTYPESTRING2 = "yyyy-MM-dd HH:mm:ss";
    // 2013-3-4 11:11:11
    public static final String SIMPLEFORMATTYPESTRING3 = "yyyy-M-d HH:mm:ss";
    // 2013-03-04 11:11
    public static final String SIMPLEFORMATTYPESTRING4 = "yyyy-MM-dd HH:mm";
    // 2013-3-4 11:11
    public static final String SIMPLEFORMATTYPESTRING5 = "yyyy-M-d HH:mm";
    // 20130304
    public static final String SIMPLEFORMATTYPESTRING6 = "yyyyMMdd";
    // 2013-03-04
    public static final String SIMPLEFORMATTYPESTRING7 = "yyyy-MM-dd";
    // 2013-3-4
    public static final String SIMPLEFORMATTYPESTRING8 = "yyyy-M-d";
    // yyyy年MM月dd日
    public static final String SIMPLEFORMATTYPESTRING9 = "yyyy年MM月dd日";
    // yyyy年M月d日
    public static final String SIMPLEFORMATTYPESTRING10 = "yyyy年M月d日";
    // M月d日
    public static final String SIMPLEFORMATTYPESTRING11 = "M月d日";
    // 11:11:11
    public static final String SIMPLEFORMATTYPESTRING12 = "HH:mm:ss";
    // 11:11
    public static final String SIMPLEFORMATTYPESTRING13 = "HH:mm";
    // 2017/02/08
    public static final String SIMPLEFORMATTYPESTRING14 = "yyyy/MM/dd";
    // 02/08
    public static final String SIMPLEFORMATTYPESTRING15 = "MM/dd";
    /**
     * Each pattern below is a SimpleDateFormat pattern without a sample; for example
     * SIMPLEFORMATTYPESTRING20 renders 2013-03-04 11:11 as 03-04 11:11.
     */
    public static final String SIMPLEFORMATTYPESTRING16 = "MM月dd日";
    public static final String SIMPLEFORMATTYPESTRING17 = "MM月dd日 HH:mm";
    public static final String SIMPLEFORMATTYPESTRING18 = "yyyy年MM月dd日 HH:mm";
    public static final String SIMPLEFORMATTYPESTRING19 = "MM-dd";
    public static final String SIMPLEFORMATTYPESTRING20 = "MM-dd HH:mm";
    public static final String SIMPLEFORMATTYPESTRING21 = "yyyy-MM-dd HH";
    public static final String SIMPLEFORMATTYPESTRING22 = "MM-dd HH:00";
    /**
     * Hour of day alone with no padding, so 09:30 formats as 9.
     */
    public static final String NUMBER = "H";
    public static final String SIMPLEFORMATTYPESTRING1 = "yyyyMMddHHmmss";//20130403205601

    /**
     * Millisecond lengths used to divide epoch times; the final long factor makes each product a
     * long.
     */
    private static final long toDay = 24 * 60 * 60 * 1000l;
    private static final long toHour = 60 * 60 * 1000l;
    private static final long toMinute = 60 * 1000l;

    /**
     * 转化为指定的类型时间字符串
     *
     * @param format 类型列表见以上定义
     */
    public static String getCalendarStrBySimpleDateFormat(Calendar cal,
            String format) {
        String result = "";
        // An empty format or a null calendar yields an empty string instead of an exception, and
        // output is always in Asia/Shanghai time whatever zone the calendar carries.
        if (!TextUtils.isEmpty(format) && cal != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            TimeZone tz = TimeZone.getTimeZone(TIMEZONE_CN);
            sdf.setTimeZone(tz);
            result = sdf.format(cal.getTime());
        }
        return result;
    }

    /**
     * Uses the device default zone; time is unboxed, so a null value throws.
     */
    public static String getDateFormat(Long time, String pattern) {
        Date date = new Date(time);
        SimpleDateFormat simple = new SimpleDateFormat(pattern);
        return simple.format(date);
    }

    /**
     * Expects yyyy-MM-dd HH:mm:ss in the default zone; on a parse failure the stack trace is
     * printed and the current time is returned instead of null.
     */
    public static Date getDateStr(String data) {
        SimpleDateFormat simple = new SimpleDateFormat(SIMPLEFORMATTYPESTRING2);
        Date date = new Date();
        try {
            date = simple.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 通过YYYYMMDD或者YYYYMMDDHHMM或者YYYYMMDDHHMMSS字符串来转换成时间
     */
    public static Calendar getCalendarByDateTimeStr(String dateTime) {
        // Shorter than eight characters cannot hold a full date, so null is returned.
        if (TextUtils.isEmpty(dateTime) || dateTime.length() < 8) {
            return null;
        }
        // Pads the missing time fields with zeros, e.g. 201303041130 becomes 20130304113000,
        // meaning 11:30:00; characters beyond 14 are ignored and non-digits throw
        // NumberFormatException.
        while (dateTime.length() < 14) {
            dateTime += "0";
        }
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(TIMEZONE_CN);
        cal.setTimeZone(tz);
        // Calendar months are zero-based, hence the minus one on the month field.
        cal.set(Integer.parseInt(dateTime.substring(0, 4)),
                Integer.parseInt(dateTime.substring(4, 6)) - 1,
                Integer.parseInt(dateTime.substring(6, 8)),
                Integer.parseInt(dateTime.substring(8, 10)),
                Integer.parseInt(dateTime.substring(10, 12)),
                dateTime.length() >= 14 ? Integer.parseInt(dateTime.substring(12, 14)) : 0);
        // set leaves milliseconds untouched, so they are cleared to make equal strings produce
        // equal instants.
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Current moment in a calendar whose fields read as Asia/Shanghai time.
     */
    public static Calendar getCalendarTime() {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(TIMEZONE_CN);
        cal.setTimeZone(tz);
        return cal;
    }

    /**
     * 获取当前时间
     */
    public static Calendar getCurrentTime() {
        return TimeUtil.getCurrentTime();
    }

    /**
     * 计算两个时间相差几个小时
     */
    public static long caculateHour(Date earlier, Date later) {
        // Null on either side returns -1, a value the absolute difference below never produces.
        if (earlier == null || later == null) {
            return -1;
        }
        // Both times are floored to whole hours since the epoch before subtracting, so 10:59 and
        // 11:01 give 1 while 11:01 and 11:59 give 0; argument order does not matter.
        long c1 = earlier.getTime() / toHour;
        long c2 = later.getTime() / toHour;
        return c1 > c2 ? (c1 - c2) : (c2 - c1);
    }

    /**
     * 计算两个时间相差几天
     */
    public static long caculateDay(Date d1, Date d2) {
        try {
            // Formatting and reparsing as yyyy-MM-dd in the default zone drops the time of day, so
            // the result counts calendar days as d1 minus d2: today against yesterday gives 1. Any
            // exception returns Long.MAX_VALUE.
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = dt.parse(dt.format(d1));
            Date date2 = dt.parse(dt.format(d2));
            return (date1.getTime() - date2.getTime()) / toDay;
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }


    public static String getProTimeStr(String time) {
        // If the string begins with today's GMT+8 date, only the HH:mm of its yyyy-MM-dd HH:mm:ss
        // value is shown; otherwise the string is read as epoch milliseconds and shown as MM/dd
        // HH:mm in the default zone.
        if (time.startsWith(dateToStrLong(new Date(), "yyyy-MM-dd"))) {
            return dateToStrLong(strToDateLong(time), "HH:mm");
        } else {
            return StringToFormatStr(time, "MM/dd HH:mm");
        }

    }

    /**
     * Always GMT+8 with the Chinese locale, independent of device settings.
     */
    public static String dateToStrLong(java.util.Date dateDate, String dateFormat) {
        SimpleDateFormat dateFormater = new SimpleDateFormat(dateFormat, Locale.CHINESE);
        dateFormater.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return dateFormater.format(dateDate);
    }

    public static String StringToFormatStr(String date, String format) {
        return getDateToString(date, format);
    }

    public static String getDateToString(String time, String format) {
        // time must be a decimal epoch-millisecond string, or Long.parseLong throws
        // NumberFormatException.
        Date d = new Date(Long.parseLong(time));
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(d);
    }

    public static Date strToDateLong(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Stays null when parsing fails, so callers get null rather than an exception.
        Date strtodate = null;
        try {
            strtodate = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strtodate;
    }

    /**
     * 计算今天与传入日期相差的天数
     */
    public static long caculateDayFromToday(Date day2) {
        // Positive for past dates and negative for future ones, e.g. yesterday gives 1 and
        // tomorrow -1.
        return caculateDay(getCurrentTime().getTime(), day2);
    }

    /**
     * Both dates are broken down in the default zone, and only year, month and day are compared.
     */
    public static boolean isSameDay(Date day1, Date day2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(day1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(day2);

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2
                .get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 是否为今天
     */
    public static boolean isToday(Date day2) {
        return isSameDay(getCurrentTime().getTime(), day2);
    }

    /**
     * 显示时间和日期，以后会跨天的，要写上日期
     */
    public static String displayDateAndTime(Date day) {
        StringBuilder buff = new StringBuilder();
        if (day != null) {
            // 已经在一个界面显示了当日了，所以如果不是当日，只需要跨天了，显示下日期
            int caculateDay = (int) caculateDayFromToday(day);
            // Any nonzero day offset adds an M月d日 prefix such as 3月4日 before the HH:mm time.
            if (caculateDay != 0) {
                SimpleDateFormat sdf = new SimpleDateFormat(
                        SIMPLEFORMATTYPESTRING11);
                buff.append(sdf.format(day));
                buff.append(" ");
            }

            SimpleDateFormat sdf = new SimpleDateFormat(
                    SIMPLEFORMATTYPESTRING13);
            buff.append(sdf.format(day));
        }
        return buff.toString();
    }

    /**
     * Only HH:mm in the default zone; null gives an empty string.
     */
    public static String displayTime(Date day) {
        StringBuilder buff = new StringBuilder();
        if (day != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    SIMPLEFORMATTYPESTRING13);
            buff.append(sdf.format(day));
        }
        return buff.toString();
    }


    public static String displayDate(Date date) {
        StringBuilder buff = new StringBuilder();
        if (date != null) {
            int caculateDay = (int) caculateDayFromToday(date);
            // Offsets -1, 0 and 1 become the tomorrow, today and yesterday labels; any other
            // offset shows MM-dd HH:mm, such as 03-04 11:11.
            switch (caculateDay) {
                case -1:
                    buff.append("明天");
                    break;
                case 0:
                    buff.append("今天");
                    break;
                case 1:
                    buff.append("昨天");
                    break;
                default:
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                    buff.append(sdf.format(date));
                    break;
            }
        }

        return buff.toString();
    }

    /**
     * 得到音频播放时间戳
     *
     * @param time 秒数
     */
    public static String getTimeString(long time) {
        SimpleDateFormat df = new SimpleDateFormat("mm:ss");// 设置日期格式
        // GMT keeps any zone offset out, so seconds map straight to minutes and seconds: 125 gives
        // 02:05. Only those two fields are printed, so 3725 also gives 02:05.
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(time * 1000);
        return df.format(date);
    }

    /**
     * 格式化下时间
     */
    public static String getTime(Date date,String mSimpleFormatDayHour) {
        // The pattern is applied as given, in the default zone.
        SimpleDateFormat sdf = new SimpleDateFormat(mSimpleFormatDayHour);
        return sdf.format(date);
    }

    /**
     * 计算时间差
     */
    public static Long caculateTime(Long time) {
        // Whole seconds elapsed since an epoch-millisecond time; integer division drops the
        // remainder, so 1999 ms gives 1, and a future time gives a negative count.
        return (System.currentTimeMillis() - time)/1000;
    }

    /**
     * 计算时间差
     */
    public static Long caculateTime(Long currentTime,Long oldTime) {
        // Same truncating seconds difference, measured against the supplied currentTime instead of
        // the clock.
        return (currentTime - oldTime)/1000;
    }

}
