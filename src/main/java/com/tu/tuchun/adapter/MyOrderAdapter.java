/*
 * Lists orders, each row showing the order code, a detail line, the amount, a product count with a
 * computed total, and an image. The total is the product count times the amount parsed as a
 * double, formatted to two decimals with the US locale so the decimal separator is a dot. Rows are
 * recycled through a ViewHolder kept in the row tag.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.OrderListBean;

import java.util.List;
import java.util.Locale;

public class MyOrderAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderListBean> mList;

    public MyOrderAdapter(Context context, List<OrderListBean> list) {
        this.mContext = context;
        this.mList = list;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_my_order, null);
            holder.tv_order_name = (TextView) view.findViewById(R.id.tv_order_name);
            holder.tv_order_title = (TextView) view.findViewById(R.id.tv_order_title);
            holder.tv_order_money = (TextView) view.findViewById(R.id.tv_order_money);
            holder.tv_order_total = (TextView) view.findViewById(R.id.tv_order_total);
            holder.iv_order_img = (ImageView) view.findViewById(R.id.iv_order_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Each label is a fixed prefix followed by the raw bean value. The amount line shows the
        // value unformatted, so "12.5" appears as is, while the total below shows two decimals.
        holder.tv_order_name.setText("订单号：" + mList.get(position).getOrderCode());
        holder.tv_order_title.setText(mList.get(position).getdetalis());
        holder.tv_order_money.setText("金额：" + mList.get(position).getOrderAmount());
        // getOrderAmount must parse as a number, since Double.parseDouble throws on other text and
        // on null. For example, count 3 and amount "12.5" give "共3件商品 合计￥37.50".
        holder.tv_order_total.setText("共" + mList.get(position).getProdCount() + "件商品 合计￥" + String.format(Locale.US, "%.2f", mList.get(position).getProdCount() * Double.parseDouble(mList.get(position).getOrderAmount())));
        // getImgs supplies a drawable resource id, applied as the view's background rather than
        // its image content.
        holder.iv_order_img.setBackgroundResource(mList.get(position).getImgs());

        return view;
    }

    static class ViewHolder {
        //订单号
        private TextView tv_order_name;
        //标题
        private TextView tv_order_title;
        //金额
        private TextView tv_order_money;
        //共多少件商品
        private TextView tv_order_total;
        //图片
        private ImageView iv_order_img;

    }
}
