/*
 * Lists the replies under a single comment, reusing the comment row layout. Each row is tinted
 * light gray, its like and reply-count views are hidden, and it shows the responder's avatar,
 * name, and the time and text of the reply's first content entry.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class BbsEvaluateItemListAdapter extends RecyclerView.Adapter<BbsEvaluateItemListAdapter.ViewHolder> {
    Context mContext;
    /**
     * Each element is one response; its own tcCommentContentVos list supplies the text and time
     * that are shown.
     */
    List<BbsCommentBean.ResultBean.TcCommentResponseVosBean> mList;

    public BbsEvaluateItemListAdapter(List<BbsCommentBean.ResultBean.TcCommentResponseVosBean> mList, Context context) {
        this.mContext = context;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bbs_evaluate_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        BbsCommentBean.ResultBean.TcCommentResponseVosBean bean = mList.get(position);
        // Background and visibility are set on every bind, so the tinted, trimmed look holds for
        // recycled rows too.
        viewHolder.mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_F7FBFF));
        viewHolder.mZan2.setVisibility(View.GONE);
        viewHolder.mMsgcount.setVisibility(View.GONE);
        Glide.with(mContext).load(bean.getResponseUserHeadPic()).into(viewHolder.mImg);
        viewHolder.mName.setText(bean.getResponseUserName());
        // Time and text both come from element 0 of the content list. A response with an empty
        // content list would throw IndexOutOfBoundsException here.
        viewHolder.mDate.setText(bean.getTcCommentContentVos().get(0).getCreateTime());

        viewHolder.mDetails.setText(bean.getTcCommentContentVos().get(0).getContent());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Same view lookups as the holder in BbsEvaluateListAdapter, because both adapters inflate the
     * same bbs_evaluate_item layout.
     */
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
}
