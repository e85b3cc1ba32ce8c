/*
 * Feeds a grid or list one label per HotWordsBean, showing its search text. It inflates the shared
 * view_lable_item layout only when no recycled view is given.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.HotWordsBean;

import java.util.List;

/**
 * Hot search words as tags in a grid; positions match the list.
 */
public class TabSearchAdapter extends BaseAdapter {
    private List<HotWordsBean> mList;
    private Context mContext;

    public TabSearchAdapter(List<HotWordsBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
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
        // A recycled view is reused without inflating again and only its text changes. No
        // ViewHolder is needed because the row is the TextView itself.
        TextView tv = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_lable_item, parent, false);
        tv.setText(mList.get(position).getSearch());
        return tv;
    }
}
