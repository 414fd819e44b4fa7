/*
 * Computes calendar facts with java.util.Calendar in the default time zone: today's year, month
 * and day with the month's length, the weekday of a month's first day, a month's day count, and a
 * 42-cell weekend grid for month views. getHolidays builds on getFirstDayWeek and getMonthDays,
 * which take a 0-based month. getHolidays itself takes 1 to 12 and subtracts one before calling
 * them.
 */
package com.qualarex.attendance.utils.calendar;

import android.content.Context;

import java.util.Calendar;

/**
 * 日历工具类
 */
public class CalendarUtils {

    private static CalendarUtils sUtils;

    private CalendarUtils() {
    }

    /**
     * 单例，网格计算只依赖公历，与context无关
     */
    public static synchronized CalendarUtils getInstance(Context context) {
        // Created lazily under the class lock, so concurrent first calls still get one instance.
        if (sUtils == null) {
            sUtils = new CalendarUtils();
        }
        return sUtils;
    }

    /**
     * 当前月份信息
     *
     * @return [0]年，[1]月(1-12)，[2]本月考勤周期的最后一天(即本月天数，周期为1号到月底)，[3]今天是几号
     */
    public static int[] getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // month is 0-based here and passed as is to getMonthDays; it is shifted to 1-12 only in
        // the result.
        return new int[]{year, month + 1, getMonthDays(year, month), day};
    }

    /**
     * 一个月的日期网格(6行7列，从周日开始)，周六、周日所在的格子为非0，其余为0
     *
     * @param month 月份(1-12)
     */
    public int[] getHolidays(int year, int month) {
        int[] holidays = new int[42];
        // 1号所在的列，周日为0
        int firstWeek = getFirstDayWeek(year, month - 1) - 1;
        int monthDays = getMonthDays(year, month - 1);
        for (int i = firstWeek; i < firstWeek + monthDays; i++) {
            // Columns 0 and 6 are Sunday and Saturday. In March 2024, cells 6 and 7 (the 2nd and
            // 3rd) are marked, and cells before 5 or after 35 stay 0.
            if (i % 7 == 0 || i % 7 == 6) {
                holidays[i] = 1;
            }
        }
        return holidays;
    }

    /**
     * 某月1号是星期几
     *
     * @param month 月份(0-11)
     * @return 1-7，同Calendar.DAY_OF_WEEK(1为周日)
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time fields, so only the date set below counts.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 某月的天数
     *
     * @param month 月份(0-11)
     */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        // The actual maximum depends on the year: February (month 1) of 2024 gives 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
