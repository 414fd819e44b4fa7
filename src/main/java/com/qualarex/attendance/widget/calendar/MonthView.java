/*
 * Draws one month as a 7-column grid of day numbers and maps taps back to a day. Each day gets a
 * colored dot when a CalendarRes entry for it has a known status. The constructor fixes the
 * weekday offset of day 1, the day count and the row count. onMeasure, onDraw and getDayAt all
 * split the view into cells from these values, so the drawn grid and the tap mapping agree. A tap
 * on a day cell calls performClick and then the listener.
 */
package com.qualarex.attendance.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.qualarex.attendance.entity.response.CalendarRes;
import com.qualarex.attendance.listener.calendar.OnMonthClickListener;

import java.util.Calendar;
import java.util.List;

/**
 * 一个月的考勤日历：7 列，每周从周日开始，只画本月的日期
 * 每天的数字下面画一个考勤状态小圆点（颜色与首页考勤状态标签一致）
 * 格子大小由控件的宽高算出：列宽 = 宽 / 7，行高 = 高 / 行数
 */
public class MonthView extends View {

    // 考勤状态圆点颜色，下标即 CalendarRes 的 Status：0 正常出勤（绿），1 迟到/早退（蓝），2 外出（天蓝），3 缺勤（灰）
    private static final int[] STATUS_COLORS = {0xff43a047, 0xff1e5bd8, 0xff4fc3f7, 0xff9e9e9e};

    private final int mYear;
    private final int mMonth; // 从 0 开始
    private final List<CalendarRes> mCalendarList;
    // 本月 1 号是星期几（周日为 0）
    private final int mFirstDayOffset;
    private final int mMonthDays;
    private final int mRows;

    private final Paint mTextPaint;
    private final Paint mDotPaint;
    private final float mDotRadius;

    private OnMonthClickListener mListener;

    /**
     * @param month        月份，从 0 开始
     * @param calendarList 考勤数据，每天一条（可为 null）
     */
    public MonthView(Context context, AttributeSet attrs, int year, int month, List<CalendarRes> calendarList) {
        super(context, attrs);
        mYear = year;
        mMonth = month;
        mCalendarList = calendarList;

        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the given year, month and day 1 shape the
        // date used for the weekday and month-length lookups.
        calendar.clear();
        calendar.set(year, month, 1);
        mFirstDayOffset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        mMonthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rounds (offset + days) up to whole weeks. Example: a month starting on Saturday (offset
        // 6) with 31 days needs (6 + 31 + 6) / 7 = 6 rows; one starting on Sunday with 28 days
        // needs 4.
        mRows = (mFirstDayOffset + mMonthDays + 6) / 7;

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
    }

    public void setOnDateClickListener(OnMonthClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 高度按宽度计算：每行高为列宽的 0.8 倍
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width gives no usable bound, so the screen width is used instead.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // Example: width 700 px and 5 rows give 700 / 7 * 0.8 * 5 = 400 px, which resolveSize then
        // fits to the parent's height constraint.
        int height = (int) (width / 7f * 0.8f * mRows);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float rowHeight = getHeight() / (float) mRows;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int day = 1; day <= mMonthDays; day++) {
            // cell is the 0-based grid position. Example: offset 3 puts day 1 in cell 3 (row 0,
            // column 3) and day 5 in cell 7 (row 1, column 0).
            int cell = mFirstDayOffset + day - 1;
            float centerX = (cell % 7 + 0.5f) * cellWidth;
            float centerY = (cell / 7 + 0.5f) * rowHeight;
            // 数字的基线让文字在格子中心
            canvas.drawText(String.valueOf(day), centerX, centerY - (fm.ascent + fm.descent) / 2, mTextPaint);

            int status = getStatus(day);
            // Statuses outside 0..3 draw no dot, and neither does -1 for days without data.
            if (status >= 0 && status < STATUS_COLORS.length) {
                mDotPaint.setColor(STATUS_COLORS[status]);
                canvas.drawCircle(centerX, centerY + fm.descent + mDotRadius * 2, mDotRadius, mDotPaint);
            }
        }
    }

    /**
     * 某天的考勤状态，没有数据时返回 -1
     */
    private int getStatus(int day) {
        if (mCalendarList == null) {
            return -1;
        }
        // Linear scan for each drawn day. The first entry matching the year, the 1-based month and
        // the day wins, and null entries are skipped.
        for (CalendarRes res : mCalendarList) {
            if (res != null && res.getYear() == mYear && res.getMonth() == mMonth + 1 && res.getDay() == day) {
                return res.getStatus();
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on down is what lets this view receive the following UP event.
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                int day = getDayAt(event.getX(), event.getY());
                if (day > 0) {
                    performClick();
                    if (mListener != null) {
                        // The listener gets the 0-based month, unlike the 1-based months compared
                        // in CalendarRes.
                        mListener.onClickThisMonth(mYear, mMonth, day);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 坐标所在格子的日期，不在本月的日期格子里时返回 0
     */
    private int getDayAt(float x, float y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return 0;
        }
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) (y / (getHeight() / (float) mRows));
        // Inverse of the drawing formula. Example: offset 3 and a tap in row 1, column 2 give 7 +
        // 2 - 3 + 1 = 7. Blank cells before day 1 or after the last day fall outside 1..mMonthDays
        // and give 0.
        int day = row * 7 + column - mFirstDayOffset + 1;
        return day >= 1 && day <= mMonthDays ? day : 0;
    }
}
