/*
 * Shows a mixed feed of question, course and activity entries from a list of mianListBean. Each
 * bean's type (0, 1 or 2) picks the tab icon, which sub-panels are visible and which
 * ItemClickListener callback a tap fires. All binding happens in the payload form of
 * onBindViewHolder, and the plain form is reached only through the super call there.
 * refreshread(pos) re-binds one row with the payload "one". For a question row this adds one to
 * the read count stored in the bean itself, so the raised count also shows on later full binds.
 * ismenber is fixed at construction and only affects course rows.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.R;
import com.tu.tuchun.bean.mianListBean;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.utils.CornerTransform;

import java.util.List;

public class FirstItemRecycleAdapter extends RecyclerView.Adapter<FirstItemRecycleAdapter.MyViewHolder> {
    private Context mContext;
    List<mianListBean> list;
    /**
     * When true, course rows (type 1) hide rl_item_first_listen; when false they show it.
     */
    boolean ismenber;

    /**
     * Exactly one callback is called per tap, chosen by the tapped bean's type; only question taps
     * also receive the position.
     */
    public interface ItemClickListener {
        public void onQuestionClick(mianListBean bean, int pos);
        public void onCourseClick(mianListBean bean);
        public void onActivityClick(mianListBean bean);
    }

    ItemClickListener listener;

    public FirstItemRecycleAdapter(Context context, List<mianListBean> list,
                                   ItemClickListener listener, boolean ismenber) {

        this.mContext = context;
        this.list = list;
        this.listener = listener;
        this.ismenber = ismenber;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = View.inflate(mContext, R.layout.item_home_jx, null);
        return new MyViewHolder(inflate);
    }

    /**
     * Left empty: RecyclerView routes binds to the three-argument overload below, and that
     * overload's super call lands here, so code added here would run on every bind as well.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, final int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(viewHolder, position, payloads);
        viewHolder.tv_item_home_title.setText(list.get(position).title);
        // A null or empty desc shows as empty text; otherwise Html.fromHtml strips the markup and
        // newlines are removed so the preview reads as one run of text.
        viewHolder.tv_item_home_content.setText(TextUtils.isEmpty(list.get(position).desc) ? "" : Html.fromHtml(list.get(position).desc).toString().replace("\n", ""));
        CornerTransform transformation = new CornerTransform(mContext, CommonUtil.dip2px(mContext, 5));
        transformation.setExceptCorner(false, false, true, true);
        Glide.with(mContext).load(list.get(position).imgurl)
                .transform(transformation)
                .into(viewHolder.iv_item_home_head);
        // Every branch sets both panels because recycled holders carry the previous row's state; a
        // type other than 0, 1 or 2 changes neither the icon nor the panels, and a tap on it calls
        // no listener.
        if (list.get(position).type == 0) {
            viewHolder.iv_item_home_tab.setImageResource(R.mipmap.icon_tab_ask);
            viewHolder.ll_item_home_ask.setVisibility(View.VISIBLE);
            viewHolder.rl_item_first_listen.setVisibility(View.GONE);
            viewHolder.tv_item_home_view.setText(list.get(position).readcount + "");
            viewHolder.tv_item_home_count.setText(list.get(position).msgcount + "");

            // the "one" payload marks a new read of this item
            for (Object obj : payloads) {
                // A full bind has an empty payload list, so nothing is added. With readcount 7 and
                // one pending refreshread, the text is first set to 7 above, then the bean becomes
                // 8 and the text shows 8. If several "one" payloads reach one bind, each adds one.
                switch (String.valueOf(obj)) {
                    case "one":
                        list.get(position).setReadcount(list.get(position).getReadcount()+1);
                        viewHolder.tv_item_home_view.setText(list.get(position).getReadcount() + "");
                        break;

                }
            }

        } else if (list.get(position).type == 1) {
            viewHolder.iv_item_home_tab.setImageResource(R.mipmap.icon_tab_course);
            viewHolder.ll_item_home_ask.setVisibility(View.GONE);
            if(ismenber){
                viewHolder.rl_item_first_listen.setVisibility(View.GONE);
            }else {
                viewHolder.rl_item_first_listen.setVisibility(View.VISIBLE);
            }

        } else if (list.get(position).type == 2) {
            viewHolder.iv_item_home_tab.setImageResource(R.mipmap.icon_tab_activity);
            viewHolder.ll_item_home_ask.setVisibility(View.GONE);
            viewHolder.rl_item_first_listen.setVisibility(View.GONE);
        }


        // The click listener is replaced on every bind and uses the position captured here, so a
        // reused holder reports the row it now shows.
        viewHolder.ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.get(position).type == 0) {
                    listener.onQuestionClick(list.get(position), position);
                } else if (list.get(position).type == 1) {
                    listener.onCourseClick(list.get(position));
                } else if (list.get(position).type == 2) {
                    listener.onActivityClick(list.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_home_head, iv_item_home_tab;
        private TextView tv_item_home_title, tv_item_home_content, tv_item_home_time, tv_item_home_view, tv_item_home_count, tv_item_first_listen;
        private RelativeLayout rl_item_first_listen;
        private LinearLayout ll_item_home_ask;
        private LinearLayout ll_parent;
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_item_home_head = itemView.findViewById(R.id.iv_item_home_head);
            iv_item_home_tab = itemView.findViewById(R.id.iv_item_home_tab);
            tv_item_home_title = itemView.findViewById(R.id.tv_item_home_title);
            tv_item_home_content = itemView.findViewById(R.id.tv_item_home_content);
            tv_item_home_view = itemView.findViewById(R.id.tv_item_home_view);
            tv_item_home_count = itemView.findViewById(R.id.tv_item_home_count);
            tv_item_first_listen = itemView.findViewById(R.id.tv_item_first_listen);
            rl_item_first_listen = itemView.findViewById(R.id.rl_item_first_listen);
            ll_item_home_ask = itemView.findViewById(R.id.ll_item_home_ask);
            ll_parent = itemView.findViewById(R.id.ll_parent);
            tv_item_home_time = itemView.findViewById(R.id.tv_item_home_time);
        }
    }

    /**
     * Re-binds only row pos with the "one" payload; the read count changes only if that row is
     * type 0, since the other branches never look at payloads.
     */
    public void refreshread(int pos) {
        notifyItemChanged(pos, "one");
    }
}
