/*
 * Supplies WheelView with TextViews that show minValue + index through a String.format pattern, so
 * the item count is maxValue - minValue + 1. setMaxValue can change the upper bound later and
 * notifies registered observers through a DataSetObservable, so the wheel can remeasure and clamp
 * its selection. A convertView that is a TextView is reused.
 */
package com.qualarex.attendance.widget.wheelview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarex.attendance.adapter.wheelview.WheelViewAdapter;

import java.util.Locale;

/**
 * 数字滚轮的适配器：显示 minValue 到 maxValue 的整数，按 format 格式化（如 "%02d月"）
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final int minValue;
    private int maxValue;
    private final String format;
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * 修改最大值（如当月天数），通知滚轮刷新
     */
    public void setMaxValue(int maxValue) {
        // Notifying only on an actual change spares the observing wheel a needless clamp and
        // relayout.
        if (this.maxValue != maxValue) {
            this.maxValue = maxValue;
            dataSetObservable.notifyChanged();
        }
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView);
        // Example: minValue 1, index 2 and format "%02d月" give "03月". Locale.CHINA fixes the digit
        // formatting whatever the device locale.
        textView.setText(String.format(Locale.CHINA, format, minValue + index));
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView);
        textView.setText("");
        return textView;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive at both ends; example: 0..59 gives 60 items.
        return maxValue - minValue + 1;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    // 复用传入的 TextView，没有时新建一个居中的条目
    private TextView getTextView(View convertView) {
        // A convertView that is not a TextView, including null, gets a fresh view instead.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView textView = new TextView(context);
        // 没有 LayoutParams 的 TextView 在布局后 setText 会出错，这里给一个
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.DKGRAY);
        // 8 dp of padding above and below counts toward the item height that WheelView measures
        // from item 0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        textView.setMaxLines(1);
        return textView;
    }
}
