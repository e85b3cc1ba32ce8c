/*
 * Forwards error-level messages to android.util.Log.
 */
package com.tu.tuchun.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
