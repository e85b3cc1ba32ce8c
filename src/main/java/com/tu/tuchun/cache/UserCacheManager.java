/*
 * Keeps each chat peer's nickname and head-picture address in the private preferences file
 * "user_cache", under two keys per account. For account "abc" the keys are "abc_nick" and
 * "abc_head". save writes both keys, and the getters read them back.
 */
package com.tu.tuchun.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.tu.tuchun.ApplicationProject;

/**
 * Nickname and head picture of chat peers by their chat account.
 */
public class UserCacheManager {

    /**
     * Opens the file on every call through the application instance, so that instance must already
     * exist.
     */
    private static SharedPreferences prefs() {
        return ApplicationProject.instance().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so a get right
     * after save already sees the new values; a null value removes that key.
     */
    public static void save(String hxAccount, String nickName, String headPic) {
        prefs().edit().putString(hxAccount + "_nick", nickName).putString(hxAccount + "_head", headPic).apply();
    }

    // null when not saved
    public static String getNickName(String hxAccount) {
        return prefs().getString(hxAccount + "_nick", null);
    }

    /**
     * Like getNickName, this returns null for an account never saved.
     */
    public static String getHeadPic(String hxAccount) {
        return prefs().getString(hxAccount + "_head", null);
    }
}
