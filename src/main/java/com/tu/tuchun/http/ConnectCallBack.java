/*
 * Result callback for TuchunHttpUtils requests: start, then either success text or failure.
 */
package com.tu.tuchun.http;

public interface ConnectCallBack {
    void onStart();

    void onSuccess(String result);

    void onFaile(Exception e);
}
