/*
 * Shows a confirmation screen for exchanging points for one commodity: the item passed in the
 * intent, a delivery address and a quantity. The address list is fetched on start, and an entry
 * whose asDefault is 0 fills addressid unless the user has already picked one. A pick arrives
 * later as a "selectaddress###<id>" event, which sets isselect and triggers a reload so
 * getaddbymap can show that id. The plus and minus buttons keep count between 1 and what
 * Scoretotal covers at perjifen points each. The exchange button posts the order with the chosen
 * address, count and total points, and on success broadcasts "duihuan_success" and closes.
 */
package com.tu.tuchun.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.AddressListBean;
import com.tu.tuchun.bean.ShopScoreBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ScoreConfirmActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_confirm_phone;
    TextView tv_confirm_address;
    TextView tv_confirm_title;
    TextView tv_confirm_score;
    TextView tv_confirm_count;
    TextView tv_confirm_count_less;
    TextView tv_confirm_count_add;
    CircleImageView iv_score_head;
    TextView duihuantv;
    EditText remark;
    ImageView next;
    /**
     * Quantity to exchange; starts at 1 and the minus button never takes it below 1.
     */
    int count=1;
    /**
     * Points the user holds, read from the "scoretoal" extra; caps how far count can rise.
     */
    int Scoretotal=0;
    /**
     * Points per item, taken from the bean's integral; stays 0 when no bean was passed.
     */
    int perjifen=0;
    /**
     * Chosen address id; -1 means none yet, and the exchange button refuses to submit while it
     * holds that value.
     */
    int addressid=-1;
    /**
     * Set once the user picks an address, so later list reloads stop overwriting addressid with
     * the asDefault entry.
     */
    boolean isselect;
    private List<AddressListBean> mList=new ArrayList<AddressListBean>();
    /**
     * Addresses from the latest list response keyed by id; a repeated id keeps the later entry.
     * getaddbymap looks up addressid here.
     */
    Map <Integer,AddressListBean>mapList=new HashMap<Integer,AddressListBean>();

    @Override
    public void setContentView() {
        setTitle("确认订单");
        setContentView(R.layout.activity_score_confirm);
    }

    ShopScoreBean bean;
    @Override
    public void init() {
        Scoretotal=getIntent().getIntExtra("scoretoal",0);
        tv_confirm_phone= (TextView) findViewById(R.id.tv_confirm_phone);
        tv_confirm_address= (TextView) findViewById(R.id.tv_confirm_address);
        tv_confirm_title= (TextView) findViewById(R.id.tv_confirm_title);
        tv_confirm_score= (TextView) findViewById(R.id.tv_confirm_score);
        tv_confirm_count= (TextView) findViewById(R.id.tv_confirm_count);
        tv_confirm_count_less= (TextView) findViewById(R.id.tv_confirm_count_less);
        tv_confirm_count_add= (TextView) findViewById(R.id.tv_confirm_count_add);
        iv_score_head= (CircleImageView) findViewById(R.id.iv_score_head);
        duihuantv= (TextView) findViewById(R.id.duihuantv);
        remark= (EditText) findViewById(R.id.remark);
        next= (ImageView) findViewById(R.id.next);
        tv_confirm_count_less.setOnClickListener(this);
        tv_confirm_count_add.setOnClickListener(this);
        duihuantv.setOnClickListener(this);
        next.setOnClickListener(this);
        // The address request runs asynchronously, so its callback may fill the address views
        // after the bean fields below are set.
        getAddressList();
        bean= (ShopScoreBean) getIntent().getExtras().getSerializable("myBean");
        if (bean!=null){
            perjifen=bean.getIntegral();
            tv_confirm_title.setText(bean.getCommodityName());
            tv_confirm_score.setText(bean.getIntegral()+" 积分");
            Glide.with(this).load(bean.getImages()).into(iv_score_head);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next:
                // The choice made there is handled in onEventMainThread when a "selectaddress"
                // event arrives.
                display.gotoMyAddressActivity(false);
                break;
            case R.id.duihuantv:

                if (addressid==-1){
                    AlertToast("请选择地址");
                    return;
                }
                DuiHuan();
                break;
            case R.id.tv_confirm_count_add:
                // Raises count only if the cost of one more item still fits: with Scoretotal 500
                // and perjifen 200, going from 2 to 3 needs 600 and is refused with a toast.
                if (Scoretotal>=perjifen*(count+1)) {
                    count++;
                    tv_confirm_count.setText("" + count);
                }else{
                    AlertToast("积分不足");
                }
                break;
            case R.id.tv_confirm_count_less:
                // At 1 the press only shows a toast and the quantity stays unchanged.
                if (count==1){
                    AlertToast("最少兑换一个");
                    return;
                }else{
                    count--;
                tv_confirm_count.setText("" + count);
                }
                break;
        }
    }

    private void DuiHuan() {

        // Form for the exchange request; num is the total cost, e.g. count 3 at perjifen 200 sends
        // "600".
        Map<String, String> map = new HashMap<String, String>();
        map.put("addressid", addressid+"");
        map.put("commodityCount", count+"");
        map.put("commodityId",bean.getId()+"");
        map.put("id", "");
        map.put("num", (count*perjifen)+"");
        map.put("remark", remark.getText().toString().trim()+"");
        map.put("userId", getLoginUserId() + "");
        // On a success appCode the other screens receive "duihuan_success" and this one closes;
        // any other appCode leaves the screen open with no message.
        TuchunHttpUtils.postEntity(mContext, NetworkRequestsURL.DuiHuan, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String st) {
                try {
                    JSONObject json = new JSONObject(st);
                    if (json.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        EventBus.getDefault().post("duihuan_success");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception e) {
                AlertToast("请求失败");

            }
        });

    }





    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String event) {
        if (event.contains("selectaddress")){
            isselect=true;
            // The id follows the "###" separator, so "selectaddress###12" sets addressid to 12;
            // the list is then refetched and getaddbymap shows entry 12.
            addressid=Integer.parseInt(event.split("###")[1]);
            getAddressList();
        }
    }

    private void getAddressList(){
        Map <String,String>mapParams=new HashMap<String, String>();
        // Only the first page of up to 100 addresses is requested.
        mapParams.put("pageNo","1");
        mapParams.put("pageSize","100");
        TuchunHttpUtils.postEntity(mContext, NetworkRequestsURL.mMyAddressListURL, mapParams, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String st) {
                try {
                    JSONObject json=new JSONObject(st);
                    if (json.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        mList.clear();
                        mapList.clear();
                        mList=new Gson().fromJson(json.optString("result"),new TypeToken<List<AddressListBean>>() {
                        }.getType());
                        if (mList.size()>0){
                            for (int i=0;i<mList.size();i++){
                                mapList.put(mList.get(i).getId(),mList.get(i));
                                // Without a user pick, each entry with asDefault 0 sets addressid
                                // and the views, so the last such entry in the list wins.
                                if (!isselect&&mList.get(i).getAsDefault()==0){
                                    addressid=mList.get(i).getId();
                                    tv_confirm_phone.setText(mList.get(i).getMobile());
                                    tv_confirm_address.setText(mList.get(i).getProvinceName()+mList.get(i).getCityName()+mList.get(i).getConsigneeAddress());
                                }
                            }
                            // Redraws the views from mapList for whatever addressid now holds,
                            // which covers an address the user picked.
                            getaddbymap();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception e) {
                AlertToast("请求失败");
            }
        });
    }
    /**
     * Leaves the views unchanged when the list is empty or addressid, including -1, has no entry.
     */
    public void getaddbymap(){
        if (mapList.size()>0&&mapList.get(addressid)!=null){
            tv_confirm_phone.setText(mapList.get(addressid).getMobile());
            tv_confirm_address.setText(mapList.get(addressid).getProvinceName()+mapList.get(addressid).getCityName()+mapList.get(addressid).getConsigneeAddress());
        }
    }
}
