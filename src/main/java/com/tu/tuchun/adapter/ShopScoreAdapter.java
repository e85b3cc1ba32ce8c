/*
 * Lists ShopScoreBean goods for a points exchange, each row showing an image loaded by Glide, the
 * item name, its price in points and an exchange button. Rows are recycled through a ViewHolder
 * kept in the view tag. A button tap hands the bean and its position to OitemDuiHuanListener.
 */
package com.tu.tuchun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.R;
import com.tu.tuchun.bean.ShopScoreBean;

import java.util.List;

public class ShopScoreAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopScoreBean> mList;
    OitemDuiHuanListener listener;
    public interface OitemDuiHuanListener {
        void startDuiHuan(ShopScoreBean data,int position);
    }
    public ShopScoreAdapter(Context mContext, List<ShopScoreBean> mList, OitemDuiHuanListener listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemview;
        // Inflates and looks up views only when no recycled row is offered; otherwise the holder
        // is read back from the tag.
        if (convertView==null){
            holder=new ViewHolder();
            itemview=LayoutInflater.from(mContext).inflate(R.layout.item_shop_score,null);
            holder.iv_shop_score_img=itemview.findViewById(R.id.iv_shop_score_img);
            holder.tv_shop_score_title=itemview.findViewById(R.id.tv_shop_score_title);
            holder.tv_shop_score=itemview.findViewById(R.id.tv_shop_score);
            holder.bt_shop_goto=itemview.findViewById(R.id.bt_shop_goto);
            itemview.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
            itemview=convertView;
        }
        // Glide ties the load to the context's lifecycle, and calling into on a recycled ImageView
        // replaces the request made for its previous row, so an image cannot arrive in the wrong
        // row.
        Glide.with(mContext).load(mList.get(position).getImages()).into(holder.iv_shop_score_img);
        holder.tv_shop_score_title.setText(mList.get(position).getCommodityName());
        // Points are followed by the 积分 label, so an integral of 200 shows as 200积分.
        holder.tv_shop_score.setText(mList.get(position).getIntegral()+"积分");
        holder.bt_shop_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; the listener is called without a null
                // check, so the constructor must receive one.
                listener.startDuiHuan(mList.get(position),position);

            }
        });

        return itemview;
    }
    /**
     * Cached view references for one row, stored in the row's tag.
     */
    static  class ViewHolder{
        private ImageView iv_shop_score_img;
        private TextView tv_shop_score_title;
        private TextView tv_shop_score;
        private Button bt_shop_goto;
    }
}
