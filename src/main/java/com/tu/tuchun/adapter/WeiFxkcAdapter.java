/*
 * Binds course beans into the shared item_home_jx row and sets it up as a course card: course tab
 * icon, question block hidden, and the free-listen row shown or hidden by the membership flag
 * fixed at construction. Glide loads the cover images, descriptions are HTML flattened to one
 * line, and a tap builds a new AndroidDisplay that opens CourseActivity with the course id.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.AndroidDisplay;
import com.tu.tuchun.R;
import com.tu.tuchun.bean.FristCourseBean;

import java.util.List;

/**
 * A category's courses (发现课程). Non-members see the free-listen row; a tap opens the course.
 */
public class WeiFxkcAdapter extends RecyclerView.Adapter<WeiFxkcAdapter.ViewHolder> {
    private Context mContext;
    private List<FristCourseBean> mList;
    /**
     * Set once and applied to every row; there is no setter, so a change in membership needs a new
     * adapter.
     */
    private boolean ismenber;

    public WeiFxkcAdapter(Context context, List<FristCourseBean> list, boolean ismenber) {
        this.mContext = context;
        this.mList = list;
        this.ismenber = ismenber;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_jx, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final FristCourseBean bean = mList.get(position);
        holder.tv_item_home_title.setText(bean.getSuitTitle());
        // HTML becomes plain text and newlines are dropped, so the summary stays on one line:
        // "<p>Hi</p><p>there</p>" shows as "Hithere". A null or empty description shows "" and is
        // never parsed.
        holder.tv_item_home_content.setText(TextUtils.isEmpty(bean.getSuitContent()) ? "" : Html.fromHtml(bean.getSuitContent()).toString().replace("\n", ""));
        holder.iv_item_home_tab.setImageResource(R.mipmap.icon_tab_course);
        // Both visibilities are set on every bind rather than left to the layout, so a recycled
        // row never keeps another row's state.
        holder.ll_item_home_ask.setVisibility(View.GONE);
        holder.rl_item_first_listen.setVisibility(ismenber ? View.GONE : View.VISIBLE);
        Glide.with(mContext).load(bean.getSuitCoverUrl()).into(holder.iv_item_home_head);
        holder.ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean is final, so the listener opens the course for the row it was bound to; the
                // numeric id becomes a string through + "".
                new AndroidDisplay(mContext).gotoCourseActivity(bean.getId() + "", bean.getSuitTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_home_head, iv_item_home_tab;
        private TextView tv_item_home_title, tv_item_home_content;
        private View rl_item_first_listen, ll_item_home_ask, ll_parent;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_item_home_head = itemView.findViewById(R.id.iv_item_home_head);
            iv_item_home_tab = itemView.findViewById(R.id.iv_item_home_tab);
            tv_item_home_title = itemView.findViewById(R.id.tv_item_home_title);
            tv_item_home_content = itemView.findViewById(R.id.tv_item_home_content);
            rl_item_first_listen = itemView.findViewById(R.id.rl_item_first_listen);
            ll_item_home_ask = itemView.findViewById(R.id.ll_item_home_ask);
            ll_parent = itemView.findViewById(R.id.ll_parent);
        }
    }
}
