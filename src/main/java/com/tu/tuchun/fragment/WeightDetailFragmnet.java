/*
 * Shows a weight-management detail screen and lets the user edit their body figures. init reads
 * the arguments, binds the views and the user's name and avatar, and then calls getCategoryDetail,
 * which fetches the detail by id and fills the description, the question and course lists and the
 * body figures from the JSON reply. The edit button opens showDialog, which checks each entered
 * figure against its range before getSave posts all four values. A successful save re-fetches the
 * detail without rebuilding the lists and posts an EventBus string. The fragment registers with
 * EventBus in onCreate and reloads on a "login_sucess" event, reusing the views bound in init.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.WeiFxkcAdapter;
import com.tu.tuchun.adapter.WeiJxwdAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.FristCourseBean;
import com.tu.tuchun.bean.QuestionBean;
import com.tu.tuchun.bean.SlimHealthBean;
import com.tu.tuchun.bean.UserInfoBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.widget.CircleImageView;
import com.tu.tuchun.widget.MyDialog;
import com.tu.tuchun.widget.banner.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for banner clicks, question-row clicks from WeiJxwdAdapter, and
 * clicks on the edit text view.
 */
public class WeightDetailFragmnet extends BaseFragment implements OnBannerListener, WeiJxwdAdapter.ItemClickListener, View.OnClickListener {
    private TextView tv_detail_current_weight, tv_detail_hope_weight, tv_weight_to_history;
    private RecyclerView rcv_weight_jxwd, rcv_weight_fxkc;
    /**
     * Both lists are replaced wholesale by the Gson results on each full refresh, which is why
     * they are null-checked before adapters are built.
     */
    private List<FristCourseBean> mCourseList = new ArrayList<>();
    private List<QuestionBean> mQuestionList = new ArrayList<>();
    private WeiFxkcAdapter courseAdapter;
    private TextView tv_weight_detail_desc, edt_tv, sgtv, bimtv, bfptv, status_tv;
    private WeiJxwdAdapter weiJxwdAdapter;
    /**
     * Parsed from the "slimHealth" field on every successful fetch, whether or not the lists are
     * rebuilt.
     */
    private SlimHealthBean slimHealthBean;
    private LinearLayout free_to_ask, free_to_vip;
    /**
     * Read from the arguments with a null default; when it is null, a member tapping the VIP
     * button gets a toast instead of the chat screen.
     */
    String chatid;
    private TextView name;
    CircleImageView headimg;
    RelativeLayout relly;
    /**
     * Sent as the "id" parameter of the detail request; it defaults to an empty string when the
     * argument is absent.
     */
    String id;
    /**
     * When true, init hides the header block, the description and both consult buttons.
     */
    boolean from;

    /**
     * Puts the three values into the fragment's arguments Bundle, which init reads back with the
     * same keys. Fragment arguments are kept when the system recreates the fragment.
     */
    public static WeightDetailFragmnet instanceFragment(String id, String chatid, boolean from) {
        WeightDetailFragmnet fragment = new WeightDetailFragmnet();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("chatid", chatid);
        bundle.putBoolean("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check prevents a second registration if onCreate runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(String event) {
        if (event.equals("login_sucess") && isAdded()) {
            Glide.with(this).load(getUserImg()).into(headimg);
            name.setText(getUserName());
            getCategoryDetail(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_detail_weight, container, false);
        init(view);
        return view;
    }

    /**
     * The arguments are read first because `from` decides which views are hidden below, and `id`
     * is needed by the getCategoryDetail call at the end.
     */
    public void init(View view) {
        if (getArguments() != null) {
            chatid = getArguments().getString("chatid", null);
            id = getArguments().getString("id", "");
            from = getArguments().getBoolean("from", false);
        }
        relly = (RelativeLayout) view.findViewById(R.id.relly);
        free_to_ask = (LinearLayout) view.findViewById(R.id.free_to_ask);
        free_to_vip = (LinearLayout) view.findViewById(R.id.free_to_vip);
        tv_detail_current_weight = (TextView) view.findViewById(R.id.tv_detail_current_weight);
        tv_detail_hope_weight = (TextView) view.findViewById(R.id.tv_detail_hope_weight);
        tv_weight_to_history = (TextView) view.findViewById(R.id.tv_weight_to_history);
        rcv_weight_jxwd = (RecyclerView) view.findViewById(R.id.rcv_weight_jxwd);
        rcv_weight_fxkc = (RecyclerView) view.findViewById(R.id.rcv_weight_fxkc);
        tv_weight_detail_desc = (TextView) view.findViewById(R.id.tv_weight_detail_desc);
        sgtv = (TextView) view.findViewById(R.id.sgtv);
        edt_tv = (TextView) view.findViewById(R.id.edt_tv);
        edt_tv.setOnClickListener(this);
        name = (TextView) view.findViewById(R.id.name);
        bimtv = (TextView) view.findViewById(R.id.bimtv);
        bfptv = (TextView) view.findViewById(R.id.bfptv);
        status_tv = (TextView) view.findViewById(R.id.status_tv);
        headimg = (CircleImageView) view.findViewById(R.id.headimg);
        if (from) {
            relly.setVisibility(View.GONE);
            tv_weight_detail_desc.setVisibility(View.GONE);
            free_to_vip.setVisibility(View.GONE);
            free_to_ask.setVisibility(View.GONE);
        }
        // A user id of "0" is handled as no signed-in user: a fixed placeholder name and the
        // default icon are shown instead of loading an avatar.
        if (getUserId().equals("0")) {
            name.setText("未知用户");
            headimg.setImageResource(R.mipmap.icon_tuchun_default);
        } else {
            Glide.with(this).load(getUserImg()).into(headimg);
            name.setText(getUserName());
        }
        // The first load passes true, so the question and course lists get their adapters as well
        // as the figures.
        getCategoryDetail(true);
        tv_weight_to_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is posted before the host activity is finished, so subscribers
                // receive it while the activity is still open.
                EventBus.getDefault().post("skip_record");
                getActivity().finish();
            }
        });
        free_to_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.gotoFreeConsultActivity();
            }
        });
        free_to_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-member is sent to the VIP introduction with a UserInfoBean that carries
                // only the nickname and head picture. A member goes to the chat for chatid if one
                // was given.
                if (!ismenber()) {
                    UserInfoBean userinfo = new UserInfoBean();
                    userinfo.setNickname(getUserName());
                    userinfo.setHeadPic(getUserImg());
                    display.gotoVipIntroduceActivity(userinfo);
                } else {
                    if (chatid == null) {
                        Toast.makeText(getActivity(), "暂无营养师", Toast.LENGTH_SHORT).show();
                    } else {
                        display.gotoChatActivity(chatid);
                    }
                }
            }
        });
    }


    /**
     * 获取详情
     */
    private void getCategoryDetail(final boolean isrefresh) {
        // With isrefresh true, the reply also rebuilds both RecyclerView adapters. With false,
        // only the description and the body figures are updated, so existing rows and their read
        // marks stay as they are.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        TuchunHttpUtils.get(getContext(), NetworkRequestsURL.mCategoryDetailURL, params,
                new ConnectCallBack() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String resultObj) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultObj);
                            // Only a reply whose appCode equals CommonParameter.KEY_SUCCESS
                            // changes the views. Any other code leaves them untouched, but the
                            // progress dialog is still hidden below.
                            if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                                JSONObject result = jsonObject.optJSONObject("result");
                                tv_weight_detail_desc.setText(result.optString("describe"));
                                Log.e("--------->", result.optString("slimHealth") + "");
                                slimHealthBean = new Gson().fromJson(result.optString("slimHealth"), SlimHealthBean.class);
                                if (isrefresh) {
                                    mCourseList = new Gson().fromJson(result.optString("tcCourseSuitVoList"), new TypeToken<List<FristCourseBean>>() {
                                    }.getType());
                                    mQuestionList = new Gson().fromJson(result.optString("tcQuestionsVoList"), new TypeToken<List<QuestionBean>>() {
                                    }.getType());
                                    // An empty or missing list attaches no adapter, so that
                                    // RecyclerView keeps whatever it showed before.
                                    if (mQuestionList != null && mQuestionList.size() > 0) {
                                        weiJxwdAdapter = new WeiJxwdAdapter(mContext, mQuestionList, WeightDetailFragmnet.this);
                                        rcv_weight_jxwd.setLayoutManager(new LinearLayoutManager(mContext));
                                        rcv_weight_jxwd.setAdapter(weiJxwdAdapter);
                                    }
                                    if (mCourseList != null && mCourseList.size() > 0) {
                                        // Membership is passed in when the adapter is built, so a
                                        // change in membership shows in the course list only after
                                        // a full refresh.
                                        courseAdapter = new WeiFxkcAdapter(mContext, mCourseList, ismenber());
                                        rcv_weight_fxkc.setLayoutManager(new LinearLayoutManager(mContext));
                                        rcv_weight_fxkc.setAdapter(courseAdapter);
                                    }
                                }

                                if (slimHealthBean != null) {
                                    // Concatenating with an empty string turns each value into
                                    // text whatever its type, so setText always receives a string.
                                    tv_detail_current_weight.setText(slimHealthBean.getWeight() + "");
                                    tv_detail_hope_weight.setText(slimHealthBean.getTargetWeight() + "");
                                    bimtv.setText("BMI  " + slimHealthBean.getBmi());
                                    bfptv.setText("体脂率  " + slimHealthBean.getBfp() + "%");
                                    sgtv.setText("身高  " + slimHealthBean.getHeightstr());
                                    status_tv.setText(slimHealthBean.getstatus());
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("------->", e.toString());
                        }
                        // Runs after both a parsed reply and a JSON parse error, because the catch
                        // block does not return.
                        hideProgressDialog();
                    }

                    @Override
                    public void onFaile(Exception error) {

                    }
                });
    }

    @Override
    public void onItemClick(QuestionBean bean, int position) {
        // The question detail is opened first, then the row at that position is marked as read
        // in the list.
        display.gotoQueAnsDetailActivity(bean);
        // The adapter exists only after a non-empty question list has been loaded at least once.
        if (weiJxwdAdapter != null) {
            weiJxwdAdapter.refreshread(position);
        }
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void onClick(View v) {
        // The edit text view opens the dialog only when isLogin returns true; otherwise the click
        // does nothing more here.
        switch (v.getId()) {
            case R.id.edt_tv:
                if (!isLogin()) {
                    return;
                }
                showDialog();
                break;
        }
    }

    /**
     * Created on the first showDialog call and reused afterwards. Cancel and a successful save
     * both dismiss it.
     */
    MyDialog dialog;

    private void showDialog() {
        View viewdialog = getLayoutInflater().inflate(R.layout.dialog_record_health2, null);
        Button bt_save = (Button) viewdialog.findViewById(R.id.bt_save);
        Button bt_cancle = (Button) viewdialog.findViewById(R.id.bt_cancle);
        final EditText et_content = (EditText) viewdialog.findViewById(R.id.et_content);
        final EditText et_height_tar = (EditText) viewdialog.findViewById(R.id.et_height_tar);
        final EditText et_content_tar = (EditText) viewdialog.findViewById(R.id.et_content_tar);
        final EditText et_tz_tar = (EditText) viewdialog.findViewById(R.id.et_tz_tar);
        // The MyDialog is built only when none exists yet, from the view inflated on that call.
        if (dialog == null) {
            dialog = new MyDialog(getActivity(), viewdialog, 0);
        }
        dialog.show();
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is checked only when it is non-blank and not the literal text "null".
                // A value outside its range, or text that is no whole or decimal number, stops the
                // save with a toast. The ranges are: weight
                // and target weight 30–250 kg, height 100–250 cm, body fat 5–50. For example, a
                // weight of 25 shows the weight toast and nothing is sent.
                if (!TextUtils.isEmpty(et_content.getText().toString().trim()) && !et_content.getText().toString().equals("null")) {
                    if (CommonUtil.outOfRange(et_content.getText().toString(), 30, 250)) {
                        AlertToast("体重允许范围是30kg-250kg");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(et_content_tar.getText().toString().trim()) && !et_content_tar.getText().toString().equals("null")) {
                    if (CommonUtil.outOfRange(et_content_tar.getText().toString(), 30, 250)) {
                        AlertToast("目标体重允许范围是30kg-250kg");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(et_height_tar.getText().toString().trim()) && !et_height_tar.getText().toString().equals("null")) {
                    if (CommonUtil.outOfRange(et_height_tar.getText().toString(), 100, 250)) {
                        AlertToast("身高允许范围是100cm-250cm");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(et_tz_tar.getText().toString().trim()) && !et_tz_tar.getText().toString().equals("null")) {
                    if (CommonUtil.outOfRange(et_tz_tar.getText().toString(), 5, 50)) {
                        AlertToast("体脂允许范围是5-50");
                        return;
                    }
                }

                // The arguments follow getSave's order: body fat, height, target weight, weight.
                // Values are trimmed, and a blank field is sent as an empty string.
                getSave(et_tz_tar.getText().toString().trim(), et_height_tar.getText().toString().trim(), et_content_tar.getText().toString().trim(), et_content.getText().toString().trim());
            }
        });
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 保存
     */
    private void getSave(String bfp, String height, String targetWeight, String weight) {
        // All four keys are always sent, including empty ones. A reply that is not a success code
        // shows a toast asking for complete user information and keeps the dialog open.
        Map<String, String> params = new HashMap<>();
        params.put("bfp", bfp);
        params.put("height", height);
        params.put("targetWeight", targetWeight);
        params.put("weight", weight);
        TuchunHttpUtils.postEntity(getContext(), NetworkRequestsURL.mSaveCategoryURL, params,
                new ConnectCallBack() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String resultObj) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultObj);
                            if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                                jsonObject.optJSONObject("result");
                                // Passing false refreshes only the description and body figures,
                                // leaving the question and course adapters in place.
                                getCategoryDetail(false);
                                // Other EventBus subscribers are told about the saved record
                                // before the dialog is dismissed.
                                EventBus.getDefault().post("gotoRecodeUserInfo");
                                dialog.dismiss();
                            } else {
                                AlertToast("请输入完整的用户信息");
                            }
                        } catch (Exception e) {
                            // Any exception while handling the reply is caught here, so the dialog
                            // stays open and no toast appears.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFaile(Exception error) {

                    }
                });
    }
}
