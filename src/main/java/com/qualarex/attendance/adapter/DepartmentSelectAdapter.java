/*
 * Lists department names in a RecyclerView and reports taps back through DepartmentSelectListener.
 * The listener given to the constructor is passed to every holder when it is created, and each
 * holder registers itself as its row's click handler. Because onBindViewHolder only sets text,
 * clicks keep working on recycled rows without rebinding the listener.
 */
package com.qualarex.attendance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarex.attendance.R;

import java.util.ArrayList;

public class DepartmentSelectAdapter extends RecyclerView.Adapter<DepartmentSelectAdapter.DepartmentSelectViewHolder> {

    private LayoutInflater mInflater;

    /**
     * Read directly on each bind; a null list yields zero rows.
     */
    private ArrayList<String> mDepartmentList;

    private DepartmentSelectListener mListener;

    public DepartmentSelectAdapter(Context context, ArrayList<String> departmentList, DepartmentSelectListener listItemClickListener) {
        mInflater = LayoutInflater.from(context);
        this.mDepartmentList = departmentList;
        this.mListener = listItemClickListener;
    }

    @Override
    public DepartmentSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mInflater.inflate(R.layout.department_select_item, parent, false);
        TextView tvDepartmentDetail = (TextView) rootView.findViewById(R.id.tv_department_detail);
        return new DepartmentSelectViewHolder(rootView, tvDepartmentDetail, mListener);
    }

    @Override
    public void onBindViewHolder(DepartmentSelectViewHolder holder, int position) {
        holder.tvDepartmentDetail.setText(mDepartmentList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDepartmentList == null ? 0 : mDepartmentList.size();
    }

    static class DepartmentSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View itemView;
        private TextView tvDepartmentDetail;
        private DepartmentSelectListener mListener;

        public DepartmentSelectViewHolder(View itemView, TextView tvDepartmentDetail, DepartmentSelectListener listItemClickListener) {
            super(itemView);
            this.itemView = itemView;
            // The holder listens on the whole row, so a tap anywhere in it is reported, not only a
            // tap on the text.
            itemView.setOnClickListener(this);
            this.tvDepartmentDetail = tvDepartmentDetail;
            this.mListener = listItemClickListener;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getLayoutPosition gives the row's position in the current layout, which the
                // listener can use as an index into the same department list. A null listener
                // makes taps do nothing.
                mListener.onDepartmentSelect(itemView, getLayoutPosition());
            }
        }
    }

    public interface DepartmentSelectListener {
        void onDepartmentSelect(View view, int position);
    }
}
