/*
 * Screen that shows the account details: it sets its title and layout, and leaves every other hook
 * from the base activity empty.
 */
package com.tu.tuchun.adapter;

import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;

//账目明细
public class AccountDetailActivity extends BaseActivity {


    @Override
    public void init() {

    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void setContentView() {
        // The title text means "account details"; it is set here, and then the layout is inflated
        // on the next line.
        setTitle("账目明细");
        setContentView(R.layout.activity_account_detail);
    }

    @Override
    public void onEventMainThread(String key) {

    }
}
