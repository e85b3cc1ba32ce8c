package com.tu.tuchun.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tu.tuchun.ApplicationProject;
import com.tu.tuchun.Manager.UserInfoManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class CommonUtil {

    private static long lastClickTime;

    // the UMENG_CHANNEL meta-data of the application, "" when absent
    public static String getChannelName() {
        try {
            Context context = ApplicationProject.instance();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getString("UMENG_CHANNEL", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // true for a tap within 500 ms of the last accepted one
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    // reloads the logged-in user's info into the prefs
    public static void updataUserinfo() {
        Context context = ApplicationProject.instance();
        UserInfoManager.getUserData(context, SharePreferencesUtils.readStrConfig("hxAccount", context),
                SharePreferencesUtils.readStrConfig("hxPwd", context), (count, bean) -> {
                }, null);
    }

    public static String getNow() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    // weekday text, e.g. 星期一
    public static String nowWeekData() {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date());
    }

    public static String stampToTime(long stamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(stamp));
    }

    public static String listToString(List<String> list) {
        return TextUtils.join(",", list);
    }

    // OSS object key for an image uploaded by userId
    public static String uploadRequestImageKey(String userId, String ext) {
        return "image/" + userId + "/" + UUID.randomUUID().toString().replace("-", "") + "." + ext;
    }

    // Whether text, trimmed, is no whole or decimal number, or one outside min..max inclusive
    public static boolean outOfRange(String text, int min, int max) {
        String value = text.trim();
        return !value.matches("\\d+(\\.\\d+)?") || Double.parseDouble(value) > max || Double.parseDouble(value) < min;
    }
}
