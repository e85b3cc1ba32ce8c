/*
 * Lists one user's posts with pull-to-refresh and load-more paging. Each request sends pageNo,
 * pageSize and the "userid" argument, parsed as an integer, to the post-list endpoint. pageNo is
 * the shared state between the two gestures: a response for page 1 replaces the list and builds
 * the adapter, and later pages append to it. The fragment registers itself with EventBus when
 * created, and clicking a post opens its detail screen.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.PersonPostAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.PostListBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PersonPostFragment extends BaseFragment implements PersonPostAdapter.OnitemClickListener{


    private RecyclerView rv_list;
    private PersonPostAdapter mAdapter;
    private List<PostListBean> mList = new ArrayList<>();
    /**
     * Next page to request; reset to 1 by refresh and advanced only after a non-empty page
     * arrives, so an empty page makes the next load-more ask for the same page again.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    String id;
    private SmartRefreshLayout mRefreshLayout;
    TextView nodateview;

    public static PersonPostFragment instanceFragment(String userid){
        PersonPostFragment fragment=new PersonPostFragment();
        Bundle bundle=new Bundle();
        bundle.putString("userid",userid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception, when onCreate runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments()!=null){
            id=getArguments().getString("userid",null);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_person_recycle,container,false);
        initView(v);
        return v;
    }

    private  void initView(View v){

        mRefreshLayout=v.findViewById(R.id.refreshLayout);
        rv_list=v.findViewById(R.id.rv_list);
        nodateview=v.findViewById(R.id.nodateview);
        // Each new view starts again from page 1.
        pageNo=1;
        getList();
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The header closes after 500 ms whether or not the request has finished; the
                // request runs on its own.
                refreshLayout.finishRefresh(500);
                pageNo=1;
                getList();
            }
        });
        //上拉加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more leaves pageNo as the last successful response set it.
                refreshLayout.finishLoadMore(500);
                getList();
            }
        });
    }

    /**
     * EventBus 2 calls methods named onEventMainThread on the main thread for posted events of the
     * parameter type, here String.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(String shuaxin) {

    }



    private void getList(){
        List<Integer> userIds = new ArrayList<>();
        // id must be a decimal integer string; parseInt throws NumberFormatException on null or
        // non-numeric text, and this call is outside any try.
        userIds.add(Integer.parseInt(id));

        // The map holds Object values so the user id list can sit beside the string paging fields.
        Map<String,Object>map=new HashMap<>();
        map.put("pageNo",""+pageNo);
        map.put("pageSize",""+pageSize);
        map.put("signature","String");
        map.put("userIds",userIds);

        TuchunHttpUtils.postEntityData(getActivity(), NetworkRequestsURL.Bbs_Ower, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object=new JSONObject(data);
                    if (object.optString("appCode").equals(CommonParameter.KEY_SUCCESS)){

                        // Example: a refresh returning 10 posts builds the adapter and sets pageNo
                        // to 2; a load-more returning 3 grows the list to 13 and sets pageNo to 3;
                        // an empty page leaves pageNo at 3.
                        if (pageNo==1){
                            mList.clear();
                            mList = new Gson().fromJson(object.optString("result"),
                                    new TypeToken<List<PostListBean>>() {
                                    }.getType());
                            if (mList.size()>0){
                                nodateview.setVisibility(View.GONE);
                                mAdapter=new PersonPostAdapter(getActivity(),mList,PersonPostFragment.this);
                                rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
                                rv_list.setAdapter(mAdapter);
                                // pageNo passes 1 only after an adapter exists, so the append
                                // branch below always has an adapter to notify.
                                pageNo++;
                            }else {
                                nodateview.setVisibility(View.VISIBLE);
                            }
                        }else {
                            List<PostListBean> list = new Gson().fromJson(object.optString("result"),
                                    new TypeToken<List<PostListBean>>() {
                                    }.getType());
                            if (list.size()>0){
                                // New posts go into mList, the list handed to the adapter
                                // constructor, before the adapter is notified.
                                mList.addAll(list);
                                pageNo++;
                            }
                            mAdapter.notifyDataSetChanged();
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
    public void onItemClick(PostListBean bean) {
        // Opens the detail screen for the clicked post.
        display.gotoBBSDetailsActivity(bean);
    }
}
