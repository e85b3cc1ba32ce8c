/*
 * Builds one text tag per label for a flow layout, styled as selected or unselected from the
 * label's choice flag. Each call inflates a new view, so a tag's look follows the bean only when
 * the flow layout asks for its views again.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.LableBean;
import com.tu.tuchun.widget.tag.FlowLayout;
import com.tu.tuchun.widget.tag.TagAdapter;
import com.tu.tuchun.widget.tag.TagFlowLayout;

import java.util.List;

public class PerLableAdapter extends TagAdapter<LableBean> {
    private List<LableBean> mList;
    private Context mContext;
    private TagFlowLayout id_flowlayout;
    private int select = 0;//没有选中所以位置

    public PerLableAdapter(List<LableBean> datas, Context context, TagFlowLayout tagFlowLayout) {
        super(datas);
        this.mList = datas;
        this.mContext = context;
        this.id_flowlayout = tagFlowLayout;
    }

    @Override
    public View getView(FlowLayout parent, int position, LableBean lableBean) {

        // Inflating against the flow layout with attachToRoot false gives the view layout params
        // for that parent without adding the view to it.
        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_lable_item, id_flowlayout, false);
        tv.setText(mList.get(position).getLabel());

        Drawable drawable;

        // A chosen label gets the selected background with white text, and any other label gets
        // the plain background with dark text. Both branches set both values, so no style carries
        // over between labels.
        if (mList.get(position).isIs_choice()) {
            drawable = mContext.getResources().getDrawable(R.drawable.label_per_bg_selected);
            tv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.label_per_bg);
            tv.setTextColor(mContext.getResources().getColor(R.color.shop_font_black2));
        }
        tv.setBackground(drawable);
        return tv;
    }
}
