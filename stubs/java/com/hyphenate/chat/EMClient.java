// Stand-in for Hyphenate's EMClient (the chat server can't be had here): the logged-in account is kept in memory.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager mChatManager = new EMChatManager();
    private final EMGroupManager mGroupManager = new EMGroupManager();
    private String mCurrentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    // No server holds the passwords: any non-empty account and password log in.
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(101, "username is invalid");
        } else if (TextUtils.isEmpty(password)) {
            callback.onError(102, "password is invalid");
        } else {
            mCurrentUser = username;
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken) {
        mCurrentUser = null;
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }
}
