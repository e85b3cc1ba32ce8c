/*
 * Shows the signed-in user's latest health measures and lets them record a new one. getData posts
 * to the latest-measures endpoint and fills the card views from the parsed HealthDataBean. Tapping
 * one of eight rows, or the matching popup entry, sets the shared type code and opens an input
 * dialog through showDialog. That dialog's save button passes the entered text to saveData, which
 * posts it under the same type and calls getData again on success. String events from EventBus
 * reload the card after login or a user-info change, and zero it on logout.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.HealthDataBean;
import com.tu.tuchun.bean.UserInfoBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.widget.MyDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HealthDataFragment extends BaseFragment implements OnClickListener {
    private ImageView iv_health_add;
    private TextView tv_health_data_height, tv_health_data_ysl, tv_health_data_xlv, tv_health_data_xy, tv_health_data_xt, tv_health_data_ydl,
            tv_health_zwgs, tv_health_sg_height;
    /**
     * Popup listing the eight measures. A new one is built on every show, and this field is kept
     * only for the toggle check and for dismissal in onClick.
     */
    PopupWindow mPopupWindow;
    private RelativeLayout rl_self;
    /**
     * The input dialog that is currently open. The cancel button and saveData's success callback
     * both dismiss it through this field.
     */
    MyDialog dialog;
    /**
     * Measure code shared by onClick, showDialog and saveData. Going by the labels showDialog
     * sets, 01 is blood pressure, 02 blood sugar, 03 weight, 04 water intake, 05 heart rate, 06
     * exercise, 07 an unlabelled free-text entry and 08 height. It starts at weight.
     */
    private String type = "03";
    /**
     * Last result parsed by getData; it is replaced on each successful fetch.
     */
    HealthDataBean mBean;

    public static HealthDataFragment instanceFragment() {
        return new HealthDataFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering the same instance twice makes EventBus throw, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_data, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.rl_health_item1).setOnClickListener(this);
        view.findViewById(R.id.rl_health_item2).setOnClickListener(this);
        view.findViewById(R.id.rl_health_item3).setOnClickListener(this);
        view.findViewById(R.id.rl_health_item4).setOnClickListener(this);
        view.findViewById(R.id.rl_health_item5).setOnClickListener(this);
        view.findViewById(R.id.rl_health_item6).setOnClickListener(this);
        view.findViewById(R.id.rl_health_item7).setOnClickListener(this);
        view.findViewById(R.id.rl_health_item8).setOnClickListener(this);
        iv_health_add = (ImageView) view.findViewById(R.id.iv_health_add);

        // The add button is hidden here; its listener below only toggles the popup while the
        // button is visible.
        iv_health_add.setVisibility(View.GONE);
        tv_health_data_height = (TextView) view.findViewById(R.id.tv_health_data_height);
        tv_health_data_ysl = (TextView) view.findViewById(R.id.tv_health_data_ysl);
        tv_health_data_xlv = (TextView) view.findViewById(R.id.tv_health_data_xlv);
        tv_health_data_xy = (TextView) view.findViewById(R.id.tv_health_data_xy);
        tv_health_data_xt = (TextView) view.findViewById(R.id.tv_health_data_xt);
        tv_health_data_ydl = (TextView) view.findViewById(R.id.tv_health_data_ydl);
        tv_health_zwgs = (TextView) view.findViewById(R.id.tv_health_zwgs);
        tv_health_sg_height = (TextView) view.findViewById(R.id.tv_health_sg_height);
        rl_self = (RelativeLayout) view.findViewById(R.id.rl_self);
        iv_health_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // If a popup is showing, it is dismissed. Otherwise a fresh one is built, so each
                // opening gets new views and listeners.
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    } else {
                        showPopupWindow(iv_health_add);
                    }
                } else {
                    showPopupWindow(iv_health_add);
                }

            }
        });
        // The fetch starts only after every view is found, because its callback writes into them.
        getData();
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(String msg) {
        if (msg.equals("login_sucess")) {
            getData();
        } else if (msg.equals("login_exit")) {
            tv_health_data_height.setText("0kg");
            tv_health_data_ysl.setText("0ml");
            tv_health_data_xlv.setText("0bpm");
            tv_health_data_xy.setText("0/0mmHg");
            tv_health_data_xt.setText("0mmol/L");
            tv_health_data_ydl.setText("0步");
            tv_health_sg_height.setText("0cm");
            rl_self.setVisibility(View.VISIBLE);
        } else if (msg.equals("gotoRecodeUserInfo")) {
            getData();
        }
    }

    private void showPopupWindow(View v) {
        // The content has no parent yet, so it is inflated with a null root and sized by the
        // window itself.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_health_cate, null);
        contentView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_grey_conner));
        mPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.anim.anim_pop);

        TextView tv1 = (TextView) contentView.findViewById(R.id.pop_health_tv1);
        TextView tv2 = (TextView) contentView.findViewById(R.id.pop_health_tv2);
        TextView tv3 = (TextView) contentView.findViewById(R.id.pop_health_tv3);
        TextView tv4 = (TextView) contentView.findViewById(R.id.pop_health_tv4);
        TextView tv5 = (TextView) contentView.findViewById(R.id.pop_health_tv5);
        TextView tv6 = (TextView) contentView.findViewById(R.id.pop_health_tv6);
        TextView tv7 = (TextView) contentView.findViewById(R.id.pop_health_tv7);
        TextView tv8 = (TextView) contentView.findViewById(R.id.pop_health_tv8);
        // Popup entries share this fragment's onClick with the rows, so both routes reach the same
        // switch and the same membership gate.
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
        tv7.setOnClickListener(this);
        tv8.setOnClickListener(this);

        mPopupWindow.setFocusable(true);
        // The showAsDropDown overload that takes a gravity exists from API 19 on. The offsets
        // place the popup 200 px left of and 10 px below the anchor.
        if (Build.VERSION.SDK_INT >= 19) {
            mPopupWindow.showAsDropDown(v, -200, 10, Gravity.BOTTOM);
        }


        mPopupWindow.update();
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing unless isLogin returns true.
        if (!isLogin()) {
            return;
        }
        // weight and height are free; every other measure needs membership
        if (v.getId() != R.id.pop_health_tv1 && v.getId() != R.id.rl_health_item1
                && v.getId() != R.id.pop_health_tv8 && v.getId() != R.id.rl_health_item8 && !ismenber()) {
            UserInfoBean bean = new UserInfoBean();
            bean.setNickname(bean.getNickname());
            bean.setHeadPic(bean.getHeadPic());
            // Non-members who tap any measure other than weight or height are sent to the VIP
            // introduction with a new bean instead of the dialog.
            display.gotoVipIntroduceActivity(bean);
            return;
        }
        // Each row and its popup twin set the same code, close the popup if one was ever built,
        // and then open the dialog. For example, rl_health_item4 sets "01", so the dialog shows
        // the blood-pressure label with mmHg.
        switch (v.getId()) {
            case R.id.rl_health_item1:
            case R.id.pop_health_tv1:
                type = "03";
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                showDialog();
                break;
            case R.id.rl_health_item2:
            case R.id.pop_health_tv2:
                type = "04";
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                showDialog();
                break;
            case R.id.rl_health_item3:
            case R.id.pop_health_tv3:
                type = "05";
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                showDialog();
                break;
            case R.id.rl_health_item4:
            case R.id.pop_health_tv4:
                type = "01";
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                showDialog();
                break;
            case R.id.rl_health_item5:
            case R.id.pop_health_tv5:
                type = "02";
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                showDialog();
                break;
            case R.id.rl_health_item6:
            case R.id.pop_health_tv6:
                type = "06";
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                showDialog();
                break;
            case R.id.rl_health_item7:
            case R.id.pop_health_tv7:
                type = "07";
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                showDialog();
                break;
            case R.id.rl_health_item8:
            case R.id.pop_health_tv8:
                type = "08";
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                showDialog();
                break;
        }
    }

    /**
     * Builds the input dialog for the current type, taking the unit, label and hint from type.
     * Save validates the entry and hands it to saveData; cancel only dismisses.
     */
    private void showDialog() {
        final View view = getLayoutInflater().inflate(R.layout.dialog_record_health, null);
        Button bt_save = (Button) view.findViewById(R.id.bt_save);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        final TextView tv_content_str = (TextView) view.findViewById(R.id.tv_content_str);
        TextView tv_weigt_str = (TextView) view.findViewById(R.id.tv_weigt_str);
        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        if (type.equals("01")) {
            tv_content_str.setText("mmHg");
            tv_weigt_str.setText("血压");
            et_content.setHint(R.string.please_input_blood);
        } else if (type.equals("02")) {
            tv_content_str.setText("mmol/L");
            tv_weigt_str.setText("血糖");
            et_content.setHint(R.string.please_input_blsugar);
        } else if (type.equals("03")) {
            tv_content_str.setText("kg");
            tv_weigt_str.setText("体重");
            et_content.setHint(R.string.please_input_weight);
        } else if (type.equals("04")) {
            tv_content_str.setText("ml");
            tv_weigt_str.setText("饮水量");
            et_content.setHint(R.string.please_input_water);
        } else if (type.equals("05")) {
            tv_content_str.setText("bpm");
            tv_weigt_str.setText("心率");
            et_content.setHint(R.string.please_input_heart);
        } else if (type.equals("06")) {
            tv_content_str.setText("步");
            tv_weigt_str.setText("运动量");
            et_content.setHint(R.string.please_input_foot);
        } else if (type.equals("08")) {
            tv_content_str.setText("cm");
            tv_weigt_str.setText("身高");
            et_content.setHint("请输入身高");
        } else {
            tv_content_str.setVisibility(View.GONE);
            tv_weigt_str.setVisibility(View.GONE);
            et_content.setHint(null);
            et_content.setHeight(100);
        }
        // Stored in the field so that the cancel listener and saveData's success callback can
        // dismiss it.
        dialog = new MyDialog(getActivity(), view, 0);
        dialog.show();
        bt_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only weight (30–250 kg) and height (100–250 cm) are range-checked, inclusive at
                // both ends, on the trimmed text; text that is no whole or decimal number gets the
                // same toast. A blank entry or the literal text "null" skips the check and is sent
                // as it stands. Every other type is sent unchecked.
                if(type.equals("03")){
                    if (!TextUtils.isEmpty(et_content.getText().toString().trim()) && !et_content.getText().toString().equals("null")) {
                        // For example, "25" as weight is below 30, so the toast shows and the
                        // dialog stays open without sending anything.
                        if (CommonUtil.outOfRange(et_content.getText().toString(), 30, 250)) {
                            AlertToast("体重允许范围是30kg-250kg");
                            return;
                        }
                    }
                }else if(type.equals("08")){
                    if (!TextUtils.isEmpty(et_content.getText().toString().trim()) && !et_content.getText().toString().equals("null")) {
                        if (CommonUtil.outOfRange(et_content.getText().toString(), 100, 250)) {
                            AlertToast("身高允许范围是100cm-250cm");
                            return;
                        }
                    }
                }
                // The value is sent trimmed, as the range check read it.
                saveData(et_content.getText().toString().trim());
            }
        });
        bt_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts with no parameters. The response's result member is parsed by Gson into mBean, and
     * each value is shown with its unit appended, so a weight of 65 shows as "65kg". Network
     * failures and parse errors leave the screen unchanged.
     */
    private void getData() {
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mGettopusermeasuresURL, null, new ConnectCallBack() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    Gson g = new Gson();
                    // A missing result member gives an empty string, which Gson turns into null,
                    // so the null check below skips every update.
                    mBean = g.fromJson(jObject.optString("result"), new TypeToken<HealthDataBean>() {
                    }.getType());
                    if (mBean != null) {
                        tv_health_data_height.setText(mBean.getWeight() + "kg");
                        tv_health_data_ysl.setText(mBean.getWaterIntake() + "ml");
                        tv_health_data_xlv.setText(mBean.getHeartRate() + "bpm");
                        tv_health_data_xy.setText(mBean.getBloodPressure() + "mmHg");
                        tv_health_data_xt.setText(mBean.getBloodSugar() + "mmol/L");
                        tv_health_data_ydl.setText(mBean.getAmountOfExercise() + "步");
                        tv_health_sg_height.setText(mBean.getHeight() + "cm");
                        // The self-perception text replaces rl_self only when it is non-empty;
                        // otherwise both keep what they showed before.
                        if (!TextUtils.isEmpty(mBean.getSelfPerception())) {
                            rl_self.setVisibility(View.GONE);
                            tv_health_zwgs.setText(mBean.getSelfPerception());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception e) {

            }
        });
    }

    /**
     * Sends num with the user id and the current type; type 07 sends num a second time as
     * complaint. For example, a weight of "65.5" posts measuredData=65.5 and userMeasureType=03.
     * On success the dialog closes and the card is refetched.
     */
    private void saveData(String num) {
        Map<String, String> map = new HashMap<>();
        map.put("measuredData", num);
        map.put("userId", getUserId());
        map.put("userMeasureType", type);
        if (type.equals("07")) {
            map.put("complaint", num);
        }
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mSaveusermeasureURL, map, new ConnectCallBack() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // The response is parsed before the dialog is closed, so a body that is not
                    // JSON throws into the catch, leaving the dialog open and skipping the reload.
                    JSONObject jObject = new JSONObject(response);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The card is reloaded so that it shows the value just saved.
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception e) {

            }
        });
    }
}
