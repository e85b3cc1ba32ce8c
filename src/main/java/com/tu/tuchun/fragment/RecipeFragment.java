/*
 * Shows today's meal plan for the signed-in user in five slot views and lets a member add, replace
 * or delete foods in a slot. getList fetches the day's plan and hands each slot its list of
 * entries. The slot views call back into Addimg, changeitem and delitem, which store tag, action
 * and, for a replace, changebean before anything else runs. Add and replace open
 * RecipeAddActivity; its result comes back through onActivityResult, switchView and switchAction
 * to saveFood or delectFood, and each of those reloads the plan on success. EventBus login and
 * logout messages reload the plan or reset it to zeros.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.SecondInfoBean;
import com.tu.tuchun.bean.UserInfoBean;
import com.tu.tuchun.bean.food.UserFoodBean;
import com.tu.tuchun.bean.food.UserFoodDetailBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.view.RecipeAddActivity;
import com.tu.tuchun.widget.mealAddView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipeFragment extends BaseFragment implements View.OnClickListener, mealAddView.mealCallBack{
    private TextView tv_recipe_date;
    private TextView tv_recipe_week;
    private TextView tv_surplus_head;
    private TextView tv_total_heat;
    /**
     * One entry per recipe type parsed from the server's "detail" array. Each successful load
     * replaces it with a new list, and setNoData empties it.
     */
    private List<UserFoodBean> mList = new ArrayList<>();
    /**
     * Recipe type of the slot last acted on, expected to be 1 to 5. saveFood reads the mList entry
     * whose recipeType is tag.
     */
    int tag;

    mealAddView mealview1;
    mealAddView mealview2;
    mealAddView mealview3;
    mealAddView mealview4;
    mealAddView mealview5;

    /**
     * The item being replaced, set by changeitem; saveFood deletes it only after the new item has
     * been saved.
     */
    UserFoodDetailBean changebean;
    int pos;
    /**
     * Server flag; when it is 1, each slot shows a "私人定制食谱" entry before the daily record.
     */
    int isSigning = 0;
    /**
     * The initial -1 matches no case in switchAction, so a picker result that arrives before any
     * slot action does nothing.
     */
    int action = -1;    //0为增加,  1为替换, 2为删除

    public static RecipeFragment instanceFragment(){
        return new RecipeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second onCreate on the same instance from registering it
        // twice.
        if (!EventBus.getDefault().isRegistered(this))//加上判断
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recipe,container,false);
        initView(view);
        return view;
    }

    /**
     * Views must be bound before getList runs, because its callback writes to the header texts and
     * to all five slots.
     */
    private void initView(View view) {
        mealview1 = view.findViewById(R.id.mealview1);
        mealview2 = view.findViewById(R.id.mealview2);
        mealview3 = view.findViewById(R.id.mealview3);
        mealview4 = view.findViewById(R.id.mealview4);
        mealview5 = view.findViewById(R.id.mealview5);


        tv_surplus_head = view.findViewById(R.id.tv_surplus_head);
        tv_total_heat = view.findViewById(R.id.tv_total_heat);

        tv_recipe_date = view.findViewById(R.id.tv_recipe_date);
        tv_recipe_week = view.findViewById(R.id.tv_recipe_week);


        tv_recipe_date.setText(CommonUtil.getNow());
        tv_recipe_week.setText(CommonUtil.nowWeekData());


        mealview1.setMealCallBack(this);
        mealview2.setMealCallBack(this);
        mealview3.setMealCallBack(this);
        mealview4.setMealCallBack(this);
        mealview5.setMealCallBack(this);
        getList();
    }

    /**
     * By EventBus naming convention, String events are delivered here on the main thread:
     * "login_sucess" reloads the plan and "login_exit" resets the screen to zeros.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(String message) {
        if (message.equals("login_sucess")) {
            getList();
        } else if (message.equals("login_exit")) {
            setNoData();
        }

    }

    @Override
    public void onClick(View view) {
        if (!isLogin()) {
            return;
        }
    }

    /**
     * Start and end date are both today, so the request covers a single day. On success it sets
     * the header totals and isSigning, parses "detail" into mList and builds each slot's list.
     */
    private void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("startdate", CommonUtil.getNow());
        map.put("enddate", CommonUtil.getNow());
        map.put("userId", getUserId());
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mGetuserrecipedetailplanforappURL, map, new ConnectCallBack() {
            @Override
            public void onSuccess(String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // The list is cleared before the parse replaces it, so any early return
                        // below leaves the fragment with no entries.
                        mList.clear();

                        tv_surplus_head.setText("剩余量 " + jsonObject.optJSONObject("result").optString("residualHeat") + "千卡");
                        tv_total_heat.setText("总热量 " + jsonObject.optJSONObject("result").optString("totalSumHeat") + "千卡");


                        isSigning = jsonObject.optJSONObject("result").optInt("isSigning");

                        mList = new Gson().fromJson(jsonObject.optJSONObject("result").optString("detail"),
                                new TypeToken<List<UserFoodBean>>() {
                                }.getType());


                        // If the list is null, it is kept empty and the method returns before
                        // updating any slot, so every slot keeps what it showed before.
                        if (mList==null) {
                            mList = new ArrayList<>();
                            return;
                        }
                        for (int i = 0; i < mList.size(); i++) {
                            // Each entry gets one or two items. With isSigning 1 the list is [type
                            // 1 custom recipe, type 0 daily record], otherwise only [type 0 daily
                            // record].
                            List<SecondInfoBean> list = new ArrayList<>();

                            if (isSigning ==1) {
                                // Only the first vipDetail element is used, and only when its own
                                // detail list is non-empty. It is retitled and its hot is set to
                                // the entry's viptotalHeat; otherwise a placeholder with hot "0"
                                // and an empty detail takes its place.
                                if (mList.get(i).getVipDetail() != null && mList.get(i).getVipDetail().size() > 0&& mList.get(i).getVipDetail().get(0).getDetail()!=null&& mList.get(i).getVipDetail().get(0).getDetail().size()!=0) {

                                    mList.get(i).getVipDetail().get(0).setTitle("私人定制食谱");
                                    mList.get(i).getVipDetail().get(0).setHot(mList.get(i).getViptotalHeat());
                                    mList.get(i).getVipDetail().get(0).setType(1);
                                    list.add(mList.get(i).getVipDetail().get(0));
                                }
                                else
                                {
                                    SecondInfoBean secondInfoBean = new SecondInfoBean();
                                    secondInfoBean.setTitle("私人定制食谱");
                                    secondInfoBean.setHot("0");
                                    secondInfoBean.setType(1);
                                    secondInfoBean.detail = new ArrayList<>();
                                    list.add(secondInfoBean);
                                }
                            }

                            // Same rule for the daily record, with hot taken from totalHeat. For
                            // example, an entry whose detail is empty gets a placeholder titled
                            // "今日饮食记录" with hot "0".
                            if (mList.get(i).getDetail() != null && mList.get(i).getDetail().size() > 0&& mList.get(i).getDetail().get(0).getDetail()!=null&& mList.get(i).getDetail().get(0).getDetail().size()!=0) {

                                mList.get(i).getDetail().get(0).setTitle("今日饮食记录");
                                mList.get(i).getDetail().get(0).setHot( mList.get(i).getTotalHeat());
                                mList.get(i).getDetail().get(0).setType(0);

                                list.add(mList.get(i).getDetail().get(0));
                            }else
                            {
                                SecondInfoBean secondInfoBean = new SecondInfoBean();
                                secondInfoBean.setTitle("今日饮食记录");
                                secondInfoBean.setHot("0");
                                secondInfoBean.setType(0);
                                secondInfoBean.detail = new ArrayList<>();
                                list.add(secondInfoBean);
                            }


                            // A recipeType outside 1 to 5 is skipped, and a slot with no entry in
                            // the reply keeps its previous content.
                            switch (mList.get(i).getRecipeType()) {
                                case 1:
                                    mealview1.setadapter(list);
                                    break;
                                case 2:
                                    mealview2.setadapter(list);
                                    break;
                                case 3:
                                    mealview3.setadapter(list);
                                    break;
                                case 4:
                                    mealview4.setadapter(list);
                                    break;
                                case 5:
                                    mealview5.setadapter(list);
                                    break;
                            }
                        }

                    } else {
                        // A reply whose appCode is not a success code, or that fails to parse,
                        // puts the screen in the zero state.
                        setNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("-------->", e.toString());
                    setNoData();
                }
                hideProgressDialog();
            }

            @Override
            public void onFaile(Exception e) {
                setNoData();
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Zero state: totals read 0, mList is emptied, and every slot gets the same one-item list
     * holding a zero "今日饮食记录" placeholder. Since mList is empty afterwards, a later saveFood sends
     * no userrecipeId.
     */
    public void setNoData()
    {
        tv_surplus_head.setText("剩余量0千卡");
        tv_total_heat.setText("总热量0千卡");

        mList.clear();
        List<SecondInfoBean> list = new ArrayList<>();

        {
            SecondInfoBean secondInfoBean = new SecondInfoBean();
            secondInfoBean.setTitle("今日饮食记录");
            secondInfoBean.setHot("0");
            secondInfoBean.setType(0);
            secondInfoBean.detail = new ArrayList<>();
            list.add(secondInfoBean);
        }

        mealview1.setadapter(list);
        mealview2.setadapter(list);
        mealview3.setadapter(list);
        mealview4.setadapter(list);
        mealview5.setadapter(list);

    }

    /**
     * tag must already be set. It is sent as recipeType, and it also chooses which entry of mList
     * supplies userrecipeId: the one of that recipeType.
     */
    private void saveFood(final UserFoodDetailBean parentbeen, final mealAddView view, final boolean ischange) {
        //保存用户的私人食谱
        Log.e("tag------>",tag+"");
        // The picked food's id, gram count and share count are posted together with the slot's
        // recipeType.
        Map<String, String> map = new HashMap<>();
        map.put("fooddetailsId", parentbeen.getId());
        map.put("gramNumber", parentbeen.getGramNumber());
        map.put("userId", getUserId());
        map.put("recipeType", tag+"");
        map.put("shares", parentbeen.getCount() + "");


        // userrecipeId is sent only when mList holds an entry of recipeType tag and that entry has
        // detail.
        if (mList!=null&&mList.size()!=0)
        for (UserFoodBean bean : mList) {
            if (bean.getRecipeType()==tag&&bean.getDetail()!=null&&bean.getDetail().size()>0)
            map.put("userrecipeId", bean.getDetail().get(0).getId());
        }

        // On a result of 1, an add reloads the plan directly. A replace first deletes changebean,
        // and that delete then reloads, so the new item is saved before the old one is removed.
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mSaveUserrecipePlanDetailURL, map, new ConnectCallBack() {
            @Override
            public void onSuccess(String message) {

                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        Integer result = new Gson().fromJson(jsonObject.optString("result"),
                                new TypeToken<Integer>() {
                                }.getType());
                        if (result == 1) {
                            if (ischange) {
                                delectFood(changebean, view, ischange);
                            } else
                                getList();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideProgressDialog();
            }

            @Override
            public void onFaile(Exception e) {

            }

            @Override
            public void onStart() {
            }
        });
    }


    /**
     * Deletes by sending the item's id as "ids" in a GET request. A success appCode reloads the
     * plan whatever the returned number is.
     */
    private void delectFood(final UserFoodDetailBean parentbeen, final mealAddView view, final boolean ischange) {
        Map<String, String> map = new HashMap<>();

        map.put("ids", parentbeen.getId());
        TuchunHttpUtils.get(getActivity(), NetworkRequestsURL.mdelectUserrecipePlanDetailURL, map, new ConnectCallBack() {
            @Override
            public void onSuccess(String message) {
                try {

                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        Integer result = new Gson().fromJson(jsonObject.optString("result"),
                                new TypeToken<Integer>() {
                                }.getType());
                        getList();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideProgressDialog();
            }

            @Override
            public void onFaile(Exception e) {

            }

            @Override
            public void onStart() {
            }
        });
    }


    /**
     * Only result code 200 is acted on. The chosen food arrives as the serializable extra "result"
     * and is routed by the tag and action stored before the picker was opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==200)
        {
            switchView((UserFoodDetailBean) data.getSerializableExtra("result"));

        }
    }

    /**
     * Maps the stored tag to its slot view; a tag outside 1 to 5 does nothing.
     */
    public void  switchView(UserFoodDetailBean bean)
    {
        switch (tag)
        {
            case 1:
                switchAction(bean,mealview1);
                break;
            case 2:
                switchAction(bean,mealview2);
                break;
            case 3:
                switchAction(bean,mealview3);
                break;
            case 4:
                switchAction(bean,mealview4);
                break;
            case 5:
                switchAction(bean,mealview5);
                break;
        }
    }

    /**
     * Action 0 saves bean as a new item, 1 saves bean and then deletes changebean, and 2 deletes
     * bean itself.
     */
    public void switchAction(UserFoodDetailBean bean,mealAddView mealAddView)
    {
        switch (action)
        {
            case 0:
                saveFood(bean,mealAddView,false);
                break;

            case 1:
                saveFood(bean,mealAddView,true);
                break;

            case 2:
                delectFood(bean,mealAddView,false);
                break;
        }
    }

    /**
     * Requires login. Non-members are sent to the VIP introduction with their nickname and avatar.
     * Members have the slot's tag stored and action set to 0 before the picker opens.
     */
    @Override
    public void Addimg(int tag) {
        if (!isLogin()) {
            return;
        }
        if (!ismenber())
        {
            UserInfoBean mUserInfoBean = new UserInfoBean();
            mUserInfoBean.setNickname(getUserName());
            mUserInfoBean.setHeadPic(getUserImg());

            display.gotoVipIntroduceActivity(mUserInfoBean);
            return;
        }
        this.tag = tag;
        action = 0;
        gotoRecipeAddActivity();
    }

    /**
     * No picker is involved here: the tapped item goes straight through switchView, so the delete
     * request is sent at once.
     */
    @Override
    public void delitem(UserFoodDetailBean parentbeen, int pos, int tag) {
        if (!isLogin()) {
            return;
        }
        if (!ismenber())
        {
            UserInfoBean mUserInfoBean = new UserInfoBean();
            mUserInfoBean.setNickname(getUserName());
            mUserInfoBean.setHeadPic(getUserImg());

            display.gotoVipIntroduceActivity(mUserInfoBean);
            return;
        }

        action = 2;
        this.tag = tag;
        this.pos = pos;
        switchView(parentbeen);
    }


    /**
     * The old item is kept in changebean while the picker is open; the replacement is applied when
     * onActivityResult receives the chosen food.
     */
    @Override
    public void changeitem(UserFoodDetailBean parentbeen, int pos, int tag) {
        if (!isLogin()) {
            return;
        }

        if (!ismenber())
        {
            UserInfoBean mUserInfoBean = new UserInfoBean();
            mUserInfoBean.setNickname(getUserName());
            mUserInfoBean.setHeadPic(getUserImg());

            display.gotoVipIntroduceActivity(mUserInfoBean);
            return;
        }


        action = 1;
        this.tag = tag;
        this.pos = pos;
        this.changebean = parentbeen;
        gotoRecipeAddActivity();
    }
    /**
     * Request code 200; onActivityResult does not check the request code.
     */
    public  void gotoRecipeAddActivity() {
        startActivityForResult(new Intent(mContext, RecipeAddActivity.class), 200);
    }
}
