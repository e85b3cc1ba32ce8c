/*
 * Reads the lesson list and the start URL from the intent, marks the lesson whose course URL
 * matches as selected, and plays that URL in the VideoView. A tap on a lesson moves the selection,
 * retitles the screen, plays that lesson and posts its position on EventBus.
 */
package com.tu.tuchun.xmplayer;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.tu.tuchun.R;
import com.tu.tuchun.adapter.CorseFragmentAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.CourseListBean;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Plays a lesson video ("url") and lists the course's lessons ("videoList"); picking another lesson
 * plays it and tells the course screen with "changeitem&&&<position>".
 */
public class XMVideoPlayerActivity extends BaseActivity {
    private VideoView mVideoView;
    private List<CourseListBean> mList;
    private CorseFragmentAdapter mAdapter;

    @Override
    public void setContentView() {
        setTitle(getIntent().getStringExtra("title"));
        setContentView(R.layout.activity_xm_video_player);
    }

    @Override
    public void init() {
        mVideoView = (VideoView) findViewById(R.id.vv_player);
        mVideoView.setMediaController(new MediaController(this));
        ListView listView = (ListView) findViewById(R.id.lv_player_list);
        // The extra must hold a list of CourseListBean, and the loop below needs it non-null.
        mList = (List<CourseListBean>) getIntent().getSerializableExtra("videoList");
        String url = getIntent().getStringExtra("url");
        for (CourseListBean bean : mList) {
            // Selection is by URL equality. A null url, or one that matches no lesson, leaves
            // nothing selected, and duplicate URLs select every match.
            bean.setIsselect(url != null && url.equals(bean.getCourseUrl()));
        }
        mAdapter = new CorseFragmentAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped row stays selected, and the adapter redraws from these flags.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setIsselect(i == position);
                }
                mAdapter.notifyDataSetChanged();
                setTitle(mList.get(position).getCourseTitle());
                play(mList.get(position).getCourseUrl());
                // For example, tapping the third row posts "changeitem&&&2".
                EventBus.getDefault().post("changeitem&&&" + position);
            }
        });
        play(url);
    }

    private void play(String url) {
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    @Override
    public void onEventMainThread(String msg) {

    }

    @Override
    public void setListenerForWidget() {

    }
}
