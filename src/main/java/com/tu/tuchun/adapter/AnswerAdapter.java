/*
 * Shows answer rows, each with an avatar loaded by Glide, a nickname, the content and a
 * follow/unfollow button. A click on the button is passed to the caller through
 * AnswerAdapterListener, together with the bean and its position. After the follow request
 * succeeds, the caller is expected to call refershAtten, which flips the follow state on every row
 * by the same user and redraws the list.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.EaseImageView;
import com.tu.tuchun.R;
import com.tu.tuchun.bean.QuestionAnswerBean;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ViewHolder> {
    Context context;
    List<QuestionAnswerBean> mlist;
    AnswerAdapterListener listener;
    public AnswerAdapter(Context context,List<QuestionAnswerBean> mlist,AnswerAdapterListener l) {
        this.context=context;
        this.mlist=mlist;
        this.listener=l;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.answer_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        QuestionAnswerBean bean=mlist.get(position);

        Glide.with(context).load(bean.getHeadPic()).into(holder.mHeadView);
        holder.mName.setText(bean.getNickName());
        // Empty content is replaced by a fixed placeholder that says the comment is empty. The
        // check calls length(), so it expects content that is not null.
        if(bean.getContent().length()>0) {
            holder.mAnswerContent.setText(bean.getContent());
        }else{
            holder.mAnswerContent.setText("评论内容为空");
        }

        // A mutual value of 0 draws the "follow" button in white on bg_action. Any other value
        // draws "cancel follow" in black on bg_disaction.
        if (bean.getMutual()==0){
            holder.actiontv.setText("关注");
            holder.actiontv.setTextColor(context.getResources().getColor(R.color.white));
            holder.actiontv.setBackgroundResource(R.drawable.bg_action);
        }else{
            holder.actiontv.setText("取消关注");
            holder.actiontv.setTextColor(context.getResources().getColor(R.color.shop_font_black));
            holder.actiontv.setBackgroundResource(R.drawable.bg_disaction);
        }

        holder.actiontv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound. It stays correct here because
                // refershAtten redraws the whole list rather than moving rows.
                listener.attentionClick(bean,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    /**
     * Toggles the follow state of every row whose userId matches the row at position, so all
     * answers by the same user stay in step. A mutual value of 1 or 2 becomes 0, and anything else
     * becomes 1. For example, two rows by user 7 with mutual 2 both become 0 and show "follow"
     * again. notifyDataSetChanged then rebinds every row.
     */
    public void refershAtten(int position) {
        for(int i=0;i<mlist.size();i++){
            if(mlist.get(i).getUserId()==mlist.get(position).getUserId()){
                QuestionAnswerBean questionAnswerBean= mlist.get(i);
                questionAnswerBean.setMutual(mlist.get(i).getMutual()==1||mlist.get(i).getMutual()==2?0:1);
            }

        }
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        EaseImageView mHeadView;
        TextView mName;
        TextView mAnswerContent;
        TextView actiontv;

        public ViewHolder(@NonNull View view) {
            super(view);
            mHeadView=view.findViewById(R.id.Head_Img);
            mName=view.findViewById(R.id.name);
            mAnswerContent=view.findViewById(R.id.answercontent);
            actiontv=view.findViewById(R.id.actiontv);

        }
    }
    /**
     * Callback from a follow button click; the adapter leaves the network call and the refresh to
     * the implementer.
     */
    public interface AnswerAdapterListener {
        void attentionClick(QuestionAnswerBean b,int position);
    };
}
