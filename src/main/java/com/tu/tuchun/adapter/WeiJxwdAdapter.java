/*
 * Binds question beans into the shared item_home_jx row, set up as a question card that shows view
 * and comment counts. Clicks go to the ItemClickListener given at construction and are not handled
 * here. mReads holds extra reads per position that the caller adds with refreshread, so the shown
 * view count rises without reloading the data.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.R;
import com.tu.tuchun.bean.QuestionBean;

import java.util.List;

/**
 * Featured questions (精选问答). A tap goes to the listener; refreshread counts one more read of a row.
 */
public class WeiJxwdAdapter extends RecyclerView.Adapter<WeiJxwdAdapter.ViewHolder> {
    private Context mContext;
    private List<QuestionBean> mList;
    private ItemClickListener listener;
    /**
     * Extra reads per adapter position, added to the visit count on display; get on a missing key
     * returns 0. The entries are keyed by position, not by question, so they stay with the index
     * whatever bean sits there.
     */
    private SparseIntArray mReads = new SparseIntArray();

    public interface ItemClickListener {
        void onItemClick(QuestionBean bean, int position);
    }

    public WeiJxwdAdapter(Context context, List<QuestionBean> list, ItemClickListener listener) {
        this.mContext = context;
        this.mList = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_jx, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        QuestionBean bean = mList.get(position);
        holder.tv_item_home_title.setText(bean.getTitle());
        holder.tv_item_home_content.setText(TextUtils.isEmpty(bean.getDescribe()) ? "" : Html.fromHtml(bean.getDescribe()).toString().replace("\n", ""));
        // mReads.get(position) is 0 until refreshread is called for this position, and each call
        // adds one to what this row shows.
        holder.tv_item_home_view.setText(bean.getVisitCnt() + mReads.get(position) + "");
        holder.tv_item_home_count.setText(bean.getCommentCnt() + "");
        holder.iv_item_home_tab.setImageResource(R.mipmap.icon_tab_ask);
        holder.ll_item_home_ask.setVisibility(View.VISIBLE);
        holder.rl_item_first_listen.setVisibility(View.GONE);
        // image holds comma-separated URLs and only the first is shown: "a.jpg,b.jpg" loads
        // "a.jpg". An empty value loads null, which lets Glide clear the view so it does not keep
        // a recycled row's picture.
        Glide.with(mContext).load(TextUtils.isEmpty(bean.getImage()) ? null : bean.getImage().split(",")[0]).into(holder.iv_item_home_head);
        holder.ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mList again at click time, so the listener gets the element currently at
                // the bound index.
                listener.onItemClick(mList.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Adds one to the local count for position and rebinds only that row; n calls raise the shown
     * count by n.
     */
    public void refreshread(int position) {
        mReads.put(position, mReads.get(position) + 1);
        notifyItemChanged(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_home_head, iv_item_home_tab;
        private TextView tv_item_home_title, tv_item_home_content, tv_item_home_view, tv_item_home_count;
        private View rl_item_first_listen, ll_item_home_ask, ll_parent;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_item_home_head = itemView.findViewById(R.id.iv_item_home_head);
            iv_item_home_tab = itemView.findViewById(R.id.iv_item_home_tab);
            tv_item_home_title = itemView.findViewById(R.id.tv_item_home_title);
            tv_item_home_content = itemView.findViewById(R.id.tv_item_home_content);
            tv_item_home_view = itemView.findViewById(R.id.tv_item_home_view);
            tv_item_home_count = itemView.findViewById(R.id.tv_item_home_count);
            rl_item_first_listen = itemView.findViewById(R.id.rl_item_first_listen);
            ll_item_home_ask = itemView.findViewById(R.id.ll_item_home_ask);
            ll_parent = itemView.findViewById(R.id.ll_parent);
        }
    }
}
