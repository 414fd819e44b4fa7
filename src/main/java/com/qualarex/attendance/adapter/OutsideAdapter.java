/*
 * Fills a list of five rows from fixed parallel arrays: rank, name, on-duty and off-duty time
 * share an index, so position n reads element n of each array. getCount follows the ranking array,
 * so the other arrays must be at least as long. getView reuses a row through the ViewHolder kept
 * in its tag and hides the divider only under the last row.
 */
package com.qualarex.attendance.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.attendance.R;

public class OutsideAdapter extends BaseAdapter {


    /**
     * Parallel arrays indexed by list position; the length of ranking sets the row count.
     */
    String[] ranking = new String[]{"1", "2", "3", "4", "5"};
    String[] name = new String[]{"毕加索", "凯南", "后羿", "吸血鬼", "艾希"};
    String[] onDuty = new String[]{"8:00", "8:01", "8:02", "8:03", "8:04"};
    String[] offDuty = new String[]{"5:00", "5:00", "5:00", "5:00", "5:00"};

    @Override
    public int getCount() {
        return ranking.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; callers get null here and id 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound once, and its holder is stored in the tag so that
        // recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.outside_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvOutsideRanking.setText(ranking[position]);
        holder.tvOutsideName.setText(name[position]);
        holder.tvOutsideOnduty.setText(onDuty[position]);
        holder.tvOutsideOffduty.setText(offDuty[position]);
        // With five entries only position 4 hides its divider; the else branch is needed because a
        // recycled row that was last before would otherwise keep its divider hidden.
        if (position == ranking.length - 1) {
            // INVISIBLE rather than GONE keeps the divider's space, so the last row's height
            // matches the others.
            holder.outsideItemDivide.setVisibility(View.INVISIBLE);
        } else {
            holder.outsideItemDivide.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_outside_ranking)
        TextView tvOutsideRanking;
        @BindView(R.id.tv_outside_name)
        TextView tvOutsideName;
        @BindView(R.id.tv_outside_onduty)
        TextView tvOutsideOnduty;
        @BindView(R.id.tv_outside_offduty)
        TextView tvOutsideOffduty;
        @BindView(R.id.iv_outside_arrow)
        ImageView ivOutsideArrow;
        @BindView(R.id.fl_outside)
        FrameLayout flOutside;
        @BindView(R.id.outside_item_divide)
        View outsideItemDivide;

        /**
         * Fills the annotated fields from the given row view through ButterKnife's binding for
         * this holder.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
