/*
 * Drives a RecyclerView of trips on the out_trip_complete_item layout. Each row shows the creation
 * time, a source position, the destination location and a status label. onCreateViewHolder finds
 * the four text views and passes them, with the adapter's click listener, into a holder.
 * onBindViewHolder fills them from the TripRes at that position and colours the status by its
 * code. Clicks go from the row view to its holder, which passes the row's layout position to
 * OutTripListItemClickListener.
 */
package com.qualarex.attendance.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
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

public class OutTripListAdapter extends RecyclerView.Adapter<OutTripListAdapter.OutTripListViewHolder>
{
    private List<TripRes> mOutTripList;
    private LayoutInflater mInflater;
    /**
     * Kept for resolving colour resources while binding the status.
     */
    private Context mContext;

    private OutTripListItemClickListener mListener;

    public OutTripListAdapter(Context context, List<TripRes> outTripList, OutTripListItemClickListener listItemClickListener)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mOutTripList = outTripList;
        mListener = listItemClickListener;
    }

    @Override
    public OutTripListViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View rootView = mInflater.inflate(R.layout.out_trip_complete_item, parent, false);

        return new OutTripListViewHolder(rootView, rootView.findViewById(R.id.tv_out_trip_complete_time),
                rootView.findViewById(R.id.tv_out_trip_complete_src_position), rootView.findViewById(R.id.tv_out_trip_complete_target_position),
                rootView.findViewById(R.id.tv_out_trip_status_complete_detail), mListener);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onBindViewHolder(OutTripListViewHolder holder, int position)
    {
        TripRes bean = mOutTripList.get(position);
        // Empty dates are skipped; otherwise the string is parsed with FORMAT_T and printed with
        // FORMAT_YMDHM.
        if (!TextUtils.isEmpty(bean.getCreatedDate()))
        {
            Date date = DateUtil.str2Date(bean.getCreatedDate(), DateUtil.FORMAT_T);
            holder.tvTime.setText(DateUtil.date2Str(date, DateUtil.FORMAT_YMDHM));
        }
        // Every row gets the same literal string here; nothing is read from the trip.
        holder.tvSrcPosition.setText("示例大厦");
        if (!TextUtils.isEmpty(bean.getLocation()))
        {
            holder.tvTargetPosition.setText(bean.getLocation());
        }

        // Codes 0 and 1 share the out_trip_status_detail colour, and 2 uses text_11. A trip with
        // status 2 gets the third label in text_11. Any other code changes neither the label nor
        // its colour.
        int status = bean.getStatus();

        switch (status)
        {

            case 0: // 审批进行中
                holder.tvStatus.setText("审批中");
                holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.out_trip_status_detail));
                break;
            case 1: // 审批通过
                holder.tvStatus.setText("待外出");
                holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.out_trip_status_detail));
                break;
            case 2: // 已完成
                holder.tvStatus.setText("已完成");
                holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_11));
                break;
        }

    }

    @Override
    public int getItemCount()
    {
        return mOutTripList.size();
    }

    static class OutTripListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private View itemView;
        private TextView tvTime;
        private TextView tvSrcPosition;
        private TextView tvTargetPosition;
        private TextView tvStatus;
        private OutTripListItemClickListener mListener;

        public OutTripListViewHolder(View itemView, TextView tvTime, TextView tvSrcPosition,
                                     TextView tvTargetPosition, TextView tvStatus, OutTripListItemClickListener listItemClickListener)
        {
            super(itemView);
            this.itemView = itemView;
            // Registered once per holder, so rebinding a recycled row adds no listeners.
            itemView.setOnClickListener(this);

            this.tvTime = tvTime;
            this.tvSrcPosition = tvSrcPosition;
            this.tvTargetPosition = tvTargetPosition;
            this.tvStatus = tvStatus;

            this.mListener = listItemClickListener;
        }

        @Override
        public void onClick(View v)
        {
            if (mListener != null)
            {
                // getLayoutPosition gives where the row is now, which can differ from its first
                // bound position.
                mListener.onOutTripItemClick(itemView, getLayoutPosition());
            }
        }
    }

    /**
     * Receives the clicked row view and its position, to index into the caller's trip list.
     */
    public interface OutTripListItemClickListener
    {
        void onOutTripItemClick(View itemView, int position);
    }
}
