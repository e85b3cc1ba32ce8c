/*
 * Shows recommended accounts to follow in a RecyclerView. Each row carries an avatar, a nickname,
 * a summary of the account's dietitian certificates and a follow button whose look depends on the
 * mutual value. Tapping the row opens that person's detail screen through AndroidDisplay. Tapping
 * the button hands the bean to a guanzhuclicklistener, and once the caller has handled the change
 * it calls refershAtten with the same position. That call flips the mutual value in the shared
 * list and rebinds, so the button swaps between its follow and unfollow looks.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.AndroidDisplay;
import com.tu.tuchun.R;
import com.tu.tuchun.bean.RecommendAttentionBean;

import java.util.List;

public class FindHotGzAdapter extends RecyclerView.Adapter<FindHotGzAdapter.ViewHolder>{
    private Context mContext;
    private List<RecommendAttentionBean> mList;
    guanzhuclicklistener listener;

    public FindHotGzAdapter(Context mContext, List<RecommendAttentionBean> mList, guanzhuclicklistener listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_find_hot_tjgz, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_find_hot_tjgz_name.setText(mList.get(position).getNickName());
        // The certificate list is sized directly, so the bean must return a list, possibly empty,
        // never null.
        List<RecommendAttentionBean.tcDietitianCertificateVosBean> tcDietitianCertificateVos = mList.get(position).getTcDietitianCertificateVos();
        // No certificates gives centered placeholder text meaning not yet certified.
        if (tcDietitianCertificateVos.size()==0){
            holder.tv_find_hot_tjgz_content.setGravity(Gravity.CENTER);
            holder.tv_find_hot_tjgz_content.setText("暂无认证");
        }else {
            // At most four certificate names are shown, two per line
            switch (tcDietitianCertificateVos.size()){
                // Three names put the first two joined by a slash on line one and the third alone
                // on line two, e.g. A/B then C.
                case 3:
                    holder.tv_find_hot_tjgz_content.setGravity(Gravity.LEFT);
                    holder.tv_find_hot_tjgz_content.setText(tcDietitianCertificateVos.get(0).getName()+"/"+tcDietitianCertificateVos.get(1).getName()+"\n"+tcDietitianCertificateVos.get(2).getName());
                    break;
                case 4:
                    holder.tv_find_hot_tjgz_content.setGravity(Gravity.LEFT);
                    holder.tv_find_hot_tjgz_content.setText(tcDietitianCertificateVos.get(0).getName()+"/"+tcDietitianCertificateVos.get(1).getName()+"\n"+tcDietitianCertificateVos.get(2).getName()+"/"+tcDietitianCertificateVos.get(3).getName());
                    break;
                // A single name is centered like the empty placeholder; every multi-name layout is
                // left-aligned.
                case 1:
                    holder.tv_find_hot_tjgz_content.setGravity(Gravity.CENTER);
                    holder.tv_find_hot_tjgz_content.setText(tcDietitianCertificateVos.get(0).getName());
                    break;
                case 2:
                    holder.tv_find_hot_tjgz_content.setGravity(Gravity.LEFT);
                    holder.tv_find_hot_tjgz_content.setText(tcDietitianCertificateVos.get(0).getName()+"/"+tcDietitianCertificateVos.get(1).getName());
                    break;
                // This branch is reached only for five or more certificates, since zero is handled
                // above. Names past the fourth are dropped, so five names A to E show as A/B then
                // C/D.
                default:
                    holder.tv_find_hot_tjgz_content.setGravity(Gravity.LEFT);
                    holder.tv_find_hot_tjgz_content.setText(tcDietitianCertificateVos.get(0).getName()+"/"+tcDietitianCertificateVos.get(1).getName()+"\n"+tcDietitianCertificateVos.get(2).getName()+"/"+tcDietitianCertificateVos.get(3).getName());
                break;
            }
        }
        // Only 0 gets the filled follow button with white text; any other value shows the unfollow
        // label on the grey background with grey text.
        if (mList.get(position).getMutual() ==0){
            holder.iv_find_hot_tjgz_click.setText("关注");
            holder.iv_find_hot_tjgz_click.setBackgroundResource(R.drawable.bg_action);
            holder.iv_find_hot_tjgz_click.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            holder.iv_find_hot_tjgz_click.setText("取消关注");
            holder.iv_find_hot_tjgz_click.setBackgroundResource(R.drawable.bg_disaction2);
            holder.iv_find_hot_tjgz_click.setTextColor(mContext.getResources().getColor(R.color.shop_font_grey));
        }

        Glide.with(mContext).load(mList.get(position).getHeadPic()).into(holder.iv_find_hot_tjgz_head);
        // A row tap goes straight to the detail screen without the listener, and both ids are
        // turned into strings for that call.
        holder.ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidDisplay androidDisplay = new AndroidDisplay(mContext);
                androidDisplay.gotoPersonDetailActivity(mList.get(position).getUserId()+"",mList.get(position).getId()+"");
            }
        });

        // A button tap changes no state here; the listener's implementer handles it and then calls
        // refershAtten.
        holder.iv_find_hot_tjgz_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.guanzhuclickitem(mList.get(position),position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Changes only the bean in the shared list and redraws every row, so the button's label and
     * background follow from the new value on the next bind.
     */
    public void refershAtten(int position){
        // Maps 1 (following) and 2 (following each other) to 0, and 0 to 1.
        mList.get(position).setMutual(mList.get(position).getMutual()==0?1:0);
        notifyDataSetChanged();
    }

    /**
     * The follow button is held as a TextView so it can take both a label and a drawable
     * background.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_find_hot_tjgz_head;
        private TextView iv_find_hot_tjgz_click;
        private TextView tv_find_hot_tjgz_name;
        private TextView tv_find_hot_tjgz_content;
        private LinearLayout ll_bg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_find_hot_tjgz_head = (ImageView) itemView.findViewById(R.id.iv_find_hot_tjgz_head);
            iv_find_hot_tjgz_click = (TextView) itemView.findViewById(R.id.iv_find_hot_tjgz_click);
            tv_find_hot_tjgz_name = (TextView) itemView.findViewById(R.id.tv_find_hot_tjgz_name);
            tv_find_hot_tjgz_content = (TextView) itemView.findViewById(R.id.tv_find_hot_tjgz_content);
            ll_bg = (LinearLayout) itemView.findViewById(R.id.ll_bg);
        }
    }


    /**
     * Receives the tapped bean and its position, which the implementer can pass back to
     * refershAtten.
     */
    public interface guanzhuclicklistener{
        void guanzhuclickitem(RecommendAttentionBean recommendBean,int postion);
    }
}
