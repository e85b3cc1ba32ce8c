/*
 * Feeds an ExpandableListView of system messages. Each group row shows a title and a creation time
 * with an up or down arrow drawn after the time. Each child row shows one message's title and
 * content. Counts, items and views all read the nested lists held by reference, so every group's
 * getmList() must be non-null. Group and child ids are their positions, and every child can be
 * selected.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.SystemListBean;

import java.util.List;

/**
 * Groups are SystemListBean. Each group's children are the SystemChildBean entries of its
 * getmList().
 */
public class SystemMessageAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<SystemListBean> mList;

    public SystemMessageAdapter(List<SystemListBean> mList, Context mContext) {
        // Reading the size here makes a null list fail at construction rather than on the first
        // draw.
        Log.e("jinlaile",""+mList.size());
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's nested list, read fresh on each call.
        return mList.get(groupPosition).getmList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getmList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the indices themselves, so the group at index 2 has id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the index within its group, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupsViewHoder hoder;
        if (convertView==null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_system_group,null);
            hoder=new GroupsViewHoder(convertView);
            convertView.setTag(hoder);
        }else{
            hoder=(GroupsViewHoder)convertView.getTag();
        }
        Log.e("jinlaile",mList.size()+"sdsdsd");
        hoder.tv_message_name.setText( mList.get(groupPosition).getParentTitle());
        // Prepending an empty string turns the creation time into a String whatever type
        // getCreateTime returns, so the CharSequence overload of setText is used.
        hoder.tv_message_time.setText(""+mList.get(groupPosition).getCreateTime());

        // The arrow is chosen on every bind from isExpanded, so a recycled group view always shows
        // the state of the group it now displays.
        if(isExpanded){
            Drawable drawable= mContext.getResources().getDrawable(R.mipmap.icon_direact_up);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hoder.tv_message_time.setCompoundDrawables(null, null, drawable, null);

        }else {
            Drawable drawable= mContext.getResources().getDrawable(R.mipmap.icon_direact_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hoder.tv_message_time.setCompoundDrawables(null, null, drawable, null);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      childViewHoder chidhoder;
        // Creates the holder and looks up views only for a new child row; recycled rows reuse the
        // tagged holder.
        if (convertView==null){
            chidhoder=new childViewHoder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_system_child,null);
            chidhoder.tv_message_child_title=convertView.findViewById(R.id.tv_message_child_title);
            chidhoder.tv_message_child_content=convertView.findViewById(R.id.tv_message_child_content);
            convertView.setTag(chidhoder);
        }else{
            chidhoder=(childViewHoder)convertView.getTag();
        }
        chidhoder.tv_message_child_title.setText(mList.get(groupPosition).getmList().get(childPosition).getTitle());
        chidhoder.tv_message_child_content.setText(mList.get(groupPosition).getmList().get(childPosition).getContent());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take clicks from the ExpandableListView.
        return true;
    }
    private class GroupsViewHoder{
        private TextView tv_message_name;
        private TextView tv_message_time;
        public GroupsViewHoder(View view){
            tv_message_name=view.findViewById(R.id.tv_message_name);
            tv_message_time=view.findViewById(R.id.tv_message_time);
        }
    }
    private class childViewHoder{
        private TextView tv_message_child_title;
        private TextView tv_message_child_content;
    }
}
