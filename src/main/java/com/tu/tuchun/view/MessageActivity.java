/*
 * Shows three message tabs in a pager whose tab strip follows the pager, with a back icon from the
 * layout that closes the screen. setContentView hides the base action bar before inflating the
 * layout. init then finds the views, builds titles and fragments as two parallel lists, gives both
 * to one adapter and only then links the tabs to the pager.
 */
package com.tu.tuchun.view;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.tu.tuchun.R;
import com.tu.tuchun.adapter.MyViewPagerAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.fragment.MessageChatFragment;
import com.tu.tuchun.fragment.PersonalMessageFragment;
import com.tu.tuchun.fragment.SystemMessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    private ImageView iv_actionbar_back;
    private TabLayout tab_message_cate;
    private ViewPager vp_message_content;
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public void setContentView() {
        // The base action bar is hidden because the layout brings its own header with the back
        // icon found in init.
        mActionBar.hide();
        setContentView(R.layout.activity_message);
    }

    @Override
    public void init() {
        iv_actionbar_back = ((ImageView) findViewById(R.id.iv_actionbar_back));
        tab_message_cate = ((TabLayout) findViewById(R.id.tab_message_cate));
        vp_message_content = ((ViewPager) findViewById(R.id.vp_message_content));

        // Clearing first keeps a repeated init from doubling the titles; index i of mTitles labels
        // index i of mFragments.
        if (mTitles.size() > 0) {
            mTitles.clear();
        }
        mTitles.add("消息");
        mTitles.add("系统");
        mTitles.add("聊天");
        if (mFragments.size() > 0) {
            mFragments.clear();
        }
        // Order here must match the titles above: 消息 shows the first fragment, 系统 the second and
        // 聊天 the third.
        mFragments.add(PersonalMessageFragment.instanceFragment());
        mFragments.add(SystemMessageFragment.instanceFragment());
        mFragments.add(new MessageChatFragment());
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), mContext, mFragments, mTitles);
        // The adapter is set before setupWithViewPager, which builds its tabs from the pager's
        // adapter.
        vp_message_content.setAdapter(myViewPagerAdapter);
        //标签与ViewPager联动
        tab_message_cate.setupWithViewPager(vp_message_content);

        iv_actionbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity is the back icon's only action.
                finish();
            }
        });
    }

    @Override
    public void onEventMainThread(String message) {

    }

    @Override
    public void setListenerForWidget() {

    }
}
