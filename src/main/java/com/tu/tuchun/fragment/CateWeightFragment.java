/*
 * Shows one category's content as two lists. instanceFragment stores the category id in the
 * arguments; onCreateView reads it back, and initView calls getCategoryDetail. That method GETs
 * the detail, parses the question and course lists with Gson, and either fills one RecyclerView
 * per list or hides that list's header. A question tap comes back through onItemClick and opens
 * its detail screen.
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
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.WeiFxkcAdapter;
import com.tu.tuchun.adapter.WeiJxwdAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.FristCourseBean;
import com.tu.tuchun.bean.QuestionBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CateWeightFragment extends BaseFragment implements WeiJxwdAdapter.ItemClickListener {
    private RecyclerView rcv_weight_jxwd, rcv_weight_fxkc;
    /**
     * These empty lists are replaced wholesale by the parsed results, so after a response they can
     * be null rather than empty.
     */
    private List<FristCourseBean> mCourseList = new ArrayList<>();
    private List<QuestionBean> mQuestionList = new ArrayList<>();
    private WeiJxwdAdapter questionAdapter;
    private WeiFxkcAdapter courseAdapter;
    /**
     * Stays null when no arguments were set, and is then sent as a null id value.
     */
    String id;
    TextView mcoursttv, mquestiontv;

    public static CateWeightFragment instanceFragment(String id) {
        CateWeightFragment fragment = new CateWeightFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cate_weight, container, false);

        if (getArguments() != null) {
            // Read here, before initView, because initView starts the request that sends this id.
            id = getArguments().getString("id", null);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        rcv_weight_jxwd = (RecyclerView) view.findViewById(R.id.rcv_weight_jxwd);
        rcv_weight_fxkc = (RecyclerView) view.findViewById(R.id.rcv_weight_fxkc);
        mcoursttv = (TextView) view.findViewById(R.id.tv_course);
        mquestiontv = (TextView) view.findViewById(R.id.tv_question);
        getCategoryDetail();
    }

    private void getCategoryDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        TuchunHttpUtils.get(mContext, NetworkRequestsURL.mCategoryDetailURL, params, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject o = new JSONObject(t);
                    // Only a success appCode updates the screen. Any other code, or a failed
                    // request, leaves both lists and headers as the layout defines them.
                    if (o.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        JSONObject result = o.optJSONObject("result");
                        Gson gson = new Gson();
                        // Each list is parsed from a JSON string field of result. optString gives
                        // an empty string for a missing key, Gson can then return null, and the
                        // checks below handle that.
                        mCourseList = gson.fromJson(result.optString("tcCourseSuitVoList"), new TypeToken<List<FristCourseBean>>() {
                        }.getType());
                        mQuestionList = gson.fromJson(result.optString("tcQuestionsVoList"), new TypeToken<List<QuestionBean>>() {
                        }.getType());
                        // The adapter and layout manager are attached only for a non-empty list.
                        // An empty or missing list just hides its header.
                        if (mQuestionList != null && mQuestionList.size() > 0) {
                            mquestiontv.setVisibility(View.VISIBLE);
                            // The fragment itself is the item listener, so a tap on a question
                            // calls onItemClick with its bean and position.
                            questionAdapter = new WeiJxwdAdapter(mContext, mQuestionList, CateWeightFragment.this);
                            rcv_weight_jxwd.setLayoutManager(new LinearLayoutManager(mContext));
                            rcv_weight_jxwd.setAdapter(questionAdapter);
                        } else {
                            mquestiontv.setVisibility(View.GONE);
                        }
                        if (mCourseList != null && mCourseList.size() > 0) {
                            mcoursttv.setVisibility(View.VISIBLE);
                            // The course adapter also receives the ismenber() value, read once
                            // when the adapter is built.
                            courseAdapter = new WeiFxkcAdapter(mContext, mCourseList, ismenber());
                            rcv_weight_fxkc.setLayoutManager(new LinearLayoutManager(mContext));
                            rcv_weight_fxkc.setAdapter(courseAdapter);
                        } else {
                            mcoursttv.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the catch, so it also runs when the body is not valid JSON.
                hideProgressDialog();
            }

            @Override
            public void onFaile(Exception e) {
            }
        });

    }

    @Override
    public void onItemClick(QuestionBean bean, int position) {
        // Only the bean is used to open the detail screen; the position is ignored.
        display.gotoQueAnsDetailActivity(bean);
    }

    /**
     * Receives String events on the main thread and ignores them, since the body is empty.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(String event) {
    }

}
