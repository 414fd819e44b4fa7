/*
 * Feeds a ListView with manager rows showing avatar, name and organization name. It reuses the
 * manager_item layout but tracks no selection. getView reuses a recycled row view when one is
 * offered; otherwise it inflates one and caches its child views in a ViewHolder set as the view's
 * tag. It then writes the entry at that position into those views.
 */
package com.qualarex.attendance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualarex.attendance.R;
import com.qualarex.attendance.entity.response.ManagerRes;
import com.qualarex.attendance.widget.view.CircleImageView;

import java.util.List;

public class ManagerAdapter2 extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List<ManagerRes> listData;
    private Context mContext;

    public ManagerAdapter2(Context context, List<ManagerRes> listData)
    {
        this.mContext = context;
        this.listData = listData;

        mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount()
    {
        // A null list gives zero rows instead of throwing.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int i)
    {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewHolder;
        ManagerRes managerRes = listData.get(position);

        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            // Inflated against the parent without attaching, so the ListView adds the row itself
            // while the parent's layout params still apply.
            convertView = mInflater.inflate(R.layout.manager_item, parent, false);

            viewHolder.imHead = (CircleImageView) convertView.findViewById(R.id.im_manager_item_head);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_manager_item_name);
            viewHolder.tvBelong = (TextView) convertView.findViewById(R.id.tv_manager_item_belong);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.rbn_manager_item_select);

            convertView.setTag(viewHolder);
        }
        else
        {
            // A recycled row already carries its holder as the tag, so no lookups repeat.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // hasImage is set from the URL on every bind, whether the row view is new or reused.
        if (!TextUtils.isEmpty(managerRes.getImageUrl()))
        {
            managerRes.setHasImage(true);
        }
        else
        {
            managerRes.setHasImage(false);
        }

        if (managerRes != null)
        {

            // An empty or null name skips the write to the name view.
            if (!TextUtils.isEmpty(managerRes.getName()))
            {
                viewHolder.tvName.setText(managerRes.getName());
            }
            // The organization is null-checked before its name is read, so an entry without one
            // skips the write to that view instead of throwing.
            if (managerRes.getOrganization() != null && !TextUtils.isEmpty(managerRes.getOrganization().getName()))
            {
                viewHolder.tvBelong.setText(managerRes.getOrganization().getName());
            }
            if (!TextUtils.isEmpty(managerRes.getImageUrl()))
            {
                if (managerRes.isHasImage())
                {
                    String url = managerRes.getImageUrl();
                    // Glide fetches the image off the main thread and sets it on the avatar once
                    // loaded, tied to the adapter's context.
                    Glide.with(mContext).load(url).into(viewHolder.imHead);
                }
                else
                {
                    viewHolder.imHead.setBackgroundResource(R.mipmap.default_img);
                }
            }

        }

        return convertView;
    }

    /**
     * Holds the row's child views so each lookup happens once per inflated row.
     */
    public static class ViewHolder
    {
        CircleImageView imHead;
        TextView tvName;
        TextView tvBelong;
        public CheckBox checkBox;
    }
}
