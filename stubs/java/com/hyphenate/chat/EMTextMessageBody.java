// Stand-in for Hyphenate's EMTextMessageBody (the chat service and its SDK can't be had here).
package com.hyphenate.chat;

public class EMTextMessageBody {
    private final String mMessage;

    public EMTextMessageBody(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
