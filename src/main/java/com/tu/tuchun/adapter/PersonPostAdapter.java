/*
 * Shows a list of PostListBean posts in a RecyclerView, one item_post_list row each with title,
 * content, author nickname and read count. The list and the click listener are kept by reference
 * from the constructor. Callers that change the list must notify the adapter themselves. Tapping a
 * row's root layout hands that row's bean to the OnitemClickListener.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.PostListBean;

import java.util.List;

public class PersonPostAdapter extends RecyclerView.Adapter<PersonPostAdapter.ViewHolder> {
    private Context mContext;
    private List<PostListBean> mList;

    public PersonPostAdapter(Context mContext, List<PostListBean> mList, OnitemClickListener listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PersonPostAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent view; RecyclerView attaches the row itself once the holder is
        // returned.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_post_list, null);
        return new ViewHolder(view);
    }

    /**
     * Called on every row tap with no null check, so a listener must be given to the constructor.
     */
    OnitemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_post_title.setText(mList.get(position).getTitle());
        holder.tv_post_content.setText(mList.get(position).getContent());
        holder.tv_post_username.setText(mList.get(position).getNickname());
        // The visit count is prefixed with the label 阅读： (read), so a count of 12 shows as 阅读：12.
        holder.tv_post_read.setText("阅读：" + mList.get(position).getVisitCnt());
        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was bound and looks the bean up in the
                // shared list at tap time.
                listener.onItemClick(mList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnitemClickListener {
        void onItemClick(PostListBean data);
    }

    /**
     * Looks each view up once per created holder, so later binds only set text on the stored
     * references.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootview;
        TextView tv_post_title;
        TextView tv_post_content;
        LinearLayout ll_post_bottom;
        TextView tv_post_username;
        TextView tv_post_read;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_post_title = itemView.findViewById(R.id.tv_post_title);
            tv_post_content = itemView.findViewById(R.id.tv_post_content);
            ll_post_bottom = itemView.findViewById(R.id.ll_post_bottom);
            tv_post_username = itemView.findViewById(R.id.tv_post_username);
            tv_post_read = itemView.findViewById(R.id.tv_post_read);
            rootview = itemView.findViewById(R.id.rootview);
        }
    }
}
