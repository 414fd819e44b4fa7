/*
 * Shows images from URL strings, such as approver avatars and uploaded pictures, in the same row
 * layout as the approver list. The name text is hidden, so only the circular image appears. Images
 * load through Glide, with the default image as both placeholder and error fallback.
 */
package com.qualarex.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualarex.attendance.R;
import com.qualarex.attendance.widget.view.CircleImageView;

import java.util.List;

/**
 * 外出申请/审批中显示的图片（审批人头像、申请图片），只显示图片不显示姓名
 */
public class PicAdapterForOutApproval extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference. A null list counts as zero items.
     */
    private List<String> imageUrls;
    private Context mContext;

    public PicAdapterForOutApproval(Context context, List<String> imageUrls) {
        this.mContext = context;
        this.imageUrls = imageUrls;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public String getItem(int position) {
        return imageUrls.get(position);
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
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_pic_item_name);
            // The name is hidden once, at inflation. Recycled rows come from this same inflation,
            // so they stay hidden and the holder needs no text field.
            tvName.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A load starts on every bind. Glide replaces any earlier request on the same ImageView,
        // so a reused row ends up showing this position's image.
        Glide.with(mContext).load(getItem(position)).placeholder(R.mipmap.default_img)
                .error(R.mipmap.default_img).into(viewHolder.ivPic);
        return convertView;
    }

    private static class ViewHolder {
        CircleImageView ivPic;
    }
}
