/*
 * Feeds a ListView one row per MessageBean. getView inflates item_message_person only when no
 * recycled row is offered and caches its three TextViews in a ViewHolder stored as the view's tag.
 * Every call fills the cached fields again, so a reused row always shows the data for the current
 * position.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.MessageBean;

import java.util.List;

/**
 * The user's own messages: title, content and time. The caller's list is kept, not copied.
 */
public class MessagePersonAdapter extends BaseAdapter {
    /**
     * Read on every getCount and getView call; it must not be null, and changes to it must be
     * followed by notifyDataSetChanged.
     */
    private List<MessageBean> mList;
    private Context mContext;

    public MessagePersonAdapter(List<MessageBean> list, Context context) {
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
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates against parent with attachToRoot false, so the layout's root params apply while
        // the ListView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_person, parent, false);
            holder = new ViewHolder();
            holder.tv_message_title = convertView.findViewById(R.id.tv_message_title);
            holder.tv_message_content = convertView.findViewById(R.id.tv_message_content);
            holder.tv_message_time = convertView.findViewById(R.id.tv_message_time);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder as the tag, so findViewById is not
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        MessageBean bean = mList.get(position);
        holder.tv_message_title.setText(bean.getTitle());
        holder.tv_message_content.setText(bean.getContent());
        holder.tv_message_time.setText(bean.getCreateTime());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_message_title, tv_message_content, tv_message_time;
    }
}
