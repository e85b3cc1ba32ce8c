/*
 * Shows and edits the logged-in user's profile: nickname, sex, birth date, height, weight, address
 * and head picture. init starts three requests. The profile fills the labels, the OSS token
 * initialises OSSManager, and the area list feeds the two-wheel address picker. Pickers and
 * dialogs write their choices into the labels, and the save button reads those labels back into a
 * POST form. When a new photo has been picked, save first uploads it through SendImgUtils, whose
 * updataImgs callback stores the returned URL in headImgUrl and then posts the form; otherwise the
 * form is posted at once.
 */
package com.tu.tuchun.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.Manager.OSSManager;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.OssTokenBean;
import com.tu.tuchun.bean.ProvinceResultBean;
import com.tu.tuchun.bean.UserInfoBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.utils.SendImgUtils;
import com.tu.tuchun.widget.CircleImageView;
import com.tu.tuchun.widget.LoopView;
import com.tu.tuchun.widget.PagePickerView;
import com.tu.tuchun.widget.pickerview.popwindow.DatePickerPopWin;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnClickListener for the profile rows and the save button, and sendfinishListener so
 * that SendImgUtils can hand back picked and uploaded images through addimgs, addImage and
 * updataImgs.
 */
public class PersonDataActivity extends BaseActivity implements View.OnClickListener,SendImgUtils.sendfinishListener {
   private LinearLayout ll_person_data_sex;
    private LinearLayout ll_person_data_birth;
    private LinearLayout ll_person_data_height;
    private LinearLayout ll_person_data_weight;
    private LinearLayout ll_person_data_address;
    private TextView tv_person_data_name;
    private TextView tv_person_data_sex;
    private TextView tv_person_data_birth;
    private TextView tv_person_data_height;
    private TextView tv_person_data_weight;
    private TextView tv_person_data_address;
    private CircleImageView civ_person_data_head;
    private CircleImageView civ_person_data_camera;
    private DatePickerPopWin mDatePickerPopWin;
    private PopupWindow popupWindow;
     /**
      * Shared photo helper. The chooser popup, onActivityResult, onRequestPermissionsResult and
      * commitimg all go through this one instance.
      */
     SendImgUtils utils;
    /**
     * Local path of a newly picked image. It is set by addimgs or addImage, and while it is null,
     * save skips the upload and posts the form directly.
     */
    private String myPhotoPath=null;
    private TextView tv_person_save;
    private PagePickerView pagePickerView;
    /**
     * Replaced wholesale by getArea. Province index i in str_arr_one and city index j in
     * str_arr_two map back to mList.get(i).getCity().get(j).
     */
    private List<ProvinceResultBean> mList=new ArrayList<>();
    /**
     * Province names for the first address wheel, in mList order.
     */
    private ArrayList<String> str_arr_one=new ArrayList<>();
    /**
     * City names of the currently selected province, rebuilt on each first-wheel selection.
     */
    private ArrayList<String> str_arr_two=new ArrayList<>();
    /**
     * Wheel indexes for the address picker, reset to 0 each time twoWheelDialog opens.
     */
    private int one_location=0;
    private int two_location=0;
    /** The city adcode last confirmed in the address picker; null until then. */
    private String areaCode;
    /**
     * Values of the single-wheel picker. It is cleared and refilled on every showPagePicker call,
     * and the confirm button indexes into it.
     */
    ArrayList<String> str_arr=new ArrayList<String>();
    private EditText edt_nickname;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passes this activity as the listener, so upload and pick results come back to the
        // callbacks further down.
        utils=new SendImgUtils(getLoginUserId(),this,1,true);


    }

    @Override
    public void setContentView() {
        setTitle("个人资料");
        setContentView(R.layout.activity_person_data);

    }

    @Override
    public void init() {
        ll_person_data_sex= (LinearLayout) findViewById(R.id.ll_person_data_sex);
        ll_person_data_birth= (LinearLayout) findViewById(R.id.ll_person_data_birth);
        ll_person_data_height= (LinearLayout) findViewById(R.id.ll_person_data_height);
        ll_person_data_weight= (LinearLayout) findViewById(R.id.ll_person_data_weight);
        ll_person_data_address= (LinearLayout) findViewById(R.id.ll_person_data_address);

        tv_person_data_name= (TextView) findViewById(R.id.tv_person_data_name);
        tv_person_data_sex= (TextView) findViewById(R.id.tv_person_data_sex);
        tv_person_data_birth= (TextView) findViewById(R.id.tv_person_data_birth);
        tv_person_data_height= (TextView) findViewById(R.id.tv_person_data_height);
        tv_person_data_weight= (TextView) findViewById(R.id.tv_person_data_weight);
        tv_person_data_address= (TextView) findViewById(R.id.tv_person_data_address);
        tv_person_save= (TextView) findViewById(R.id.tv_person_save);
        civ_person_data_head=findViewById(R.id.civ_person_data_head);
        civ_person_data_camera=findViewById(R.id.civ_person_data_camera);
        edt_nickname= findViewById(R.id.edt_nickname);


        // Each row, the save button and both head views route to onClick below; the name label has
        // its own listener.
        ll_person_data_sex.setOnClickListener(this);
        ll_person_data_birth.setOnClickListener(this);
        ll_person_data_height.setOnClickListener(this);
        ll_person_data_weight.setOnClickListener(this);
        ll_person_data_address.setOnClickListener(this);
        tv_person_save.setOnClickListener(this);
        civ_person_data_head.setOnClickListener(this);
        civ_person_data_camera.setOnClickListener(this);
        tv_person_data_name.setEnabled(true);
        // Tapping the name swaps the label for the edit box until Done is pressed.
        tv_person_data_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_nickname.setVisibility(View.VISIBLE);
                tv_person_data_name.setVisibility(View.GONE);
            }
        });
        // Only the Done action is handled. Empty text shows a toast and leaves the old label. Any
        // other text replaces the label. In both cases the keyboard is hidden and the label is
        // shown again. Returning false leaves the IME event to default handling.
        edt_nickname.setOnEditorActionListener(new  TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    String stringNickName =v.getText().toString().trim();
                    if(TextUtils.isEmpty(stringNickName)){
                        AlertToast("姓名不能为空!");
                    }else{
                        // UpdataUserInfo reads the nickname from edt_nickname, not from this
                        // label.
                        tv_person_data_name.setText(stringNickName);
                        // The label has already been set at this point, so text longer than 12
                        // characters stays shown and the toast only warns.
                        if(TextUtils.isEmpty(stringNickName)||stringNickName.length()>12){
                            AlertToast("姓名在1-12个字符之间");
                        }
                    }
                      hideInputMethod();
                    edt_nickname.setVisibility(View.GONE);
                    tv_person_data_name.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        // Three independent requests. mList stays empty until getArea succeeds, and the address
        // picker reads it.
        getuserinfo();
        getossToken();
        getArea();
    }

    /**
     * GET with no parameters. Only a success appCode replaces mList; a failed call or an
     * unparsable body leaves mList as it was, empty on first load, and errors are only printed.
     */
    private void getArea() {
        HashMap<String,String> params=new HashMap<>();
        TuchunHttpUtils.get(mContext, NetworkRequestsURL.mGetAreaUrl,params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFaile(Exception e) {

            }

            @Override
            public void onSuccess(String result) {
                JSONObject object;
                try {
                    object=new JSONObject(result);
                    String appCode=object.optString("appCode");
                    if(appCode.equals(CommonParameter.KEY_SUCCESS)){
                        try {
                            // A parse failure here keeps the previous mList.
                            mList=new Gson().fromJson(object.optString("result"), new TypeToken<List<ProvinceResultBean>>(){}.getType());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens a one-wheel bottom dialog. Type 1 offers the two sex labels, type 3 heights 100 to 250
     * (151 values) and type 4 weights 30 to 250 (221 values). Any other type gives an empty wheel.
     * A fresh PagePickerView and Dialog are made on every call.
     */
    private void showPagePicker(final int type) {
        pagePickerView = new PagePickerView(this);
        str_arr.clear();
        switch (type){
            case 1:
                str_arr.add("男");
                str_arr.add("女");
                break;
            case 3:
                // Index 70 on this wheel is "170", which the confirm button turns into the label
                // "170cm".
                for (int i = 100; i <=250; i++) {
                    str_arr.add(""+i);
                }
                break;
            case 4:
                for (int i = 30; i <=250; i++) {
                    str_arr.add(""+i);
                }
                break;
        }
        pagePickerView.setData(str_arr);
        Dialog pageDialog = new Dialog(this, R.style.LabelPickerDialog);
        if (pagePickerView.getParent() != null) {
            ((ViewGroup) pagePickerView.getParent()).removeAllViews();
        }
        pageDialog.setContentView(pagePickerView);
        Window window = pageDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.dialog_transparent_bg);
        pageDialog.show();

        // Confirm copies the value at the wheel's current index into the matching label. The unit
        // suffix added here is stripped again in UpdataUserInfo.
        pagePickerView.findViewById(R.id.view_wheeltime_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid repeated tap is ignored and the dialog stays open.
                if (CommonUtil.isFastClick()) {
                    return;
                }
                switch (type) {

                    case 1:
                        tv_person_data_sex.setText(str_arr.get(pagePickerView.getCurrentIndex()));
                        break;
                    case 3:
                        tv_person_data_height.setText(str_arr.get(pagePickerView.getCurrentIndex())+"cm");
                        break;
                    case 4:
                        tv_person_data_weight.setText(str_arr.get(pagePickerView.getCurrentIndex())+"kg");
                        break;
                }
                pageDialog.dismiss();

            }
        });
        pagePickerView.findViewById(R.id.view_wheeltime_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageDialog.dismiss();
            }
        });
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_person_data_sex://选择性别
                showPagePicker(1);
                break;
            case R.id.ll_person_data_birth:
                // The date popup is built once and reused, so its settings and listener are fixed
                // after the first tap. dateDesc is written to the label exactly as the popup
                // formats it.
                if (mDatePickerPopWin == null) {
                    mDatePickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
                        @Override
                        public void onDatePickCompleted(int year, int month, int day, String dateDesc) {

                            try {
                                tv_person_data_birth.setText(dateDesc);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).textConfirm("完成")
                            .textCancel(getString(R.string.cancel)).btnTextSize(14).viewTextSize(18).colorCancel(ContextCompat.getColor(this, R.color.black_252C31))
                            .colorConfirm(ContextCompat.getColor(this, R.color.black_252C31)).minYear(1949)
                            .maxYear(2020).showDayMonthYear(true).dateChose(new Date()).build();
                    mDatePickerPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });

                }
                // birthDate() gives the label's current date, or null when the label does not parse
                // as yyyy-MM-dd.
                mDatePickerPopWin.showPopWin(this,birthDate());
                break;
            case R.id.ll_person_data_height://身高
                showPagePicker(3);
                break;
            case R.id.ll_person_data_weight://体重
                showPagePicker(4);
                break;
            case R.id.ll_person_data_address://地址
                twoWheelDialog(1);
                break;
            case R.id.tv_person_save://保存个人资料
                // Without a new photo the form is posted directly. With one, commitimg uploads
                // first, and updataImgs posts the form after the upload succeeds.
                if(myPhotoPath==null){
                    UpdataUserInfo();
                }else {
                    commitimg();
                }



                break;
            // The head image and the camera badge open the same photo chooser.
            case R.id.civ_person_data_head:
                showWindow(v);
                break;
            case R.id.civ_person_data_camera:
                showWindow(v);
                break;
        }
    }
    /**
     * Opens the two-wheel address dialog. Only type 1 fills the wheels, from mList. The second
     * wheel stays empty until the first wheel reports a selection, and confirm does nothing while
     * it is empty.
     */
    public void twoWheelDialog(final int type){
        one_location=0;
        two_location=0;
        pagePickerView = new PagePickerView(mContext,true);

            if(str_arr_one.size()>0){
                str_arr_one.clear();
            }
            if(str_arr_two.size()>0){
                str_arr_two.clear();
            }
            if(type==1){
                // With mList still empty, the first wheel is empty too.
                for (int i = 0; i < mList.size(); i++) {
                    str_arr_one.add(mList.get(i).getProvince().getName());
                }
            }
            pagePickerView.setData(str_arr_one);



        Dialog pageDialog = new Dialog(this, R.style.LabelPickerDialog);
        if (pagePickerView.getParent() != null) {
            ((ViewGroup) pagePickerView.getParent()).removeAllViews();
        }
        pageDialog.setContentView(pagePickerView);
        Window window = pageDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.dialog_transparent_bg);
        pageDialog.show();
        pagePickerView.labelView.setListener(new LoopView.LoopListener() {
            @Override
            public void onItemSelect(LoopView _loopView, int item) {
                // one_location and two_location are read by the confirm button to pick areaCode
                // from mList, so they must stay in step with lists built from mList.
                one_location=item;
                //根据a联动b
                if(type==1){
                    if(str_arr_two.size()>0){
                        str_arr_two.clear();
                    }
                    // Choosing province index 2 fills the second wheel with the city names of
                    // mList.get(2), in mList order.
                    for (int i = 0; i < mList.get(one_location).getCity().size(); i++) {
                        str_arr_two.add(mList.get(one_location).getCity().get(i).getName());

                    }
                }
                pagePickerView.setData2(str_arr_two);
                pagePickerView.labelView2.getCurrentPosition();

            }
        });
        pagePickerView.labelView2.setListener(new LoopView.LoopListener() {
            @Override
            public void onItemSelect(LoopView _loopView, int item) {
                two_location=item;
            }
        });

        // The label gets province and city names joined by two spaces; areaCode gets that city's
        // adcode for the next save.
        Button sureBtn = (Button) pagePickerView.findViewById(R.id.view_wheeltime_sure_btn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastClick()) {
                    return;
                }
                switch (type) {
                    case 1:
                        // With no cities listed (mList not loaded) confirming picks nothing.
                        if(str_arr_two.size()>0){
                            tv_person_data_address.setText(str_arr_one.get(one_location)+"  "+str_arr_two.get(two_location));
                            areaCode=mList.get(one_location).getCity().get(two_location).getAdcode();
                        }
                        break;
                }
                pageDialog.dismiss();
            }
        });
        Button cancelBtn = (Button) pagePickerView.findViewById(R.id.view_wheeltime_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageDialog.dismiss();
            }
        });
    }

    /**
     * The chooser popup is inflated once and kept in popupWindow. Camera and album taps dismiss it
     * and hand off to utils; the result returns through onActivityResult to utils and then to
     * addImage or addimgs. A background drawable, focusable and outside-touchable together let a
     * tap outside dismiss the full-screen popup.
     */
    private void showWindow(View parent) {
        if(popupWindow==null){
            LayoutInflater inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view=inflater.inflate(R.layout.popup_photo_select,null);
            TextView tv_pop_camera= (TextView) view.findViewById(R.id.tv_pop_camera);
            TextView tv_pop_select_photo= (TextView) view.findViewById(R.id.tv_pop_select_photo);
            ImageView iv_popup_cancel= (ImageView) view.findViewById(R.id.iv_popup_cancel);

            tv_pop_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    utils.canera(PersonDataActivity.this,0);

                }
            });
            tv_pop_select_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    utils.fromalbum(PersonDataActivity.this,0);
                }
            });
            iv_popup_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.CENTER,0,0);
    }

    @Override
    public void onEventMainThread(String event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        utils.onActivityResult(requestCode, resultCode,data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        utils.onRequestPermissionsResult(requestCode, permissions, grantResults,this,0);
    }



    /**
     * Parses the birth label as yyyy-MM-dd in the default locale. "1990-05-12" gives that day at
     * midnight; an empty or differently formatted label prints the ParseException and returns
     * null.
     */
    public Date birthDate(){
        String text=tv_person_data_birth.getText().toString();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Date date=null;
       try {
           date=format.parse(text);
       } catch (ParseException e) {
           e.printStackTrace();
       }
            return date;

    }

    @Override
    public void addimgs(List<String> list) {
        if(list.size()!=0){
            myPhotoPath=list.get(0);
        }

    }

    @Override
    public void addImage(String phothPath) {
        if(phothPath!=null){
            myPhotoPath=phothPath;
            Glide.with(this).load(new File(myPhotoPath)).into(civ_person_data_head);
            }

    }

    @Override
    public void updataImgs(List<String> imgsurl, NetworkRequestsURL.STEP step) {
        if(step== NetworkRequestsURL.STEP.WAITING_FOR_UPLOADING_IMAGE){
            if(imgsurl.size()>0){
                headImgUrl=imgsurl.get(0);
                Log.e("------->",headImgUrl);
                UpdataUserInfo();
            }
        }else{
            // A failed upload ends the wait that commitimg began; the form is not posted.
            hideProgressDialog();
        }
    }
    /**
     * Shows the progress dialog before checking the file. A missing file closes the dialog again
     * and warns. An existing file goes to the helper's upload, and the dialog stays up until
     * updataImgs or UpdataUserInfo closes it.
     */
    public void commitimg(){
        showProgressDialog("请稍后");
        File file = new File(myPhotoPath);


        if (!file.exists()) {
            hideProgressDialog();
            AlertToast("图片不存在，请删除之后再尝试");
            return;
        }
        utils.commitimg(file,display.getContext());

    }

    /**
     * Remote name of the uploaded head picture. It stays null until an upload succeeds, and only
     * then is headPic sent.
     */
    String headImgUrl=null;//图片名
    /**
     * On a success appCode, OSSManager is initialised with the key id, key secret and security
     * token from "result". Failures are ignored, and OSSManager is left as it was.
     */
    public void getossToken(){//刷新token
        TuchunHttpUtils.get(this, NetworkRequestsURL.Oss_Tokeb, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFaile(Exception e) {

            }

            @Override
            public void onSuccess(String result) {
                JSONObject object;
                try {
                    object=new JSONObject(result);
                    String appCode=object.optString("appCode");
                    if(appCode.equals(CommonParameter.KEY_SUCCESS)){
                        OssTokenBean ossTokenBean=new Gson().fromJson(object.optString("result"),OssTokenBean.class);
                        OSSManager.init(ossTokenBean.getAccessKeyId(),ossTokenBean.getAccessKeySecret(),ossTokenBean.getSecurityToken());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Builds the save form from the labels, stripping units: "170cm" is sent as height "170" and
     * "65kg" as weight "65". Birth is sent exactly as the label shows it. The progress dialog is
     * hidden on both outcomes, which also covers the upload path that opened it.
     */
    public void UpdataUserInfo(){
        Map<String,String> params=new HashMap<>();
        // areaCode is sent only once the address picker has been confirmed.
        if(areaCode!=null){
            params.put("areaCode",areaCode);
        }
        params.put("birth",tv_person_data_birth.getText().toString().trim());
        params.put("height",tv_person_data_height.getText().toString().trim().replace("cm",""));
        params.put("id",getLoginUserId());
        params.put("nickname",edt_nickname.getText().toString().trim());
        // "男" is sent as "1" and "女" as "2"; an empty label, as for a user who never set one, as "".
        String sex=tv_person_data_sex.getText().toString().trim();
        params.put("sex",sex.equals("男")?"1":sex.equals("女")?"2":"");
        // type and token come from BaseActivity and identify the logged-in session.
        params.put("type",getType());
        params.put("weight",tv_person_data_weight.getText().toString().trim().replace("kg",""));
        params.put("token",getToken());
        if(headImgUrl!=null){
            params.put("headPic",headImgUrl);
        }
        TuchunHttpUtils.postEntity(this, NetworkRequestsURL.UpDataUserInfo, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFaile(Exception e) {
                // A network failure leaves the screen open with a toast.
                hideProgressDialog();
                AlertToast("请求失败");
            }

            @Override
            public void onSuccess(String result) {
                JSONObject object;
                try {
                    object=new JSONObject(result);
                    String appCode=object.optString("appCode");
                    hideProgressDialog();
                    // Only a success code posts "login_sucess" on EventBus and closes the screen.
                    // Other codes show the server's message and leave the screen open.
                    if(appCode.equals(CommonParameter.KEY_SUCCESS)){
                        EventBus.getDefault().post("login_sucess");
                        finish();
                    }else{
                        AlertToast(object.optString("appMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Fills every profile view from "result" when appCode is success. Failures are only logged,
     * and the labels keep their layout defaults.
     */
    public void getuserinfo(){
        TuchunHttpUtils.get(this, NetworkRequestsURL.mGetUserInfoURL, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFaile(Exception e) {
                Log.e("------->","失败");
            }

            @Override
            public void onSuccess(String result) {
                JSONObject object;
                try {
                    object=new JSONObject(result);
                    String appCode=object.optString("appCode");
                    if(appCode.equals(CommonParameter.KEY_SUCCESS)){
                        UserInfoBean userInfoBean=new Gson().fromJson(object.optString("result"),UserInfoBean.class);
                        if(userInfoBean!=null){
                            tv_person_data_name.setText(userInfoBean.getNickname());
                            // Both name views are set because save reads edt_nickname, not the
                            // label.
                            edt_nickname.setText(userInfoBean.getNickname());
                            // The sex text is shown as sent. UpdataUserInfo maps only "男" and "女"
                            // back to codes and sends "" for anything else.
                            tv_person_data_sex.setText(userInfoBean.getSex());
                            // The server may send the literal text "null". Only the part before
                            // the first space is kept, e.g. "1990-05-12 00:00:00" becomes
                            // "1990-05-12", which is the format birthDate parses.
                            if(!TextUtils.isEmpty(userInfoBean.getBirthday())&&!userInfoBean.getBirthday().equals("null")){
                                tv_person_data_birth.setText(userInfoBean.getBirthday().split(" ")[0]);
                            }
                            // A height of 170 becomes "170cm", the form the height picker writes
                            // and UpdataUserInfo strips.
                            tv_person_data_height.setText(userInfoBean.getHeight()+"cm");
                            tv_person_data_weight.setText(userInfoBean.getWeight()+"kg");
                            tv_person_data_address.setText(userInfoBean.getAddress());
                            // Loads the remote head picture. A picture picked later replaces it
                            // through addImage.
                            Glide.with(PersonDataActivity.this).load(userInfoBean.getHeadPic()).into(civ_person_data_head);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
