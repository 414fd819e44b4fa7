/*
 * Binds a list of OutApprovalListItemBean entries to RecyclerView rows showing name, date and
 * time, and reports taps on a row to a listener. onCreateViewHolder inflates a row and looks up
 * its three text views once, handing them with the listener to the holder. onBindViewHolder then
 * only sets text from the entry at that position. The holder registers itself as the row's click
 * listener and forwards the row view and its layout position.
 */
package com.qualarex.attendance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.entity.bean.OutApprovalListItemBean;

import java.util.List;

/**
 * 请假
 */

public class ReqHolidayHistoryAdapter extends RecyclerView.Adapter<ReqHolidayHistoryAdapter.ReqHolidayHistoryViewHolder> {

    /**
     * Held by reference, so changes the caller makes show up once the adapter is notified.
     */
    private List<OutApprovalListItemBean> mApprovalList;
    private LayoutInflater mInflater;
    private ReqHolidayHistoryClickListener mListener;


    public ReqHolidayHistoryAdapter(Context context, List<OutApprovalListItemBean> approvalList, ReqHolidayHistoryClickListener listItemClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mApprovalList = approvalList;
        this.mListener = listItemClickListener;
    }

    @Override
    public ReqHolidayHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.out_apply_list_item, parent, false);
        // The three lookups are passed in name, date, time order to match the holder constructor's
        // parameters.
        ReqHolidayHistoryViewHolder holder = new ReqHolidayHistoryViewHolder(itemView, (TextView) itemView.findViewById(R.id.tv_approval_user_name), (TextView) itemView.findViewById(R.id.tv_approval_date), (TextView) itemView.findViewById(R.id.tv_approval_time), mListener);

        return holder;
    }

    @Override
    public void onBindViewHolder(ReqHolidayHistoryViewHolder holder, int position) {

        OutApprovalListItemBean bean = mApprovalList.get(position);
        holder.tvApprovalName.setText(bean.getName());
        holder.tvApprovalDate.setText(bean.getDate());
        holder.tvApprovalTime.setText(bean.getTime());
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null; an empty list shows no rows.
        return mApprovalList.size();
    }


    /**
     * Receives the tapped row view and its position.
     */
    public interface ReqHolidayHistoryClickListener {
        void onHistoryItemClick(View v, int position);
    }

    static class ReqHolidayHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvApprovalDate, tvApprovalName, tvApprovalTime;
        private ReqHolidayHistoryClickListener mListener;
        private View itemView;

        public ReqHolidayHistoryViewHolder(View itemView, TextView tvApprovalName, TextView tvApprovalDate, TextView tvApprovalTime, ReqHolidayHistoryClickListener listItemClickListener) {
            super(itemView);
            this.itemView = itemView;
            // The holder listens for clicks on the whole row, not on the single text views.
            itemView.setOnClickListener(this);
            this.tvApprovalName = tvApprovalName;
            this.tvApprovalDate = tvApprovalDate;
            this.tvApprovalTime = tvApprovalTime;
            this.mListener = listItemClickListener;
        }

        @Override
        public void onClick(View v) {

            // With a null listener a tap does nothing.
            if (mListener != null) {

                // getLayoutPosition gives the position as currently laid out, which can differ
                // from the adapter position while updates are pending.
                mListener.onHistoryItemClick(itemView, getLayoutPosition());
            }
        }
    }
}
