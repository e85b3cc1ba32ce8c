package com.tu.tuchun.utils;

public class CommonParameter {
    // appCode of a successful reply
    public static final String KEY_SUCCESS = "00000";
    // SharedPreferences key kept across clearAll
    public static final String MARK = "mark";
    public static final String NONCESTR = "YOUR_NONCESTR";
}
