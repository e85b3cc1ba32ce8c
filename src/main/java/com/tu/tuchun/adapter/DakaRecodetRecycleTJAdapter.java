/*
 * Binds check-in records to a RecyclerView, one recode_item row per RecodeBean, showing the day of
 * the record and whether that day was checked in. onCreateViewHolder inflates the row, and
 * MyViewHolder looks up its two text views once. onBindViewHolder then fills them for the record
 * at the given index.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.RecodeBean;

import java.util.List;

public class DakaRecodetRecycleTJAdapter extends RecyclerView.Adapter<DakaRecodetRecycleTJAdapter.MyViewHolder> {

    private Context mContext;
    private List<RecodeBean> mList;

    public DakaRecodetRecycleTJAdapter(Context context, List<RecodeBean> list) {
        mContext = context;
        mList = list;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.recode_item, null);

        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // Only the text before the first space is shown, so a day followed by a space and a time
        // shows just the day; an empty or null date skips this and leaves whatever text the reused
        // row had.
        if (!TextUtils.isEmpty(mList.get(i).getDate())) {
            myViewHolder.time.setText(mList.get(i).getDate().split(" ")[0]);
        }
        // A true status shows the checked-in text in one color and false shows the not-checked-in
        // text in grey; both branches set text and color, so a reused row never keeps the previous
        // record's state.
        if (mList.get(i).isStatus()) {
            myViewHolder.type.setText("已打卡");
            myViewHolder.type.setTextColor(ContextCompat.getColor(mContext, R.color.colorfa5a06));
        } else {
            myViewHolder.type.setText("未打卡");
            myViewHolder.type.setTextColor(ContextCompat.getColor(mContext, R.color.shop_font_grey));
        }

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView type;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            type = itemView.findViewById(R.id.type);
        }
    }
}
