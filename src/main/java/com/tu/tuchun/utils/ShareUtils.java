/*
 * Wraps the Umeng share SDK and the WeChat open SDK to send web links, plain text and local images
 * to QQ, QZone, WeChat chats and WeChat Moments. The four public link-sharing methods all funnel
 * into shareAction. It checks the network, fills an empty title, description or image from stored
 * preferences or UrlsConfig constants, and builds a UMWeb card. getShareType maps the app's
 * SHARE_TYPE to the SDK's SHARE_MEDIA before sharing, and getUMShareType maps the platform back so
 * ShareListener callbacks receive a SHARE_TYPE. imageShare bypasses Umeng and sends an image with
 * a thumbnail straight through the WeChat API.
 */
package com.tu.tuchun.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tu.tuchun.R;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class ShareUtils {

    /*========================================QQ分享========================================*/
    /**
     * QQ分享
     *
     * @param activity 上下文
     * @param content 分享内容
     * @param imgUrl 分享图片地址
     * @param shareUrl 分享地址
     * @param shareListener 分享回调
     */
    public static void shareQQ(Activity activity, String title, String content,
                               String imgUrl, String shareUrl,
                               ShareListener shareListener) {
        // The four link-sharing entry points differ only in the SHARE_TYPE they pass, so all of
        // them get the same network check, defaults and callback translation.
        shareAction(activity, title, content, imgUrl, shareUrl, shareListener, SHARE_TYPE.QQ);
    }


    /*=======================================QQ空间分享=======================================*/
    /**
     * QQ空间分享
     *
     * @param activity 上下文
     * @param content 分享内容
     * @param imgUrl 分享图片地址
     * @param shareUrl 分享地址
     * @param shareListener 分享回调
     */
    public static void shareQZONE(Activity activity, String title, String content,
                                  String imgUrl, String shareUrl,
                                  ShareListener shareListener) {
        shareAction(activity, title, content, imgUrl, shareUrl, shareListener, SHARE_TYPE.QZONE);
    }


    /*======================================微信分享======================================*/
    /**
     * 微信分享
     *
     * @param activity 上下文
     * @param content 分享内容
     * @param imgUrl 分享图片地址
     * @param shareUrl 分享地址
     * @param shareListener 分享回调
     */
    public static void shareWeiXin(Activity activity, String title, String content,
                                   String imgUrl, String shareUrl,
                                   ShareListener shareListener) {
        shareAction(activity, title, content, imgUrl, shareUrl, shareListener, SHARE_TYPE.WEIXIN);
    }


    /***
     * 微信朋友圈分享
     *
     * @param activity 上下文
     * @param content 文案分享的内容
     * @param imgUrl 分享的图片
     * @param shareUrl 分享的网页地址
     * @param shareListener 分享回调
     */
    public static void shareWeiXinCircle(Activity activity, String title, String content, String imgUrl, String shareUrl,
                                         ShareListener shareListener) {
        shareAction(activity, title, content, imgUrl, shareUrl, shareListener, SHARE_TYPE.WEIXIN_CIRCLE);
    }


    /**
     * 分享纯文本
     *
     * @param activity 上下文
     */
    public static void shareWeiXinPureText(Activity activity, String content, SHARE_TYPE shareType) {
        // Unlike shareAction, this path has no network check, no defaults for empty content and no
        // callback. Despite the name it posts text to whichever platform getShareType picks for
        // the given type, including QQ or QZone.
        new ShareAction(activity)
                .withText(content)//分享内容
                .setPlatform(getShareType(shareType))//分享平台
                .share();//分享按钮
    }


    /**
     * 分享
     *
     * @param activity 上下文
     * @param content 分享内容
     * @param imgUrl 分享图片地址
     * @param shareUrl 分享地址
     * @param mShareListener 分享回调
     */
    private static void shareAction(Activity activity, String title, String content, String imgUrl, String shareUrl,
                                    final ShareListener mShareListener, SHARE_TYPE shareType) {

        // The network check runs before any SDK object is built, so an offline share never reaches
        // Umeng.
        if (!TuchunHttpUtils.checkNet(activity)) {
            if (mShareListener != null) {
                // The listener is told first, with the same localized message the toast shows. The
                // method then returns, so no SDK callback follows for this call.
                mShareListener.onError(shareType, new Throwable(activity.getString(R.string.please_check_your_network)));
            }
            Toast.makeText(activity,activity.getString(R.string.please_check_your_network) , Toast.LENGTH_SHORT).show();
            return;
        }

        // Each empty argument falls back to the preference under the matching key, and then to the
        // UrlsConfig constant. For example, title null with no stored "share_title" gives
        // UrlsConfig.shareTitle, while a stored value wins over the constant even if it was
        // written after UrlsConfig loaded.
        title = getShareDefaultData(title, SharePreferencesUtils.readStrConfig("share_title", activity, UrlsConfig.shareTitle));
        content = getShareDefaultData(content, SharePreferencesUtils.readStrConfig("share_content", activity, UrlsConfig.shareContent));
        imgUrl = getShareDefaultData(imgUrl, SharePreferencesUtils.readStrConfig("share_img_url", activity, UrlsConfig.shareImageUrl));
        //默认分享地址暂不使用，网页仍使用传入的地址
        getShareDefaultData(shareUrl, SharePreferencesUtils.readStrConfig("share_url", activity, UrlsConfig.shareUrl));

        //分享图片
        UMImage image = new UMImage(activity, imgUrl);
        //分享网页的路径和封面
        UMWeb web = new UMWeb(shareUrl);
        //分享标题
        web.setTitle(title);
        //分享描述内容
        web.setDescription(content);
        //分享网页封面
        web.setThumb(image);


        //调用友盟sdk 分享
        new ShareAction(activity)
                .withMedia(web)//分享网页
                .setPlatform(getShareType(shareType))//分享平台

                .setCallback(new UMShareListener() {
                    /**
                     * 分享开始的回调
                     * @param share_media 平台类型
                     */
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {}

                    /**
                     * 分享成功的回调
                     * @param share_media 平台类型
                     */
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                        // SDK callbacks hand back a SHARE_MEDIA, which getUMShareType turns back
                        // into a SHARE_TYPE. Callers may pass a null listener, so each callback
                        // checks for null before forwarding.
                        if (mShareListener != null) {
                            mShareListener.onReuslt(getUMShareType(share_media));
                        }
                    }

                    /**
                     * 分享失败的回调
                     *
                     * @param share_media 平台类型
                     * @param throwable 错误信息
                     */
                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        if (mShareListener != null) {
                            mShareListener.onError(getUMShareType(share_media), throwable);
                        }

                    }

                    /**
                     * 取消时的回调
                     * @param share_media 平台类型
                     */
                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (mShareListener != null) {
                            mShareListener.onCancel(getUMShareType(share_media));
                        }
                    }
                }).share();//分享按钮
    }


    /**
     * Starts from QQ and overrides only for the three other known types. So SHARE_TYPE.QQ, and
     * also a null argument, end up as SHARE_MEDIA.QQ.
     */
    private static SHARE_MEDIA getShareType(SHARE_TYPE shareType) {
        SHARE_MEDIA mShareMedia = SHARE_MEDIA.QQ;


        if (shareType == SHARE_TYPE.WEIXIN) {
            mShareMedia = SHARE_MEDIA.WEIXIN;
        } else if (shareType == SHARE_TYPE.WEIXIN_CIRCLE) {
            mShareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (shareType == SHARE_TYPE.QZONE) {
            mShareMedia = SHARE_MEDIA.QZONE;
        }

        return mShareMedia;
    }


    /**
     * Reverse of getShareType. Any SHARE_MEDIA other than the four matched values, such as one the
     * SDK reports for another platform, is reported to the listener as QQ.
     */
    private static SHARE_TYPE getUMShareType(SHARE_MEDIA share_media) {
        SHARE_TYPE share_type = SHARE_TYPE.QQ;


        if (share_media == SHARE_MEDIA.QQ) {
            share_type = SHARE_TYPE.QQ;
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            share_type = SHARE_TYPE.WEIXIN;
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            share_type = SHARE_TYPE.WEIXIN_CIRCLE;
        } else if (share_media == SHARE_MEDIA.QZONE) {
            share_type = SHARE_TYPE.QZONE;
        }

        return share_type;
    }


    /**
     * 取分享默认值
     *
     * @param str 分享参数
     * @return 默认值
     */
    private static String getShareDefaultData(String str, String defaultStr) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both take the
        // default. A string of spaces such as " " is kept as given.
        if (TextUtils.isEmpty(str)) {
            str = defaultStr;
        }
        return str;
    }






    /**
     * 分享方式
     */
    public enum SHARE_TYPE {
        /**
         * The numeric codes run 1 to 4 in declaration order and are read through getType.
         */
        QQ(1),
        QZONE(2),
        WEIXIN(3),
        WEIXIN_CIRCLE(4);


        private int type;


        private SHARE_TYPE(int type) {
            this.type = type;
        }


        public int getType() {
            return type;
        }


        /**
         * Enum constants are single shared instances, so calling setType changes the code that
         * every later getType call on that constant returns, across the whole process.
         */
        public void setType(int type) {
            this.type = type;
        }

    }




    /**
     * 分享回调
     */
    public interface ShareListener {

        /**
         * 分享成功
         *
         * @param type 分享类型{@link SHARE_TYPE}
         */
        void onReuslt(SHARE_TYPE type);


        /**
         * 分享失败
         *
         * @param type 分享类型{@link SHARE_TYPE}
         * @param throwable 失败原因
         */
        void onError(SHARE_TYPE type, Throwable throwable);


        /**
         * 分享取消
         *
         * @param type 分享类型{@link SHARE_TYPE}
         */
        void onCancel(SHARE_TYPE type);
    }


    /**
     * Edge length in pixels of the square thumbnail attached to WeChat image messages in
     * imageShare.
     */
    private static final int THUMB_SIZE = 150;

    /** scene为0分享给微信好友(WXSceneSession)，否则分享到微信朋友圈(WXSceneTimeline) */
    public static void imageShare(String imagePath, int scene, Context context) {
        LogUtils.e("tupian", imagePath + "");
        // A new IWXAPI is created on each call, using the same app id held in
        // UrlsConfig.WX_PAY_APPID.
        IWXAPI api = WXAPIFactory.createWXAPI(context, UrlsConfig.WX_PAY_APPID);
        File file = new File(imagePath);
        // The file is checked before decoding, so a missing path shows a toast and sends nothing.
        if (!file.exists()) {
            Toast.makeText(context, "图片不存在", Toast.LENGTH_LONG).show();
            return;
        }
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(imagePath);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // The full image is decoded, then scaled to exactly 150 by 150 with filtering and without
        // keeping the aspect ratio, so a 1080 by 1920 photo becomes a squashed 150 by 150
        // thumbnail.
        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        msg.setThumbImage(thumbBmp);
        // The full-size bitmap is recycled only after the thumbnail has been created and set on
        // the message.
        bmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction string that tags this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Only 0 selects a chat with a friend; every other value, such as 1 or -1, posts to
        // Moments.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }


}
