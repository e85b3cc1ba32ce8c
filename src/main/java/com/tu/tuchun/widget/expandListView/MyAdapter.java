/*
 * Binds a list of SecondInfoBean groups to an expandable list. Each group row shows the bean's
 * title and its total "hot" value. The children of a group are the entries of that bean's
 * getDetail() list, each showing a food name and a share count. Group rows reuse the recycled view
 * through a holder kept in its tag, while child rows are inflated fresh on every call. Taps on a
 * child's delete button or replace text are handed to the ExpandListener with the group and child
 * positions, so the caller decides how the list changes.
 */
package com.tu.tuchun.widget.expandListView;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.SecondInfoBean;

import java.util.List;

public class MyAdapter extends BaseExpandableListAdapter {
    /**
     * Kept by reference. Group i is mList.get(i), and its children are mList.get(i).getDetail().
     */
    List<SecondInfoBean> mList;
    Context mContext;
    ExpandListener listener;
    /**
     * removeitem fires from a child's delete button and changeItem from its replace text. Both
     * receive the positions captured when that child was bound.
     */
    public interface  ExpandListener{
        void removeitem(int groupid,int childid);

        void changeItem(int groupid,int childid);
    }
    public MyAdapter(List<SecondInfoBean> list, Context context,ExpandListener listener){
        this.mList = list;
        this.mContext = context;
        this.listener = listener;
    }
    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return mList.get(i).getDetail().size();
    }

    @Override
    public Object getGroup(int i) {
        return mList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return mList.get(i).getDetail().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // The inherited helper derives the id from the position alone, which is why hasStableIds
        // reports false.
        return getCombinedGroupId(i);
    }

    @Override
    public long getChildId(int i, int i1) {
        return getCombinedChildId(i, i1);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getGroupView(int i, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        // A recycled group view already carries its holder in the tag, so the findViewById lookups
        // run only on first inflation.
        if(view == null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_expandablelistview_group,viewGroup,false);
            holder =new GroupViewHolder();
            holder.tvTitle = (TextView) view.findViewById(R.id.tv);
            holder.tv2 = (TextView) view.findViewById(R.id.tv2);
            holder.imgtv = (TextView) view.findViewById(R.id.imgtv);
            view.setTag(holder);
        }else{
            holder = (GroupViewHolder) view.getTag();
        }

        holder.tvTitle.setText(mList.get(i).getTitle());
        // For example, a hot value of 350 displays as "(总热量350千卡)".
        holder.tv2.setText("(总热量"+mList.get(i).getHot()+"千卡)");
        // An expanded group offers "收起" with the up icon, a collapsed one
        // "展开" with the down icon.
        if(isExpanded){
            holder.imgtv.setText("收起");
            holder.imgtv.setCompoundDrawablesWithIntrinsicBounds(null,null,mContext.getDrawable(R.mipmap.upicon),null);
        }else{
            holder.imgtv.setText("展开");
            holder.imgtv.setCompoundDrawablesWithIntrinsicBounds(null,null,mContext.getDrawable(R.mipmap.downicon),null);
        }

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        Log.e("------------>",groupPosition+"");
        ChildViewHolder holder = null;
        try {
            // The child layout depends on the group type, so a fresh view is inflated each time
            if(mList.get(groupPosition).getType()==1){
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_expandablelistview_child2, viewGroup, false);
            }else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_expandablelistview_child,viewGroup,false);
            }
            // A new holder is built on each call because the view is always newly inflated here.
            holder = new ChildViewHolder();
            holder.tvTitle = (TextView) view.findViewById(R.id.title);
            holder.tv_recipe_item_replace = (TextView) view.findViewById(R.id.tv_recipe_item_replace);
            holder.tv_recipe_item_desc = (TextView) view.findViewById(R.id.tv_recipe_item_desc);
            holder.delete = (Button) view.findViewById(R.id.delete);
            view.setTag(holder);

            holder.tvTitle.setText(mList.get(groupPosition).getDetail().get(childPosition).getFoodName());
            holder.tv_recipe_item_desc.setText(mList.get(groupPosition).getDetail().get(childPosition).getShares()+"份");
            // The positions are final locals captured by the click listeners. Since every child
            // view is freshly bound, the listeners always hold the positions of the current
            // binding.
            holder.delete.setOnClickListener(new  View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    listener.removeitem(groupPosition,childPosition);
                }
            });
            holder.tv_recipe_item_replace.setOnClickListener(new  View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    listener.changeItem(groupPosition,childPosition);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.e("错误--------->",e.toString());
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning true lets the list deliver click events for child rows.
        return true;
    }

    /**
     * Caches the group row's three TextViews so rebinding a recycled view skips the lookups.
     */
    static class GroupViewHolder{
        TextView tvTitle;
        TextView tv2;
        TextView  imgtv;
    }
    static class ChildViewHolder {
        Button delete;
        TextView tvTitle;
        TextView tv_recipe_item_desc;
        TextView tv_recipe_item_replace;
    }
}
