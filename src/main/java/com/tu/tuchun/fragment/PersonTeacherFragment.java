/*
 * Shows a screen of four selectable tag groups under an introduction title and text, filled by two
 * requests that initData fires as soon as the view is built. getInstro reads the introduction from
 * a GET reply, and getTab posts four group names as JSON and builds one PerLableAdapter per
 * returned group on the matching TagFlowLayout. A tap on a tag flips that item's choice flag
 * inside list_label, the same beans the adapter was given, and then redraws the group. The save
 * button only opens PersonTeacherActivity; it sends no selections itself.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.PerLableAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.LableBean;
import com.tu.tuchun.bean.PersonTabBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.view.PersonTeacherActivity;
import com.tu.tuchun.widget.tag.FlowLayout;
import com.tu.tuchun.widget.tag.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonTeacherFragment extends BaseFragment {
	private TextView  tv_person_title1;
	private TextView  tv_person_title2;
	private TextView  tv_person_title3;
	private TextView  tv_person_title4;
	TagFlowLayout  id_flowlayout1;
	TagFlowLayout  id_flowlayout2;
	TagFlowLayout  id_flowlayout3;
	TagFlowLayout  id_flowlayout4;
    private TextView  tv_person_save;
    private List<String> mList= new ArrayList<String>();
    private TextView tv_person_teacher_title;
	private TextView tv_instroct_title;
	public static PersonTeacherFragment instanceFragment(){
		return new PersonTeacherFragment();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus throws when one subscriber registers twice, so the check keeps a second
		// onCreate on the same instance from failing.
		if(!EventBus.getDefault().isRegistered(this)){	
			EventBus.getDefault().register(this);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v= inflater.inflate(R.layout.fragment_person_teacher, container, false);
		// initView also starts the network requests, so they go out on every view creation,
		// including when the fragment returns from the back stack.
		initView(v);
		return v;
	}
	 private void initView(View v) {
		 tv_person_title1=(TextView) v.findViewById(R.id.tv_person_title1);
		 tv_person_title2=(TextView) v.findViewById(R.id.tv_person_title2);
		 tv_person_title3=(TextView) v.findViewById(R.id.tv_person_title3);
		 tv_person_title4=(TextView) v.findViewById(R.id.tv_person_title4);
		 id_flowlayout1=(TagFlowLayout) v.findViewById(R.id.id_flowlayout1);
		 id_flowlayout2=(TagFlowLayout) v.findViewById(R.id.id_flowlayout2);
		 id_flowlayout3=(TagFlowLayout) v.findViewById(R.id.id_flowlayout3);
		 id_flowlayout4=(TagFlowLayout) v.findViewById(R.id.id_flowlayout4);
		 tv_person_save=(TextView) v.findViewById(R.id.tv_person_save);
		 tv_person_teacher_title=(TextView) v.findViewById(R.id.tv_person_teacher_title);
		 tv_instroct_title=(TextView) v.findViewById(R.id.tv_instroct_title);
		initData();

        // Tags only appear after getTab has set an adapter, which happens only when list_label
        // holds at least four groups, so the fixed indexes 0 to 3 in these listeners stay in
        // range.
        id_flowlayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // The flag is inverted in place on the bean list_label holds for group 0,
                        // so a second tap on the same tag undoes the first; notifyDataChanged then
                        // redraws the layout from that data.
                        list_label.get(0).getTcDictDetailVoList().get(position).setIs_choice(!list_label.get(0).getTcDictDetailVoList().get(position).isIs_choice());
                        lableAdapter1.notifyDataChanged();
                        // Returning false reports the click as not consumed by this listener.
                        return false;
                    }

        });
        id_flowlayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                list_label.get(1).getTcDictDetailVoList().get(position).setIs_choice(!list_label.get(1).getTcDictDetailVoList().get(position).isIs_choice());
                lableAdapter2.notifyDataChanged();
                return false;
            }

        });
        id_flowlayout3.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                list_label.get(2).getTcDictDetailVoList().get(position).setIs_choice(!list_label.get(2).getTcDictDetailVoList().get(position).isIs_choice());
                lableAdapter3.notifyDataChanged();
                return false;
            }

        });
        id_flowlayout4.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                list_label.get(3).getTcDictDetailVoList().get(position).setIs_choice(!list_label.get(3).getTcDictDetailVoList().get(position).isIs_choice());
                lableAdapter4.notifyDataChanged();
                return false;
            }

        });


        tv_person_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Navigation only; the toggled is_choice flags stay in list_label and are not
				// passed along here.
				goActivity(PersonTeacherActivity.class);
			}
		});
	}
	 /**
	  * Starts empty and is replaced wholesale by getTab's parsed reply; the tag listeners and the
	  * four adapters all read from it.
	  */
	 List<PersonTabBean> list_label=new ArrayList<PersonTabBean>();
	    private void initData() {
			// The two requests are independent and may complete in either order, since each
			// callback touches only its own views.
			getInstro();
	    	getTab();
	    	
		}
	    private void getInstro() {
			Map<String,String> params = new HashMap<String,String>();
			TuchunHttpUtils.get(getActivity(), NetworkRequestsURL.mGetNutritionistIntroductionURL,params, new ConnectCallBack() {
				@Override
				public void onSuccess(String t) {
					try{
						JSONObject pJson = new JSONObject(t);
						// Only a reply whose appCode equals KEY_SUCCESS updates the screen; other
						// codes, failures and malformed JSON leave the views as they were.
						if(pJson.optString("appCode").equals(CommonParameter.KEY_SUCCESS)){
							JSONObject dJson= pJson.optJSONObject("result");
							tv_instroct_title.setText(dJson.optString("introductionContent"));
							tv_person_teacher_title.setText(dJson.optString("introductionTitle"));
						}
					}catch(JSONException e){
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
		private void getTab() {
			Map<String,String> params = new HashMap<String,String>();
			// The order of these names is the order the screen expects back: the reply's first
			// group fills title1 and flowlayout1, the second fills the second slot, and so on.
			List<String> list=new ArrayList<String>();
			list.add("mother_baby");
			list.add("chronic_disease");
			list.add("subhealth");
			list.add("special_group");

			TabBean tabBean=new TabBean();
			tabBean.nameList=list;
			Gson gson = new Gson();
			// Gson writes the private field under its own name, so the body is
			// {"nameList":["mother_baby","chronic_disease","subhealth","special_group"]}.
			String jsonInfo =gson.toJson(tabBean);
			TuchunHttpUtils.postJson(getActivity(),NetworkRequestsURL.mGetmultigroupURL,jsonInfo,new ConnectCallBack() {
				@Override
				public void onSuccess(String t) {
					try{
						JSONObject pJson = new JSONObject(t);
						if(pJson.optString("appCode").equals(CommonParameter.KEY_SUCCESS)){
								Gson gson = new Gson();
								list_label =gson.fromJson(pJson.optString("result"), new TypeToken<List<PersonTabBean>>(){}.getType());
							    // With fewer than four groups nothing is shown at all, not even
							    // the groups that did arrive; any extra groups past the fourth are
							    // ignored.
							    if(list_label.size()>=4){
							    	tv_person_title1.setText(list_label.get(0).getRemark());
							    	lableAdapter1=new PerLableAdapter(list_label.get(0).getTcDictDetailVoList(),getActivity(),id_flowlayout1);
							    	id_flowlayout1.setAdapter(lableAdapter1);
								    tv_person_title2.setText(list_label.get(1).getRemark());
							    	lableAdapter2=new PerLableAdapter(list_label.get(1).getTcDictDetailVoList(),getActivity(),id_flowlayout2);
							    	id_flowlayout2.setAdapter(lableAdapter2);
								    tv_person_title3.setText(list_label.get(2).getRemark());
							    	lableAdapter3=new PerLableAdapter(list_label.get(2).getTcDictDetailVoList(),getActivity(),id_flowlayout3);
							    	id_flowlayout3.setAdapter(lableAdapter3);
								    tv_person_title4.setText(list_label.get(3).getRemark());
							    	lableAdapter4=new PerLableAdapter(list_label.get(3).getTcDictDetailVoList(),getActivity(),id_flowlayout4);
							    	id_flowlayout4.setAdapter(lableAdapter4);
							    }

						}
					}catch(JSONException e){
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
	     * Exists only to give Gson the request's JSON shape; the outer fragment is not serialized
	     * because Gson skips the synthetic outer reference.
	     */
	    class TabBean{
	    	
	    	private List<String> nameList=new ArrayList<String>();
	    }
	    PerLableAdapter lableAdapter1;
	    PerLableAdapter lableAdapter2;
	    PerLableAdapter lableAdapter3;
	    PerLableAdapter lableAdapter4;
		/**
		 * Gives the registered fragment a main-thread handler for posted String events; it
		 * receives them and does nothing.
		 */
		@SuppressLint("NewApi")
		public void onEventMainThread(String cm){
		
		}
}
