/*
 * Renders top-level comments, each with an avatar, name, time and text, a like button with its
 * count, a reply count, and a preview of up to two replies. Clicks on the like view and on the row
 * go to BbsListener. When a like request completes, the caller reports back through RefreshZan,
 * which changes the like flag and count and redraws the list.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.R;
import com.tu.tuchun.bean.BbsCommentBean;

import java.util.List;

public class BbsEvaluateListAdapter extends RecyclerView.Adapter<BbsEvaluateListAdapter.ViewHolder> {
    Context mContext;
    List<BbsCommentBean.ResultBean> mList;

    BbsListener listener;

    public BbsEvaluateListAdapter(Context context, List<BbsCommentBean.ResultBean> mList, BbsListener listener) {
        this.mContext = context;
        this.mList = mList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bbs_evaluate_item, null);

        return new ViewHolder(view);
    }

    /**
     * Context.getDrawable, used for the like icons, exists only from API 21, which is why the
     * method is marked as needing Lollipop.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BbsCommentBean.ResultBean bean = mList.get(position);
        // A final copy of the position is made so the click listeners below can capture it.
        final int index = position;

        Glide.with(mContext).load(bean.getCommentUserHeadPic()).into(holder.mImg);
        holder.mName.setText(bean.getCommentUserName());
        holder.mDate.setText(bean.getCreateTime());

        holder.mDetails.setText(bean.getCommentContent());
        // The reply preview depends on how many replies there are. With 1 reply, only the first
        // line is shown. With 2, both lines are shown. With 3 or more, both lines and "look more"
        // are shown; for example, 5 replies preview the first two and show the more link. With no
        // replies, the whole preview block is hidden.
        if (bean.getTcCommentResponseVos().size() > 0) {
            holder.mCommentLLY.setVisibility(View.VISIBLE);

            switch (bean.getTcCommentResponseVos().size()) {
                case 1:
                    holder.mLookMore.setVisibility(View.GONE);
                    // Each preview line is "name:text", where the text is the first content entry
                    // of that reply. So every previewed reply needs at least one content entry.
                    holder.mComment1.setText(bean.getTcCommentResponseVos().get(0).getResponseUserName() + ":" + bean.getTcCommentResponseVos().
                            get(0).getTcCommentContentVos().get(0).getContent());
                    holder.mComment1.setVisibility(View.VISIBLE);
                    holder.mComment2.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.mComment1.setVisibility(View.VISIBLE);
                    holder.mComment2.setVisibility(View.VISIBLE);
                    holder.mLookMore.setVisibility(View.GONE);
                    holder.mComment1.setText(bean.getTcCommentResponseVos().get(0).getResponseUserName() + ":" + bean.getTcCommentResponseVos().
                            get(0).getTcCommentContentVos().get(0).getContent());
                    holder.mComment2.setText(bean.getTcCommentResponseVos().get(1).getResponseUserName() + ":" + bean.getTcCommentResponseVos().
                            get(1).getTcCommentContentVos().get(0).getContent());
                    break;
                default:
                    holder.mComment1.setVisibility(View.VISIBLE);
                    holder.mComment2.setVisibility(View.VISIBLE);
                    holder.mComment1.setText(bean.getTcCommentResponseVos().get(0).getResponseUserName() + ":" + bean.getTcCommentResponseVos().
                            get(0).getTcCommentContentVos().get(0).getContent());
                    holder.mComment2.setText(bean.getTcCommentResponseVos().get(1).getResponseUserName() + ":" + bean.getTcCommentResponseVos().
                            get(1).getTcCommentContentVos().get(0).getContent());
                    holder.mLookMore.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            holder.mCommentLLY.setVisibility(View.GONE);
        }
        // Appending "" makes the count a String, so setText does not treat the number as a
        // resource id.
        holder.mZan2.setText(bean.getLikeCnt() + "");
        // The reply count is the size of the full response list, not only the replies shown in the
        // preview.
        holder.mMsgcount.setText(bean.getTcCommentResponseVos().size() + "");
        //是否点赞 0true 点赞 ，1false不点赞

        if (bean.isLiked()) {
            // The tag marks the state, 0 for liked and 1 for not liked, matching the note above.
            // The icon is swapped to the pressed or normal praise image to match.
            holder.mZan2.setTag(0);
            holder.mZan2.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_find_praise_press), null, null, null);
        } else {
            holder.mZan2.setTag(1);
            holder.mZan2.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_find_praise_normal), null, null, null);
        }

        holder.mZan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The adapter does not change the like state on click. The listener is expected to
                // make the request and then call RefreshZan with the result.
                listener.EvaluateZan(index, bean);
            }
        });
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.clickitem(index, bean);
            }
        });
    }

    /**
     * 刷新点赞（评论）列表
     */
    public void RefreshZan(int position, boolean isupdate) {

        // If isupdate is true, the comment is marked liked and its count goes up by one; otherwise
        // it is unliked and its count goes down by one. For example, a count of 3 becomes 4 or 2.
        // There is no check against the current state, so calling this twice with the same flag
        // moves the count twice.
        if (isupdate) {
            mList.get(position).setLiked(true);
            mList.get(position).setLikeCnt(mList.get(position).getLikeCnt() + 1);
        } else {
            mList.get(position).setLiked(false);
            mList.get(position).setLikeCnt(mList.get(position).getLikeCnt() - 1);
        }
        // The whole list is redrawn, which also rebinds the click listeners with fresh beans.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mName;
        TextView mDate;
        LinearLayout mCommentLLY;
        TextView mDetails;
        TextView mZan2;
        TextView mMsgcount;
        TextView mComment1;
        TextView mComment2;
        TextView mLookMore;
        RelativeLayout mRootView;

        public ViewHolder(@NonNull View view) {
            super(view);
            mImg = view.findViewById(R.id.userimg);
            mName = view.findViewById(R.id.name);
            mDate = view.findViewById(R.id.date);
            mCommentLLY = view.findViewById(R.id.commentLLY);
            mDetails = view.findViewById(R.id.Details);
            mZan2 = view.findViewById(R.id.zanview);
            mMsgcount = view.findViewById(R.id.msgtv);
            mComment1 = view.findViewById(R.id.comment1);
            mComment2 = view.findViewById(R.id.comment2);
            mLookMore = view.findViewById(R.id.lookmore);
            mRootView = view.findViewById(R.id.rootview);

        }
    }

    /**
     * Callbacks from a row: clickitem for a tap on the row, and EvaluateZan for a tap on the like
     * view.
     */
    public interface BbsListener {
        void clickitem(int position, BbsCommentBean.ResultBean bean);

        void EvaluateZan(int position, BbsCommentBean.ResultBean resultBean);
    }
}
