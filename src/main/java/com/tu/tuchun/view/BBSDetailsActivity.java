/*
 * Shows a forum post passed as the "data" extra, with its image grid and a paged comment list, and
 * lets the user post comments, replies and likes. init fills the header from the PostListBean,
 * then starts the detail request and the first comment page. onLoadMore asks for later pages. The
 * adapter draws mList directly, so callbacks change that list and then call setadapter: a new
 * comment goes in at index 0, and a reply goes at the front of its comment's response list. Reply
 * and like actions arrive through the adapter and popup listener interfaces. pos and iszan are
 * stored before a like request so its success callback knows which row to update and which state
 * to show.
 */
package com.tu.tuchun.view;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.widget.EaseImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.BbsEvaluateListAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.BbsCommentBean;
import com.tu.tuchun.bean.PostListBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.widget.GrideLayout.CommAdapter;
import com.tu.tuchun.widget.GrideLayout.XGridLayout;
import com.tu.tuchun.widget.GrideLayout.XQuickViewHolder;
import com.tu.tuchun.widget.SelectBbsPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSDetailsActivity extends BaseActivity implements OnLoadMoreListener, View.OnClickListener, BbsEvaluateListAdapter.BbsListener, SelectBbsPopupWindow.SelectBbsFinishListener {

    /**
     * Set once in init from the intent extra. getCommentList, SendCommen, SendCommen's callback
     * and GetBbsDetails all read its id, and init only starts them when it is non-null.
     */
    PostListBean bean;
    TextView mName, mTime, mType, mdesc,type2;
    EaseImageView mHeadView;
    XGridLayout gridLayout;

    EditText mInputEdt;
    TextView mSendBt,nodateview;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Page to request next. It starts at 1 and only advances when a non-empty page arrives, so
     * after an empty page the next load-more asks for the same page again.
     */
    int pageNo = 1;
    int pageSize = 10;
    RecyclerView mrecyclerViewComment;
    BbsEvaluateListAdapter mBbsEvaluateListAdapter;
    /**
     * Handed to the adapter by reference in setadapter, so every change here is drawn after the
     * next setadapter call.
     */
    List<BbsCommentBean.ResultBean> mList = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_bbsdetails);
    }

    @Override
    public void init() {
        mHeadView = (EaseImageView) findViewById(R.id.Head_Img);
        mName = (TextView) findViewById(R.id.Name_tv);
        mTime = (TextView) findViewById(R.id.timetv);
        mType = (TextView) findViewById(R.id.type);
        mdesc = (TextView) findViewById(R.id.desctv);
        type2 = (TextView) findViewById(R.id.type2);
        mInputEdt = (EditText) findViewById(R.id.contentedt);
        mSendBt = (TextView) findViewById(R.id.send);
        nodateview=(TextView)findViewById(R.id.nodateview);
        mSendBt.setOnClickListener(this);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnLoadMoreListener(this);
        mrecyclerViewComment = (RecyclerView) findViewById(R.id.recyclerViewComment);
        mrecyclerViewComment.setLayoutManager(new LinearLayoutManager(this));
        gridLayout = (XGridLayout) findViewById(R.id.XGridLayout);
        // If the extras hold no "data" entry, bean stays null and the whole block below is
        // skipped: no header text, no images and no comment requests.
        bean = (PostListBean) getIntent().getExtras().getSerializable("data");
        if (null != bean) {
            setTitle(bean.getTitle());
            mName.setText(bean.getNickname());
            // Replacing "T" with a space turns an ISO-style date-time separator into a plain space
            // before display.
            mTime.setText(bean.getUpdateTime().replace("T", " "));
            mType.setText(bean.getJobTitleName());
            type2.setText(bean.getJobTitleName());
            mdesc.setText(bean.getContent());
            // The detail request and getCommentList below are sent one after another, and neither
            // callback depends on the other having finished.
            GetBbsDetails();
            Glide.with(this).load(bean.getHeadPic()).into(mHeadView);
            // images is a comma-separated list of image URLs, so "a.jpg,b.jpg" gives two grid
            // cells. An empty or null value leaves the grid without an adapter.
            if (!TextUtils.isEmpty(bean.getImages())) {
                List gData = new ArrayList();
                gData.addAll(Arrays.asList(bean.getImages().split(",")));
                gridLayout.setAdapter(new CommAdapter<String>(this, gData, R.layout.grid_item_image) {

                    @Override
                    public void convert(XQuickViewHolder holder, String item, final int position) {
                        ImageView imageView = (ImageView) holder.getView().findViewById(R.id.imageiv);
                        Glide.with(BBSDetailsActivity.this)
                                .load(item)
                                .into(imageView);
                        holder.getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the whole URL list and the tapped index, so the pager
                                // opens on the image that was touched.
                                display.gotoImageViewPagerActivity((ArrayList) gData, position);
                            }
                        });
                    }
                });
            }
            getCommentList();
        }
    }


    @Override
    public void onEventMainThread(String tag) {


    }


    @Override
    public void onClick(View v) {
        // A comment is only sent when isLogin() returns true and the input holds more than
        // whitespace. SendCommen then sends the untrimmed text.
        if (v.getId() == R.id.send) {
            if (!isLogin())
                return;
            if (mInputEdt.getText().toString().trim().length() == 0) {
                AlertToast("评论的内容不能为空");
                return;
            }
            SendCommen();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void clickitem(int pos, BbsCommentBean.ResultBean bean) {
        // A new popup is made on each tap, and the field keeps the latest one so SendReplyCommen
        // can refresh it after a reply succeeds.
        mSelectBbsPopupWindow = new SelectBbsPopupWindow(BBSDetailsActivity.this, pos, bean,this);
        mSelectBbsPopupWindow.showAtLocation((View) findViewById(R.id.rootview),
                Gravity.BOTTOM, 0, 0);


    }

    public void setListenerForWidget() {

    }

    /**
     * Written by EvaluateZan and read by likeComment's success callback when it runs, so the
     * callback always uses the values from the most recent tap.
     */
    int pos;
    boolean iszan=true;

    @Override
    public void EvaluateZan(int pos, BbsCommentBean.ResultBean bean) {
       this.pos = pos;
        if (!isLogin())
            return;
      // An already liked comment sends operation 2 and expects iszan false after success.
      // Otherwise it sends operation 1 and expects true.
      if(bean.isLiked())
      {
          iszan=false;
          likeComment(bean.getId(), 2);
      }else {
          iszan=true;
          likeComment(bean.getId(), 1);
      }

    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Ends the footer animation after 500 ms whatever the request's outcome. Paging itself is
        // driven by pageNo inside getCommentList.
        refreshLayout.finishLoadMore(500);
        getCommentList();
    }


    /**
     * Posts the current page, page size and post id with resourceType "2". It parses the "result"
     * array into comment beans only when appCode equals CommonParameter.KEY_SUCCESS. A parse
     * exception is only printed.
     */
    private void getCommentList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        map.put("resourceId", bean.getId() + "");
        map.put("resourceType", "2");
        map.put("signature", "string");
        TuchunHttpUtils.postEntity(this, NetworkRequestsURL.Bbs_CommentList,
                map, new ConnectCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String success = object.optString("appCode");

                            if (success.equals(CommonParameter.KEY_SUCCESS)) {
                                List<BbsCommentBean.ResultBean> list = new Gson().fromJson(object.optString("result"),
                                        new TypeToken<List<BbsCommentBean.ResultBean>>() {
                                        }.getType());
                                // A non-empty page is appended and advances pageNo; for example, a
                                // first page of 10 comments leaves mList at 10 and pageNo at 2. An
                                // empty page 1 shows nodateview, while an empty later page calls
                                // AlertToast with a "no more" message. Both return before
                                // setadapter.
                                if (list.size() > 0) {
                                    mList.addAll(list);
                                    pageNo = pageNo + 1;
                                } else {
                                    if (pageNo == 1) {
                                        nodateview.setVisibility(View.VISIBLE);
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
                    public void onFaile(Exception ex) {
                        AlertToast("请求失败");
                    }
                });


    }


    /**
     * The adapter is built on the first call. Later calls only notifyDataSetChanged, which redraws
     * every row because mList was changed in place.
     */
    public void setadapter() {
        if (mBbsEvaluateListAdapter == null) {
            mBbsEvaluateListAdapter = new BbsEvaluateListAdapter(this, mList, this);
            mrecyclerViewComment.setAdapter(mBbsEvaluateListAdapter);
        } else {
            mBbsEvaluateListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the input text with the user's id and name. On success the new comment is built
     * locally from the same input and user data instead of reloading the list. The server's
     * "result" string becomes its id.
     */
    private void SendCommen() {
        Map<String, String> map = new HashMap<>();
        map.put("resourceId", bean.getId() + "");
        map.put("resourceType", "2");
        map.put("commentContent", mInputEdt.getText().toString());
        map.put("commentUserId", getLoginUserId());
        map.put("commentUserName", getUserName());
        TuchunHttpUtils.postEntity(this, NetworkRequestsURL.Bbs_SendComment,
                map, new ConnectCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String success = object.optString("appCode");

                            if (success.equals(CommonParameter.KEY_SUCCESS)) {
                                // The list is about to hold at least this comment, so the
                                // empty-state view is hidden.
                                nodateview.setVisibility(View.GONE);
                                String id = new Gson().fromJson(object.optString("result"),
                                        new TypeToken<String>() {
                                        }.getType());
                                BbsCommentBean.ResultBean bean = new BbsCommentBean.ResultBean();
                                bean.setCommentContent(mInputEdt.getText().toString());
                                bean.setCommentUserHeadPic(getUserImg());
                                // getLoginUserId() must be numeric here. Otherwise parseInt throws,
                                // the catch below takes it, and the list stays unchanged.
                                bean.setCommentUserId(Integer.parseInt(getLoginUserId()));
                                bean.setCommentUserName(getUserName());
                                // The creation time is the device's current time, formatted by
                                // CommonUtil.stampToTime.
                                bean.setCreateTime(CommonUtil.stampToTime(System.currentTimeMillis()));
                                bean.setId(id);
                                bean.setLikeCnt(0);
                                bean.setLiked(false);
                                bean.setResourceId(BBSDetailsActivity.this.bean.getId());
                                bean.setResourceType(2);
                                bean.setStatus("0");
                                bean.setTcCommentResponseVos(new ArrayList<>());
                                // Index 0 puts the new comment at the top of the list.
                                mList.add(0, bean);
                                setadapter();
                                hideInputMethod();
                                // The input is cleared only here. After a failed request the typed
                                // text stays in place.
                                mInputEdt.setText("");
                                mInputEdt.setHint("据说评论的人最美");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFaile(Exception ex) {
                        AlertToast("评论失败");
                    }
                });

    }

    /**
     * Sends a GET request to ZANClick with the comment id formatted into the URL and the operation
     * as "type". On success it tells the adapter to redraw row pos with state iszan, both stored
     * by EvaluateZan.
     */
    private void likeComment(String id, int operation) {
        Map<String, String> map = new HashMap<>();
        map.put("type", operation+"");
        TuchunHttpUtils.get(mContext, String.format(NetworkRequestsURL.ZANClick, id), map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jSONObject = new JSONObject(result);
                    if (jSONObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        mBbsEvaluateListAdapter.RefreshZan(pos, iszan);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception ex) {
                AlertToast("请求失败");
            }
        });
    }

    /**
     * id is the comment being answered, ablout the reply text, and position that comment's index
     * in mList. On success a response bean is built locally with an empty id and one content entry
     * holding the text and the current time.
     */
    private void SendReplyCommen(String id,String ablout,int position) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("responseContent", ablout);
        map.put("responseUserId", getLoginUserId());
        map.put("responseUserName", getUserName());
        TuchunHttpUtils.postEntity(this, NetworkRequestsURL.ReplyToComment,
                map, new ConnectCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String success = object.optString("appCode");
                            if (success.equals(CommonParameter.KEY_SUCCESS)) {
                                String replyId = new Gson().fromJson(object.optString("result"),
                                        new TypeToken<String>() {
                                        }.getType());

                                BbsCommentBean.ResultBean.TcCommentResponseVosBean bean = new  BbsCommentBean.ResultBean.TcCommentResponseVosBean();
                                bean.setGetReplys(new ArrayList<>());
                                bean.setId("");
                                bean.setResponseUserId(Integer.parseInt(getLoginUserId()));
                                bean.setResponseUserName(getUserName());
                                bean.setResponseUserHeadPic(getUserImg());

                                List<BbsCommentBean.ResultBean.TcCommentResponseVosBean.TcCommentContentVosBean> relist=new ArrayList<>();
                                relist.add(new BbsCommentBean.ResultBean.TcCommentResponseVosBean.TcCommentContentVosBean(ablout,CommonUtil.stampToTime(System.currentTimeMillis()),""));
                                bean.setTcCommentContentVos(relist);
                                // position must still index a comment in mList. Otherwise get
                                // throws, and the catch below only prints it. The reply goes first
                                // in that comment's responses.
                                mList.get(position).getTcCommentResponseVos().add(0, bean);
                                setadapter();
                                // The popup only exists once clickitem has run. refresh() redraws
                                // it after the shared list has changed.
                                if(mSelectBbsPopupWindow!=null)
                                    mSelectBbsPopupWindow.refresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFaile(Exception ex) {
                        AlertToast("评论失败");
                    }
                });
    }

    SelectBbsPopupWindow mSelectBbsPopupWindow;

    /**
     * @param pos     item位置
     * @param ableout 回复内容
     */
    @Override
    public void ItemSendEvaluate(String ableout, BbsCommentBean.ResultBean bean, int pos) {
        // Called by the popup when the user sends a reply. Without login nothing is sent.
        if (!isLogin())
            return;

        SendReplyCommen(bean.getId(),ableout,pos);
    }

    /**
     * Posts the post id to Bbs_Details. On failure it calls AlertToast; on success only appCode is
     * compared.
     */
    private void GetBbsDetails() {
        Map<String, String> map = new HashMap<>();
        map.put("id", bean.getId() + "");
        TuchunHttpUtils.postEntity(this, NetworkRequestsURL.Bbs_Details,
                map, new ConnectCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String success = object.optString("appCode");

                            if (success.equals(CommonParameter.KEY_SUCCESS)) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFaile(Exception ex) {
                        AlertToast("评论失败");
                    }
                });

    }
}
