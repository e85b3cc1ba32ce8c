/*
 * Lists the user's shipping addresses, with pull-to-refresh, load-more, and a "新增地址" button in the
 * base header that opens the add screen. getAddressList posts pageNo and pageSize: page 1 replaces
 * the list and builds a new adapter, while a later page appends to it. The list reloads from page
 * 1 after any returned activity and on the "addaddresssuccess" event. Rows can be edited, deleted
 * through a GET whose reply is checked before the row is removed locally, or, in selection mode,
 * picked: the id is posted on EventBus and the screen closes.
 */
package com.tu.tuchun.view;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.MyAddressAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.AddressListBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.widget.delRecycleView.SlideRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收货地址
 */
public class MyAddressActivity extends BaseActivity implements MyAddressAdapter.AddressListener {


    private SlideRecyclerView rv_address_list;
    MyAddressAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    TextView nodateview;
    private List<AddressListBean> mList = new ArrayList<>();
    /**
     * Next page to request; it only moves forward after a non-empty page arrives.
     */
    private int pageNo = 1;
    private int pageSize = 100;
    /**
     * Read from the intent in init with default true; only item clicks use it.
     */
    boolean from = true;//true：编辑  false：选择


    @Override
    public void setContentView() {
        setTitle("收货地址");
        setContentView(R.layout.activity_address_my);
        mTvBaseRight.setVisibility(View.VISIBLE);
        mTvBaseRight.setText("新增地址");
    }

    @Override
    public void init() {

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rv_address_list = (SlideRecyclerView) findViewById(R.id.recycle);
        rv_address_list.setLayoutManager(new LinearLayoutManager(MyAddressActivity.this));

        nodateview = (TextView) findViewById(R.id.nodateview);
        pageNo = 1;
        getAddressList();
        // The first request is already sent here, but that is fine because only ItemClicklistener
        // reads from.
        from = getIntent().getBooleanExtra("from", true);


        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner closes after 500 ms whatever the request does; the reply updates the
                // list on its own.
                refreshlayout.finishRefresh(500);
                pageNo = 1;
                getAddressList();
            }
        });

        //加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(500);
                // pageNo is not reset, so this asks for the page after the last non-empty one,
                // e.g. page 2 after a first page of addresses.
                getAddressList();
            }
        });

        mTvBaseRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到 添加地址
                goActivity(AddressEditActivity.class);

            }
        });
    }

    @Override
    public void onEventMainThread(String message) {
        if (message.equals("addaddresssuccess")) {
            pageNo = 1;
            getAddressList();
        }
    }

    private void getAddressList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        TuchunHttpUtils.postEntity(mContext, NetworkRequestsURL.mMyAddressListURL, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String string) {
                try {

                    JSONObject obj = new JSONObject(string);
                    if (obj.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // Android's optString turns a JSON null "result" into the text "null", so
                        // this branch handles a reply with no addresses.
                        if (obj.optString("result").equals("null")) {
                            //空
                            if (mAdapter != null) {
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            nodateview.setVisibility(View.VISIBLE);
                        } else {

                            if (pageNo == 1) {
                                //数据源
                                mList.clear();
                                // This replaces mList with a new list object, which is why a new
                                // adapter is built just below, not the old one notified.
                                mList = new Gson().fromJson(obj.optString("result"), new TypeToken<List<AddressListBean>>() {
                                }.getType());
                                if (mList.size() > 0) {
                                    nodateview.setVisibility(View.GONE);
                                    mAdapter = new MyAddressAdapter(mList, mContext, MyAddressActivity.this);
                                    rv_address_list.setAdapter(mAdapter);
                                    // A first page with, say, 3 addresses leaves pageNo at 2 for
                                    // the next load-more.
                                    pageNo = pageNo + 1;
                                } else {
                                    nodateview.setVisibility(View.VISIBLE);
                                }

                            } else {
                                //分页处理
                                List<AddressListBean> mpagerList = new Gson().fromJson(obj.optString("result"), new TypeToken<List<AddressListBean>>() {
                                }.getType());
                                // An empty later page keeps pageNo, so the next load-more asks for
                                // the same page again.
                                if (mpagerList.size() > 0) {
                                    //添加数据源
                                    mList.addAll(mpagerList);
                                    pageNo = pageNo + 1;
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        //空
                        nodateview.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Parse errors are only printed; the list and empty view stay as they were.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFaile(Exception e) {

            }
        });
    }

    /**
     * Puts the id into the delete URL template, and on a confirmed delete removes the row at pos
     * locally instead of reloading.
     */
    private void delAddressItem(String id, final int pos) {
        String deleteUrl = String.format(NetworkRequestsURL.mMyAddressDeletURL, id);
        TuchunHttpUtils.get(mContext, deleteUrl, null, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String string) {
                try {

                    JSONObject obj = new JSONObject(string);
                    if (obj.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        int i = new Gson().fromJson(obj.optString("result"), new TypeToken<Integer>() {
                        }.getType());
                        // Only a result of 1 counts as deleted; any other value leaves the row in
                        // place.
                        if (i == 1) {
                            mList.remove(pos);
                            mAdapter.notifyDataSetChanged();
                            // The empty view follows the list size after the removal.
                            if (mList.size() == 0) {
                                nodateview.setVisibility(View.VISIBLE);
                            } else {
                                nodateview.setVisibility(View.GONE);
                            }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every return from a started activity, whatever its codes, reloads from page 1.
        super.onActivityResult(requestCode, resultCode, data);
        //返回后重新加载地址列表
        pageNo = 1;
        getAddressList();


    }

    @Override
    public void EditClicklistener(AddressListBean entity, int position) {

        // The row is looked up again by position in mList, not taken from the entity argument.
        display.gotoAddressEditActivity(mList.get(position));
    }

    @Override
    public void DelClicklistener(AddressListBean entity, int position) {
        // The delete request is only started here; the slide menu closes at once without waiting
        // for the reply.
        delAddressItem(entity.getId() + "", position);
        rv_address_list.closeMenu();

    }

    @Override
    public void ItemClicklistener(AddressListBean entity, int position) {
        // from true (the default) opens the editor; false means the screen was opened to choose an
        // address.
        if (from) {//编辑地址
            display.gotoAddressEditActivity(mList.get(position));
        } else {//选择地址
            // Listeners receive the chosen id after the "selectaddress###" marker.
            EventBus.getDefault().post("selectaddress###" + entity.getId());
            finish();
        }
    }

    @Override
    public void setListenerForWidget() {

    }
}
