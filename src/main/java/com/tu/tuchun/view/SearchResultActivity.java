/*
 * Result screen for one search word taken from the "word" extra: it fills the box with that word
 * and adds an article result fragment for it. The fragment also serves as the ToFragmentListener,
 * so a new search from the keyboard or a cancel press re-queries that same fragment through
 * onTypeClick instead of opening another screen.
 */
package com.tu.tuchun.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.HotWordsBean;
import com.tu.tuchun.fragment.SearchResultFragmentForArticle;
import com.tu.tuchun.utils.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果界面
 */

public class SearchResultActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {
    int pageNo = 1;
    int pageSize = 10;
    List<HotWordsBean> mList = new ArrayList<HotWordsBean>();
    EditText mSearchEdt;
    TextView tv_search_cancel;
    SearchResultFragmentForArticle fragment;
    String word;

    @Override
    public void setContentView() {
        mActionBar.hide();
        setContentView(R.layout.activity_searchresult);
    }

    @Override
    public void setListenerForWidget() {

    }

    ToFragmentListener listener;

    @Override
    public void init() {
        mSearchEdt = (EditText) findViewById(R.id.searchedt);
        mSearchEdt.setOnEditorActionListener(this);
        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        tv_search_cancel.setOnClickListener(this);
        word = getIntent().getExtras().getString("word");
        mSearchEdt.setText(word);
        fragment = SearchResultFragmentForArticle.instanceFragment(word);
        // This assignment compiles only because the fragment implements ToFragmentListener; both
        // later handlers go through this reference.
        listener = fragment;
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }



    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag=false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                Helper.setSoftInputVisible(mSearchEdt, false, 10);
                if (listener != null) {
                    listener.onTypeClick(mSearchEdt.getText().toString());
                }
                flag=true;
                break;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                if (listener != null) {
                    // Cancel restores the word this screen opened with, places the cursor at its
                    // end and runs that search again.
                    mSearchEdt.setText(word);
                    mSearchEdt.setHint("请输入关键词");
                    mSearchEdt.setSelection(word.length());
                    listener.onTypeClick(word);
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(String eventString) {

    }

    /**
     * Callback from this screen into its result fragment; onTypeClick receives the text to search
     * for.
     */
    public interface ToFragmentListener {
        public void onTypeClick(String typeId);
    }
}
