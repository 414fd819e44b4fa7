/*
 * Binds a list of department name strings to a ListView, one text row per entry, and reuses row
 * views through a holder stored in each row's tag.
 */
package com.qualarex.attendance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarex.attendance.R;

import java.util.List;

/**
 * 部门列表，一行一个部门名称
 */
public class InsideItemAdapter extends BaseAdapter {

    private List<String> departments;

    public InsideItemAdapter(List<String> departments) {
        this.departments = departments;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than an exception, and the list view then never asks
        // for an item.
        return departments == null ? 0 : departments.size();
    }

    @Override
    public String getItem(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with attachToRoot false lets the ListView add the row itself. The holder
            // goes into the tag so a recycled row skips findViewById.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inside_depart_item, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_inside_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call because a recycled row still shows the name of the
        // position it last displayed.
        holder.tvName.setText(getItem(position));
        return convertView;
    }

    private static class ViewHolder {
        TextView tvName;
    }
}
