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
    public static void WechatAndMomentShare(Context context, String url, String title, String msg, int share_weixin) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg2 = new WXMediaMessage(webPage);
        if (share_weixin == 0) {
            msg2.title = title;
        } else {
            msg2.title = msg;
        }
        sendWechat(share_weixin, msg2, msg, null);
    }

    public static void sendWechat(int share_weixin, WXMediaMessage msg, String title, Bitmap thumb) {
        Bitmap defaultThumb = BitmapFactory.decodeResource(ApplicationProject.instance().getResources(), R.mipmap.ic_launcher);
        if (thumb == null) {
            thumb = defaultThumb;
        }
        msg.description = title;
        msg.thumbData = bmpToArray(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = share_weixin;
        ApplicationProject.instance();
        ApplicationProject.api.sendReq(req);
    }

    public static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static byte[] bmpToArray(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }
}
