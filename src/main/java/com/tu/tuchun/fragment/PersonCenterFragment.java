/*
 * Shows the signed-in user's profile header and a grid of ten shortcuts, each of which opens
 * another screen. Profile data reaches the screen through the activity-scoped UserInfoViewModel.
 * Its LiveData observer fills in the name, counts, balance, VIP badge and avatar, and stores the
 * latest bean in mBean for the click handlers to use. The observer is attached before initView
 * finds the views. LiveData only delivers to an owner that is at least started, which comes after
 * onActivityCreated, so the views exist before onChanged writes to them. EventBus string events
 * fetch the profile again after login or an exchange, or push a placeholder bean on logout.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.Manager.UserInfoManager;
import com.tu.tuchun.R;
import com.tu.tuchun.ViewModel.UserInfoViewModel;
import com.tu.tuchun.adapter.MyGvTabAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.UserInfoBean;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.view.AccountDetailActivity;
import com.tu.tuchun.view.InviteOthersActivity;
import com.tu.tuchun.view.MyCollectActivity;
import com.tu.tuchun.view.MyCourseActivity;
import com.tu.tuchun.view.MyHelpActivity;
import com.tu.tuchun.view.MyOrderActivity;
import com.tu.tuchun.view.MyPartyActivity;
import com.tu.tuchun.view.PersonDataActivity;
import com.tu.tuchun.view.SafeSettingActivity;
import com.tu.tuchun.view.ShopScoreActivity;
import com.tu.tuchun.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile tab built on BaseFragment, which supplies display, isLogin, goActivity and the account
 * id and password used to fetch the profile.
 */
public class PersonCenterFragment extends BaseFragment {

    /**
     * Kept from onCreateView so onActivityCreated can hand it to initView once the observer is
     * attached.
     */
    View view;
    private CircleImageView iv_my_head;
    private TextView tv_my_name, tv_my_gz, tv_my_fs, tv_my_dt,tv_title_bar,tv_my_jf,tv_my_money;
    private ImageView iv_isvip;
    private RelativeLayout rl_my_person;
    private LinearLayout ll_my_jf,ll_my_vip;
    private GridView gv_my_tab;
    /**
     * Parallel lists: the label at index i pairs with the icon at index i, and the grid position
     * of that entry is the index the click handler switches on.
     */
    private List<String> mList = new ArrayList<>();
    private List<Integer> mImageList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a repeated onCreate on the same instance from registering it with
        // EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.framlayout_person_center, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity rather than the fragment, so any other screen in the same
        // activity that uses this view model shares the same LiveData value.
        userInfoViewModel = ViewModelProviders.of(getActivity()).get(UserInfoViewModel.class);
        userInfoViewModel.getUserInfoLiveData().observe(this, new Observer<UserInfoBean>() {
            @Override
            public void onChanged(@Nullable UserInfoBean userinfo) {
                // A null value is ignored, so the header keeps whatever it last showed.
                if (userinfo == null) {
                    return;
                }
                mBean = userinfo;
                tv_my_name.setText(mBean.getNickname());
                // Concatenating with "" turns the count into text; passing a bare int to setText
                // would be treated as a string resource id.
                tv_my_gz.setText(""+mBean.getAttentionCount());
                tv_my_fs.setText(""+mBean.getFansCount());
                tv_my_dt.setText(""+mBean.getDynamicCount());
                tv_my_jf.setText(""+mBean.getIntegral());
                tv_my_money.setText(""+"余额："+mBean.getBalance());

                // The VIP badge is shown only for members and removed from layout otherwise.
                if (mBean.isMember() == true) {
                    iv_isvip.setVisibility(View.VISIBLE);
                } else {
                    iv_isvip.setVisibility(View.GONE);
                }
                Glide.with(getContext()).load(mBean.getHeadPic()).into(iv_my_head);
            }
        });
        // Called after observe so that the views and click handlers are set up in the same pass;
        // the observer's first delivery still comes later, once the fragment starts.
        initView(view);
    }

    /**
     * Last profile delivered by the LiveData; it is null until the first delivery, which the
     * avatar handler checks before using it.
     */
    private UserInfoBean mBean;
    UserInfoViewModel userInfoViewModel;
    private void initView(View view) {
        ll_my_jf=view.findViewById(R.id.ll_my_jf);
        ll_my_vip=view.findViewById(R.id.ll_my_vip);
        iv_isvip=view.findViewById(R.id.iv_isvip);
        tv_title_bar = view.findViewById(R.id.tv_title_bar);
        rl_my_person = view.findViewById(R.id.rl_my_person);
        iv_my_head = view.findViewById(R.id.iv_my_head);
        tv_my_name = view.findViewById(R.id.tv_my_name);
        tv_my_gz = view.findViewById(R.id.tv_my_gz);
        tv_my_fs = view.findViewById(R.id.tv_my_fs);
        tv_my_dt = view.findViewById(R.id.tv_my_dt);
        tv_my_jf = view.findViewById(R.id.tv_my_jf);
        tv_my_money = view.findViewById(R.id.tv_my_money);
        gv_my_tab = view.findViewById(R.id.gv_my_tab);
        tv_title_bar.setText("我的");
        // Fills the label and icon lists before the adapter is built over them.
        initData();
        MyGvTabAdapter adapter = new MyGvTabAdapter(getActivity(), mList, mImageList);
        gv_my_tab.setAdapter(adapter);
        rl_my_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLogin()) {
                    return;
                }
                Intent intent=new Intent(getActivity(), PersonDataActivity.class);
                Bundle bundle=new Bundle();
                // Hands the current profile bean to the profile screen as a Serializable extra
                // under "myBean".
                bundle.putSerializable("myBean",mBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        gv_my_tab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Rapid repeated taps and signed-out users are turned away before any screen
                // opens.
                if (CommonUtil.isFastClick())   return;
                if (!isLogin())      return;
                // Positions follow the order set in initData. For example, position 3 is the
                // orders entry and position 7 is the address entry, which goes through display
                // with true. Any position from 9 up falls to the final else and opens the invite
                // screen.
                if (position == 0) {
                    goActivity(MyCourseActivity.class);
                } else if (position == 1) {
                    goActivity(MyPartyActivity.class);
                } else if (position == 2) {
                    goActivity(MyCollectActivity.class);
                } else if (position == 3) {
                    goActivity(MyOrderActivity.class);
                }else if (position == 4) {
                    goActivity(ShopScoreActivity.class);
                } else if (position == 5) {
                    goActivity(MyHelpActivity.class);
                } else if (position == 6) {
                    goActivity(SafeSettingActivity.class);
                } else if (position == 7) {
                    display.gotoMyAddressActivity(true);
                } else if (position == 8) {
                    goActivity(AccountDetailActivity.class);
                } else {
                    goActivity(InviteOthersActivity.class);
                }
            }
        });
        ll_my_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLogin()) {
                    return;
                }
                // The VIP screen receives the current bean along with true.
                display.gotoVipIntroduceActivity(mBean, true);
            }
        });
        iv_my_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No login check here: the avatar opens in the image pager as a one-item list
                // starting at index 0, as long as a bean has arrived.
                if (mBean != null) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(mBean.getHeadPic());
                    display.gotoImageViewPagerActivity(list, 0);
                }
            }
        });
        ll_my_jf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The score entry opens without a login or fast-click check.
                display.gotoMyScoreActivity();
            }
        });
        // Requests the profile as the last step of setup; the result reaches the header only
        // through the view model's LiveData.
        getuserinfo();
    }
    /**
     * Clearing first keeps a recreated view from doubling the grid; without it, a second initView
     * would show 20 entries.
     */
    private void initData() {
        mList.clear();
        mImageList.clear();
        mList.add("我的课程");
        mList.add("我的活动");
        mList.add("我的收藏");
        mList.add("我的订单");
        mList.add("积分商城");
        mList.add("帮助中心");
        mList.add("安全设置");
        mList.add("收货地址");
        mList.add("账目明细");
        mList.add("分享邀请");
        mImageList.add(R.mipmap.icon_my_course);
        mImageList.add(R.mipmap.icon_my_party);
        mImageList.add(R.mipmap.icon_my_collect);
        mImageList.add(R.mipmap.icon_my_order);
        mImageList.add(R.mipmap.icon_my_shop);
        mImageList.add(R.mipmap.icon_my_help);
        mImageList.add(R.mipmap.icon_my_safe_setting);
        mImageList.add(R.mipmap.icon_my_address);
        mImageList.add(R.mipmap.icon_my_acount_detail);
        mImageList.add(R.mipmap.icon_my_share);
    }
    @SuppressLint("NewApi")
    public void onEventMainThread(String event) {
        if (event.equals("login_sucess")) {
            getuserinfo();
        } else if (event.equals("login_exit")) {
            // On logout a placeholder bean is pushed through the same LiveData, so the observer
            // resets the name, badge and avatar exactly as it would for real data.
            UserInfoBean loggedOutBean=new UserInfoBean();
            loggedOutBean.setMember(false);
            loggedOutBean.setHeadPic("http://images.example/headpic/default_head.png");
            loggedOutBean.setNickname("未知用户");
            // setValue must run on the main thread, which onEventMainThread provides.
            userInfoViewModel.getUserInfoLiveData().setValue(loggedOutBean);
        }else  if (event.equals("duihuan_success")) {
             getuserinfo();
        }
    }
    public void getuserinfo(){

        // The success callback is empty. The view model is passed as the last argument, and the
        // screen only redraws when its LiveData changes.
        UserInfoManager.getUserData(getContext(),getHuanXinId(),getHuanXinPwd(),new UserInfoManager.onSuccesslistener() {
            @Override
            public void getinfoSuccess(int code, UserInfoBean userInfoBean) {


            }
        },userInfoViewModel);

    }
}
