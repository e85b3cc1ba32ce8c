/*
 * Helpers for checking permission request results and external storage state.
 */
package com.tu.tuchun.utils;

import android.content.pm.PackageManager;
import android.os.Environment;

public class FileUtils {
    // true when every requested permission was granted
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array counts as denied, as happens when the permission request is
        // interrupted.
        if (grantResults.length < 1) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean hasSdcard() {
        // True only when external storage is mounted with read and write access.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
