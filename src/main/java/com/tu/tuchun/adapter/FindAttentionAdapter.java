/*
 * Drives a RecyclerView feed of posts, each row showing the author, the post text, four counters,
 * the follow button, the like and collect icons, an avatar and a grid of images. onBindViewHolder
 * fills a row from the PostListBean at its index and routes the row's taps to the
 * AttentionListener given to the constructor. The host handles those taps and then calls the
 * refresh methods, which change the beans in the adapter's list in place and redraw every row. The
 * list handed to the constructor is that same list, so the host sees these changes too.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.R;
import com.tu.tuchun.bean.PostListBean;
import com.tu.tuchun.utils.SharePreferencesUtils;
import com.tu.tuchun.widget.AlphaTextView;
import com.tu.tuchun.widget.CircleImageView;
import com.tu.tuchun.widget.GrideLayout.CommAdapter;
import com.tu.tuchun.widget.GrideLayout.XGridLayout;
import com.tu.tuchun.widget.GrideLayout.XQuickViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FindAttentionAdapter extends RecyclerView.Adapter<FindAttentionAdapter.ViewHolder> {

    private List<PostListBean> mList;
    private Context mContext;
    AttentionListener listener;

    public FindAttentionAdapter(List<PostListBean> list, Context context, AttentionListener pListener) {
        mList = list;
        mContext = context;
        listener = pListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_find_gz, null);
        return new ViewHolder(view);
    }

    /**
     * Context.getDrawable, used below for the collect and like icons, exists only from Lollipop
     * on, hence the API requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {

        holder.tv_find_gz_name.setText(mList.get(i).getNickname());
        holder.tv_find_gz_tab.setText(mList.get(i).getJobTitleName());//职称
        holder.tv_find_gz_content.setText(mList.get(i).getTitle() + "\n" + mList.get(i).getContent());
        holder.tv_find_gz_registe.setText("#" + mList.get(i).getJobTitleName());
        holder.tv_find_gz_view.setText(mList.get(i).getVisitCnt() + "");
        holder.tv_find_gz_collect.setText(mList.get(i).getCollectCnt() + "");
        holder.tv_find_gz_comment.setText(mList.get(i).getCommentCnt() + "");
        holder.tv_find_gz_praise.setText(mList.get(i).getLikeCnt() + "");
        // The post's user id is turned into a string and compared with the stored userId setting,
        // which defaults to "0" when nothing is stored; on a match the post belongs to the viewer,
        // so the follow button is hidden.
        if ((mList.get(i).getUserId() + "").equals(SharePreferencesUtils.readStrConfig("userId", mContext, "0"))) {
            holder.tv_find_gz_click.setVisibility(View.GONE);
        } else {
            holder.tv_find_gz_click.setVisibility(View.VISIBLE);//不是自己：设置按钮关注状态
            //关注状态 ：1 单方面关注  2 互相关注
            if (mList.get(i).getMutual() == 1) {
                // Mutual 1 shows the unfollow text, 2 shows the cancel-mutual text, and any other
                // value, such as the 0 that refershAtten sets, shows the follow text.
                holder.tv_find_gz_click.setText("取消关注");
            } else if (mList.get(i).getMutual() == 2) {
                holder.tv_find_gz_click.setText("取消互关");
            } else {
                holder.tv_find_gz_click.setText("关注");
            }
        }

        // The left compound drawable is set in both states, since a recycled holder would
        // otherwise keep the icon of an earlier post.
        if (mList.get(i).isCollected()) {

            holder.tv_find_gz_collect.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_find_collect_press), null, null, null);
        } else {
            holder.tv_find_gz_collect.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_find_collect_normal), null, null, null);

        }

        if (mList.get(i).isLiked()) {
            holder.tv_find_gz_praise.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_find_praise_press), null, null, null);
        } else {
            holder.tv_find_gz_praise.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_find_praise_normal), null, null, null);

        }
        //赋值头像
        Glide.with(mContext).load(mList.get(i).getHeadPic()).into(holder.mHeadImg);

        //图片集合
        if (!TextUtils.isEmpty(mList.get(i).getImages())) {
            // Images arrive as one comma-separated string, so "a.jpg,b.jpg" yields two cells; they
            // are copied into a new ArrayList so the cast in the image click below holds.
            String[] ss = mList.get(i).getImages().split(",");
            final List<String> gData = new ArrayList<>();
            gData.addAll(Arrays.asList(ss));

            // A fresh CommAdapter is set on each bind; convert runs once per image, loading it
            // with Glide and reporting a tap as the post's whole image list plus the tapped cell's
            // index.
            holder.mXGridLayout.setAdapter(new CommAdapter<String>(this.mContext, gData, R.layout.grid_item_image) {
                @Override
                public void convert(XQuickViewHolder viewHolder, String item, final int imagePosition) {
                    ImageView image = viewHolder.getView().findViewById(R.id.imageiv);
                    Glide.with(mContext).load(item).into(image);
                    viewHolder.getView().setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            listener.ImgeClick((ArrayList<String>) gData, imagePosition);
                        }
                    });
                }
            });
        } else {
            // a reused row drops the cells of the post it showed before
            holder.mXGridLayout.removeAllViews();
        }
        // Each handler captures the bind-time index i and reads the bean only when tapped; since
        // every refresh method calls notifyDataSetChanged, rows are rebound and receive handlers
        // with current indexes.
        holder.rl_find_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(mList.get(i), i);
            }
        });
        holder.tv_find_gz_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDianZanClick(mList.get(i), i);
            }
        });
        holder.tv_find_gz_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemCollectClick(mList.get(i), i);
            }
        });
        holder.tv_find_gz_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGuanzhuClick(mList.get(i), i);
            }
        });
    }


    /**
     * Callbacks the host implements: row, like, collect and follow taps each receive the tapped
     * bean and its index, and an image tap receives all of the post's image URLs and the tapped
     * position.
     */
    public interface AttentionListener {
        void onItemClick(PostListBean data, int index);

        void onDianZanClick(PostListBean data, int index);

        void onItemCollectClick(PostListBean data, int index);

        void onGuanzhuClick(PostListBean data, int index);

        void ImgeClick(ArrayList<String> images, int position);

    }

    /**
     * Flips the follow state on every post whose author matches the post at position, so all of
     * that author's rows change together. A value of 1 or 2 becomes 0, and any other value becomes
     * 1.
     */
    public void refershAtten(int position) {
        // Every row is compared with the post at position; only the follow value changes inside
        // the loop, so that post's author stays the same throughout.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUserId() == mList.get(position).getUserId()) {
                mList.get(i).setMutual(mList.get(i).getMutual() == 1 || mList.get(i).getMutual() == 2 ? 0 : 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The count is moved against the current state before the flag is flipped, so a collected post
     * with 5 becomes 4 and then uncollected; flipping first would move the count the wrong way.
     */
    public void refershConllect(int position) {
        mList.get(position).setCollectCnt(mList.get(position).isCollected()
                ? mList.get(position).getCollectCnt() - 1
                : mList.get(position).getCollectCnt() + 1);
        mList.get(position).setCollected(!mList.get(position).isCollected());
        notifyDataSetChanged();
    }

    public void refershZan(int position) {
        // Same order as the collect refresh: a liked post with 10 likes drops to 9 and then
        // becomes unliked, while an unliked one rises by one and becomes liked.
        mList.get(position).setLikeCnt(mList.get(position).isLiked() ? mList.get(position).getLikeCnt() - 1 : mList.get(position).getLikeCnt() + 1);
        mList.get(position).setLiked(!mList.get(position).isLiked());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up every bound view of one inflated item_find_gz row once, when the holder is created,
     * so rebinding a recycled row needs no further searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_find_gz_name;
        private TextView tv_find_gz_tab;
        private TextView tv_find_gz_content;
        private AlphaTextView tv_find_gz_registe;
        private TextView tv_find_gz_view;
        private TextView tv_find_gz_collect;
        private TextView tv_find_gz_comment;
        private TextView tv_find_gz_praise;
        private RelativeLayout rl_find_attention;
        private AlphaTextView tv_find_gz_click;
        XGridLayout mXGridLayout;
        CircleImageView mHeadImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_find_gz_name = itemView.findViewById(R.id.tv_find_gz_name);
            tv_find_gz_tab = itemView.findViewById(R.id.tv_find_gz_tab);
            tv_find_gz_content = itemView.findViewById(R.id.tv_find_gz_content);
            tv_find_gz_registe = itemView.findViewById(R.id.tv_find_gz_registe);
            tv_find_gz_view = itemView.findViewById(R.id.tv_find_gz_view);
            tv_find_gz_collect = itemView.findViewById(R.id.tv_find_gz_collect);
            tv_find_gz_comment = itemView.findViewById(R.id.tv_find_gz_comment);
            tv_find_gz_praise = itemView.findViewById(R.id.tv_find_gz_praise);
            rl_find_attention = itemView.findViewById(R.id.rl_find_attention);
            tv_find_gz_click = itemView.findViewById(R.id.tv_find_gz_click);
            mXGridLayout = (XGridLayout) itemView.findViewById(R.id.XGridLayout);
            mHeadImg = itemView.findViewById(R.id.iv_find_gz_head);

        }
    }
}
