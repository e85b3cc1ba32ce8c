/*
 * Shows the full, paged list of answers to the question whose id arrives as the "id" string extra.
 * getAnswer requests pages of 10 at pageNo, and the refresh layout's load-more runs it again. Each
 * non-empty page is appended to mAnswerList, pageNo goes up and a new AnswerAdapter is attached
 * over the list built so far. Follow clicks from that adapter pass a login check, then send the
 * follow request. Its success refreshes user info, posts an EventBus string and updates the tapped
 * row.
 */
package com.tu.tuchun.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.AnswerAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.QuestionAnswerBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部回答列表
 */
public class QuestAnswetListActivity extends BaseActivity implements AnswerAdapter.AnswerAdapterListener {
    RecyclerView mRecyclerView; // 列表
    private SmartRefreshLayout mRefreshLayout; //刷新加载更多
    AnswerAdapter mAnswerAdapter;
    /**
     * Next answer page to request. It goes up only after a non-empty page, so an empty page is
     * asked for again on the next load-more.
     */
    int pageNo = 1;
    /**
     * Question id taken as a string from the intent and sent unchanged as questionsId.
     */
    String id; // 问题id
    /**
     * Answers gathered from all pages loaded so far. It backs each adapter created in getAnswer.
     */
    List<QuestionAnswerBean> mAnswerList = new ArrayList<>(); // 总回答列表


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_quest_answet_list);
    }

    @Override
    public void init() {
        setTitle("全部回答");
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.lv_course_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        id = getIntent().getStringExtra("id");
        getAnswer(); //获取回复列表
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The spinner closes after 500 ms regardless of the response, then the next page
                // is requested.
                refreshlayout.finishLoadMore(500);
                getAnswer();
            }
        });
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String event) {

    }

    /**
     * 获取回复列表
     */
    private void getAnswer() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("questionsId", id); // 问题详情id
        map.put("signature", "string");
        map.put("pageNo", pageNo + ""); // 页数
        map.put("pageSize", "10"); // 每页数量
        map.put("timestamp", System.currentTimeMillis() + "");
        TuchunHttpUtils.postEntity(mContext, NetworkRequestsURL.Answer_List, map, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    if (jo.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        List<QuestionAnswerBean> answers = new Gson().fromJson(jo.optString("result"), new TypeToken<List<QuestionAnswerBean>>() {
                        }.getType());
                        // Example: page 1 returns 10 answers, so the list holds 10 and pageNo
                        // becomes 2. Page 2 returns 4, so the list holds 14 and pageNo becomes 3.
                        // An empty page changes nothing.
                        if (answers != null && answers.size() > 0) {
                            pageNo++;
                            mAnswerList.addAll(answers);
                            // A new adapter is built on every non-empty page and stored in the
                            // field that attentionOthers uses.
                            mRecyclerView.setAdapter(mAnswerAdapter = new AnswerAdapter(QuestAnswetListActivity.this, mAnswerList, QuestAnswetListActivity.this));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception e) {
            }
        });
    }

    /**
     * 关注别人
     *
     * @param bean 回答
     * @param pos  位置
     */
    private void attentionOthers(final QuestionAnswerBean bean, final int pos) {
        Map<String, String> p = new HashMap<>();
        // The user id goes into both the formatted URL and the parameters, with type "1".
        p.put("attentionId ", bean.getUserId() + "");
        p.put("type ", "1");
        TuchunHttpUtils.postEntity(mContext
                , String.format(NetworkRequestsURL.mAttentionURL, bean.getUserId() + "")
                , p
                , new ConnectCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            if (jo.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                                CommonUtil.updataUserinfo(); // 更新用户信息
                                EventBus.getDefault().post("refresh_mian_attion"); // 刷新首页
                                // Updates only the row at pos in the adapter most recently
                                // attached by getAnswer.
                                mAnswerAdapter.refershAtten(pos);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFaile(Exception e) {
                    }
                });
    }

    /**
     * 关注click
     *
     * @param bean
     * @param pos
     */
    @Override
    public void attentionClick(QuestionAnswerBean bean, int pos) {
        if (!isLogin())
            return;
        attentionOthers(bean, pos);
    }
}
