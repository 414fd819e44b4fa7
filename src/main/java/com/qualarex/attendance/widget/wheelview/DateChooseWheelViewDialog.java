/*
 * Puts five WheelViews in a horizontal row inside a dialog, each backed by a NumericWheelAdapter.
 * Each wheel position is an index into its adapter, so onSure converts it back: the year adds
 * mStartYear, the month is already 0-based for Calendar, and the day adds 1. Year and month
 * changes resize the day adapter, and clicking an item selects it. The caller may hide the time
 * wheels and then calls showDateChooseDialog. Confirming formats the date, passes it to the
 * callback and dismisses the dialog.
 */
package com.qualarex.attendance.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.listener.wheelview.OnWheelChangedListener;
import com.qualarex.attendance.listener.wheelview.OnWheelClickedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：年、月、日、时、分五个滚轮，初始为当前时间
 * 确定后回调 "yyyy-MM-dd HH:mm"，隐藏时分滚轮时回调 "yyyy-MM-dd"
 */
public class DateChooseWheelViewDialog implements OnWheelChangedListener, OnWheelClickedListener {

    // 年份可选范围：今年前后各 10 年
    private static final int YEAR_RANGE = 10;

    private final DateChooseInterface mDateChooseInterface;
    private final Dialog mDialog;
    private final TextView mTitleView;
    /**
     * Year index 0 maps to mStartYear. Example: with current year Y, mStartYear is Y-10, the wheel
     * offers 21 years Y-10..Y+10, and index 10 is the current year.
     */
    private final int mStartYear;
    private final WheelView mYearWheel;
    private final WheelView mMonthWheel;
    private final WheelView mDayWheel;
    private final WheelView mHourWheel;
    private final WheelView mMinuteWheel;
    /**
     * Kept as a field so onChanged can change its maximum when the year or month changes.
     */
    private final NumericWheelAdapter mDayAdapter;
    // 是否只选年月日
    private boolean mTimePickerGone;

    public DateChooseWheelViewDialog(Context context, DateChooseInterface dateChooseInterface) {
        mDateChooseInterface = dateChooseInterface;
        View view = LayoutInflater.from(context).inflate(R.layout.date_choose_dialog, null);
        mTitleView = (TextView) view.findViewById(R.id.tv_date_dialog_title);
        LinearLayout llWheels = (LinearLayout) view.findViewById(R.id.ll_date_dialog_wheels);
        llWheels.setOrientation(LinearLayout.HORIZONTAL);

        Calendar now = Calendar.getInstance();
        mStartYear = now.get(Calendar.YEAR) - YEAR_RANGE;
        mYearWheel = addWheel(context, llWheels,
                new NumericWheelAdapter(context, mStartYear, mStartYear + 2 * YEAR_RANGE, "%d年"),
                now.get(Calendar.YEAR) - mStartYear);
        // The adapter shows 1..12, but the index equals Calendar.MONTH, which is 0-based, so no
        // conversion is needed here or in onSure.
        mMonthWheel = addWheel(context, llWheels, new NumericWheelAdapter(context, 1, 12, "%02d月"),
                now.get(Calendar.MONTH));
        mDayAdapter = new NumericWheelAdapter(context, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d日");
        mDayWheel = addWheel(context, llWheels, mDayAdapter, now.get(Calendar.DAY_OF_MONTH) - 1);
        mHourWheel = addWheel(context, llWheels, new NumericWheelAdapter(context, 0, 23, "%02d时"),
                now.get(Calendar.HOUR_OF_DAY));
        mMinuteWheel = addWheel(context, llWheels, new NumericWheelAdapter(context, 0, 59, "%02d分"),
                now.get(Calendar.MINUTE));
        // 年、月变化时日滚轮跟随当月天数
        mYearWheel.addChangingListener(this);
        mMonthWheel.addChangingListener(this);

        // requestWindowFeature has to run before setContentView, or Android throws.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);

        view.findViewById(R.id.tv_date_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_date_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure();
            }
        });
    }

    /**
     * Each wheel gets equal weight in the row and reports clicks to this dialog's onItemClicked.
     */
    private WheelView addWheel(Context context, LinearLayout parent, NumericWheelAdapter adapter, int currentItem) {
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(currentItem);
        wheel.addClickingListener(this);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /**
     * @param isYMDChoose true 只选年月日（隐藏时、分滚轮）
     */
    public void setTimePickerGone(boolean isYMDChoose) {
        mTimePickerGone = isYMDChoose;
        int visibility = isYMDChoose ? View.GONE : View.VISIBLE;
        mHourWheel.setVisibility(visibility);
        mMinuteWheel.setVisibility(visibility);
    }

    public void setDateDialogTitle(String title) {
        mTitleView.setText(title);
    }

    public void showDateChooseDialog() {
        mDialog.show();
        // After show the window is stretched to full width; getWindow may return null, which is
        // checked.
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // 确定：按所选日期（和时间）回调，然后关闭对话框
    private void onSure() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the result depends only on the wheel
        // fields.
        calendar.clear();
        // The hour and minute wheels are read even when hidden; the shorter pattern just leaves
        // them out of the output.
        calendar.set(mStartYear + mYearWheel.getCurrentItem(), mMonthWheel.getCurrentItem(),
                mDayWheel.getCurrentItem() + 1, mHourWheel.getCurrentItem(), mMinuteWheel.getCurrentItem());
        // Example: mStartYear Y-10 and indexes 10, 2, 4, 9, 5 give "Y-03-05 09:05", or "Y-03-05"
        // when the time wheels are hidden.
        String pattern = mTimePickerGone ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm";
        String time = new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
        // longTimeChecked：结果是否带时分
        mDateChooseInterface.getDateTime(time, !mTimePickerGone);
        mDialog.dismiss();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The day range follows the selected year and month. Example: moving from a 31-day month
        // to February of a non-leap year lowers the maximum to 28. WheelView's data observer then
        // moves a selected day past the 28th to the last item.
        if (wheel == mYearWheel || wheel == mMonthWheel) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // Day 1 is set so that computing the month length never rolls over into the next
            // month.
            calendar.set(mStartYear + mYearWheel.getCurrentItem(), mMonthWheel.getCurrentItem(), 1);
            mDayAdapter.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    // 点击某一项直接选中它
    @Override
    public void onItemClicked(WheelView wheel, int itemIndex) {
        wheel.setCurrentItem(itemIndex);
    }

    public interface DateChooseInterface {
        void getDateTime(String time, boolean longTimeChecked);
    }
}
