/*
 * Calendar callback receiving year, month and day on a date click or a page change.
 */
package com.qualarex.attendance.listener.calendar;

public interface OnCalendarClickListener {
    void onClickDate(int year, int month, int day);

    void onPageChange(int year, int month, int day);
}
