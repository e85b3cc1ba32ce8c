/*
 * Keeps the running Application in a static field and creates the shared WeChat API object once at
 * process start, so pay and share code can reach both without a Context.
 */
package com.tu.tuchun;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tu.tuchun.utils.UrlsConfig;

public class ApplicationProject extends Application {

    private static ApplicationProject instance;
    // WeChat api used for pay and share
    public static IWXAPI api;

    /**
     * Returns null until onCreate has run.
     */
    public static ApplicationProject instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // registerApp must follow createWXAPI before pay or share calls use the object.
        api = WXAPIFactory.createWXAPI(this, UrlsConfig.WX_PAY_APPID, true);
        api.registerApp(UrlsConfig.WX_PAY_APPID);
    }
}
