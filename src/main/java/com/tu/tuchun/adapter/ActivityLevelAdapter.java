/*
 * Binds a list of activity-level beans to RecyclerView rows. Each row shows the bean's
 * description, type and type description, and two divider views are shown only on the second row.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.ActivityLevelBean;

import java.util.List;

public class ActivityLevelAdapter extends RecyclerView.Adapter<ActivityLevelAdapter.ViewHolder> {
    List<ActivityLevelBean> mList;
    Context context;

    public ActivityLevelAdapter(List<ActivityLevelBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the root layout params from the XML are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.activitylevel_item, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(mList.get(position).getDesc());//活动级别
        // The type value is shown in the view named "time". Because the title and desc views also
        // take String getters, all three go through setText(CharSequence).
        holder.time.setText(mList.get(position).getType());
        holder.desc.setText(mList.get(position).getTypeDesc());

        // Only position 1, the second row, shows line1 and line2. Every other position hides them
        // explicitly, so a recycled holder that was once bound to position 1 does not keep the
        // lines visible.
        if(position==1) {
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
        }else{
            holder.line1.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView time;
        TextView title;
        TextView desc;
        View line1;
        View line2;
        public ViewHolder(@NonNull View view) {
            super(view);
            time=view.findViewById(R.id.time);
            title=view.findViewById(R.id.title);
            desc=view.findViewById(R.id.desv);
            line1=view.findViewById(R.id.line1);
            line2=view.findViewById(R.id.line2);

        }
    }
}
