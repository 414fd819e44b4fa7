/*
 * Feeds a ListView with manager rows and records which entries the user has ticked. Each row shows
 * an avatar, a name, an organization name and a checkbox. getView reuses a recycled row view when
 * it gets one; otherwise it inflates manager_item and caches the child views in a ViewHolder kept
 * as the view's tag. It then writes the entry at the position into those views. Ticked entries go
 * into one HashSet that every row's checkbox listener shares and getSelectBean hands out, so
 * membership follows ManagerRes equals and hashCode.
 */
package com.qualarex.attendance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualarex.attendance.R;
import com.qualarex.attendance.entity.response.ManagerRes;
import com.qualarex.attendance.widget.view.CircleImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Deprecated
public class ManagerAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List<ManagerRes> listData;
    private Context mContext;
    /**
     * Final and created once, so the set from getSelectBean is the same object the listeners keep
     * adding to and removing from.
     */
    private final Set<ManagerRes> selectBean;

    public ManagerAdapter(Context context, List<ManagerRes> listData)
    {
        this.mContext = context;
        this.listData = listData;

        this.selectBean = new HashSet<>();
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
        // Ids are the row positions, so an id follows the row, not the entry.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewHolder;
        ManagerRes managerRes = listData.get(position);

        // A null convertView means no recycled row was offered. Inflating with attachToRoot false
        // lets the ListView add the view itself while the parent still supplies layout params.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.manager_item, parent, false);

            viewHolder.imHead = (CircleImageView) convertView.findViewById(R.id.im_manager_item_head);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_manager_item_name);
            viewHolder.tvBelong = (TextView) convertView.findViewById(R.id.tv_manager_item_belong);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.rbn_manager_item_select);

            convertView.setTag(viewHolder);
        }
        else
        {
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

            if (!TextUtils.isEmpty(managerRes.getName()))
            {
                viewHolder.tvName.setText(managerRes.getName());
            }
            if (managerRes.getOrganization() != null && !TextUtils.isEmpty(managerRes.getOrganization().getName()))
            {
                viewHolder.tvBelong.setText(managerRes.getOrganization().getName());
            }
            if (!TextUtils.isEmpty(managerRes.getImageUrl()))
            {
                if (managerRes.isHasImage())
                {
                    String url = managerRes.getImageUrl();
                    Glide.with(mContext).load(url).into(viewHolder.imHead);
                }
                else
                {
                    viewHolder.imHead.setBackgroundResource(R.mipmap.default_img);
                }
            }

        }

        // The listener is replaced on every bind, so a recycled checkbox reports changes against
        // the entry now at this position. The box shows whether that entry is selected; the old
        // listener is taken off first, so setting it changes no selection.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(selectBean.contains(managerRes));
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // The entry is looked up again by the captured position when the box is
                    // toggled, not at bind time. Ticking the row bound at position 3 adds
                    // listData.get(3), and unticking removes that same entry again.
                    selectBean.add(listData.get(position));
                }
                else
                {
                    selectBean.remove(listData.get(position));
                }
            }
        });

        return convertView;
    }

    /**
     * Returns the live set rather than a copy, so a caller holding it sees later ticks and
     * unticks.
     */
    public Set<ManagerRes> getSelectBean()
    {
        return selectBean;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row view is first inflated.
     */
    public static class ViewHolder
    {
        CircleImageView imHead;
        TextView tvName;
        TextView tvBelong;
        public CheckBox checkBox;
    }

}
