/*
 * Shows a dietitian's profile section: the description text, a three-column grid of skills, a
 * horizontal list of contract service options and a sign-or-renew button. Profile data arrives
 * through the activity-scoped DietitianViewModel LiveData. The service options come from a POST
 * request keyed by the "id" argument. The chosen service is kept in bean. It is preset to the
 * first option when the list loads and replaced when an item is clicked. The button then sends
 * non-members to the membership screen and members to payment confirmation for that service.
 */
package com.tu.tuchun.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.R;
import com.tu.tuchun.ViewModel.DietitianViewModel;
import com.tu.tuchun.adapter.PersonzhuyeAdapter;
import com.tu.tuchun.adapter.QianYueRecycleAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.PrefessorDetailBean;
import com.tu.tuchun.bean.QianyueBean;
import com.tu.tuchun.bean.UserInfoBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.requestbean.payOrderRequest;
import com.tu.tuchun.utils.CommonParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PersonIntroduceFragment extends BaseFragment implements View.OnClickListener ,QianYueRecycleAdapter.MyOnItemClickListerer{


    /**
     * Skill names split from the comma-separated skill string; cleared and refilled on every
     * LiveData emission.
     */
    private List<String>mList=new ArrayList<>();
    RecyclerView mRecycleView;
    TextView jianjie;
    String id;
    TextView qinayue;
    DietitianViewModel myViewModel;
    TextView qianyuetv;
    TextView qianyuedetails;

    String money="1500";
    String title="签约营养师一月";

    //签服务的List
    private List<QianyueBean>mqianyueList=new ArrayList<>();

    RecyclerView mQianYueRecyclerView;

    PersonzhuyeAdapter adapter;
    QianYueRecycleAdapter qianyueAdapter;

    TextView nodateview;

    /**
     * Currently selected service option; null until the list loads or an item is clicked, and
     * onClick stops with a toast while it is null.
     */
    QianyueBean bean;
    int pos;

    /**
     * Stores id in the arguments bundle under "id", which initView reads back; arguments are
     * restored when the system recreates the fragment.
     */
    public static PersonIntroduceFragment instanceFragment(String id){
        PersonIntroduceFragment fragment=new PersonIntroduceFragment();
        Bundle bundle=new Bundle();
        bundle.putString("id",id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_user_instroce,container,false);
        initView(v);
        return v;
    }

    private void initView(View v){
        mRecycleView=v.findViewById(R.id.recyclerView);
        // Scoping the provider to the activity gives the same DietitianViewModel instance the host
        // activity uses, so profile data loaded there reaches this observer.
        myViewModel = ViewModelProviders.of(getActivity()).get(DietitianViewModel.class);
        nodateview=v.findViewById(R.id.nodateview);
        jianjie=v.findViewById(R.id.jianjie);

        qianyuetv=v.findViewById(R.id.qianyuetv);
        qianyuedetails=v.findViewById(R.id.qianyuedetails);


        //设置一个网格试的RecyclerView选择擅长
        mRecycleView.setLayoutManager(new GridLayoutManager(getContext(),3));

        //获取签约服务
        mQianYueRecyclerView=v.findViewById(R.id.recycleviewQY);
        //设置一个水平排列的RecyclerView开始签约
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mQianYueRecyclerView.setLayoutManager(manager);
        // id has to be read before getqianue runs, because that method returns early when id is
        // null.
        if (getArguments()!=null){
            id=getArguments().getString("id",null);
        }
        //获取签约列表
        getqianue();

        //获取立即签约
        qinayue=v.findViewById(R.id.qinayue);
        qinayue.setOnClickListener(this);
        // Observing with this fragment as owner delivers the current value once the fragment is
        // active, then each later change, and stops when the fragment is destroyed.
        myViewModel.getDietitanLiveData().observe(this, new Observer<PrefessorDetailBean>() {
            @Override
            public void onChanged(@Nullable PrefessorDetailBean detail) {
                if (detail!=null){

                    // For example, a profile with isContracted() true gets the renew texts; any
                    // other profile gets the sign texts.
                    if (!detail.isContracted()){
                        qianyuetv.setText("选择服务");
                        qianyuedetails.setText("选择服务周期立即签约");
                        qinayue.setText("立即签约");

                    }else {
                        qianyuetv.setText("续签服务");
                        qianyuedetails.setText("选择服务周期立即续签");
                        qinayue.setText("立即续签");

                    }

                    mList.clear();
                    jianjie.setText(detail.getDescription());
                    // A skill string such as "a,b,c" yields three grid cells; an empty or null
                    // string leaves the grid adapter unchanged.
                    if (!TextUtils.isEmpty(detail.getGoodSkillName())){
                        String[]skills=detail.getGoodSkillName().split(",");
                        for (int i=0;i<skills.length;i++){
                            mList.add(skills[i]);
                        }
                        mRecycleView.setAdapter(adapter=new PersonzhuyeAdapter(getContext(),mList));
                    }
                }
            }
        });
    }


    //获取签约服务列表
    public void getqianue(){
        // Without an id no request is sent, so bean stays null and the button only shows the
        // toast.
        if (id==null){
            return;
        }
        Map<String,String>map=new HashMap<>();
        // Only the first page of ten options is ever requested.
        map.put("pageNo","1");
        map.put("pageSize","10");
        map.put("serviceType","2");
        map.put("userId",id);

        TuchunHttpUtils.postEntity(getContext(), NetworkRequestsURL.Get_qianyueList, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object=new JSONObject(data);
                    // Nothing changes unless appCode equals the success constant; JSON or parse
                    // errors are caught and printed.
                    if (object.optString("appCode").equals(CommonParameter.KEY_SUCCESS)){
                        mqianyueList=new Gson().fromJson(object.optString("result"),
                                        new TypeToken<List<QianyueBean>>() {}.getType());
                        // Preselecting the first option lets the button work without a click; an
                        // empty result leaves bean as it was.
                        if (mqianyueList.size()>0){
                             bean   =mqianyueList.get(0);
                            mQianYueRecyclerView.setAdapter(qianyueAdapter=new QianYueRecycleAdapter(getContext(),mqianyueList,PersonIntroduceFragment.this));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception error) {

            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.qinayue:
                //选择签约服务
                if (bean==null){
                    AlertToast("请选择签约服务");
                    return;
                }

                // Non-members are sent to the membership screen with a UserInfoBean built from the
                // current user's name and picture; this local bean shadows the field.
                if (!ismenber()){
                    UserInfoBean bean=new UserInfoBean();
                    bean.setNickname(getUserName());
                    bean.setHeadPic(getUserImg());
                    display.gotoVipIntroduceActivity(bean);
                }else {
                    // The charge description must be a plain number for Double.parseDouble, e.g.
                    // "1500" becomes 1500.0, and the order title is the fixed prefix joined with
                    // getTIME().
                    display.gotoPayConfirmActivity( new payOrderRequest("签约营养师"+bean.getTIME(),Double.parseDouble(bean.getChargingStandarddesc()),bean.getId(),1));
                }

                break;
        }
    }

    @Override
    public void OnitemClick(QianyueBean bean, int pos) {
        // Only reachable after onSuccess has created qianyueAdapter, since that adapter is the one
        // calling back here; the clicked position is passed to its refreshitem.
        this.bean=bean;
        this.pos=pos;
        qianyueAdapter.refreshitem(pos);
    }
}
