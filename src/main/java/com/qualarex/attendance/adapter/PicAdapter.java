/*
 * Shows each approver from a list of ManagerRes as a circular avatar with a name below it. Avatars
 * load by URL through Glide, with the default image as fallback. The list is kept by reference, so
 * caller changes appear once the adapter is notified. Row views are recycled through a holder
 * stored in each row's tag.
 */
package com.qualarex.attendance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualarex.attendance.R;
import com.qualarex.attendance.entity.response.ManagerRes;
import com.qualarex.attendance.widget.view.CircleImageView;

import java.util.List;

/**
 * 已选审批人：头像和姓名，没有头像时显示默认头像
 */
public class PicAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ManagerRes> listData;
    private Context mContext;

    public PicAdapter(Context context, List<ManagerRes> listData) {
        this.mContext = context;
        this.listData = listData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.pic_item, parent, false);
            viewHolder.ivPic = (CircleImageView) convertView.findViewById(R.id.iv_pic_item);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_pic_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The list may hold null entries. Such a row gets a blank name and the default avatar
        // instead of failing.
        ManagerRes managerRes = listData.get(position);
        // 复用的行先清掉上一个人的姓名和头像
        viewHolder.tvName.setText(managerRes == null ? "" : managerRes.getName());
        // Only a non-empty URL starts a Glide load. The default avatar shows while the image loads
        // and again if the load fails.
        if (managerRes != null && !TextUtils.isEmpty(managerRes.getImageUrl())) {
            Glide.with(mContext).load(managerRes.getImageUrl()).placeholder(R.mipmap.default_img)
                    .error(R.mipmap.default_img).into(viewHolder.ivPic);
        } else {
            // Clearing cancels any load still pending for the person this recycled row showed
            // before. Otherwise that load could finish later and overwrite the default avatar.
            Glide.clear(viewHolder.ivPic);
            viewHolder.ivPic.setImageResource(R.mipmap.default_img);
        }
        return convertView;
    }

    private static class ViewHolder {
        CircleImageView ivPic;
        TextView tvName;
    }
}
