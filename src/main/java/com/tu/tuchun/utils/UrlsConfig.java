/*
 * Holds app-wide string constants: a WeChat app id, a default user name, a logo image address, a
 * phone-number pattern and share defaults. The four share values are read from preferences once,
 * when the class first loads, through ApplicationProject.instance(). Later preference writes leave
 * them unchanged, which is why ShareUtils re-reads the same keys and uses these constants only as
 * fallbacks.
 */
package com.tu.tuchun.utils;

import com.tu.tuchun.ApplicationProject;

public class UrlsConfig {
    public static final String WX_PAY_APPID = "YOUR_WX_APP_ID";
    public static final String NologinName = "未知用户";

    public static final String logoImgUrl = "http://static-beta.example/headpic/logo.png";

    /**
     * 正则表达式验证手机号码
     */
    public static final String pattern = "^1([38][0-9]|4[579]|5[0-3,5-9]|6[6]|7[0135678]|9[89])\\d{8}";

    /**
     * 类型描述：分享图片
     */
    public static final String shareImageUrl = SharePreferencesUtils.readStrConfig("share_img_url", ApplicationProject.instance(), "https://assets.example/share/default.jpg");
    /**
     * 类型描述：分享地址
     */
    public static final String shareUrl = SharePreferencesUtils.readStrConfig("share_url", ApplicationProject.instance(), "http://www.baidu.com");
    /**
     * 类型描述：分享内容标题
     */
    public static final String shareTitle = SharePreferencesUtils.readStrConfig("share_title", ApplicationProject.instance(), "示例APP");
    /**
     * 类型描述：分享内容详情
     */
    public static final String shareContent = SharePreferencesUtils.readStrConfig("share_content", ApplicationProject.instance(), "欢迎使用示例APP！");


}
