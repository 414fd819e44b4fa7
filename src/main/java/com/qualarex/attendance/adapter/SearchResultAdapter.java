/*
 * Lists Baidu map PoiInfo search results, one row per point of interest with its name and address.
 * getView reuses rows through a ViewHolder kept in the row's tag and reads each entry through
 * getItem, which indexes the list held by reference.
 */
package com.qualarex.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.qualarex.attendance.R;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PoiInfo> suggestionsList;
    private Context mContext;

    public SearchResultAdapter(Context context, List<PoiInfo> allSuggestions) {
        this.inflater = LayoutInflater.from(context);
        this.suggestionsList = allSuggestions;
        mContext = context;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list shows no rows.
        return suggestionsList.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        // Returns PoiInfo rather than Object, so getView and other callers need no cast.
        return suggestionsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Non-static, so each holder keeps a reference to the adapter; it only caches the two text
     * views.
     */
    private class ViewHolder {
        TextView tvName;
        TextView tvAddress;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.search_adapter_item, parent, false);
            vh.tvName = (TextView) convertView.findViewById(R.id.tv_search_adapter_name);
            vh.tvAddress = (TextView) convertView.findViewById(R.id.tv_search_adapter_addr);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        PoiInfo poiInfo = getItem(position);
        // Name and address are set on every bind, so a recycled row shows only this entry's text.
        vh.tvName.setText(poiInfo.name);
        vh.tvAddress.setText(poiInfo.address);
        return convertView;
    }
}
