/*
 * Shows one RecyclerView row per CalendarRes record, with the year and month plus the attend and
 * out counts. onCreateViewHolder inflates curr_month_history_item and looks up its three text
 * views once, storing them in the holder, so onBindViewHolder only sets text when rows are
 * recycled. The record list is kept by reference and read on every bind and count.
 */
package com.qualarex.attendance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.entity.response.CalendarRes;
import com.qualarex.attendance.utils.calendar.CalendarUtils;

import java.util.List;

public class CurrMonthRecordAdapter extends RecyclerView.Adapter<CurrMonthRecordAdapter.CurrMonthRecordViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * May be null, in which case getItemCount reports zero rows and onBindViewHolder is never
     * called.
     */
    private List<CalendarRes> mRecordList;

    public CurrMonthRecordAdapter(Context context, List<CalendarRes> recordList){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mRecordList = recordList;
    }

    @Override
    public CurrMonthRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mInflater.inflate(R.layout.curr_month_history_item, parent, false);
        TextView tvYearMonth = (TextView) rootView.findViewById(R.id.tv_month_history_year_month);
        TextView tvSignCount = (TextView) rootView.findViewById(R.id.tv_month_history_sign_count);
        TextView tvLeaveCount = (TextView) rootView.findViewById(R.id.tv_month_history_leave_count);
        return new CurrMonthRecordViewHolder(rootView, tvYearMonth, tvSignCount, tvLeaveCount);
    }

    @Override
    public void onBindViewHolder(CurrMonthRecordViewHolder holder, int position) {
        CalendarRes bean = mRecordList.get(position);
        // The ints are concatenated as they are, so month 5 appears as 5月, not 05月.
        String yearMonth = bean.getYear() + "年" + bean.getMonth() + "月";
        holder.tvYearMonth.setText(yearMonth);
        // Negative counts show as 0, so an attend value of -1 reads 0 while 3 reads 3.
        // Concatenating with an empty string turns the int into text, because setText with an int
        // would be taken as a string resource id.
        holder.tvSignCount.setText(bean.getAttend() < 0 ? 0 + "" : bean.getAttend() + "");
        holder.tvLeaveCount.setText(bean.getOut() < 0 ? 0 + "" : bean.getOut() + "");
    }

    private int[] getHolidayAndRestCount(int year, int month) {
        int[] mHolidays = CalendarUtils.getInstance(mContext).getHolidays(year, month);

        int firWeek = CalendarUtils.getFirstDayWeek(2017, month - 1) - 1;
        if (firWeek == 7) firWeek = 0;
        int monthDay = CalendarUtils.getMonthDays(year, month - 1);

        int holidayCount = 0;
        int restCount = 0;
        for (int i = firWeek; i < firWeek + monthDay; i++) {
            if (mHolidays[i] != 0) {
                holidayCount++;
            }
            if ((i % 7 == 0 || i % 7 == 6) && mHolidays[i] == 0) {
                restCount++;
            }
        }

        return new int[]{holidayCount, restCount};
    }

    @Override
    public int getItemCount() {
        return mRecordList == null ? 0 : mRecordList.size();
    }

    /**
     * Holds the three text views found in onCreateViewHolder, so a recycled row is rebound without
     * repeated findViewById lookups.
     */
    static class CurrMonthRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView tvYearMonth;
        private TextView tvSignCount;
        private TextView tvLeaveCount;

        public CurrMonthRecordViewHolder(View itemView, TextView tvYearMonth, TextView tvSignCount, TextView tvLeaveCount) {
            super(itemView);
            this.tvYearMonth = tvYearMonth;
            this.tvSignCount = tvSignCount;
            this.tvLeaveCount = tvLeaveCount;
        }
    }
}
