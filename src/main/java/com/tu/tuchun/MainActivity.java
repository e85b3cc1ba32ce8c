/*
 * Hosts the app's five bottom tabs and first-launch setup. Tapping a tab, or receiving the
 * "skip_record" event, sets the static tab index, highlights that tab's label and calls
 * goFragment, which keeps one fragment per tag and hides or shows them. setContentView shows the
 * privacy dialog on first launch and asks for permissions through XXPermissions. Only when a
 * location permission is held does it start a one-shot AMap fix. onLocationChanged then posts the
 * city to the activity-scoped UserInfoViewModel. The back key is routed through a two-press exit
 * check.
 */
package com.tu.tuchun;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.tu.tuchun.ViewModel.UserInfoViewModel;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.fragment.FindFragment;
import com.tu.tuchun.fragment.FirstFragment;
import com.tu.tuchun.fragment.PersonCenterFragment;
import com.tu.tuchun.fragment.PersonTeacherFragment;
import com.tu.tuchun.fragment.RecordFragment;
import com.tu.tuchun.utils.StatusBarUtil;
import com.tu.tuchun.widget.tag.PrivateDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class
MainActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    /**
     * Each tab's fragment is added to the FragmentManager under one of these tags, and goFragment
     * finds it again by the same tag, so every tab fragment is created once and then reused.
     */
    private static final String sFirstFragment = "sFirstFragment";
    private static final String sFindFragment = "sFindFragment";
    private static final String sRecordFragment = "sRecordFragment";
    private static final String sPersonTeacherFragment = "sPersonTeacherFragment";
    private static final String sPersonCenterFragment = "sPersonCenterFragment";
    private RelativeLayout rl_main_record;
    private LinearLayout rl_main_first;
    private LinearLayout rl_main_find;
    private LinearLayout rl_main_pertea;
    private LinearLayout rl_main_percen;
    FragmentManager fragmentManager = getSupportFragmentManager();
    private TextView tv_main_first;
    private TextView tv_main_find;
    private TextView tv_main_pertea;
    private TextView tv_main_percen;
    /**
     * Index of the tab on screen: 0 first, 1 find, 2 record, 3 teacher, 4 person center. It is set
     * in onClick and onEventMainThread and kept as a static on the class rather than on the
     * instance.
     */
    public static int flag = 0;
    /**
     * Time of the last back press that showed the toast. Starting at 0 puts the first press far
     * outside the WAIT_TIME window, so that press always shows the toast instead of exiting.
     */
    private Long TOUCH_TIME = 0L;
    private Long WAIT_TIME = 2000L;
    UserInfoViewModel viewModel;
    @Override
    public void setContentView() {
        setSwipeBackEnable(false);
        mActionBar.hide();
        setContentView(R.layout.activity_main);
        // The dialog appears while "isfirstlogin" is missing or true. Only the right button writes
        // it to false, so it keeps appearing until the user accepts.
        SharedPreferences sp = getSharedPreferences("firstlogin", MODE_PRIVATE);
            if(sp.getBoolean("isfirstlogin", true)) {
                PrivateDialog privateDialog = new PrivateDialog(this);
                privateDialog.setCanceledOnTouchOutside(false);
                privateDialog.setCancelable(false);
                privateDialog.setCallBack(new PrivateDialog.CallBack() {
                    @Override
                    public void left() {
                        privateDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void right() {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("isfirstlogin", false);
                        editor.apply();
                        privateDialog.dismiss();
                    }
                });
                privateDialog.show();
            }
        // A denied request does nothing. In that case getlocation never runs and the view model
        // never receives a city.
        XXPermissions.with(this)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // Either coarse or fine location is enough, since getlocation is started
                        // if at least one of them is held.
                        if (XXPermissions.isHasPermission(MainActivity.this, "android.permission.ACCESS_COARSE_LOCATION") ||
                                XXPermissions.isHasPermission(MainActivity.this, "android.permission.ACCESS_FINE_LOCATION")) {
                            getlocation();

                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                    }

                });
    }


    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void init() {
        rl_main_first = findViewById(R.id.rl_main_first);
        rl_main_find = findViewById(R.id.rl_main_find);
        rl_main_record = findViewById(R.id.rl_main_record);
        rl_main_pertea = findViewById(R.id.rl_main_pertea);
        rl_main_percen = findViewById(R.id.rl_main_percen);

        tv_main_first = findViewById(R.id.tv_main_first);
        tv_main_find = findViewById(R.id.tv_main_find);
        tv_main_pertea = findViewById(R.id.tv_main_pertea);
        tv_main_percen = findViewById(R.id.tv_main_percen);

        rl_main_first.setOnClickListener(this);
        rl_main_find.setOnClickListener(this);
        rl_main_record.setOnClickListener(this);
        rl_main_pertea.setOnClickListener(this);
        rl_main_percen.setOnClickListener(this);

        goFragment(sFirstFragment);
        isSelectBtn(true, false, false, false, false);
        viewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
    }

    @Override
    public void onEventMainThread(String mMessage) {
        if(mMessage.equals("skip_record")){
            flag=2;
            isSelectBtn(false, false, true, false, false);
            goFragment(sRecordFragment);
        }
        if (mMessage.contains("messagecountjian")) {
            // The text after the separator "234" is the count. For example "messagecountjian2345"
            // splits into "messagecountjian" and "5", so setCount(-5) is called.
            int count = Integer.parseInt(mMessage.split("234")[1]);
            Log.e("---->", count + "");
            FirstFragment firstFragment = (FirstFragment) fragmentManager.findFragmentByTag(sFirstFragment);
            firstFragment.setCount(-count);
        }
    }

    @SuppressLint("NewApi")
    public void goFragment(String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        Fragment firstFragment = fragmentManager.findFragmentByTag(sFirstFragment);
        Fragment findFragment = fragmentManager.findFragmentByTag(sFindFragment);
        Fragment recordFragment = fragmentManager.findFragmentByTag(sRecordFragment);
        Fragment personTeacherFragment = fragmentManager.findFragmentByTag(sPersonTeacherFragment);
        Fragment personCenterFragment = fragmentManager.findFragmentByTag(sPersonCenterFragment);
        if (firstFragment != null) {
            transaction.hide(firstFragment);
        }
        if (findFragment != null) {
            transaction.hide(findFragment);
        }
        if (recordFragment != null) {
            transaction.hide(recordFragment);
        }
        if (personTeacherFragment != null) {
            transaction.hide(personTeacherFragment);
        }
        if (personCenterFragment != null) {
            transaction.hide(personCenterFragment);
        }
        if (sFirstFragment.equals(tag)) {
            // A fragment is created only on the first visit to its tab. Later visits find it by
            // tag and merely show it again.
            if (fragment == null) {
                fragment = new FirstFragment();
                transaction.add(R.id.framlayout_main, fragment, sFirstFragment);
            }
        } else if (sFindFragment.equals(tag)) {
            if (fragment == null) {
                fragment = new FindFragment();
                transaction.add(R.id.framlayout_main, fragment, sFindFragment);
            }
        } else if (sRecordFragment.equals(tag)) {
            if (fragment == null) {
                fragment = new RecordFragment();
                transaction.add(R.id.framlayout_main, fragment, sRecordFragment);
            }
        } else if (sPersonTeacherFragment.equals(tag)) {
            if (fragment == null) {
                fragment = new PersonTeacherFragment();
                transaction.add(R.id.framlayout_main, fragment, sPersonTeacherFragment);
            }
        } else if (sPersonCenterFragment.equals(tag) && fragment == null) {
            fragment = new PersonCenterFragment();
            transaction.add(R.id.framlayout_main, fragment, sPersonCenterFragment);
        }
        // The record tab gets its own status bar color. Every other tag resets the bar to the
        // second color.
        if (tag.equals(sRecordFragment)) {
            StatusBarUtil.setStatusBarColor(this, 0xFF6399FF);
        } else {
            StatusBarUtil.setStatusBarColor(this, 0xffffffff);
        }
        transaction.show(fragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Example: a press at 10000 ms stores TOUCH_TIME 10000. A press at 11500 ms gives 1500 <
        // 2000 and finishes. A press at 12500 ms gives 2500, which shows the toast again and
        // restarts the window.
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            finish();
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_main_first://首页
                flag = 0;
                isSelectBtn(true, false, false, false, false);
                goFragment(sFirstFragment);
                break;
            case R.id.rl_main_find://发现
                flag = 1;
                isSelectBtn(false, true, false, false, false);
                goFragment(sFindFragment);
                break;
            case R.id.rl_main_pertea://营养师
                flag = 3;
                isSelectBtn(false, false, false, true, false);
                goFragment(sPersonTeacherFragment);
                break;
            case R.id.rl_main_percen://个人中心
                flag = 4;
                isSelectBtn(false, false, false, false, true);
                goFragment(sPersonCenterFragment);
                break;
            case R.id.rl_main_record://记录
                flag = 2;
                isSelectBtn(false, false, true, false, false);
                goFragment(sRecordFragment);
                break;
        }
    }

    /**
     * Sets the selected state of the four text labels. Callers pass true for at most one tab, so
     * at most one label is highlighted.
     */
    private void isSelectBtn(boolean first, boolean find, boolean record, boolean pertea, boolean percen) {
        tv_main_first.setSelected(first);
        tv_main_find.setSelected(find);
        tv_main_pertea.setSelected(pertea);
        tv_main_percen.setSelected(percen);
    }

    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient mlocationClient;
    /**
     * 声明AMapLocationClientOption对象
     */
    public AMapLocationClientOption mLocationOption = null;


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);
                Log.e("getLatitude--->", amapLocation.getLatitude() + "");
                Log.e("getLongitude--->", amapLocation.getLongitude() + "");
                Log.e("getProvince------>", amapLocation.getProvince() + "");
                Log.e("getCity------------>", amapLocation.getCity() + "");
                viewModel.getLocationStrLiveData().postValue(amapLocation.getCity());
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    public void getlocation() {
        // Builds a new client with this activity as listener on every call. It asks for a single
        // high-accuracy fix with address data, which is what makes getCity available in
        // onLocationChanged.
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        mLocationOption.setOnceLocation(true);
        //获取最近精度最高的一次定位结果：
        mLocationOption.setOnceLocationLatest(true);
        //获取地址信息
        mLocationOption.setNeedAddress(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }
}
