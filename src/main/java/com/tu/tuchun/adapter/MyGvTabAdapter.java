/*
 * Fills a grid of tab cells, each an icon and a title, from two parallel lists in which index i of
 * the titles pairs with index i of the images. The cell count comes from the title list alone, so
 * the image list must hold at least as many entries or getView fails with an index error.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tu.tuchun.R;

import java.util.List;

public class MyGvTabAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    /**
     * Drawable resource ids, one per title, passed to setImageResource.
     */
    private List<Integer> mImageList;

    public MyGvTabAdapter(Context context, List<String> list, List<Integer> images) {
        this.mContext = context;
        this.mList = list;
        this.mImageList = images;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // Only a new cell is inflated and has its views looked up; a recycled cell carries its
        // holder in its tag.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gv_tab, null);
            holder = new ViewHolder();
            holder.iv_my_img = (ImageView) view.findViewById(R.id.iv_my_img);
            holder.tv_my_title = (TextView) view.findViewById(R.id.tv_my_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.tv_my_title.setText(mList.get(position));
        // Both views are set on every bind, so a reused cell shows only the current position's
        // icon and title.
        holder.iv_my_img.setImageResource(mImageList.get(position));
        return view;
    }

    static class ViewHolder {
        //图标
        private ImageView iv_my_img;
        //标题
        private TextView tv_my_title;
    }
}
