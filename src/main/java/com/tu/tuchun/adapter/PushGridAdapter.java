/*
 * Backs a grid of picked images given as file paths, plus one add-photo cell after the last image.
 * getCount reports the path count plus one, and getView draws the add icon at index mList.size().
 * That cell's image is hidden once four paths are present. Each image cell has a delete icon that
 * removes its path from the list and redraws the grid. The list is held by reference, so removals
 * also change the caller's list.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tu.tuchun.R;

import java.util.ArrayList;
import java.util.List;

public class PushGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> mList=new ArrayList<>();
    private boolean isShowDelete=false;

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    private Context mContext;
    private int selectedPosition = -1;// 选中的位置

    public PushGridAdapter(Context context,List<String> mList) {
        inflater = LayoutInflater.from(context);
        this.mList=mList;
        mContext=context;
    }

    @Override
    public int getCount() {
        // One more than the path count for the trailing add cell: with 3 paths there are 4 cells,
        // indices 0 to 2 are images and index 3 is the add cell.
        return mList.size() + 1;

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Inflates and looks up the two image views only for a new cell; a recycled cell reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_publish_gridview,
                    parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView
                    .findViewById(R.id.item_grida_image);
            holder.iv_communication_cancel=convertView.findViewById(R.id.iv_communication_cancel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iv_communication_cancel.setTag(position);
        // Visibility is reset because a recycled view may have hidden the delete icon as the add
        // cell, or its image as the add cell at position 4.
        holder.iv_communication_cancel.setVisibility(View.VISIBLE);
        holder.image.setVisibility(View.VISIBLE);
        // The cell just past the last path is the add cell: it gets the add-photo icon and no
        // delete icon.
        if (position ==mList.size()) {
            holder.iv_communication_cancel.setVisibility(View.GONE);
            holder.image.setImageBitmap(BitmapFactory.decodeResource(
                    mContext.getResources(), R.mipmap.icon_communication_photo));
            // With four paths the add cell sits at index 4 and its image is hidden, so no add icon
            // shows.
            if (position == 4) {
                holder.image.setVisibility(View.GONE);
            }
        } else {
           // Every image cell decodes its bitmap from the file path at the same index.
           holder.image.setImageBitmap(BitmapFactory.decodeFile(mList.get(position)));

        }
        holder.iv_communication_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the path at the index this cell was bound with, then
                // notifyDataSetChanged rebinds every cell, so later images and the add cell move
                // down by one.
                mList.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView iv_communication_cancel;
    }
}
