/*
 * Shows a list of RecordBean entries as rows with a name and a time, reading the list the caller
 * passes in rather than a copy of it. getView reuses rows through a ViewHolder kept in the row's
 * tag, and clear empties that shared list and redraws.
 */
package com.qualarex.attendance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.entity.bean.RecordBean;

import java.util.List;

/**
 * 签到列表
 */

public class RecordAdapter extends BaseAdapter {

    private List<RecordBean> listData;
    private LayoutInflater inflater;
    private Context mContext;

    public RecordAdapter(Context context, List<RecordBean> listData) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * Empties the very list given to the constructor, so the caller's list is emptied too.
     */
    public void clear() {
        listData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, so the view shows no rows.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.record_item, parent, false);
            vh.tvContent = (TextView) convertView.findViewById(R.id.tv_record_item_detail);
            vh.tvTime = (TextView) convertView.findViewById(R.id.tv_record_item_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the row's views as they were.
        RecordBean res = listData.get(position);
        if (null != res) {
            // An empty name or time is skipped, so a recycled row keeps that text from the entry
            // it showed before.
            if(!TextUtils.isEmpty(res.getName())){
                vh.tvContent.setText(res.getName());
            }
            if(!TextUtils.isEmpty(res.getTime())){
                vh.tvTime.setText(res.getTime());
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tvContent;
        TextView tvTime;
    }
}
