/*
 * Binds a list of EssayBean articles into RecyclerView rows. Each row shows the author name, an
 * optional label, the title plus a plain-text body, view and like counts, collect and like icons,
 * and an avatar loaded with Glide. Row, like and collect taps go to an AttentionListener with the
 * bean and its position, and the adapter itself does no network work. Once the caller has handled
 * an action it calls refershConllect or refershZan. These flip the matching flag in the shared
 * list and rebind every row, so icons and counts follow the new state.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.R;
import com.tu.tuchun.bean.EssayBean;
import com.tu.tuchun.widget.CircleImageView;

import java.util.List;

public class FindAttentionAdapterForArticle extends RecyclerView.Adapter<FindAttentionAdapterForArticle.ViewHolder>{
    private Context mContext;
    /**
     * The field keeps the list that was passed in, so the refresh methods change the caller's own
     * beans, and getItemCount follows any size change the caller makes once a notify call follows
     * it.
     */
    private List<EssayBean> mList;
    AttentionListener listener;

    public FindAttentionAdapterForArticle(List<EssayBean> mList, Context mContext, AttentionListener listener) {
        this.mList = mList;
        this.mContext = mContext;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_find_gz_article, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Context.getDrawable, used below for the collect and like icons, exists only from API 21,
     * which this annotation declares.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tv_find_gz_name.setText(mList.get(position).getNickName());

        // A user type of 1 hides the label; every other value shows the registered-dietitian tag
        // text.
        if (mList.get(position).getUserType() == 1){
            holder.tv_find_gz_tab.setVisibility(View.GONE);
        }else {
            holder.tv_find_gz_tab.setVisibility(View.VISIBLE);
            holder.tv_find_gz_tab.setText("注册营养师");
        }
        // The title sits on its own first line, while the body is HTML, so it is converted to
        // plain text and every newline the conversion leaves is removed, joining its paragraphs
        // into one block under the title.
        holder.tv_find_gz_content.setText(mList.get(position).getTitle()+"\n" + Html.fromHtml(mList.get(position).getContent()).toString().replace("\n",""));
        // Prefixing an empty string turns the int count into text; passing an int straight to
        // setText would be read as a string resource id.
        holder.tv_find_gz_view.setText(""+mList.get(position).getVisitCnt());
        holder.tv_find_gz_praise.setText(""+mList.get(position).getLikeCnt());
        // Icons are set on the left of the TextView so the count or label text sits beside them,
        // with pressed and normal drawables marking the two states.
        if (mList.get(position).isCollected()){
            holder.tv_find_gz_collect.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_find_collect_press),null,null,null);
        }else {
            holder.tv_find_gz_collect.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_find_collect_normal),null,null,null);
        }
        if (mList.get(position).isLiked()){
            holder.tv_find_gz_praise.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_find_praise_press),null,null,null);
        }else {
            holder.tv_find_gz_praise.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_find_praise_normal),null,null,null);
        }
        Glide.with(mContext).load(mList.get(position).getHeadPic()).into(holder.mHeadImg);
        // The position handed to each listener method is the same index refershConllect and
        // refershZan take, so a caller can pass it straight back to them.
        holder.rl_find_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(mList.get(position),position);
            }
        });
        holder.tv_find_gz_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDianZanClick(mList.get(position),position);
            }
        });
        holder.tv_find_gz_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemCollectClick(mList.get(position),position);
            }
        });
    }

    /**
     * Toggles only the local collected flag and redraws every row; unlike refershZan, no count
     * changes, and an index outside the list throws from List.get.
     */
    public void refershConllect(int position){
        mList.get(position).setCollected(!mList.get(position).isCollected());
        notifyDataSetChanged();
    }

    /**
     * The count is adjusted from the old liked flag before the flag is flipped: a liked item with
     * 10 likes becomes 9 and unliked, an unliked one with 10 becomes 11 and liked. Swapping these
     * two lines would move the count the wrong way.
     */
    public void refershZan(int position){
        mList.get(position).setLikeCnt(mList.get(position).isLiked()?mList.get(position).getLikeCnt()-1:mList.get(position).getLikeCnt()+1);
        mList.get(position).setLiked(!mList.get(position).isLiked());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
      /**
       * Looks each row view up once when the holder is created, so binding does not repeat
       * findViewById.
       */
      class ViewHolder extends RecyclerView.ViewHolder {

          private TextView tv_find_gz_name;//名字
          private TextView tv_find_gz_tab;//标签
          private TextView tv_find_gz_content;//分享的内容
          private TextView tv_find_gz_view;//阅览量
          private TextView tv_find_gz_collect;//收藏
          private TextView tv_find_gz_comment;//评论
          private TextView tv_find_gz_praise;//点赞
          private RelativeLayout rl_find_attention;

          CircleImageView mHeadImg;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_find_gz_name = (TextView) itemView.findViewById(R.id.tv_find_gz_name);
            tv_find_gz_tab = (TextView) itemView.findViewById(R.id.tv_find_gz_tab);

            tv_find_gz_content = (TextView) itemView.findViewById(R.id.tv_find_gz_content);
            tv_find_gz_view = (TextView) itemView.findViewById(R.id.tv_find_gz_view);
            tv_find_gz_collect = (TextView) itemView.findViewById(R.id.tv_find_gz_collect);
            tv_find_gz_comment = (TextView) itemView.findViewById(R.id.tv_find_gz_comment);
            tv_find_gz_praise = (TextView) itemView.findViewById(R.id.tv_find_gz_praise);

            rl_find_attention = (RelativeLayout) itemView.findViewById(R.id.rl_find_attention);
            mHeadImg = (CircleImageView) itemView.findViewById(R.id.iv_find_gz_head);

        }
    }



    /**
     * Implemented by the hosting screen; every method receives the tapped bean and its adapter
     * position.
     */
    public interface AttentionListener{
          void onItemClick(EssayBean myListBean,int position);//条目点击
          void onDianZanClick(EssayBean myListBean,int position);//点赞
          void onItemCollectClick(EssayBean myListBean,int position);//收藏

    }
}
