/*
 * Builds a tabbed pager of categories from the CateListBean in the "data" extra. The "chatid" and
 * "from" extras are passed on to every page fragment. init makes one title and one fragment per
 * category: the first category gets a WeightDetailFragmnet and the rest get MotherAndBabyFragmnet.
 * It then binds the pager and the tab strip. If the bean or its list is null, no adapter is set
 * and the screen stays empty.
 */
package com.tu.tuchun.view;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.tu.tuchun.R;
import com.tu.tuchun.adapter.MyViewPagerAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.CateBean;
import com.tu.tuchun.bean.CateListBean;
import com.tu.tuchun.fragment.MotherAndBabyFragmnet;
import com.tu.tuchun.fragment.WeightDetailFragmnet;

import java.util.ArrayList;
import java.util.List;

public class CateAllActivity extends BaseActivity {
    private TabLayout tab_all_cate;
    private ViewPager vp_all_cate;
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void setContentView() {
        setTitle("全部分类");
        setContentView(R.layout.activity_all_cate);
    }

    @Override
    public void init() {
        tab_all_cate = (TabLayout) findViewById(R.id.tab_all_cate);
        vp_all_cate = (ViewPager) findViewById(R.id.vp_all_cate);

        CateListBean bean = (CateListBean) getIntent().getSerializableExtra("data");
        String id=  getIntent().getStringExtra("chatid");
        boolean isfrom2=getIntent().getBooleanExtra("from",false);

        if (bean != null) {
            if (bean.getmCateList() != null) {
                // The last category is "全部", the home button that opens this screen; it gets no tab.
                for (int i = 0; i < bean.getmCateList().size() - 1; i++) {
                    mTitles.add(((CateBean) bean.getmCateList().get(i)).getCateName());
                    // For example, a list of four categories gives three tabs: tab 0 uses
                    // WeightDetailFragmnet, and tabs 1 and 2 use MotherAndBabyFragmnet. Each is
                    // created with its category id as a string.
                    if (i == 0) {
                        fragmentList.add(WeightDetailFragmnet.instanceFragment(((CateBean) bean.getmCateList().get(i)).getId()+"",id,isfrom2));
                    } else {
                        fragmentList.add(MotherAndBabyFragmnet.instanceFragment(((CateBean) bean.getmCateList().get(i)).getId()+"",id,isfrom2));
                    }
                }
                MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), mContext, fragmentList, mTitles);
                vp_all_cate.setAdapter(myViewPagerAdapter);
                // setupWithViewPager takes the tab labels from the adapter, which receives mTitles
                // in the same order as fragmentList.
                tab_all_cate.setupWithViewPager(vp_all_cate);
            }
        }
    }

    @Override
    public void onEventMainThread(String tag) {

    }

    @Override
    public void setListenerForWidget() {

    }


}
