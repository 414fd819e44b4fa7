/*
 * Drives a RecyclerView of pending approvals, showing the approver's user name and the creation
 * time reformatted by DateUtil. onCreateViewHolder inflates out_apply_list_item2 and hands its two
 * text views, plus the adapter's click listener, to each holder. onBindViewHolder then fills those
 * views from the list entry. Clicks travel from the row view to its holder, which reports the
 * row's layout position to the listener. updateDataSet swaps the backing list and asks for a full
 * rebind.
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
import com.qualarex.attendance.entity.response.WaitApprovalRes;
import com.qualarex.attendance.utils.date.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 出差待审批列表
 */
public class OutApprovalListAdapter extends RecyclerView.Adapter<OutApprovalListAdapter.OutApprovalListViewHolder>
{
    private List<WaitApprovalRes> mApprovalList;

    private LayoutInflater mInflater;

    /**
     * Shared by every holder; it is passed in at creation, so a listener set here reaches all
     * rows.
     */
    private ApprovalListItemClickListener mListener;

    public OutApprovalListAdapter(Context context, List<WaitApprovalRes> approvalList, ApprovalListItemClickListener listItemClickListener)
    {
        mInflater = LayoutInflater.from(context);
        mApprovalList = approvalList;
        mListener = listItemClickListener;
    }

    @Override
    public OutApprovalListViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View rootView = mInflater.inflate(R.layout.out_apply_list_item2, parent, false);

        return new OutApprovalListViewHolder(rootView, rootView.findViewById(R.id.tv_approval_user_name),
                rootView.findViewById(R.id.tv_approval_time), mListener);
    }

    @Override
    public void onBindViewHolder(OutApprovalListViewHolder holder, int position)
    {
        WaitApprovalRes bean = mApprovalList.get(position);

        // Both fields are written only when an approver is present, so an entry without one binds
        // nothing.
        if (bean.getApprover() != null)
        {
            holder.tvApprovalName.setText(bean.getApprover().getUserName());

            if (!TextUtils.isEmpty(bean.getCreatedDate()))
            {
                // An empty date is skipped; otherwise the string is parsed with the FORMAT_T
                // pattern and printed again with FORMAT_YMDHM.
                Date date = DateUtil.str2Date(bean.getCreatedDate(), DateUtil.FORMAT_T);
                holder.tvApprovalTime.setText(DateUtil.date2Str(date, DateUtil.FORMAT_YMDHM));
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list gives zero rows, so the adapter can be built before data arrives.
        return mApprovalList == null ? 0 : mApprovalList.size();
    }

    /**
     * The previous list is emptied in place before the new one is swapped in, so a caller still
     * holding the old list sees it cleared. A list handed in again is kept as it is.
     */
    public void updateDataSet(List<WaitApprovalRes> approvalResList)
    {
        if (mApprovalList != null && mApprovalList != approvalResList)
        {
            mApprovalList.clear();
        }
        mApprovalList = approvalResList;
        // notifyDataSetChanged rebinds every visible row, since no per-item change is known.
        notifyDataSetChanged();
    }

    static class OutApprovalListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        private View itemView;
        private TextView tvApprovalName;
        private TextView tvApprovalTime;
        private ApprovalListItemClickListener mListener;

        public OutApprovalListViewHolder(View itemView, TextView tvApprovalName, TextView tvApprovalTime, ApprovalListItemClickListener listItemClickListener)
        {
            super(itemView);
            this.itemView = itemView;
            // The holder registers itself as the row's click handler once, when created, so
            // rebinding adds no further listeners.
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
                // getLayoutPosition gives where the row sits in the layout now, which may differ
                // from where it was first bound.
                mListener.onApprovalItemClick(itemView, getLayoutPosition());
            }
        }
    }

    /**
     * Callers get the clicked row view and its position, to index into the list they supplied.
     */
    public interface ApprovalListItemClickListener
    {
        void onApprovalItemClick(View itemView, int position);
    }
}
