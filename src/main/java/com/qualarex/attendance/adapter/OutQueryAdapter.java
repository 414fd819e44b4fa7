/*
 * Feeds a ListView with one row built from a list of query results. The start time and start
 * location come from the first entry's application, and the end time and end location from the
 * last entry's. getView reuses a recycled row or inflates out_query_item, whose text views Butter
 * Knife binds inside ViewHolder. It then reads the two end entries on every call, ignoring the
 * position it is given.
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
import com.qualarex.attendance.entity.response.OutQueryRes;
import com.qualarex.attendance.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows a single row spanning from the first point's start to the last point's end.
 */
public class OutQueryAdapter extends BaseAdapter
{
    List<OutQueryRes> body = new ArrayList<>();

    public OutQueryAdapter(List<OutQueryRes> body)
    {
        this.body = body;
    }

    @Override
    public int getCount()
    {
        // The count does not depend on the list's size; getView reads only the first and last
        // entries.
        return 1;
    }

    @Override
    public OutQueryRes getItem(int position)
    {
        // With one row, the ListView asks only for position 0, which is the first entry.
        return body.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        if (convertView == null)
        {
            // A recycled row keeps its holder as the tag, so Butter Knife binding runs once per
            // inflated row.
            convertView = View.inflate(parent.getContext(), R.layout.out_query_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OutQueryRes.ApplicationBean firstPoint = body.get(0).getApplication();
        // A single entry is both first and last, so the start and end both come from it. With
        // three entries, the start comes from index 0 and the end from index 2.
        OutQueryRes.ApplicationBean lastPoint = body.get(body.size() - 1).getApplication();

        // Each point is null-checked on its own, so a missing first or last application leaves the
        // other half still bound.
        if (firstPoint != null)
        {
            if (!TextUtils.isEmpty(firstPoint.getStartTime()))
            {
                // The time string is parsed with FORMAT_T and shown again with FORMAT_YMDHM.
                Date date = DateUtil.str2Date(firstPoint.getStartTime(), DateUtil.FORMAT_T);
                viewHolder.tvOutQueryStartTime.setText(DateUtil.date2Str(date, DateUtil.FORMAT_YMDHM));
            }

            if (!TextUtils.isEmpty(firstPoint.getLocation()))
            {
                viewHolder.tvQueryStartLocation.setText(firstPoint.getLocation());
            }
        }

        if (lastPoint != null)
        {
            if (!TextUtils.isEmpty(lastPoint.getEndTime()))
            {
                Date date = DateUtil.str2Date(lastPoint.getEndTime(), DateUtil.FORMAT_T);
                viewHolder.tvQueryEndTime.setText(DateUtil.date2Str(date, DateUtil.FORMAT_YMDHM));
            }
            if (!TextUtils.isEmpty(lastPoint.getLocation()))
            {
                viewHolder.tvQueryEndLocation.setText(lastPoint.getLocation());
            }
        }

        return convertView;
    }


    /**
     * ButterKnife.bind fills these fields through OutQueryAdapter$ViewHolder_ViewBinding, which
     * matches each one to its id.
     */
    static class ViewHolder
    {
        @BindView(R.id.tv_query_title)
        TextView tvQueryTitle;
        @BindView(R.id.tv_out_query_start_time)
        TextView tvOutQueryStartTime;
        @BindView(R.id.tv_query_end_time)
        TextView tvQueryEndTime;
        @BindView(R.id.tv_query_start_location)
        TextView tvQueryStartLocation;
        @BindView(R.id.tv_query_end_location)
        TextView tvQueryEndLocation;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }

    }
}
