/*
 * Shows visitor entries with a running number, name, entry time and leave time, limited to five
 * rows unless the type is "more". getCount decides how many rows appear and getView reads entries
 * by position through getItem, so only the first entries of the list are shown. Rows are reused
 * through a ButterKnife-bound ViewHolder stored in the row's tag.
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
import com.qualarex.attendance.entity.response.VisitorRes;
import com.qualarex.attendance.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VisitorAdapter extends BaseAdapter {

    /**
     * Any value other than "more", null included, gives the default limit, since TextUtils.equals
     * accepts null.
     */
    String type;//more 查看更多 空为默认
    /**
     * The initial empty list is replaced by the constructor argument.
     */
    List<VisitorRes> body = new ArrayList<>();

    public VisitorAdapter(List<VisitorRes> body, String type) {
        this.body = body;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Starts at the cap of five: with type "more" and 8 entries the count is 8; otherwise 8
        // entries give 5 and 3 entries give 3.
        int count = 5;
        if (TextUtils.equals(type, "more")) {
            count = body.size();
        } else {
            //默认最多显示5条
            if (body.size() <= 5) {
                count = body.size();
            }
        }
        return count;
    }

    @Override
    public VisitorRes getItem(int position) {
        return body.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.visitor_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VisitorRes visitorRes = getItem(position);
        // Numbers start at 1, so position 0 shows "1".
        String num = "" + (position + 1);
        holder.tvVisitorNum.setText(num);
        holder.tvVisitorName.setText(visitorRes.getName());
        // Times arrive in DateUtil.FORMAT_T and are shown as FORMAT_HM. An empty time empties its
        // view, so a recycled row keeps nothing of the entry it showed before.
        if (!TextUtils.isEmpty(visitorRes.getStartTime())) {
            Date date = DateUtil.str2Date(visitorRes.getStartTime(), DateUtil.FORMAT_T);
            holder.tvVisitorEnter.setText(DateUtil.date2Str(date, DateUtil.FORMAT_HM));
        } else {
            holder.tvVisitorEnter.setText("");
        }
        if (!TextUtils.isEmpty(visitorRes.getEndTime())) {
            Date date = DateUtil.str2Date(visitorRes.getEndTime(), DateUtil.FORMAT_T);
            holder.tvVisitorLeave.setText(DateUtil.date2Str(date, DateUtil.FORMAT_HM));
        } else {
            holder.tvVisitorLeave.setText("");
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_visitor_num)
        TextView tvVisitorNum;
        @BindView(R.id.tv_visitor_name)
        TextView tvVisitorName;
        @BindView(R.id.tv_visitor_enter)
        TextView tvVisitorEnter;
        @BindView(R.id.tv_visitor_leave)
        TextView tvVisitorLeave;

        /**
         * Binds the four annotated fields from the row view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
