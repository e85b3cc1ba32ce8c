/*
 * Hosts one mother-and-baby fragment built from intent extras, with a title taken from the intent
 * or a fixed fallback.
 */
package com.tu.tuchun.view;

import android.text.TextUtils;

import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.fragment.MotherAndBabyFragmnet;

public class MotherAndBabyActivity extends BaseActivity {

    String chatid;
    String id;
    boolean from;
    MotherAndBabyFragmnet fragmnet;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_motherbaby);
        // A missing or empty "title" extra falls back to the fixed title.
        if(TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitle("孕妈宝贝");
        }else{
            setTitle(getIntent().getStringExtra("title"));
        }
        chatid = getIntent().getStringExtra("chatid");
        id = getIntent().getStringExtra("id");
        // "from" is false when the extra is absent.
        from  = getIntent().getBooleanExtra("from",false);
    }

    @Override
    public void init() {
        // This relies on setContentView having already read id, chatid and from from the intent.
        fragmnet = MotherAndBabyFragmnet.instanceFragment(id,chatid,from);
        getSupportFragmentManager().beginTransaction().add(R.id.container,fragmnet).commit();
    }

    @Override
    public void onEventMainThread(String message) {

    }

    @Override
    public void setListenerForWidget() {

    }
}
