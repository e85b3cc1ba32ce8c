/*
 * Search entry screen: it loads a page of hot words into a grid and, when any arrive, adds an
 * article result fragment for the first word into the container. Pressing the keyboard's search
 * action or tapping a hot word opens SearchResultActivity with that text, while the cancel button
 * only clears the box. The same mList backs the grid adapter and the item click lookup, so grid
 * positions map straight to list entries.
 */
package com.tu.tuchun.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.TabSearchAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.HotWordsBean;
import com.tu.tuchun.fragment.SearchResultFragmentForArticle;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener {
    EditText mSearchEdt;
    private GridView gv_search_tab;
    TextView tv_search_cancel;
    /**
     * Paging for the hot word request; neither value changes, so only the first 10 words are
     * fetched.
     */
    int pageNo = 1;
    int pageSize = 10;
    List<HotWordsBean> mList = new ArrayList<HotWordsBean>();
    SearchResultFragmentForArticle fragment;

    @Override
    public void setContentView() {
        mActionBar.hide();
        setContentView(R.layout.activity_search);
    }

    @Override
    public void init() {
        gv_search_tab = (GridView) findViewById(R.id.gv_search_tab);
        mSearchEdt = (EditText) findViewById(R.id.searchedt);
        mSearchEdt.setOnEditorActionListener(this);
        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        tv_search_cancel.setOnClickListener(this);
        gv_search_tab.setOnItemClickListener(this);
        getWordList();
    }

    private void getWordList() {
        Map<String, String> mapChilds = new HashMap<String, String>();
        mapChilds.put("pageNo", pageNo + "");
        mapChilds.put("pageSize", pageSize + "");
        TuchunHttpUtils.postEntity(this, NetworkRequestsURL.getHotWords, mapChilds, new ConnectCallBack() {
            @Override
            public void onSuccess(String st) {
                try {
                    JSONObject json = new JSONObject(st);
                    if (json.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        mList = new Gson().fromJson(json.optString("result"), new TypeToken<List<HotWordsBean>>() {
                        }.getType());
                        // With an empty or missing result neither the grid nor the fragment is set
                        // up, so the container stays empty.
                        if (mList != null && mList.size() > 0) {
                            gv_search_tab.setAdapter(new TabSearchAdapter(mList, mContext));
                            fragment = SearchResultFragmentForArticle.instanceFragment(mList.get(0).getSearch());
                            // The fragment is added rather than replaced; getWordList only runs
                            // from init.
                            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception e) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        switch (actionId) {
            // Only the search action is handled. Every other action returns false and is left
            // unconsumed.
            case EditorInfo.IME_ACTION_SEARCH:
                // Hides the keyboard before the result screen opens.
                Helper.setSoftInputVisible(mSearchEdt, false, 10);
                // The text is passed as typed, including an empty string if nothing was entered.
                display.gotoSearchResultActivity(mSearchEdt.getText().toString());
                flag = true;
                break;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                // Clearing the text lets the hint show again; no search is started.
                mSearchEdt.setText("");
                mSearchEdt.setHint("请输入关键词");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same mList the grid adapter was built from.
        display.gotoSearchResultActivity(mList.get(position).getSearch());
    }

    @Override
    public void onEventMainThread(String eventString) {

    }
}
