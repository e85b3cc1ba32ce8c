/*
 * Lists UserFoodDetailBean foods with a portion count that the add and remove buttons change in
 * steps of 0.5. Each row shows the count and the food's grams and kcal multiplied by that count,
 * with subZeroAndDot trimming trailing zeros. The buttons write the new count straight into the
 * bean in the caller's list. They refresh only that row's texts, without notifying the adapter.
 * Tapping the row itself reports its position to RecipeListener.
 */
package com.tu.tuchun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.food.UserFoodDetailBean;

import java.util.List;

public class RecipeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserFoodDetailBean> mList;
    private RecipeListener listener;


    public RecipeListAdapter(Context mContext, List<UserFoodDetailBean> mList, RecipeListener listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.listener = listener;
    }

    public interface RecipeListener {
        void OnItemClickLinstener(int i  );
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
        View contentView;
        // Inflates and looks up the views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_recipe_edit, null);
            holder.tv_recipe_item_title = contentView.findViewById(R.id.tv_recipe_item_title);
            holder.tv_recipe_item_desc = contentView.findViewById(R.id.tv_recipe_item_desc);
            holder.tv_recipe_item_count = contentView.findViewById(R.id.tv_recipe_item_count);
            holder.rootview = contentView.findViewById(R.id.rootview);
            holder.remove = contentView.findViewById(R.id.remove);
            holder.add = contentView.findViewById(R.id.add);
            holder.count_tv = contentView.findViewById(R.id.count_tv);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (ViewHolder) contentView.getTag();
        }
        final UserFoodDetailBean bean = mList.get(position);
        holder.tv_recipe_item_title.setText(bean.getFoodName());
        // Grams and kcal are shown multiplied by the bean's count, as the buttons below show them.
        holder.count_tv.setText(subZeroAndDot("" + bean.getCount()));
        // The gram value is parsed with Double.parseDouble, which throws if it is not numeric; 100
        // grams at a count of 1.5 gives 150.0, trimmed to 150克.
        holder.tv_recipe_item_desc.setText(subZeroAndDot(Double.parseDouble(bean.getGramNumber()) * bean.getCount() + "") + "克");
        // Same rule for energy: 52 kcal at a count of 2 gives 104.0, shown as 104千卡.
        holder.tv_recipe_item_count.setText(subZeroAndDot(Double.parseDouble(bean.getKcal()) * bean.getCount() + "") + "千卡");

        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; with none, row taps do nothing.
                if (listener != null) {
                    listener.OnItemClickLinstener(position );
                }
            }
        });
        // Final copy for the anonymous listeners below, which write into the views of the row this
        // holder is bound to.
        final ViewHolder finalHolder = holder;
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0.5 is the floor: a tap at exactly 0.5 is ignored, so stepping down never
                // reaches 0. The == test on doubles holds because sums of halves are exact in
                // binary floating point, as long as the count started as a multiple of 0.5.
                if (bean.getCount() == 0.5) {
                    return;
                }
                bean.setCount(bean.getCount() - 0.5);
                finalHolder.count_tv.setText("" + bean.getCount());
                finalHolder.tv_recipe_item_desc.setText(subZeroAndDot(Double.parseDouble(bean.getGramNumber()) * bean.getCount() + "") + "克");
                finalHolder.tv_recipe_item_count.setText(subZeroAndDot(Double.parseDouble(bean.getKcal()) * bean.getCount() + "") + "千卡");

            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper limit: each tap adds 0.5 (1.0 becomes 1.5), then the grams and kcal are
                // recomputed from the new count.
                bean.setCount(bean.getCount()+0.5);
                finalHolder.count_tv.setText("" + bean.getCount());
                finalHolder.tv_recipe_item_desc.setText(subZeroAndDot(Double.parseDouble(bean.getGramNumber()) * bean.getCount() + "") + "克");
                finalHolder.tv_recipe_item_count.setText(subZeroAndDot(Double.parseDouble(bean.getKcal()) * bean.getCount() + "") + "千卡");

            }
        });
        return contentView;
    }
    /**
     * Only strings with a dot after the first character are trimmed: first all trailing zeros,
     * then a dot left at the end. 150.0 becomes 150. and then 150, and 1.50 becomes 1.5. 100, with
     * no dot, is left as is, so its zeros are kept.
     */
    public static String subZeroAndDot(String s){
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    static class ViewHolder {
        private TextView tv_recipe_item_title;
        private TextView tv_recipe_item_desc;
        private TextView tv_recipe_item_count;
        private LinearLayout rootview;
        private ImageView remove,add;
        private TextView count_tv;
    }


}
