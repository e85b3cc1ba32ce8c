// Stand-in for Umeng's ShareAction (the Umeng share SDK is not served by any registry): hands the text or page to
// the platform's app with a plain ACTION_SEND and tells the listener; an error when that app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity mActivity;
    private String mText;
    private UMWeb mWeb;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(mPlatform.packageName);
        if (mWeb != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, mWeb.title)
                    .putExtra(Intent.EXTRA_TEXT, mWeb.title + "\n" + mWeb.description + "\n" + mWeb.url);
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, mText);
        }
        if (mListener != null) mListener.onStart(mPlatform);
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            if (mListener != null) mListener.onError(mPlatform, new Throwable("没有安装应用"));
            return;
        }
        mActivity.startActivity(intent);
        if (mListener != null) mListener.onResult(mPlatform);
    }
}
