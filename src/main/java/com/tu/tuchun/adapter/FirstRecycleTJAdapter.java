/*
 * Binds PrefessorBean entries into item_first_rlv2 cards. Each card shows a corner-transformed
 * head picture, the skill name, the nickname and a slash-joined list of certificate names. Only a
 * tap on the picture reaches ZhuanJiaClickListener, which receives the bean at the bound position.
 * The list and the listener are fixed at construction.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.R;
import com.tu.tuchun.bean.PrefessorBean;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.utils.CornerTransform;

import java.util.List;

public class FirstRecycleTJAdapter extends RecyclerView.Adapter<FirstRecycleTJAdapter.MyViewHolder> {
    private Context mContext;
    private List<PrefessorBean> mList;
    private boolean isJingxuan=false;
    public interface ZhuanJiaClickListener{
        public void onZhuanjiaClick(PrefessorBean zhuanjiaBean);
    }
    ZhuanJiaClickListener listener;
    public FirstRecycleTJAdapter(Context mContext, List<PrefessorBean> mList, boolean isJingxuan, ZhuanJiaClickListener listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.isJingxuan=isJingxuan;
        this.listener=listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(mContext, R.layout.item_first_rlv2, null);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // One transform, built per bind with a radius from CommonUtil.dip2px(mContext, 4), serves
        // both the remote picture and the fallback, so every card keeps the same shape.
        CornerTransform transformation = new CornerTransform(mContext, CommonUtil.dip2px(mContext, 4));
        transformation.setExceptCorner(false, false, true, true);
        // A null or empty headPic loads the bundled default image instead of a URL; the
        // placeholder covers the load time for real pictures.
        if(!TextUtils.isEmpty(mList.get(position).getHeadPic())){
            Glide.with(mContext)
                    .load(mList.get(position).getHeadPic())
                    .transform(transformation)
                    .placeholder(R.mipmap.icon_tuchun_default)
                    .into(holder.iv_first_teacher);
        }else {
            Glide.with(mContext)
                    .load(R.mipmap.icon_tuchun_default)
                    .transform(transformation)
                    .placeholder(R.mipmap.icon_tuchun_default)
                    .into(holder.iv_first_teacher);
        }

        holder.tv_first_title.setText(mList.get(position).getGoodSkillName());
        holder.name.setText(mList.get(position).getNickName());
        // certificate names joined with "/"
        String s="";
        // getTcDietitianCertificateVos() must return a non-null list, since size() is called on it
        // each pass.
        for(int i=0;i<mList.get(position).getTcDietitianCertificateVos().size();i++){
            s=s+mList.get(position).getTcDietitianCertificateVos().get(i).getName()+"/";
        }
        // Every name is followed by a slash, so the last character is cut: names "A" and "B" build
        // "A/B/" and show "A/B". With no certificates s stays empty and the line is hidden.
        if(!TextUtils.isEmpty(s)){
            holder.jobdesc.setVisibility(View.VISIBLE);
            holder.jobdesc.setText(s.substring(0,s.length()-1));
        }else {
            holder.jobdesc.setVisibility(View.GONE);
        }

        // Only the picture is clickable, and the listener is called without a null check, so the
        // constructor must receive one.
        holder.iv_first_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             listener.onZhuanjiaClick(mList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // mList must not be null.
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_first_teacher;
        private TextView  tv_first_title,name,jobdesc;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_first_teacher = itemView.findViewById(R.id.iv_first_teacher);
            tv_first_title = itemView.findViewById(R.id.tv_first_title);
            name= itemView.findViewById(R.id.name);
            jobdesc=itemView.findViewById(R.id.jobdesc);
        }
    }
}
