/*
 * Lists people with their enter and leave times from AllDetailsListRes records, numbering rows
 * from 1. When type is 0, the time columns show an absence label and dashes; any other value
 * formats the record's start and end times. mode decides whether the whole list or only its first
 * five entries are shown. Rows reuse a ViewHolder stored in the row's tag.
 */
package com.qualarex.attendance.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.attendance.R;
import com.qualarex.attendance.entity.response.AllDetailsListRes;
import com.qualarex.attendance.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoOutAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with its argument, which must be non-null because
     * getCount reads its size.
     */
    List<AllDetailsListRes> body = new ArrayList<>();
    int type;
    String mode;

    public GoOutAdapter(List<AllDetailsListRes> body, int type, String mode) {
        this.body = body;
        this.type = type;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // Only the mode value "more" lists every entry. Any other mode, null included, shows at
        // most five; with 8 entries it shows 5.
        if (TextUtils.equals(mode, "more")) {
            return body.size();
        }
        return body.size() > 5 ? 5 : body.size();
    }

    @Override
    public AllDetailsListRes getItem(int i) {
        return body.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.go_out_item, null);
            viewHolder = new ViewHolder(convertView);
            // Storing the holder in the tag lets a recycled row skip the ButterKnife lookups on
            // later calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AllDetailsListRes allDetailsListRes = getItem(i);

        // Row numbers start at 1, so position 0 shows "1". The value is a String so that setText
        // does not treat it as a resource id.
        String str = "" + (i + 1);
        viewHolder.tvGoItemNum.setText(str);
        viewHolder.tvGoItemName.setText(allDetailsListRes.getName());
        if (type == 0) {
            viewHolder.tvGoItemEnter.setText("缺勤");
            viewHolder.tvGoItemLeave.setText("---");
        } else {
            if (!TextUtils.isEmpty(allDetailsListRes.getStartTime())) {
                // Start and end times are parsed with FORMAT_T and shown with FORMAT_HM. An empty
                // start gives a blank cell, while an empty end shows "---".
                Date date = DateUtil.str2Date(allDetailsListRes.getStartTime(), DateUtil.FORMAT_T);
                viewHolder.tvGoItemEnter.setText(DateUtil.date2Str(date, DateUtil.FORMAT_HM));
            } else {
                viewHolder.tvGoItemEnter.setText("");
            }
            if (!TextUtils.isEmpty(allDetailsListRes.getEndTime())) {
                Date date = DateUtil.str2Date(allDetailsListRes.getEndTime(), DateUtil.FORMAT_T);
                viewHolder.tvGoItemLeave.setText(DateUtil.date2Str(date, DateUtil.FORMAT_HM));
            } else {
                viewHolder.tvGoItemLeave.setText("---");
            }
        }


        // The divider is hidden only under the list's last entry. In the five-row view of an
        // 8-entry list, position 4 is not the last entry, so every shown row keeps its divider.
        if (i == body.size() - 1) {
            viewHolder.goItemDivide.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.goItemDivide.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_inside_all_num)
        TextView tvGoItemNum;
        @BindView(R.id.tv_inside_all_name)
        TextView tvGoItemName;
        @BindView(R.id.tv_inside_all_enter)
        TextView tvGoItemEnter;
        @BindView(R.id.tv_inside_all_leave)
        TextView tvGoItemLeave;
        @BindView(R.id.go_item_divide)
        View goItemDivide;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
