/*
 * Checks a string against an 11-digit mobile number pattern; null gives false before the matcher
 * is reached.
 */
package com.qualarex.attendance.utils.regex;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    // 大陆手机号码：1开头，第二位3-9，共11位
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";

    /**
     * 是否为手机号码
     */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
    }
}
