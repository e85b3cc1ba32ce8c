/*
 * Shows the user's messages in a pull-to-refresh list that pages through a POST endpoint, reusing
 * a course list layout with its title bar and back button hidden. pageNo is shared between
 * refresh, load-more and the reply callback: refresh resets it to 1, load-more asks for the
 * current value, and a non-empty reply advances it by one. For example, a first page of 10 moves
 * pageNo to 2, a load-more returning 3 moves it to 3, and an empty reply leaves it at 3 so the
 * next load-more asks for page 3 again. Each non-empty reply posts "setreadCount" on EventBus.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.MessagePersonAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.MessageBean;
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

public class PersonalMessageFragment extends BaseFragment{
	private ListView lv_message_list;
	private SmartRefreshLayout mRefreshLayout;
	  ImageView backIv;
		public static PersonalMessageFragment instanceFragment(){
			return new PersonalMessageFragment();
		}
		RelativeLayout title_layout;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if(!EventBus.getDefault().isRegistered(this)){	
				EventBus.getDefault().register(this);
			}
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v= inflater.inflate(R.layout.activity_course_my, container, false);
			initView(v);
			return v;
		}
		TextView nodateview;
		 private void initView(View v) {
			 mRefreshLayout=(SmartRefreshLayout) v.findViewById(R.id.refreshLayout);
			 lv_message_list = (ListView) v.findViewById(R.id.lv_course_list);
			 backIv=(ImageView) v.findViewById(R.id.iv_back);
			 title_layout=(RelativeLayout) v.findViewById(R.id.title_layout);
			 title_layout.setVisibility(View.GONE);
			 nodateview=(TextView) v.findViewById(R.id.nodateview);
			 nodateview.setText("暂无消息");

			 backIv.setVisibility(View.GONE);
			// The first load runs from initView, so it repeats whenever the view is recreated.
			pageNo=1;
			getMessageList();
			 mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
				 @Override
				 public void onRefresh(RefreshLayout refreshlayout) {
					 // The spinner closes after 500 ms whether or not the reply has arrived; it is
					 // not tied to the request.
					 refreshlayout.finishRefresh(500);
					 pageNo=1;
					 getMessageList(); }
			 });
			mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(RefreshLayout refreshlayout) {
					// pageNo is not changed here, so this asks for the page after the last
					// non-empty one, or page 1 again if the first load came back empty.
					refreshlayout.finishLoadMore(500);
					getMessageList();
				}
			});
			
		}
		 
		 private int pageNo = 1;
		 private int pageSize = 10;
		 private List<MessageBean> mList = new ArrayList<MessageBean>();
		 MessagePersonAdapter mAdapter;
		 private void getMessageList() {
		   	Map<String,String> params = new HashMap<String,String>();
			params.put("pageNo",pageNo+"");
		   	params.put("pageSize", pageSize+"");
		   	params.put("userId",getUserId());
		   	// Captured so the callback can compare the page it asked for with the current pageNo;
		   	// for instance a refresh during a page-3 load sets pageNo to 1 and the page-3 reply is
		   	// dropped.
		   	final int page = pageNo;
		   	TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mGetOwnmsgURL, params, new ConnectCallBack() {
				
				@Override
				public void onSuccess(String t) {
						// A reply overtaken by a refresh or a second load-more no longer names pageNo.
						if (page != pageNo) return;
						try{
							JSONObject pJson = new JSONObject(t);
							if(pJson.optString("appCode").equals(CommonParameter.KEY_SUCCESS)){
								// pageNo is the page this reply asked for: 1 replaces the list.
								if(pageNo==1){
									mList.clear();
									// The attached adapter is told about the clear before mList is
									// reassigned; when the new page is empty no new adapter is
									// set, so this is what it was last told.
									if (mAdapter != null) mAdapter.notifyDataSetChanged();
									Gson gson = new Gson();
									// mList becomes the parsed list and a new adapter is built on
									// it; later pages are appended to this list. A null result
									// leaves it empty.
									mList =gson.fromJson(pJson.optString("result"), new TypeToken<List<MessageBean>>(){}.getType());
									if (mList == null) mList = new ArrayList<MessageBean>();
									if(mList.size() > 0){
										EventBus.getDefault().post("setreadCount");
										nodateview.setVisibility(View.GONE);
										mAdapter = new MessagePersonAdapter(mList,getActivity());
										lv_message_list.setAdapter(mAdapter);
										// Advancing only on a non-empty page keeps an empty first
										// reply at page 1, so the append branch below is never
										// reached without an adapter.
										pageNo++;
									}else{
										nodateview.setVisibility(View.VISIBLE);
									}

								}else{
									Gson gson = new Gson();
									List<MessageBean> list =gson.fromJson(pJson.optString("result"), new TypeToken<List<MessageBean>>(){}.getType());
										// An empty page appends nothing and keeps pageNo, marking
										// the end for now; the next load-more retries the same
										// page.
										if(list.size()>0){
											EventBus.getDefault().post("setreadCount");
											mList.addAll(list);
											pageNo++;
										}
									// mAdapter is set here because pageNo above 1 can only follow
									// a non-empty first page, which builds the adapter.
									mAdapter.notifyDataSetChanged();
								}
							}
						}catch(Exception e){
			           e.printStackTrace();
		               }
				}
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onFaile(Exception ex) {
				}
			});

		}

		/**
		 * The fragment receives String events, including the "setreadCount" it posts itself, and
		 * ignores them.
		 */
		@SuppressLint("NewApi")
		public void onEventMainThread(String cm){

		}
	}
