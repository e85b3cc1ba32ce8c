/*
 * Shows a list of images full screen, one per page, with a row of dot indicators below them. The
 * image list, the start index and a flag saying whether the entries are local paths all come from
 * the intent in setContentView. init reads them to build the dots and the pager. Each page is a
 * zoomable PhotoView, and a tap on any page sends a message to mFinishHandler, which closes the
 * activity.
 */
package com.tu.tuchun.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.utils.LogUtils;
import com.tu.tuchun.utils.StatusBarUtil;
import com.tu.tuchun.widget.imagezoom.HackyViewPager;
import com.tu.tuchun.widget.imagezoom.PhotoView;
import com.tu.tuchun.widget.imagezoom.PhotoViewAttacher;

import java.io.File;
import java.util.ArrayList;

public class ViewPagerActivity extends BaseActivity {

  private ViewPager mViewPager;
  private LinearLayout linearLayout2;
  /**
   * Image sources in page order. Each entry may be empty, a local file path, or a string
   * containing "http".
   */
  private ArrayList<String> mList;
  /**
   * Index of the page currently shown. It starts from the "position" extra and is updated on every
   * page change.
   */
  private int position = 0;
  /**
   * When true, every non-empty entry is decoded straight from the file system instead of going
   * through Glide.
   */
  private boolean is_native=false;
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void setContentView() {
    setSwipeBackEnable(false);
    StatusBarUtil.setStatusBarColor(ViewPagerActivity.this, Color.BLACK);
    mActionBar.hide();
    // The extras are read here, before the layout is inflated, because init depends on mList and
    // position already being set.
    is_native = getIntent().getBooleanExtra("is_native",false);
    position = getIntent().getIntExtra("position", 0);
    mList = getIntent().getStringArrayListExtra("list");
    setContentView(R.layout.activity_view_pager);
  }

  @Override public void init() {
    linearLayout2 = findViewById(R.id.linearLayout2);
    // A single image needs no indicator, so the whole dot row is hidden.
    if (mList.size() == 1) {
      linearLayout2.setVisibility(View.GONE);
    }
    LogUtils.e("长度",mList.size()+"");
    // Builds one dot per image and marks the dot at the start index as active. For example, 4
    // images with position 2 give dots inactive, inactive, active, inactive.
    for (int i = 0; i < mList.size(); i++) {
      LogUtils.e("长度",mList.get(i)+"");
      ImageView view = new ImageView(mContext);
      if (position == i) {
        view.setBackgroundResource(R.drawable.scroll_but_active);
      } else {
        view.setBackgroundResource(R.drawable.scroll_but);
      }
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT);
      params.setMargins(5, 0, 5, 0);
      linearLayout2.addView(view, params);
    }
    mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
    // mFinishHandler is a field initialiser, so it already exists when the adapter is built here.
    mViewPager.setAdapter(new SamplePagerAdapter(mContext, mFinishHandler));
    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int i, float v, int i1) {

      }

      @Override public void onPageSelected(int i) {
        position = i;
        // The dots are rebuilt from scratch on each selection rather than restyled in place, so
        // the active one always matches the new index.
        linearLayout2.removeAllViews();
        for (int j = 0; j < mList.size(); j++) {
          ImageView view = new ImageView(mContext);
          if (i == j) {
            view.setBackgroundResource(R.drawable.scroll_but_active);
          } else {
            view.setBackgroundResource(R.drawable.scroll_but);
          }
          LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                  LinearLayout.LayoutParams.WRAP_CONTENT);
          params.setMargins(5, 0, 5, 0);
          linearLayout2.addView(view, params);
        }

      }

      @Override public void onPageScrollStateChanged(int i) {

      }
    });
    // This is called after the adapter and listener are attached, so the pager opens on the
    // requested image instead of page 0.
    mViewPager.setCurrentItem(position);
  }

  @Override public void onEventMainThread(String msg) {

  }

  @Override public void setListenerForWidget() {

  }

  /**
   * Creates a PhotoView for a page on demand and removes it again when the pager drops that page.
   * The view itself is the key object, which is why isViewFromObject compares by identity.
   */
  private class SamplePagerAdapter extends PagerAdapter {
    Context context;
    Handler mFinishHandler;

    public SamplePagerAdapter(Context context, Handler handler) {
      this.context = context;
      this.mFinishHandler = handler;
    }

    @Override
    public int getCount() {
      return mList.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
      PhotoView photoView = new PhotoView(container.getContext());
      photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
        @Override public void onViewTap(View view, float v, float v1) {
          // A tap anywhere on the image sends message 1, which mFinishHandler turns into finish().
          Message message = Message.obtain();
          message.what = 1;
          mFinishHandler.sendMessage(message);
        }
      });

      // An empty entry shows the default icon without trying to load anything.
      if (mList.get(position).equals("")) {
        photoView.setImageResource(R.mipmap.icon_tuchun_default);
      } else {
        if (is_native) {
          // The bitmap is decoded on the calling thread at full size each time this page is
          // instantiated.
          Bitmap bitmap = BitmapFactory.decodeFile(mList.get(position));
          photoView.setImageBitmap(bitmap);
        } else {
          // Any entry containing "http" is loaded as a URL. Other non-empty entries are treated as
          // file paths, with the default icon shown if loading fails.
          if (mList.get(position).contains("http")) {
            Glide.with(mContext).load(mList.get(position)).into(photoView);
          } else {
            File file = new File(mList.get(position));
            Glide.with(mContext).load(file).error(R.mipmap.icon_tuchun_default).into(photoView);
          }
        }
      }
      container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
          ViewPager.LayoutParams.MATCH_PARENT);

      return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      return view == o;
    }
  }

  /**
   * A Handler created with no looper argument is bound to the thread that builds the activity, so
   * finish() runs on the main thread.
   */
  private Handler mFinishHandler = new Handler() {
    @Override
    public void handleMessage(android.os.Message msg) {
      if (msg.what == 1) {
        finish();
      }
    }
  };
}
