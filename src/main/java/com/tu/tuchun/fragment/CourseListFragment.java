/*
 * Shows a list of courses that arrive as JSON in the fragment arguments, and opens the video
 * player for them. instanceFragment packs the name, id, JSON and ismine flag into a Bundle.
 * onCreate decodes the JSON into mList, and initView binds that list to the ListView and wires the
 * clicks. Row taps and EventBus string messages both go through changeitem, which marks one course
 * as selected. The two buttons work from the first course only: one starts the player, and the
 * other opens payment confirmation priced from that course.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.CorseFragmentAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.CourseListBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.requestbean.payOrderRequest;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.xmplayer.XMVideoPlayerActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseListFragment extends BaseFragment implements View.OnClickListener {

    private ListView list_course;
    private TextView tv_to_free, tv_to_buy;
    private CorseFragmentAdapter mAdapter;
    /**
     * Holds the decoded courses. ListView positions index straight into it, since the list is
     * shown with no header rows.
     */
    private List<CourseListBean> mList = new ArrayList<>();
    String name;
    String id;
    /**
     * Sent to the player only from row taps; the free-view button leaves it out.
     */
    boolean ismine = false;

    /**
     * The values go in a Bundle rather than the constructor, so they can be read back from
     * getArguments when the system recreates the fragment.
     */
    public static CourseListFragment instanceFragment(String name, String id, String desc,boolean ismine) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("desc", desc);
        bundle.putString("name", name);
        bundle.putString("id", id);
        bundle.putBoolean("ismine",ismine);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips registering when this instance is already subscribed. Once registered, String
        // events on the default bus reach onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            name = getArguments().getString("name");
            id = getArguments().getString("id");
            ismine = getArguments().getBoolean("ismine",false);
            Gson gson = new Gson();
            Type type = new TypeToken<List<CourseListBean>>() {
            }.getType();
            // This replaces the initial empty list rather than filling it. The adapter built in
            // initView and the player intents all share this one instance. An empty desc, as a
            // failed course request passes, leaves the list empty.
            mList = gson.fromJson(getArguments().getString("desc"), type);
            if (mList == null) mList = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_course_list, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        list_course = (ListView) v.findViewById(R.id.list_course);
        tv_to_free = (TextView) v.findViewById(R.id.tv_to_free);
        tv_to_buy = (TextView) v.findViewById(R.id.tv_to_buy);
        tv_to_free.setOnClickListener(this);
        tv_to_buy.setOnClickListener(this);

        // With no courses no adapter is made and mAdapter stays null, which is why changeitem
        // tests it before notifying.
        if (mList.size() > 0) {
            mAdapter = new CorseFragmentAdapter(getActivity(), mList);
            list_course.setAdapter(mAdapter);
        }

        list_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marking the row first means the highlight is already set in the list handed to
                // the player below.
                changeitem(position);
                Intent intent = new Intent(getActivity(), XMVideoPlayerActivity.class);
                intent.putExtra("url", mList.get(position).getCourseUrl());
                intent.putExtra("title", mList.get(position).getCourseTitle());
                intent.putExtra("imgurl", mList.get(position).getCourseCoverUrl());
                intent.putExtra("videoList", (Serializable) mList);
                intent.putExtra("ismine",ismine);
                startActivity(intent);
            }
        });
    }


    /**
     * Sets the select flag on the row at position and clears it on all others. For example, with
     * three courses and position 1 the flags become false, true, false. A position outside
     * 0..size-1 clears every flag. The adapter, if any, is then asked to redraw.
     */
    public void changeitem(int position) {
        for (int i = 0; i < mList.size(); i++) {
            if (position == i) {
                mList.get(i).setIsselect(true);
            } else {
                mList.get(i).setIsselect(false);
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons read the first course, so they do nothing without one.
        if (mList.size() == 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_to_free:
                Intent intent = new Intent(getActivity(), XMVideoPlayerActivity.class);
                intent.putExtra("url", mList.get(0).getCourseUrl());
                intent.putExtra("title", mList.get(0).getCourseTitle());
                intent.putExtra("imgurl", mList.get(0).getCourseCoverUrl());
                intent.putExtra("videoList", (Serializable) mList);
                startActivity(intent);
                break;
            case R.id.tv_to_buy:
                // The order title is built from the fragment's name and the price comes from the
                // first course. id must hold a decimal integer, or Integer.parseInt throws
                // NumberFormatException.
                display.gotoPayConfirmActivity(new payOrderRequest("购买" + name + "课程", mList.get(0).getCoursePrice(), Integer.parseInt(id), 2));
                break;

            default:
                break;
        }
    }

    // Event format: "changeitem&&&<position>"
    @SuppressLint("NewApi")
    public void onEventMainThread(String s) {
        // Every String posted on the default bus arrives here, and only those containing the
        // marker act. For "changeitem&&&2" the split gives "2" at index 1, so row 2 is selected. A
        // message with the marker but no separator has no index 1 and throws.
        if (s.contains("changeitem")) {
            String id = s.split("&&&")[1];
            changeitem(Integer.parseInt(id));
        }
    }

    /**
     * Sends the course id as a parameter to the course detail URL. A reply that is not JSON is
     * only logged.
     */
    private void getCourse(String courseid) {
        Map map = new HashMap();
        map.put("id", courseid);
        TuchunHttpUtils.get(getActivity(), NetworkRequestsURL.mCourseDetailURL, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);

                    if (object.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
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
}
