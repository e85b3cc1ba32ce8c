/*
 * Shows one points commodity passed as "myBean" with its image, name, point cost and description,
 * and forwards it with the user's point total to the confirmation screen. It closes itself when
 * the "duihuan_success" string arrives, which ScoreConfirmActivity posts after a successful
 * exchange.
 */
package com.tu.tuchun.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.ShopScoreBean;

public class ScoreDetailActivity extends BaseActivity {
    private ShopScoreBean mBean;
    private ImageView iv_score_detail;
    private TextView tv_score_detail_title;
    private TextView tv_score_detail_score;
    private TextView tv_score_detail_desc;
    private TextView tv_score_detail_to;
    int Scoretotal = 0;
    @Override
    public void setContentView() {
        setTitle("积分兑换");
        setContentView(R.layout.activity_score_detail);
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void init() {
        mBean = (ShopScoreBean) getIntent().getSerializableExtra("myBean");
        // Carried through unchanged so the confirmation screen can cap the quantity.
        Scoretotal = getIntent().getIntExtra("scoretoal", 0);
        iv_score_detail = (ImageView) findViewById(R.id.iv_score_detail);
        tv_score_detail_title = (TextView) findViewById(R.id.tv_score_detail_title);
        tv_score_detail_score = (TextView) findViewById(R.id.tv_score_detail_score);
        tv_score_detail_desc = (TextView) findViewById(R.id.tv_score_detail_desc);
        tv_score_detail_to = (TextView) findViewById(R.id.tv_score_detail_to);
        if (mBean != null) {
            Glide.with(mContext).load(mBean.getImages()).into(iv_score_detail);
            tv_score_detail_title.setText(mBean.getCommodityName());
            tv_score_detail_score.setText(mBean.getIntegral() + "");
            tv_score_detail_desc.setText(mBean.getDescription());

        }
        tv_score_detail_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.gotoScoreConfirmActivity(mBean, Scoretotal);
            }
        });
    }

    @Override
    public void onEventMainThread(String event) {
        // Closing here means the detail screen does not remain once an exchange has succeeded.
        if (event.equals("duihuan_success")) {
            finish();
        }
    }
}
