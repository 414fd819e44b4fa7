/*
 * Callbacks carrying year, month and day for last-, next- and this-month clicks.
 */
package com.qualarex.attendance.listener.calendar;

public interface OnMonthClickListener {
    void onClickLastMonth(int year, int month, int day);

    void onClickNextMonth(int year, int month, int day);

    void onClickThisMonth(int year, int month, int day);
}
