package com.tu.tuchun.widget.banner;

/**
 * Tap on a banner page; position indexes the list given to setImages.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
