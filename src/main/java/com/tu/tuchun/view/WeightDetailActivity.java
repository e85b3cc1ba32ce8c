/*
 * Hosts a WeightDetailFragmnet in the container. The id, chatid and from values are read from the
 * intent in setContentView, and init passes them to the fragment, so setContentView must run
 * first.
 */
package com.tu.tuchun.view;

import android.view.View;

import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.fragment.WeightDetailFragmnet;

public class WeightDetailActivity extends BaseActivity {
  WeightDetailFragmnet fragmnet;
String chatid;
String id;
boolean from;
  @Override
  public void setContentView() {
    iv_base_search.setVisibility(View.GONE);
    setContentView(R.layout.activity_motherbaby);
    setTitle("减肥瘦身");
    chatid=getIntent().getStringExtra("chatid");
    id=getIntent().getStringExtra("id");
    from=getIntent().getBooleanExtra("from",false);

  }

  @Override
  public void init() {
    fragmnet = WeightDetailFragmnet.instanceFragment(id,chatid,from);
    // The fragment is added without a back-stack entry, so pressing Back closes the activity
    // itself.
    getSupportFragmentManager().beginTransaction().add(R.id.container, fragmnet).commit();
  }

  @Override
  public void onEventMainThread(String msg) {

  }

  @Override
  public void setListenerForWidget() {

  }


}
