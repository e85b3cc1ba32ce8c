/*
 * Shows a web page in a WebView, with the title taken from the "title" extra and the address from
 * the "url" extra, falling back to the default in url. JavaScript is enabled, and an object named
 * "java2js" lets page scripts call onRefreshActivityStatus. After each page finishes loading, a
 * script hides any element matching the a_banner class. The Back key steps through the page
 * history before it closes the activity.
 */
package com.tu.tuchun.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;

import de.greenrobot.event.EventBus;

public class WebViewActivity extends BaseActivity {

  private WebView mWebview;
  private String url = "http://news.cctv.com/2019/09/25/ARTIszQknJV3jvVP5MSRvp94190925.shtml";

  @Override public void setContentView() {
    setTitle(getIntent().getStringExtra("title"));
    setContentView(R.layout.activity_webview);
  }

  @Override public void init() {
    mWebview = (WebView) findViewById(R.id.webview);

    // When the extras carry no "url" entry, the field's default address is kept.
    url = getIntent().getExtras().getString("url", url);
    Log.e("------->", url);

    initWebView();
  }

  private void initWebView() {
    // 加载网页支持
    WebSettings settings = mWebview.getSettings();
    mWebview.removeJavascriptInterface("searchBoxJavaBredge_");
    // 支持javascript
    settings.setJavaScriptEnabled(true);
    // 设置可以访问文件
    settings.setAllowFileAccess(true);
    // Pages loaded from file URLs can neither read other files nor reach other origins through
    // script.
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
    //设置支持放大缩小
    settings.setSupportZoom(true);
    // 设置显示缩放按钮
    settings.setBuiltInZoomControls(true);
    // Pinch zoom stays enabled, but the on-screen zoom buttons are hidden.
    settings.setDisplayZoomControls(false);
    // Together with overview mode, the page is scaled to fit the screen width.
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    // The bridge is added before loadUrl so that scripts on the first page can already see it.
    mWebview.addJavascriptInterface(new JavascriptInterface(), "java2js");
    mWebview.loadUrl(url); // 加载网页

    // 设置Web视图
    mWebview.setWebViewClient(new webViewClient());
  }

  //改变界面的代码
  private class webViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {//页面加载完成
      super.onPageFinished(view, url);
      // This runs after every finished load, including links followed inside the view, and sets
      // display none on the first element matching .a_banner.
      view.loadUrl(
          "JavaScript:function setTop(){document.querySelector('.a_banner').style.display=\"none\";}setTop();");
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back goes to the previous page when there is history. Other keys go to the base class, and
    // Back with no history finishes the activity.
    if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
      mWebview.goBack();
      return true;
    }
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return super.onKeyDown(keyCode, event);
    }
    finish();
    return false;
  }

  @Override protected void onPause() {
    mWebview.reload();
    super.onPause();
  }

  @Override protected void onDestroy() {
    // The view is cleared to a blank page before the base class tears the activity down.
    mWebview.loadUrl("about:blank");
    super.onDestroy();
  }

  @Override public void onEventMainThread(String msg) {

  }

  @Override public void setListenerForWidget() {

  }

  //js交互
  private class JavascriptInterface {

    @android.webkit.JavascriptInterface
    public void onRefreshActivityStatus(int activityType, String extra, String extra2) {
      // Bridge methods are called off the UI thread, so the work is posted to runOnUiThread before
      // touching the activity.
      runOnUiThread(() -> {
        // Type 1 only broadcasts a refresh event. Type 7 opens the DaKa screen, then closes this
        // one, but only when an "activityId" extra and both arguments are non-empty. Any other
        // type is ignored.
        if (activityType == 1) {
          EventBus.getDefault().post("gotoActivityRefreshInfo");
        } else if (activityType == 7) {
          if (getIntent().getExtras() != null) {
            String activityId = getIntent().getExtras().getString("activityId", null);
            if (!TextUtils.isEmpty(activityId)) {
              if (!TextUtils.isEmpty(extra) && !TextUtils.isEmpty(extra2)) {
                display.gotoDaKaActivity(activityId,extra,extra2);
                finish();
              }
            }
          }
        }
      });
    }
  }
}
