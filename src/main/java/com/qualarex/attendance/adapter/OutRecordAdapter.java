/*
 * Drives a RecyclerView of trip records on the out_apply_list_item2 layout that the approval list
 * also uses. The trip's location goes in the user-name view and its creation time, reformatted by
 * DateUtil, in the time view. onCreateViewHolder passes the two views and the adapter's listener
 * to each holder, and onBindViewHolder fills them from the trip at that position. Clicks are
 * reported through OutRecordClickListener with the row's current layout position.
 */
package com.qualarex.attendance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.entity.response.TripRes;
import com.qualarex.attendance.utils.date.DateUtil;

import java.util.Date;
import java.util.List;

public class OutRecordAdapter extends RecyclerView.Adapter<OutRecordAdapter.OutRecordViewHolder>
{
    private List<TripRes> mTripList;

    private LayoutInflater mInflater;

    private OutRecordAdapter.OutRecordClickListener mListener;

    public OutRecordAdapter(Context context, List<TripRes> tripList, OutRecordAdapter.OutRecordClickListener listItemClickListener)
    {
        mInflater = LayoutInflater.from(context);
        mTripList = tripList;
        mListener = listItemClickListener;
    }

    @Override
    public OutRecordAdapter.OutRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View rootView = mInflater.inflate(R.layout.out_apply_list_item2, parent, false);

        // The holder keeps the views found here, so binding never repeats the lookups.
        return new OutRecordAdapter.OutRecordViewHolder(rootView, rootView.findViewById(R.id.tv_approval_user_name),
                rootView.findViewById(R.id.tv_approval_time), mListener);
    }

    @Override
    public void onBindViewHolder(OutRecordAdapter.OutRecordViewHolder holder, int position)
    {
        TripRes bean = mTripList.get(position);
        // Each field is written only when its string is non-empty.
        if (!TextUtils.isEmpty(bean.getLocation()))
        {
            holder.tvApprovalName.setText(bean.getLocation());
        }

        if (!TextUtils.isEmpty(bean.getCreatedDate()))
        {
            // Parsed with the FORMAT_T pattern and printed with FORMAT_YMDHM.
            Date date = DateUtil.str2Date(bean.getCreatedDate(), DateUtil.FORMAT_T);
            holder.tvApprovalTime.setText(DateUtil.date2Str(date, DateUtil.FORMAT_YMDHM));
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list gives zero rows instead of throwing.
        return mTripList == null ? 0 : mTripList.size();
    }

    static class OutRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        private View itemView;
        private TextView tvApprovalName;
        private TextView tvApprovalTime;
        private OutRecordAdapter.OutRecordClickListener mListener;

        public OutRecordViewHolder(View itemView, TextView tvApprovalName, TextView tvApprovalTime, OutRecordAdapter.OutRecordClickListener listItemClickListener)
        {
            super(itemView);
            this.itemView = itemView;
            // Registered once per holder, so rebinding a recycled row adds no listeners.
            itemView.setOnClickListener(this);

            this.tvApprovalName = tvApprovalName;
            this.tvApprovalTime = tvApprovalTime;

            this.mListener = listItemClickListener;

        }

        @Override
        public void onClick(View v)
        {
            if (mListener != null)
            {
                // Reports the row's current layout position rather than the position it was first
                // bound at.
                mListener.onRecordItemClick(itemView, getLayoutPosition());
            }
        }
    }

    public interface OutRecordClickListener
    {
        void onRecordItemClick(View itemView, int position);
    }
}
