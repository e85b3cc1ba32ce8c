/*
 * Lists UserFoodDetailBean foods in item_recipe_add rows on top of BaseRecyclerViewAdapter,
 * filling each row in onBindData with the food name and its energy and weight text. Each row has
 * three touch targets that report to MealButtonOnClickListener: delete, replace and a row-wide
 * close. Every callback is skipped when no listener was given.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.food.UserFoodDetailBean;
import com.tu.tuchun.widget.delRecycleView.BaseRecyclerViewAdapter;
import com.tu.tuchun.widget.delRecycleView.RecyclerViewHolder;

import java.util.List;

public class MealAdapter extends BaseRecyclerViewAdapter<UserFoodDetailBean> {
    MealButtonOnClickListener listener;

    /**
     * delItem and ItemChange receive the bean and position from the latest bind of that row;
     * closeitem carries no row data.
     */
    public interface MealButtonOnClickListener {
        public void delItem(UserFoodDetailBean bean, int position);
       public void ItemChange(UserFoodDetailBean bean, int position);
        public void  closeitem();
    }

    public MealAdapter(Context context, List<UserFoodDetailBean> list, MealButtonOnClickListener listener) {
        // The layout id is handed to the base class along with the list.
        super(context, list, R.layout.item_recipe_add);
        this.listener = listener;

    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, final UserFoodDetailBean bean, final int position) {
        View view = holder.getView(R.id.delview);
        TextView tv_recipe_item_replace = (TextView) holder.getView(R.id.tv_recipe_item_replace);
        TextView tv_recipe_item_title = (TextView) holder.getView(R.id.tv_recipe_item_title);
        TextView tv_recipe_item_desc = (TextView) holder.getView(R.id.tv_recipe_item_desc);
       RelativeLayout viewrel=(RelativeLayout) holder.getView(R.id.viewrel);
        tv_recipe_item_title.setText(bean.getFoodName());
        // kcal 120 and gramNumber 100 give "120千卡/100克"; the values are concatenated as returned,
        // with no formatting.
        tv_recipe_item_desc.setText(bean.getKcal() + "千卡/"+bean.getGramNumber()+"克");
        // Delete and replace get their listeners on every bind, so a reused view reports the bean
        // and position it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.delItem(bean,position);
                }
            }
        });

        tv_recipe_item_replace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.ItemChange(bean,position);
                }
            }
        });


        // The listener is set only once per view: closeitem takes no row data, so a listener left
        // from an earlier bind already does the same thing and need not be replaced.
        if (!viewrel.hasOnClickListeners()){
            viewrel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.closeitem();
                    }
                }
            });
        }
    }
}
