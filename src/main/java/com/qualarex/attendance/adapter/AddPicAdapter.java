/*
 * Feeds a grid of picture cells from a list of maps, each holding a Bitmap under the key
 * "itemImage". The list is kept by reference, so getCount and getView read whatever the caller's
 * list holds at the moment the grid asks. getView inflates or reuses an item_add_pic row, fills
 * its image, and shows the delete icon on every cell except the last.
 */
package com.qualarex.attendance.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualarex.attendance.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AddPicAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<HashMap<String, Object>> imageItem;
    private int selectedPosition = -1;

    public AddPicAdapter(Context context, ArrayList<HashMap<String, Object>> imageItem){
        this.imageItem = imageItem;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return imageItem.size();
    }

    @Override
    public Object getItem(int position) {
        return imageItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView ivImg = null;
        ImageView ivDel = null;

        // A new row is inflated only when none is handed in for reuse; either way its child views
        // are looked up, so a reused row shows this position's picture.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_add_pic, parent, false);
        }
        ivImg = (ImageView) convertView.findViewById(R.id.iv_grid_item_image);
        ivDel = (ImageView) convertView.findViewById(R.id.iv_del_item_image);

        if (imageItem != null) {
            if (ivDel != null) {
                //照相机图片不显示删除按钮
                if (position == imageItem.size() - 1) {
                    ivDel.setVisibility(View.GONE);
                } else {
                    ivDel.setVisibility(View.VISIBLE);
                }
            }

            // A value that is not a Bitmap would fail this cast. A missing key gives null, which
            // clears the image view.
            Bitmap itemImage = (Bitmap) imageItem.get(position).get("itemImage");
            if (ivImg != null) {
                ivImg.setImageBitmap(itemImage);
            }
        }

        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public interface Iremove {
        void removeItem();
    }

}
