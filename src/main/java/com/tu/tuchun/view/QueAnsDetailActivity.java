/*
 * Shows one question (title, description and a comma-separated image grid) and loads three things
 * for it: a paged comment list, a short answer preview and a detail record. Comments arrive page
 * by page into mList. Posting a comment or a reply builds a local bean on success, inserts it at
 * the head of the matching list and redraws through setadapter, so nothing is re-fetched. Likes
 * store the row position and direction in the pos and iszan fields, and the response callback
 * reads them back. Answer-adapter follow clicks and the comment popup's reply action both check
 * login first, then send their request.
 */
package com.tu.tuchun.view;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.AnswerAdapter;
import com.tu.tuchun.adapter.BbsEvaluateListAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.BbsCommentBean;
import com.tu.tuchun.bean.QuestionAnswerBean;
import com.tu.tuchun.bean.QuestionBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.widget.GrideLayout.CommAdapter;
import com.tu.tuchun.widget.GrideLayout.XGridLayout;
import com.tu.tuchun.widget.GrideLayout.XQuickViewHolder;
import com.tu.tuchun.widget.SelectBbsPopupWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for load-more, view clicks, comment-row callbacks, popup
 * callbacks and answer-row follow clicks, so every callback lands on the fields below.
 */
public class QueAnsDetailActivity extends BaseActivity implements OnLoadMoreListener, View.OnClickListener, BbsEvaluateListAdapter.BbsListener, SelectBbsPopupWindow.SelectBbsFinishListener, AnswerAdapter.AnswerAdapterListener {

    RecyclerView mrecyclerViewComment, answerRecycle;

    TextView mdesc;
    RelativeLayout answerlly;

    EditText mInputEdt;
    TextView mSendBt, title, answer_noview, loadmore, nodateview;
    SelectBbsPopupWindow mSelectBbsPopupWindow;
    private SmartRefreshLayout mRefreshLayout;
    XGridLayout gridLayout;
    /**
     * Next comment page to request. It starts at 1 and moves on only after a non-empty page
     * arrives, so an empty or failed load asks for the same page again.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Comments shown in the comment list. mList is passed to the comment adapter and is the list
     * that posting and replying change before calling setadapter.
     */
    List<BbsCommentBean.ResultBean> mList = new ArrayList<>();
    /**
     * Holds at most two answers. getAnswer fills it, and it backs the preview adapter.
     */
    List<QuestionAnswerBean> mAnswerList = new ArrayList<>(); // 总回答列表
    /**
     * Direction of the last like request (true = like, false = unlike), read by likeComment's
     * callback when it updates the row.
     */
    boolean iszan = true;
    /**
     * Question passed in under the "data" extra. Its id keys the comment, answer, detail, post and
     * navigation calls.
     */
    QuestionBean bean;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_que_ans_detail);
    }

    /**
     * Stays null until setadapter first runs, which happens on the first non-empty comment page or
     * the first successful post.
     */
    BbsEvaluateListAdapter mBbsEvaluateListAdapter;
    /**
     * Assigned only when getAnswer receives answers. Follow callbacks use it to refresh a row.
     */
    AnswerAdapter mAnswerAdapter;

    @Override
    public void init() {
        mdesc = findViewById(R.id.desctv);
        mInputEdt = findViewById(R.id.contentedt);
        mSendBt = findViewById(R.id.send);
        mSendBt.setOnClickListener(this);
        title = findViewById(R.id.title);
        nodateview = findViewById(R.id.nodateview);
        answerlly = findViewById(R.id.answerlly);
        answerRecycle = findViewById(R.id.answerRecycle);
        answer_noview = findViewById(R.id.answer_noview);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnLoadMoreListener(this);
        loadmore = findViewById(R.id.loadmore); // 加载更多
        loadmore.setOnClickListener(this);
        gridLayout = findViewById(R.id.XGridLayout);
        answerRecycle.setLayoutManager(new LinearLayoutManager(this));
        mrecyclerViewComment = findViewById(R.id.recyclerViewComment);
        mrecyclerViewComment.setLayoutManager(new LinearLayoutManager(this));
        // Reads the question the caller put in the intent's extras under "data".
        bean = (QuestionBean) getIntent().getExtras().getSerializable("data");
        if (bean != null) {
            setTitle("问答");
            title.setText("问题：" + bean.getTitle());
            mdesc.setText(bean.getDescribe());
            // The comment and answer requests start together, so their responses may come back in
            // either order.
            getCommentList(); // 获取评论列表
            getAnswer();// 获取回复列表
            if (!TextUtils.isEmpty(bean.getImage())) {
                // Splits the image field on commas, so "a.jpg,b.jpg" gives two grid cells at
                // positions 0 and 1. The list is final so the click listener can capture it.
                final List gData = new ArrayList();// 梳理数据
                gData.addAll(Arrays.asList((bean.getImage().split(","))));
                gridLayout.setAdapter(new CommAdapter<String>(this, gData, R.layout.grid_item_image) {
                    @Override
                    public void convert(final XQuickViewHolder holder, String item, final int position) {
                        ImageView imageiv = (ImageView) holder.getView().findViewById(R.id.imageiv);
                        Glide.with(QueAnsDetailActivity.this).load(item).into(imageiv);
                        // 单个图片点击事件
                        holder.getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hands over the whole image list and the tapped index, so the
                                // viewer can open at the image that was tapped.
                                display.gotoImageViewPagerActivity((ArrayList<String>) gData, position);
                            }
                        });
                    }
                });
            }
        }
        // Sent after the branch above, so it also runs when no question was passed in.
        getCommentDetails();// 获取问题详情
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String event) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send: // 发布评论
                if (!isLogin())
                    return;
                // Trimming rejects input that is only whitespace. The text posted later is the
                // raw, untrimmed field.
                if (mInputEdt.getText().toString().trim().length() == 0) {
                    AlertToast("评论的内容不能为空");
                    return;
                }
                SendCommen();
                break;
            case R.id.loadmore:
                // Opens the full answer list for this question, using the id converted to a
                // string.
                display.gotoQuestAnswetListActivity(bean.getId() + ""); // 前往回答列表界面
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void clickitem(int position, BbsCommentBean.ResultBean resultBean) {
        // A new popup is built on each tap and kept in the field so that SendReplyCommen can
        // refresh it after a reply succeeds.
        mSelectBbsPopupWindow = new SelectBbsPopupWindow(this, position, resultBean, this);
        mSelectBbsPopupWindow.showAtLocation((View) findViewById(R.id.rootview), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Row index of the comment being liked. EvaluateZan and SendReplyCommen have parameters of the
     * same name, and only the like callback reads this field.
     */
    int pos;

    @Override
    public void EvaluateZan(int pos, BbsCommentBean.ResultBean resultBean) {
        // Stored before the login check, so the field changes even when the like is not sent.
        this.pos = pos;
        if (!isLogin())
            return;
        // The request is the reverse of the current state: a liked comment sends type 2 with iszan
        // false, otherwise type 1 with iszan true.
        if (resultBean.isLiked()) {
            iszan = false;
            likeComment(resultBean.getId(), 2); // 取消点赞
        } else {
            iszan = true;
            likeComment(resultBean.getId(), 1); // 点赞
        }

    }

    /**
     * 回复评论
     *
     * @param content    内容
     * @param resultBean 被回复的评论
     * @param pos
     */
    @Override
    public void ItemSendEvaluate(String content, BbsCommentBean.ResultBean resultBean, int pos) {
        if (!isLogin())
            return;
        // Sends the reply against the comment's id. The row index is passed along so the success
        // callback can attach the reply to mList at that index.
        SendReplyCommen(resultBean.getId(), content, pos);
    }

    /**
     * 获取问题详情
     */
    private void getCommentDetails() {
        // Fixed page 1 of size 10 with type 0. The parsed QuestionBean is only written to the log,
        // and no view is updated from it.
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNo", "1"); // 请输入页码
        map.put("pageSize", "10"); // 每页数据
        map.put("id", bean.getId() + ""); // 问题id
        map.put("resourceType", "desc");
        map.put("signature", "string");
        map.put("type", "0");
        TuchunHttpUtils.postEntity(this, NetworkRequestsURL.Answer_Details, map, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // Only a response whose appCode equals KEY_SUCCESS is parsed. Any other code,
                    // parse exception or network failure leaves the screen as it is.
                    if (jo.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        Gson gson = new Gson();
                        QuestionBean detail = gson.fromJson(jo.optString("result"),
                                new TypeToken<QuestionBean>() {
                                }.getType());
                        Log.e("sss--------->", detail.toString());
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

    /**
     * 获取评论
     */
    private void getCommentList() {
        Map<String, String> map = new HashMap<String, String>();
        // Sends the current pageNo, so the first call and each load-more share one code path.
        map.put("pageNo", pageNo + ""); // 请输入页码
        map.put("pageSize", pageSize + ""); // 每页数据
        map.put("resourceId", bean.getId() + ""); // 问题id
        // Uses the same resourceType "1" that SendCommen posts and stores on new local comments.
        map.put("resourceType", "1");
        map.put("signature", "string");
        TuchunHttpUtils.postEntity(this, NetworkRequestsURL.Bbs_CommentList, map, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        Gson gson = new Gson();
                        List<BbsCommentBean.ResultBean> page = gson.fromJson(jo.optString("result"),
                                new TypeToken<List<BbsCommentBean.ResultBean>>() {
                                }.getType());
                        // Example: page 1 returns 10 items, which are appended, and pageNo becomes
                        // 2. If page 2 then returns none, the "no more" toast shows and pageNo
                        // stays 2. If page 1 itself is empty, the no-data view appears.
                        if (page.size() > 0) {
                            mList.addAll(page);
                            pageNo++;
                        } else {
                            if (pageNo == 1) {
                                nodateview.setVisibility(View.VISIBLE);
                                // Both empty-page branches return before setadapter, so an empty
                                // first page leaves the comment adapter null.
                                return;
                            } else if (pageNo > 1) {
                                AlertToast("没有更多");
                                return;
                            }
                        }
                        setadapter();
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

    /**
     * Creates the comment adapter and attaches it to the list on the first call. Later calls only
     * notify it, so changes made to mList beforehand become visible.
     */
    public void setadapter() {
        if (mBbsEvaluateListAdapter == null) {
            mBbsEvaluateListAdapter = new BbsEvaluateListAdapter(QueAnsDetailActivity.this, mList, QueAnsDetailActivity.this);
            mrecyclerViewComment.setAdapter(mBbsEvaluateListAdapter);
        } else {
            mBbsEvaluateListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 发布评论
     */
    private void SendCommen() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("resourceId", bean.getId() + ""); // 问题id
        map.put("resourceType", "1");
        // The raw editor text is posted. The same text is read again at 316 when the local comment
        // is built.
        map.put("commentContent", mInputEdt.getText().toString());
        map.put("commentUserId", getLoginUserId());
        map.put("commentUserName", getUserName());
        TuchunHttpUtils.postEntity(this, NetworkRequestsURL.Bbs_SendComment, map, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        Gson gson = new Gson();
                        // The list is about to hold at least one comment, so the empty-state view
                        // is hidden.
                        nodateview.setVisibility(View.GONE);
                        // The result field holds the server id of the new comment, which becomes
                        // the local bean's id.
                        String id = gson.fromJson(jo.optString("result"), new TypeToken<String>() {
                        }.getType());
                        // This local bean hides the question field, which is why the resource id
                        // below is read through QueAnsDetailActivity.this.bean.
                        BbsCommentBean.ResultBean bean = new BbsCommentBean.ResultBean();
                        bean.setCommentContent(mInputEdt.getText().toString());
                        bean.setCommentUserHeadPic(getUserImg());
                        // The login id is parsed to an int. A NumberFormatException is caught
                        // below, and no comment is added.
                        bean.setCommentUserId(Integer.parseInt(getLoginUserId()));
                        bean.setCommentUserName(getUserName());
                        bean.setCreateTime(CommonUtil.stampToTime(System.currentTimeMillis()));
                        bean.setId(id);
                        bean.setLikeCnt(0);
                        bean.setLiked(false);
                        bean.setResourceId(QueAnsDetailActivity.this.bean.getId());
                        bean.setResourceType(1);
                        bean.setStatus("0");
                        // An empty reply list lets a later reply be inserted at index 0 without a
                        // null check.
                        bean.setTcCommentResponseVos(new ArrayList<BbsCommentBean.ResultBean.TcCommentResponseVosBean>());
                        // The new comment is inserted at the top, which shifts every existing row
                        // index up by one.
                        mList.add(0, bean);
                        setadapter();
                        hideInputMethod();
                        // The editor is cleared only after the bean has copied its text at 316.
                        mInputEdt.setText("");
                        mInputEdt.setHint("据说评论的人最美");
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

    /**
     * 评论点赞
     *
     * @param id   //资源id
     * @param type 1赞  2取消赞
     */
    private void likeComment(String id, int type) {
        // The comment id goes into the formatted URL, and the like direction (1 or 2) is sent as
        // the "type" parameter.
        Map<String, String> p = new HashMap<>();
        p.put("type", type + "");
        TuchunHttpUtils.get(mContext
                , String.format(NetworkRequestsURL.ZANClick, id)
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
                                // Uses the pos and iszan fields set by EvaluateZan rather than
                                // values captured with this request.
                                mBbsEvaluateListAdapter.RefreshZan(pos, iszan);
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
     * 回复别人评论
     *
     * @param id      论坛评论id
     * @param content 回复评论
     * @param pos     那条评论
     */
    private void SendReplyCommen(final String id, final String content, final int pos) {
        // Sends the target comment id, the reply text and the current user's id and name.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id); // 评论id
        map.put("responseContent", content);// 回复内容
        map.put("responseUserId", getLoginUserId());// 用户ID
        map.put("responseUserName", getUserName());// 用户姓名
        TuchunHttpUtils.postEntity(this, NetworkRequestsURL.ReplyToComment, map, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        Gson gson = new Gson();
                        String replyId = gson.fromJson(jo.optString("result"),
                                new TypeToken<String>() {
                                }.getType());
                        // Builds a local reply entry with an empty nested reply list and id "".
                        // The reply text and current time go into a single content record.
                        BbsCommentBean.ResultBean.TcCommentResponseVosBean tcCommentResponseVosBean = new BbsCommentBean.ResultBean.TcCommentResponseVosBean();
                        tcCommentResponseVosBean.setGetReplys(new ArrayList<>());
                        tcCommentResponseVosBean.setId("");
                        tcCommentResponseVosBean.setResponseUserId(Integer.parseInt(getLoginUserId()));
                        tcCommentResponseVosBean.setResponseUserName(getUserName());
                        tcCommentResponseVosBean.setResponseUserHeadPic(getUserImg());
                        List<BbsCommentBean.ResultBean.TcCommentResponseVosBean.TcCommentContentVosBean> tcCommentContentVosBeans = new ArrayList<>();
                        BbsCommentBean.ResultBean.TcCommentResponseVosBean.TcCommentContentVosBean bean = new BbsCommentBean.ResultBean.TcCommentResponseVosBean.TcCommentContentVosBean(content
                                , CommonUtil.stampToTime(System.currentTimeMillis())
                                , "");
                        tcCommentContentVosBeans.add(bean);
                        tcCommentResponseVosBean.setTcCommentContentVos(tcCommentContentVosBeans);
                        // The reply is added at the head of the responses of the comment at index
                        // pos in mList. This relies on pos still pointing at the same comment.
                        mList.get(pos).getTcCommentResponseVos().add(0, tcCommentResponseVosBean);
                        setadapter();
                        // The popup is refreshed only if one was opened through clickitem.
                        if (mSelectBbsPopupWindow != null)
                            mSelectBbsPopupWindow.refresh(); // 刷新谈出窗数据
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

    /**
     * 获取回复列表
     */
    private void getAnswer() {
        // Asks for one page of three answers while showing at most two, so receiving a third
        // signals that more exist.
        Map<String, String> map = new HashMap<String, String>();
        map.put("questionsId", bean.getId() + ""); // 问题详情id
        map.put("signature", "string");
        map.put("pageNo", "1"); // 页数
        map.put("pageSize", "3"); // 每页数量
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
                        if (answers != null && answers.size() > 0) {
                            answer_noview.setVisibility(View.GONE);
                            // Example: 3 answers keeps the first two and shows "load more". 2
                            // answers keeps both and hides it. 0 answers shows the no-answer view.
                            if (answers.size() > 2) {
                                mAnswerList.add(answers.get(0)); // 只留两个把
                                mAnswerList.add(answers.get(1));
                                loadmore.setVisibility(View.VISIBLE);
                            } else {
                                mAnswerList.addAll(answers);
                                loadmore.setVisibility(View.GONE);
                            }
                            // The adapter is created here and kept in the field for follow
                            // callbacks.
                            answerRecycle.setAdapter(mAnswerAdapter = new AnswerAdapter(QueAnsDetailActivity.this, mAnswerList, QueAnsDetailActivity.this));
                        } else {
                            loadmore.setVisibility(View.GONE);
                            answer_noview.setVisibility(View.VISIBLE);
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
        // The user id is sent both in the formatted URL and in the parameters, with type "1".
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
                                // On success the user info is refreshed, the "refresh_mian_attion"
                                // event string is posted on the default EventBus, and the row at
                                // pos is updated.
                                CommonUtil.updataUserinfo(); // 更新用户信息
                                EventBus.getDefault().post("refresh_mian_attion"); // 刷新首页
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

    /**
     * 加载更多评论
     *
     * @param refreshlayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // finishLoadMore(500) ends the spinner after 500 ms whether or not the request succeeds.
        // getCommentList then requests the current pageNo.
        refreshlayout.finishLoadMore(500);
        getCommentList();
    }

}
