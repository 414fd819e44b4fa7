/*
 * Lists trips from TripRes records, one row each, showing the formatted start time, the start
 * point's address and the record's location. Rows are inflated from go_out_complete_item once and
 * then reused, with a ButterKnife-bound ViewHolder kept in each row's tag. The trip list is held
 * by reference and read on every count and bind.
 */
package com.qualarex.attendance.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.attendance.R;
import com.qualarex.attendance.entity.response.TripRes;
import com.qualarex.attendance.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoOutItemAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with its own, which must be non-null because
     * getCount reads its size.
     */
    List<TripRes> listEnd = new ArrayList<>();

    public GoOutItemAdapter(List<TripRes> listEnd) {
        this.listEnd = listEnd;
    }

    @Override
    public int getCount() {
        return listEnd.size();
    }

    @Override
    public TripRes getItem(int i) {
        return listEnd.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        GoOutItemAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.go_out_complete_item, null);
            viewHolder = new GoOutItemAdapter.ViewHolder(convertView);
            // Keeping the holder in the tag lets the else branch fetch the same views from a
            // recycled row without binding again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoOutItemAdapter.ViewHolder) convertView.getTag();
        }

        TripRes tripRes = getItem(i);

        // An empty start time empties the time text, and non-empty times go from FORMAT_T to
        // FORMAT_HM.
        if (!TextUtils.isEmpty(tripRes.getStartTime())) {
            Date date = DateUtil.str2Date(tripRes.getStartTime(), DateUtil.FORMAT_T);
            viewHolder.tvCompleteTime.setText(DateUtil.date2Str(date, DateUtil.FORMAT_HM));
        } else {
            viewHolder.tvCompleteTime.setText("");
        }

        // getStartPoint must return an object here, because its address is read without a null
        // check. The end text comes straight from getLocation.
        viewHolder.tvStartLocation.setText(tripRes.getStartPoint().getAddress());
        viewHolder.tvEndLocation.setText(tripRes.getLocation());

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.tv_complete_time)
        TextView tvCompleteTime;
        @BindView(R.id.tv_complete_start_location)
        TextView tvStartLocation;
        @BindView(R.id.tv_complete_end_location)
        TextView tvEndLocation;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
