/*
 * Creates or edits a delivery address. setContentView starts getArea, which loads the province and
 * city list into mList in the background. When the intent's "isAdd" flag is false, init fills the
 * form from the "current" address. Two bottom dialogs set the default flag and the province and
 * city pair; the pair is kept as indices while picking and as codes once confirmed. editAddress
 * checks the phone, sends the form and, on a success code, posts "addaddresssuccess" on EventBus
 * and closes. mList, provinceCode and cityCode carry state between loading, picking and saving.
 */
package com.tu.tuchun.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.AddressListBean;
import com.tu.tuchun.bean.CityBean;
import com.tu.tuchun.bean.ProvinceResultBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.widget.LoopView;
import com.tu.tuchun.widget.PagePickerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddressEditActivity extends BaseActivity {

    private EditText et_address_name;

    private EditText et_address_phone;
    private EditText et_address_detail;
    private TextView et_address_default;

    private Button bt_address_save;
    private TextView et_address_location;

    private PagePickerView pagePickerView;

    /**
     * Set only in edit mode from the "current" extra. Its fields fill the form, and editAddress
     * reads its id.
     */
    AddressListBean mBean;

    /**
     * Empty until getArea succeeds, then replaced whole. Until then the location dialog lists no
     * provinces, and a new address cannot be saved.
     */
    private List<ProvinceResultBean> mList = new ArrayList<>();
    @Override
    public void setContentView() {
        setTitle("编辑");
        setContentView(R.layout.activity_address_edit);
        // The request is asynchronous, so the form can be used before mList arrives.
        getArea();
    }

    boolean isadd = true;
    /**
     * Names shown on the location dialog's two wheels, in mList order, so a wheel index is also a
     * list index.
     */
    private ArrayList<String> str_arr_one = new ArrayList<>();
    private ArrayList<String> str_arr_two = new ArrayList<>();
    /**
     * Indices into mList and the chosen province's city list while the location dialog is open.
     * Its confirm turns them into the codes below, so they must stay within those lists' bounds.
     */
    private int one_location = 0;
    private int two_location = 0;
    /** Codes save sends: the address's own in edit mode, then those of each confirmed pick. */
    private String provinceCode, cityCode;
    @Override
    @SuppressLint("SetTextI18n")
    public void init() {
        et_address_name=(EditText)findViewById(R.id.et_address_name);
        et_address_phone=(EditText)findViewById(R.id.et_address_phone);
        et_address_location=(TextView) findViewById(R.id.et_address_location);
        et_address_detail=(EditText)findViewById(R.id.et_address_detail);
        et_address_default=(TextView)findViewById(R.id.et_address_default);
        bt_address_save=(Button)findViewById(R.id.bt_address_save);

        // In edit mode the extra "current" must hold an AddressListBean, because every line in
        // this branch reads from it.
        isadd = getIntent().getBooleanExtra("isAdd",true);
        if(!isadd){
            mBean = (AddressListBean)getIntent().getSerializableExtra("current");
            et_address_name.setText(mBean.getName());
            et_address_phone.setText(mBean.getMobile());
            // Names are joined with no separator here, while a confirmed pick joins them with two
            // spaces.
            et_address_location.setText(mBean.getProvinceName()+mBean.getCityName());
            et_address_detail.setText(mBean.getConsigneeAddress());
            // asDefault 0 shows "是", and save maps "是" back to "0", so the flag round-trips
            // unchanged.
            et_address_default.setText(mBean.getAsDefault()==0?"是":"否");
            // Keeping the stored codes lets save resend the existing location without opening the
            // picker.
            provinceCode=mBean.getProvinceCode();
            cityCode=mBean.getCityCode();
        }else{
            setTitle("添加地址");
        }



        et_address_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPagePicker(1);
            }
        });
        bt_address_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAddress();
            }
        });
        et_address_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 is the province and city mode; any other value leaves both wheels empty.
                twoWheelDialog(1);
            }
        });
    }

    /**
     * Item list for showPagePicker, cleared on each call; its confirm button reads from it by the
     * wheel's current index.
     */
    ArrayList<String> str_arr = new ArrayList<>();

    private void editAddress() {
        // matches() tests the whole trimmed text, so the number must be exactly 11 digits with an
        // allowed prefix. For example, "13812345678" passes: 1, then 3 and 8 from [38][0-9], then
        // eight digits. "12812345678" fails at its second digit. Nothing is sent on this early
        // return.
        if(!et_address_phone.getText().toString().trim().matches("^1([38][0-9]|4[579]|5[0-3,5-9]|6[6]|7[0135678]|9[89])\\d{8}")){
            AlertToast("请输入正确的手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // "是" sends "0" and any other text sends "1". Before the picker is used the text is "否"
        // for a new address and the address's own flag in edit mode.
        params.put("asDefault", et_address_default.getText().equals("是")?"0":"1");
        // If a new address's location was never confirmed, the first province and its first city
        // are sent. This needs mList loaded.
        if(provinceCode==null&&mList.isEmpty()){
            AlertToast("请选择省市");
            return;
        }
        // cityCode and provinceCode are always set together, in init and on confirm, so each can
        // be checked on its own.
        params.put("cityCode", cityCode!=null?cityCode:mList.get(0).getCity().get(0).getAdcode());
        params.put("consigneeAddress", et_address_detail.getText().toString().trim());
        params.put("mobile", et_address_phone.getText().toString().trim());
        params.put("name", et_address_name.getText().toString().trim());
        params.put("postCode", "string");
        params.put("provinceCode", provinceCode!=null?provinceCode:mList.get(0).getProvince().getAdcode());

        // Only an edit carries the address id.
        if(!isadd)
            params.put("id", mBean.getId()+"");


        TuchunHttpUtils.postEntity(mContext, NetworkRequestsURL.mMyAddressSaveURL,params , new ConnectCallBack() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Any other appCode leaves the screen open with no message, and a parse error
                    // is only printed.
                    if(json.optString("appCode").equals(CommonParameter.KEY_SUCCESS)){
                        // Subscribers receive the plain string; this activity's own
                        // onEventMainThread does nothing with it.
                        EventBus.getDefault().post("addaddresssuccess");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFaile(Exception ex) {
                AlertToast("请求失败");
            }


        });
    }

    /**
     * A new picker view and dialog are built on each call. Type 1 offers 是 and 否; other types show
     * an empty wheel.
     */
    private void showPagePicker(final int type) {
        pagePickerView = new PagePickerView(AddressEditActivity.this);
        str_arr.clear();

        if(type==1){
            str_arr.add("是");
            str_arr.add("否");
        }
        pagePickerView.setData(str_arr);
        final Dialog pageDialog = new Dialog(AddressEditActivity.this,
                R.style.LabelPickerDialog);
        if (pagePickerView.getParent() != null) {
            ViewGroup vg = (ViewGroup) pagePickerView.getParent();
            vg.removeAllViews();
        }
        pageDialog.setContentView(pagePickerView);
        Window window = pageDialog.getWindow();
        //设置显示在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        // 设置背景透明
        window.setBackgroundDrawableResource(R.color.dialog_transparent_bg);
        pageDialog.show();
        pagePickerView.findViewById(R.id.view_wheeltime_sure_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeated taps are dropped, so one confirm cannot run twice.
                        if (CommonUtil.isFastClick()) {
                            return;
                        }
                        if(type==1){
                            // The wheel index maps straight into str_arr: index 0 gives "是" and
                            // index 1 gives "否".
                            et_address_default.setText(str_arr.get(pagePickerView.getCurrentIndex()));
                        }

                        pageDialog.dismiss();
                    }
                });
        pagePickerView.findViewById(R.id.view_wheeltime_cancel_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageDialog.dismiss();
                    }
                });

    }


    /**
     * Both indices reset to 0 on each opening, so a stale pick from an earlier dialog is not
     * reused.
     */
    public void twoWheelDialog(final int type) {
       one_location = 0;
       two_location = 0;
        pagePickerView = new PagePickerView(mContext, true);

        if (str_arr_one.size() > 0) {
            str_arr_one.clear();
        }
        // The city list is cleared as well. It is refilled only by the first wheel's listener.
        if (str_arr_two.size() > 0) {
            str_arr_two.clear();
        }
        if(type==1){
            // Adds one name per province, in list order.
            for(int i=0;i<mList.size();i++){
                str_arr_one.add(mList.get(i).getProvince().getName());
            }

        }
        pagePickerView.setData(str_arr_one);
        final Dialog pageDialog = new Dialog(AddressEditActivity.this,
                R.style.LabelPickerDialog);
        if (pagePickerView.getParent() != null) {
            ViewGroup vg = (ViewGroup) pagePickerView.getParent();
            vg.removeAllViews();
        }
        pageDialog.setContentView(pagePickerView);
        Window window = pageDialog.getWindow();
        //设置显示在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        // 设置背景透明
        window.setBackgroundDrawableResource(R.color.dialog_transparent_bg);
        pageDialog.show();

        pagePickerView.labelView.setListener(new LoopView.LoopListener() {
            @Override
            public void onItemSelect(LoopView loop, int index) {
                // The province index is stored before the city list is rebuilt from that same
                // province.
                one_location=index;
                if(type==1){
                    if (str_arr_two.size() > 0) {
                        str_arr_two.clear();
                    }
                    // Cities are added in getCity() order, so the second wheel's index addresses
                    // that list directly.
                    for(int i=0;i<mList.get(one_location).getCity().size();i++){
                        str_arr_two.add(mList.get(one_location).getCity().get(i).getName());
                    }
                }
                pagePickerView.setData2(str_arr_two);
                pagePickerView.labelView2.getCurrentPosition();

            }
        });
        pagePickerView.labelView2.setListener(new LoopView.LoopListener() {
            @Override
            public void onItemSelect(LoopView loop, int index) {
                // Stores the city index that confirm uses for both the name and the code.
                two_location=index;

            }
        });
        ( (Button)pagePickerView.findViewById(R.id.view_wheeltime_sure_btn))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isFastClick()) {
                            return;
                        }
                        // With no cities listed (mList not loaded) confirming picks nothing.
                        if(type==1&&str_arr_two.size()>0){
                            // Province and city are joined with two spaces for display; save sends
                            // their codes, not this text.
                            et_address_location.setText(str_arr_one.get(one_location)+"  "+str_arr_two.get(two_location));
                            // Codes come from mList using the same two indices as the displayed
                            // names, so the text and the codes describe one pick.
                            provinceCode=mList.get(one_location).getProvince().getAdcode();
                            cityCode=mList.get(one_location).getCity().get(two_location).getAdcode();
                        }


                        pageDialog.dismiss();
                    }
                });
        ( (Button)pagePickerView.findViewById(R.id.view_wheeltime_cancel_btn))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageDialog.dismiss();
                    }
                });

    }


    /**
     * String events are ignored on this screen.
     */
    @Override
    public void onEventMainThread(String event) {

    }

    @Override
    public void setListenerForWidget() {

    }

    /**
     * Sends a GET with no parameters. On a success appCode, the "result" array is parsed into
     * ProvinceResultBean items, each a province with its cities. A failed request or a parse error
     * leaves mList as it was.
     */
    private void getArea() {
        Map<String,String> params = new HashMap<>();

        TuchunHttpUtils.get(mContext, NetworkRequestsURL.mGetAreaUrl, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)){
                        try {
                            mList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ProvinceResultBean>>(){}.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception ex) {
            }
        });
    }
}
