/*
 * Shows and edits one user's health record: body data, marital and pregnancy state, habits, sleep,
 * activity level and free-text medical history, then saves it back. Setup starts two separate
 * requests. One loads the activity levels for a help dialog. The other loads the coded option
 * groups into mapList and only then fetches the record, because each coded field needs those
 * groups to turn its stored code into a label. Bottom pickers and a date pop-up edit the shown
 * rows, and each picker choice is written into the shared record as the code looked up from the
 * chosen label; save copies the four text boxes in and posts the whole record.
 */
package com.tu.tuchun.view;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.ActivityLevelAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.ActivityLevelBean;
import com.tu.tuchun.bean.ArchivesDetailBean;
import com.tu.tuchun.bean.PersonTabBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.widget.PagePickerView;
import com.tu.tuchun.widget.pickerview.popwindow.DatePickerPopWin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArchivesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Display rows for body data. getArchivesDetails fills them, appending a unit or a default
     * where the value is missing.
     */
    TextView hegiht, sex, weight, age, bmi;
    TextView hunyin, huaiyun, date, yuezi, buru;
    TextView xiyan, hejiu, shuimian, tili,activitytv,shuimiantv;
    /**
     * Free-text boxes for diagnosis, drugs, family history and allergies; their trimmed text
     * reaches the record only when save is tapped.
     */
    EditText zhenduan, yaowu, bingshi, guomin;
    /**
     * Wraps the pregnancy-related rows; getArchivesDetails hides it when the shown sex text is the
     * male label.
     */
    LinearLayout huaiyunlly;
    SimpleDateFormat mFormat;
    /**
     * Tappable rows; onClick opens the matching picker for each one.
     */
    RelativeLayout daterel, hunyinrel, huaiyunrel, yuezirel, bururel, xiyanrel, hejiurel, tilirel,shuimianrel;
    /**
     * Built on the first tap of the date row and reused on every later tap.
     */
    DatePickerPopWin mDatePickerPopWin;
    /**
     * mArchivesDetailBean holds the record as parsed from the server; pickers and save write
     * through mArchivesDetailBean2.
     */
    ArchivesDetailBean mArchivesDetailBean, mArchivesDetailBean2;
    /**
     * Sleep-hour choices read from the shuimian_select string array rather than a tag group; each
     * entry is parsed as a double when it is chosen.
     */
    ArrayList<String> shuimianlist = new ArrayList<>();//睡眠
    /**
     * Activity levels for the help dialog. getActivitylevels replaces the list as a whole, so it
     * stays empty if that request fails.
     */
    List<ActivityLevelBean> mList = new ArrayList<>();
    /**
     * Option groups keyed by group name, such as "smoke" or "user_sex", filled by getTab. Each
     * group is used both ways here: getmap turns a stored code into its label, and valuemap turns
     * a chosen label back into its code.
     */
    Map<String, PersonTabBean> mapList = new HashMap<>();
    List<PersonTabBean> list_label;

    @Override
    public void onEventMainThread(String message) {

    }

    @Override
    public void setContentView() {

        setContentView(R.layout.activity_archives);
        setTitle("健康档案");
        mTvBaseRight.setVisibility(View.VISIBLE);
        mTvBaseRight.setText("保存");
        mTvBaseRight.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTvBaseRight.setBackgroundResource(R.drawable.bg_blue_round_conner);
        // Turns the base class's right-hand title button into a small rounded save button: 48 by
        // 28 with a 15 end margin, each value passed through CommonUtil.dip2px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvBaseRight.getLayoutParams();
        params.width = CommonUtil.dip2px(this, 48);
        params.height = CommonUtil.dip2px(this, 28);
        params.setMarginEnd(CommonUtil.dip2px(this, 15));
        mTvBaseRight.setLayoutParams(params);
        mTvBaseRight.setPadding(0, 0, 0, 0);
        // Sends the button's taps to onClick, where the save case handles them.
        mTvBaseRight.setOnClickListener(this);
        // This must exist before the date row can be tapped, because the picker's year range and
        // shownDate both use it.
        mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        //获取所有活动水平
        getActivitylevels();
    }

    @Override
    public void init() {
        zhenduan = (EditText) findViewById(R.id.zhenduan);
        yaowu = (EditText) findViewById(R.id.yaowu);
        bingshi = (EditText) findViewById(R.id.bingshi);
        guomin = (EditText) findViewById(R.id.guomin);
        huaiyunlly = (LinearLayout) findViewById(R.id.huaiyunlly);
        hunyinrel = (RelativeLayout) findViewById(R.id.hunyinrel);
        hunyinrel.setOnClickListener(this);
        huaiyunrel = (RelativeLayout) findViewById(R.id.huaiyunrel);
        huaiyunrel.setOnClickListener(this);
        daterel = (RelativeLayout) findViewById(R.id.daterel);
        daterel.setOnClickListener(this);
        yuezirel = (RelativeLayout) findViewById(R.id.yuezirel);
        yuezirel.setOnClickListener(this);
        bururel = (RelativeLayout) findViewById(R.id.bururel);
        bururel.setOnClickListener(this);
        xiyanrel = (RelativeLayout) findViewById(R.id.xiyanrel);
        xiyanrel.setOnClickListener(this);
        hejiurel = (RelativeLayout) findViewById(R.id.hejiurel);
        hejiurel.setOnClickListener(this);
        tilirel = (RelativeLayout) findViewById(R.id.tilirel);
        tilirel.setOnClickListener(this);
        shuimianrel = (RelativeLayout) findViewById(R.id.shuimianrel);
        shuimianrel.setOnClickListener(this);
        // Filled here from resources, so the sleep picker's choices do not wait on any request.
        shuimianlist.addAll(Arrays.asList(getResources().getStringArray(R.array.shuimian_select)));
        hegiht = (TextView) findViewById(R.id.hegiht);
        sex = (TextView) findViewById(R.id.sex);
        weight = (TextView) findViewById(R.id.weight);
        age = (TextView) findViewById(R.id.age);
        bmi = (TextView) findViewById(R.id.bmi);
        hunyin = (TextView) findViewById(R.id.hunyin);
        huaiyun = (TextView) findViewById(R.id.huaiyun);
        date = (TextView) findViewById(R.id.date);
        yuezi = (TextView) findViewById(R.id.yuezi);
        buru = (TextView) findViewById(R.id.buru);
        xiyan = (TextView) findViewById(R.id.xiyan);
        hejiu = (TextView) findViewById(R.id.hejiu);
        shuimian = (TextView) findViewById(R.id.shuimian);
        tili = (TextView) findViewById(R.id.tili);
        // This label and shuimiantv below act as help buttons: one opens the activity-level
        // dialog, the other shows a sleep hint toast.
        activitytv = (TextView) findViewById(R.id.activitytv);
        activitytv.setOnClickListener(this);
        shuimiantv = (TextView) findViewById(R.id.shuimiantv);
        shuimiantv.setOnClickListener(this);
        //获取标签
        getTab();
    }

    @Override
    public void setListenerForWidget() {
    }

    @Override
    public void onClick(View view) {
        // Every click, including save, is ignored until the record has loaded.
        // mArchivesDetailBean2 is set only after getTab and then getArchivesDetails both succeed
        // and the record is shown, so every case below can assume it is non-null.
        if (mArchivesDetailBean2 == null) return;
        switch (view.getId()) {
            // Only at save are the text boxes read; every picker field was already written into
            // the record when its picker was confirmed.
            case R.id.tv_base_right://保存
                mArchivesDetailBean2.setClinicalDiagnosis(zhenduan.getText().toString().trim() + "");//临床数据
                mArchivesDetailBean2.setTherapeuticDrug(yaowu.getText().toString().trim() + "");//药物
                mArchivesDetailBean2.setFamilyHistory(bingshi.getText().toString().trim() + "");//遗传史
                mArchivesDetailBean2.setAllergyHistory(guomin.getText().toString().trim() + "");//过敏史
                Log.e("----->", mArchivesDetailBean2.toString());
                Save();
                break;
            case R.id.daterel:
                if (mDatePickerPopWin == null) {
                    // The year wheel spans one year either side of the current year. That year is
                    // the first "-"-separated part of today formatted by mFormat, so a current
                    // year Y gives the range Y-1 to Y+1. dateChose starts the picker on today.
                    mDatePickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
                        @Override
                        public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                            try {
                                // The callback sets only the date row's text from the picker's
                                // description string.
                                date.setText(dateDesc);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).textConfirm("完成").textCancel(getString(R.string.cancel)).btnTextSize(14)
                            .viewTextSize(18)
                            .colorCancel(ContextCompat.getColor(this, R.color.black_252C31))
                            .colorConfirm(ContextCompat.getColor(this, R.color.black_252C31))
                            .minYear(Integer.parseInt(mFormat.format(new Date()).split("-")[0]) - 1) //min year in loop
                            .maxYear(Integer.parseInt(mFormat.format(new Date()).split("-")[0]) + 1) // max year in loop
                            .showDayMonthYear(true)
                            .dateChose(new Date())
                            .build();
                    mDatePickerPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                }
                // The picker opens on the date currently shown. shownDate yields null if that text
                // does not parse.
                mDatePickerPopWin.showPopWin(this, shownDate());
                break;
            case R.id.hunyinrel://婚姻
                // Each coded picker lists the labels of its tag group. The type number passed to
                // showPagePicker tells the confirm handler which row and record field to update.
                pickData = mapList.get("marital_status").toArrayList();
                showPagePicker(1);
                break;
            case R.id.huaiyunrel://怀孕
                pickData = mapList.get("pregnant").toArrayList();
                showPagePicker(2);
                break;
            case R.id.yuezirel://月子
                pickData = mapList.get("pregnancy").toArrayList();
                showPagePicker(3);
                break;
            case R.id.bururel://哺乳
                pickData = mapList.get("lactation").toArrayList();
                showPagePicker(4);
                break;
            case R.id.xiyanrel://吸烟
                pickData = mapList.get("smoke").toArrayList();
                showPagePicker(5);
                break;
            case R.id.hejiurel://喝酒
                pickData = mapList.get("drink").toArrayList();
                showPagePicker(6);
                break;
            case R.id.shuimianrel://睡眠
                // Sleep takes its choices from the resource list instead of a tag group.
                pickData = shuimianlist;
                showPagePicker(7);
                break;
            case R.id.tilirel://体力
                pickData = mapList.get("physicalActivity").toArrayList();
                showPagePicker(8);
                break;
            case R.id.activitytv://活动强度
                showActivityDialog();
                break;
            case R.id.shuimiantv://睡眠
                AlertToast("近1个月，每晚通常实际睡眠时间（不等于卧床时间）");
                break;
            default:
                break;
        }
    }

    //所有活动水平
    public void getActivitylevels() {
        // GET with no parameters. A response whose appCode is not the success code leaves mList
        // unchanged, as does a failure, and errors are only printed.
        TuchunHttpUtils.get(this, NetworkRequestsURL.Activitylevel, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject mJSONObject = new JSONObject(s);
                    String appCode = mJSONObject.optString("appCode");
                    if (appCode.equals(CommonParameter.KEY_SUCCESS)) {
                        // A TypeToken carries the generic List type to Gson, which a plain class
                        // literal cannot express.
                        mList = new Gson().fromJson(mJSONObject.optString("result"), new TypeToken<List<ActivityLevelBean>>() {
                        }.getType());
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

    //获取档案详情
    public void getArchivesDetails() {
        Map<String, String> params = new HashMap<>();
        // The record is looked up only by the logged-in user's id.
        params.put("userId", getLoginUserId());
        TuchunHttpUtils.postEntity(this, NetworkRequestsURL.GET_Archives_Details, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject mJSONObject = new JSONObject(s);
                    String appCode = mJSONObject.optString("appCode");
                    if (appCode.equals(CommonParameter.KEY_SUCCESS)) {
                        mArchivesDetailBean = new Gson().fromJson(mJSONObject.optString("result"), new TypeToken<ArchivesDetailBean>() {
                        }.getType());
                        if (mArchivesDetailBean != null) {
                            Log.e("------>", mArchivesDetailBean.toString());
                            // Each row goes through isempty so a missing value shows a default.
                            // Numeric getters are joined with "", so a null object arrives as the
                            // string "null", which isempty treats as empty. For example a height
                            // of "170" shows "170cm", and a missing one shows "0cm".
                            isempty(mArchivesDetailBean.getHeight(), hegiht, "0", "cm");
                            // Coded fields use the five-argument form: the stored code, as a
                            // string, is turned into its label through the group's getmap, and the
                            // fallback is used only when the code itself is missing.
                            isempty(mArchivesDetailBean.getSex() + "", sex, "男", "", mapList.get("user_sex").getmap().get(mArchivesDetailBean.getSex() + ""));
                            // The test is on the shown text, so a missing sex, which falls back to
                            // the male label, also hides the pregnancy rows. Nothing in this class
                            // shows them again.
                            if (sex.getText().toString().trim().equals("男")) {
                                huaiyunlly.setVisibility(View.GONE);
                            }
                            isempty(mArchivesDetailBean.getWeight(), weight, "0", "kg");
                            isempty(mArchivesDetailBean.getAge() + "", age, "0", "");
                            isempty(mArchivesDetailBean.getMaritalStatus() + "", hunyin, "未婚", "", mapList.get("marital_status").getmap().get(mArchivesDetailBean.getMaritalStatus() + ""));
                            isempty(mArchivesDetailBean.getPregnant() + "", huaiyun, "未怀孕", "", mapList.get("pregnant").getmap().get(mArchivesDetailBean.getPregnant() + ""));
                            isempty(mArchivesDetailBean.getPregnancy() + "", yuezi, "否", "", mapList.get("pregnancy").getmap().get(mArchivesDetailBean.getPregnancy() + ""));
                            isempty(mArchivesDetailBean.getLactation() + "", buru, "否", "", mapList.get("lactation").getmap().get(mArchivesDetailBean.getLactation() + ""));
                            isempty(mArchivesDetailBean.getSmoke() + "", xiyan, "否", "", mapList.get("smoke").getmap().get(mArchivesDetailBean.getSmoke() + ""));
                            isempty(mArchivesDetailBean.getDrink() + "", hejiu, "否", "", mapList.get("drink").getmap().get(mArchivesDetailBean.getDrink() + ""));
                            // Sleep shows the raw number with an h unit instead of a label.
                            isempty(mArchivesDetailBean.getSleepQuality() + "", shuimian, "0", "h");
                            isempty(mArchivesDetailBean.getPhysicalActivity() + "", tili, "轻度", "", mapList.get("physicalActivity").getmap().get(mArchivesDetailBean.getPhysicalActivity() + ""));
                            // The text boxes fall back to empty text with no unit.
                            isempty(mArchivesDetailBean.getClinicalDiagnosis(), zhenduan, "", "");
                            isempty(mArchivesDetailBean.getTherapeuticDrug(), yaowu, "", "");
                            isempty(mArchivesDetailBean.getFamilyHistory(), bingshi, "", "");
                            isempty(mArchivesDetailBean.getAllergyHistory(), guomin, "", "");
                            // Only a fully shown record can be edited and saved; a lookup that
                            // throws above leaves clicks ignored. Both fields now point to the same
                            // object. Edits made through mArchivesDetailBean2 by the pickers and by
                            // save also change mArchivesDetailBean.
                            mArchivesDetailBean2 = mArchivesDetailBean;
                        }

                    }
                } catch (Exception e) {
                    // Errors are only logged; the user sees no message.
                    e.printStackTrace();
                    Log.e("E------>", e.toString());
                }

            }

            @Override
            public void onFaile(Exception e) {

            }
        });
    }

    /**
     * Request body for getTab. Gson writes it as a JSON object holding one nameList array of group
     * names.
     */
    class TabBean {
        private List<String> nameList = new ArrayList<String>();
    }

    /**
     * Asks for all eight option groups in one request and maps them by name. getArchivesDetails
     * starts only after the map is filled, since showing the record looks labels up in it. An
     * unsuccessful response or a null result stops the chain, and the record is never loaded.
     */
    private void getTab() {
        Map<String, String> params = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add("marital_status");
        list.add("pregnant");
        list.add("pregnancy");
        list.add("lactation");
        list.add("smoke");
        list.add("drink");
        list.add("physicalActivity");
        list.add("user_sex");
        TabBean bean = new TabBean();
        bean.nameList = list;
        String params_title = new Gson().toJson(bean);
        TuchunHttpUtils.postJson(this, NetworkRequestsURL.mGetmultigroupURL, params_title, new ConnectCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject dataJsonObj = new JSONObject(s);
                    if (dataJsonObj.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        list_label = new Gson().fromJson(dataJsonObj.optString("result"), new TypeToken<List<PersonTabBean>>() {
                        }.getType());
                        if (list_label != null) {
                            for (PersonTabBean mPersonTabBean : list_label) {
                                mapList.put(mPersonTabBean.getName(), mPersonTabBean);
                            }
                            getArchivesDetails();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFaile(Exception e) {

            }
        });

    }

    /**
     * Choices for the picker now open. onClick sets this just before calling showPagePicker, and
     * the confirm handler reads it at the wheel's current index.
     */
    ArrayList<String> pickData = new ArrayList<>();//初始化数据
    /**
     * The most recently created picker view, whose current index the confirm handler reads.
     */
    PagePickerView pagePickerView;

    /**
     * Shows pickData in a dialog at the bottom of the screen. A new PagePickerView and Dialog are
     * created on every call; type selects what the confirm button updates.
     */
    private void showPagePicker(final int type) {
        pagePickerView = new PagePickerView(this);
        pagePickerView.setData(pickData);
        final Dialog pageDialog = new Dialog(this, R.style.LabelPickerDialog);
        //防止窗口孩子没有移除就二次添加而报错
        if (pagePickerView.getParent() != null) {
            ((ViewGroup) pagePickerView.getParent()).removeAllViews();
        }
        pageDialog.setContentView(pagePickerView);
        final Window window = pageDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.dialog_transparent_bg);
        pageDialog.show();
        pagePickerView.findViewById(R.id.view_wheeltime_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When CommonUtil.isFastClick returns true, the tap does nothing and the dialog
                // stays open.
                if (CommonUtil.isFastClick()) {
                    return;
                }
                // For coded fields the chosen label is shown, then its code is taken from the
                // group's valuemap and parsed as an int, so a label whose code is "2" stores 2.
                switch (type) {
                    case 1://婚姻
                        hunyin.setText(pickData.get(pagePickerView.getCurrentIndex()));
                        mArchivesDetailBean2.setMaritalStatus(Integer.parseInt(mapList.get("marital_status").valuemap.get(pickData.get(pagePickerView.getCurrentIndex()))));
                        break;
                    case 2:
                        huaiyun.setText(pickData.get(pagePickerView.getCurrentIndex()));
                        mArchivesDetailBean2.setPregnant(Integer.parseInt(mapList.get("pregnant").valuemap.get(pickData.get(pagePickerView.getCurrentIndex()))));
                        break;
                    case 3:
                        yuezi.setText(pickData.get(pagePickerView.getCurrentIndex()));
                        mArchivesDetailBean2.setPregnancy(Integer.parseInt(mapList.get("pregnancy").valuemap.get(pickData.get(pagePickerView.getCurrentIndex()))));
                        break;
                    case 4:
                        buru.setText(pickData.get(pagePickerView.getCurrentIndex()));
                        mArchivesDetailBean2.setLactation(Integer.parseInt(mapList.get("lactation").valuemap.get(pickData.get(pagePickerView.getCurrentIndex()))));
                        break;
                    case 5:
                        xiyan.setText(pickData.get(pagePickerView.getCurrentIndex()));
                        mArchivesDetailBean2.setSmoke(Integer.parseInt(mapList.get("smoke").valuemap.get(pickData.get(pagePickerView.getCurrentIndex()))));
                        break;
                    case 6:
                        hejiu.setText(pickData.get(pagePickerView.getCurrentIndex()));
                        mArchivesDetailBean2.setDrink(Integer.parseInt(mapList.get("drink").valuemap.get(pickData.get(pagePickerView.getCurrentIndex()))));
                        break;
                    case 7://睡眠
                        // An entry "7" shows "7h" and is stored as 7.0.
                        shuimian.setText(pickData.get(pagePickerView.getCurrentIndex()) + "h");
                        mArchivesDetailBean2.setSleepQuality(Double.parseDouble(pickData.get(pagePickerView.getCurrentIndex())));
                        break;
                    case 8://体力
                        tili.setText(pickData.get(pagePickerView.getCurrentIndex()));
                        mArchivesDetailBean2.setPhysicalActivity(Integer.parseInt(mapList.get("physicalActivity").valuemap.get(pickData.get(pagePickerView.getCurrentIndex()))));
                        break;
                    default:
                        break;

                }
                // Closes only after the row and record are updated.
                pageDialog.dismiss();
            }
        });
        pagePickerView.findViewById(R.id.view_wheeltime_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog and leaves both the row and the record unchanged.
                pageDialog.dismiss();
            }
        });
    }


    /**
     * Parses with mFormat, so the row text must follow the yyyy-MM-dd pattern. Text in that
     * pattern becomes midnight of that day in the default time zone; any other text prints the
     * ParseException and returns null.
     */
    public Date shownDate() {
        Date mDate = null;
        try {
            mDate = mFormat.parse(date.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mDate;
    }

    /**
     * A null, empty or "null" value shows the default fallback. Either way unit is appended.
     */
    public void isempty(String value, TextView textview, String fallback, String unit) {
        if (value == null || value.length() == 0 || value.equals("null")) {
            textview.setText(fallback + unit);
        } else {
            textview.setText(value + unit);
        }
    }


    /**
     * Here value only decides empty versus filled. The text shown is label, the one looked up
     * from the code, so a filled value with no matching label shows "null" plus the unit.
     */
    public void isempty(String value, TextView textview, String fallback, String unit, String label) {
        if (value == null || value.length() == 0 || value.equals("null")) {
            textview.setText(fallback + unit);
        } else {
            textview.setText(label + unit);
        }
    }


    /**
     * The add URL is used when the record's id is empty or the string "null", and the update URL
     * otherwise. The whole record, serialized by Gson, is the request body.
     */
    private void Save() {
        String url = "";
        if (TextUtils.isEmpty(mArchivesDetailBean2.getId()) || mArchivesDetailBean2.getId().equals("null")) {
            url = NetworkRequestsURL.Save_Archives_Details;//添加
        } else {
            url = NetworkRequestsURL.Updata_Archives_Details;//修改
        }
        String params = new Gson().toJson(mArchivesDetailBean2);
        TuchunHttpUtils.postJson(this, url, params, new ConnectCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject dataJsonObj = new JSONObject(s);
                    if (dataJsonObj.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // The screen closes only on success; any other appCode, or a failed
                        // request, keeps it open with no message.
                        AlertToast("保存成功");
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFaile(Exception e) {

            }
        });
    }

    /**
     * Lists mList in a dialog through ActivityLevelAdapter. The adapter takes the list as it is
     * when the dialog opens, so levels loaded later appear only on the next opening.
     */
    private void showActivityDialog() {
        final Dialog pageDialog = new Dialog(this, R.style.LabelPickerDialog);
        final View activityDialog = LayoutInflater.from(this).inflate(R.layout.dialog_activity, null);
        TextView dismisstv = (TextView) activityDialog.findViewById(R.id.dismisstv);
        dismisstv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭Dialog
                pageDialog.dismiss();
            }
        });
        RecyclerView mRecycleview = (RecyclerView) activityDialog.findViewById(R.id.recycleview);
        mRecycleview.setLayoutManager(new LinearLayoutManager(this));
        mRecycleview.setAdapter(new ActivityLevelAdapter(mList, this));
        pageDialog.setContentView(activityDialog);
        Window activityWindow = pageDialog.getWindow();
        activityWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = activityWindow.getAttributes();
        // MATCH_PARENT on both sides makes the window fill the screen, and the transparent
        // background leaves the inflated layout to define what shows.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        activityWindow.setAttributes(p);
        activityWindow.setBackgroundDrawableResource(R.color.dialog_transparent_bg);
        pageDialog.show();
    }

}
