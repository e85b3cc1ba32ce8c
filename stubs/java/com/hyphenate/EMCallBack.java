// Stand-in for Hyphenate's EMCallBack (the chat service and its SDK can't be had here).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
