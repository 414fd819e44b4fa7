/*
 * Converts between Date and text with SimpleDateFormat patterns, including the constants defined
 * here, using the default locale and time zone. Null input gives null from str2Date and an empty
 * string from date2Str. getCurDateStr and getFormatString both format the current moment.
 */
package com.qualarex.attendance.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与字符串的转换
 */
public class DateUtil {

    // 服务端时间格式
    public static final String FORMAT_T = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_YMD = "yyyy-MM-dd";
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_HM = "HH:mm";

    /**
     * 字符串转日期，字符串为空或格式不符时返回null
     */
    public static Date str2Date(String str, String format) {
        if (str == null) {
            return null;
        }
        try {
            // A new formatter is made on each call, so no instance is shared between threads.
            // parse reads from the start of str and ignores trailing text, so a date-time string
            // parsed with FORMAT_YMD gives midnight of that date. An invalid pattern throws
            // IllegalArgumentException, which is not caught here.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 日期转字符串，日期为null时返回""
     */
    public static String date2Str(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 按格式获取当前时间
     */
    public static String getCurDateStr(String format) {
        return date2Str(new Date(), format);
    }

    /**
     * 按给定的pattern格式化当前时间，如"yyyy.MM.dd HH:mm"
     */
    public static String getFormatString(String pattern) {
        return getCurDateStr(pattern);
    }
}
