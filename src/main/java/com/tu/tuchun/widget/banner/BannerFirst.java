/*
 * Image banner: a ViewPager with an optional row of dots over its bottom edge. The setters store
 * images, titles, loader, style and listener, and start builds the dots and pager adapter and
 * schedules turn. turn advances one page every 3 seconds and wraps around. It stops when detached
 * and resumes when attached again if start has run. Pages show each image through the loader and
 * report taps with their position.
 */
package com.tu.tuchun.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Image pager that turns itself every few seconds while attached. Style 1 shows round page dots.
 * Set it up with the setters, then call start().
 */
public class BannerFirst extends FrameLayout {
    /**
     * Milliseconds between automatic page turns.
     */
    private static final long DELAY = 3000;
    private final ViewPager pager;
    private final LinearLayout dots;
    /**
     * Both lists are copies, so later changes to the caller's lists have no effect.
     */
    private List<String> images = new ArrayList<>(), titles = new ArrayList<>();
    private GlideImageLoader loader;
    private OnBannerListener listener;
    /**
     * Steps to the next page, wrapping to 0 after the last (page 2 of 3 goes to 0), and posts
     * itself again.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            postDelayed(this, DELAY);
        }
    };

    public BannerFirst(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dots = new LinearLayout(context);
        // Dots sit bottom-centre, 8dp above the edge.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(dots, lp);
        // Keeps the highlighted dot in step with the page, whether turned by swipe or by turn.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public BannerFirst setImages(List<String> images) {
        this.images = new ArrayList<>(images);
        return this;
    }

    public BannerFirst setImageLoader(GlideImageLoader loader) {
        this.loader = loader;
        return this;
    }

    /**
     * Titles parallel to the images; each becomes its page's content description.
     */
    public BannerFirst setBannerTitles(List<String> titles) {
        this.titles = new ArrayList<>(titles);
        return this;
    }

    public BannerFirst setBannerStyle(int style) {
        // Style 1 shows the dots; any other value hides them.
        dots.setVisibility(style == 1 ? VISIBLE : GONE);
        return this;
    }

    public BannerFirst setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Call after setImages and setImageLoader: it builds one dot per image and a new adapter, so
     * calling it again reflects new images.
     */
    public BannerFirst start() {
        dots.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            dots.addView(new View(getContext()), lp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A page without a matching title gets no content description.
                if (position < titles.size()) image.setContentDescription(titles.get(position));
                // The loader is used here, so it must be set before pages are created.
                loader.displayImage(getContext(), images.get(position), image);
                image.setOnClickListener(v -> {
                    if (listener != null) listener.OnBannerClick(position);
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are removed when the pager drops them and rebuilt when needed.
                container.removeView((View) object);
            }
        });
        showDot(0);
        schedule();
        return this;
    }

    private void schedule() {
        // Clearing first keeps turn from being posted twice after repeated start or attach calls.
        removeCallbacks(turn);
        // With one image there is nothing to turn to; with none, turn's modulo by size is never
        // reached.
        if (images.size() > 1) postDelayed(turn, DELAY);
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Every dot gets a new drawable: white for the current page, half-transparent white
            // for the rest.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes turning only if start has already set an adapter.
        if (pager.getAdapter() != null) schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the turn runnable once the view leaves the window.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    /**
     * Converts dp to whole pixels; 8dp at density 2.75 is 22px after truncation.
     */
    private int dp(int value) {
        return (int) (getResources().getDisplayMetrics().density * value);
    }
}
