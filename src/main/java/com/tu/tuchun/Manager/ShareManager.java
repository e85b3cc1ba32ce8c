/*
 * Shares a web link to WeChat. WechatAndMomentShare builds the link message and picks the title by
 * scene. sendWechat adds the description and a JPEG thumbnail, defaulting to the launcher icon,
 * and sends it through the shared WeChat API object under a timestamped transaction id.
 */
package com.tu.tuchun.Manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tu.tuchun.ApplicationProject;
import com.tu.tuchun.R;

import java.io.ByteArrayOutputStream;

public class ShareManager {
    public static void WechatAndMomentShare(Context context, String url, String title, String msg, int scene) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webPage);
        // A chat-session share gets title as its title. Any other scene uses msg as the title
        // instead. msg is also always the description.
        if (scene == SendMessageToWX.Req.WXSceneSession) {
            message.title = title;
        } else {
            message.title = msg;
        }
        sendWechat(scene, message, msg, null);
    }

    public static void sendWechat(int scene, WXMediaMessage msg, String description, Bitmap thumb) {
        // The launcher icon is decoded on every call but used only when no thumbnail is passed.
        Bitmap defaultThumb = BitmapFactory.decodeResource(ApplicationProject.instance().getResources(), R.mipmap.ic_launcher);
        if (thumb == null) {
            thumb = defaultThumb;
        }
        msg.description = description;
        msg.thumbData = bmpToArray(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        ApplicationProject.api.sendReq(req);
    }

    public static String buildTransaction(String type) {
        // Example: with type "webpage" at 12345 ms the id is "webpage12345"; a null type gives
        // just "12345".
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static byte[] bmpToArray(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses at JPEG quality 100, so the thumbnail size depends directly on the bitmap's
        // dimensions.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }
}
