/*
 * Shows a help entry whose title and answer text come from the "title" and "answer" intent extras.
 */
package com.tu.tuchun.view;

import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;

public class HelpDetailActivity extends BaseActivity {
    private TextView tv_help_detail;

    @Override
    public void setContentView() {
        // The screen title is set from the intent before the layout is loaded.
        setTitle(getIntent().getStringExtra("title"));
        setContentView(R.layout.activity_help_detail);
    }

    @Override
    public void init() {
        tv_help_detail = (TextView) findViewById(R.id.tv_help_detail);
        tv_help_detail.setText(getIntent().getStringExtra("answer"));
    }


    @Override
    public void onEventMainThread(String s) {

    }

    @Override
    public void setListenerForWidget() {

    }
}
