/*
 * Feeds an expandable list of account entries. Each AccountBean is one group: its key is the group
 * header and its value list holds that group's child entries. Both kinds of row recycle their
 * views through holders kept in the view tag. Each child row shows a title, a time and a signed,
 * colored amount.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.AccountBean;

import java.util.List;

public class AccountDetailAdapter extends BaseExpandableListAdapter {

    /**
     * The outer list gives the groups and each bean's getValue() list gives that group's children.
     * The list is used as passed, so changes made to it by the caller show up on the next redraw.
     */
    private List<AccountBean> mList;
    private Context mContext;

    public AccountDetailAdapter(List<AccountBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }


    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's value list. For example, a group whose value
        // holds 3 entries expands to 3 rows.
        return mList.get(groupPosition).getValue().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getValue().get(childPosition);
    }

    /**
     * Group and child ids are just their positions, so a child id is unique only within its own
     * group.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupsViewHoder hoder;
        if(convertView==null){
            // The row is inflated without a parent, so the root attributes in the layout are not
            // measured against the list when the view is created.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_account_group,null);
            hoder = new GroupsViewHoder(convertView);
            convertView.setTag(hoder);
        }else{
            // A recycled view already carries its holder in the tag, so no new view lookups are
            // needed.
            hoder=(GroupsViewHoder)convertView.getTag();
        }
        // The bean's key is used as the group header text.
        hoder.tv_account_group_title.setText(mList.get(groupPosition).getKey());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        childViewHoder hoder;
        if(convertView==null){
            hoder = new childViewHoder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_account_child,null);
            hoder.tv_account_child_title=(TextView)convertView.findViewById(R.id.tv_account_child_title);
            hoder.tv_account_child_time=(TextView)convertView.findViewById(R.id.tv_account_child_time);
            hoder.tv_account_child_money=(TextView)convertView.findViewById(R.id.tv_account_child_money);
            convertView.setTag(hoder);
        }else{
            hoder=(childViewHoder)convertView.getTag();
        }

        hoder.tv_account_child_title.setText(mList.get(groupPosition).getValue().get(childPosition).gettitle());
        // Appending "" turns the time into a String, so TextView.setText(CharSequence) is called
        // rather than the int overload, which would treat a number as a resource id.
        hoder.tv_account_child_time.setText(mList.get(groupPosition).getValue().get(childPosition).getCreateTime()+"");
        // Type 1 is shown as an income, with a "+" sign and the pilot-button color. Every other
        // type gets a "-" sign and the green shop color. For example, type 1 with price 20 shows
        // "+20", and type 2 with price 20 shows "-20". Both branches set the color, so a recycled
        // row never keeps the previous row's color.
        if(mList.get(groupPosition).getValue().get(childPosition).getType()==1){
            hoder.tv_account_child_money.setText("+"+mList.get(groupPosition).getValue().get(childPosition).getPrice());
            hoder.tv_account_child_money.setTextColor(ContextCompat.getColor(mContext,R.color.colorPilotButtonBg));
        }else{
            hoder.tv_account_child_money.setText("-"+mList.get(groupPosition).getValue().get(childPosition).getPrice());
            hoder.tv_account_child_money.setTextColor(ContextCompat.getColor(mContext,R.color.shop_font_green));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holder for a group row; it looks up the title view once, when the row is created.
     */
    private class GroupsViewHoder{

        private TextView tv_account_group_title;
        public GroupsViewHoder(View view){
            tv_account_group_title=(TextView)view.findViewById(R.id.tv_account_group_title);
        }

    }
    /**
     * Holder for a child row; getChildView fills its three fields when it inflates a new row.
     */
    private class childViewHoder{

        private TextView tv_account_child_title;
        private TextView tv_account_child_time;
        private TextView tv_account_child_money;

    }
}
