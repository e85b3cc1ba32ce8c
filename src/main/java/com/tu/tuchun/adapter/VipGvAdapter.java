/*
 * Fills item_vip_tab tiles, each with an icon, a title and a description taken from the same index
 * of three lists. Views are reused through a ViewHolder stored in the tile's tag.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tu.tuchun.R;

import java.util.List;

/**
 * Three parallel lists share one position. The count comes from mList, so mDescList and mImageList
 * must be at least as long.
 */
public class VipGvAdapter extends BaseAdapter {
    private Context mContext;
    private List<Integer> mImageList;
    /**
     * mList sets the tile count and supplies titles; mDescList supplies descriptions.
     */
    private List<String> mList,mDescList;

    public VipGvAdapter(Context mContext, List<String> mList, List<String> descList, List<Integer> mImageList) {
        this.mContext = mContext;
        this.mList = mList;
        mDescList=descList;
        this.mImageList = mImageList;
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
        ViewHolder viewHolder;
        View itemView;
        // Inflates and looks up views only for a new tile; a recycled tile reuses the holder from
        // its tag.
        if (convertView==null){
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_tab,null);
            viewHolder=new ViewHolder();
            viewHolder.iv_vip_img=(ImageView)itemView.findViewById(R.id.iv_vip_img);
            viewHolder.tv_vip_title=(TextView)itemView.findViewById(R.id.tv_vip_title);
            viewHolder.tv_vip_desc=(TextView)itemView.findViewById(R.id.tv_vip_desc);
            itemView.setTag(viewHolder);
        }else{
            itemView=convertView;
            viewHolder=(ViewHolder)itemView.getTag();
        }
        // An empty or null title skips setText, so the view keeps the text it already holds: the
        // layout's default on a new tile, or the previous item's title on a recycled one.
        if(!TextUtils.isEmpty(mList.get(position))){
            viewHolder.tv_vip_title.setText(mList.get(position));
        }
        viewHolder.tv_vip_desc.setText(mDescList.get(position));
        // Entries of mImageList are drawable resource ids passed directly to setImageResource.
        viewHolder.iv_vip_img.setImageResource(mImageList.get(position));

        return itemView;
    }
    static class ViewHolder{
        private ImageView iv_vip_img;
        private TextView tv_vip_title;
        private TextView tv_vip_desc;
    }
}
