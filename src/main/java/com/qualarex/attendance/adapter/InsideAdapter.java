/*
 * Shows a five-row ranking list built from four fixed parallel arrays: rank, name, on-duty time
 * and off-duty time. getCount takes its size from the ranking array, and getView reads the same
 * index from each array, so all four must stay the same length. Rows reuse a ButterKnife-bound
 * holder kept in the view tag, and the last row hides its divider.
 */
package com.qualarex.attendance.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.attendance.R;

public class InsideAdapter extends BaseAdapter {

    /**
     * This array's length sets the row count. Adding a rank here without a matching name and times
     * would make getView index past the end of the shorter arrays.
     */
    String[] ranking = {"1", "2", "3", "4", "5"};
    String[] name = {"毕加索", "凯南", "后羿", "吸血鬼", "艾希"};
    String[] onDuty = {"8:00", "8:01", "8:02", "8:03", "8:04"};
    String[] offDuty = {"5:00", "5:00", "5:00", "5:00", "5:00"};

    @Override
    public int getCount() {
        return ranking.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.inside_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvInsideRanking.setText(ranking[i]);
        viewHolder.tvInsideName.setText(name[i]);
        viewHolder.tvInsideOnduty.setText(onDuty[i]);
        viewHolder.tvInsideOffduty.setText(offDuty[i]);

        // INVISIBLE hides the divider under row 4 but keeps its space in the layout.
        if (i == ranking.length-1) {
            viewHolder.insideItemDivide.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.insideItemDivide.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_inside_ranking)
        TextView tvInsideRanking;
        @BindView(R.id.tv_inside_name)
        TextView tvInsideName;
        @BindView(R.id.tv_inside_onduty)
        TextView tvInsideOnduty;
        @BindView(R.id.tv_inside_offduty)
        TextView tvInsideOffduty;
        @BindView(R.id.inside_item_divide)
        View insideItemDivide;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
