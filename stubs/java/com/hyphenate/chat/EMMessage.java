// Stand-in for Hyphenate's EMMessage (the chat service and its SDK can't be had here): text messages only.
package com.hyphenate.chat;

public class EMMessage {
    public enum Direct { SEND, RECEIVE }

    private final String mFrom;
    private final String mTo;
    private final EMTextMessageBody mBody;
    private final Direct mDirect;
    private final long mMsgTime;
    boolean mUnread;

    EMMessage(String from, String to, String text, Direct direct, long msgTime) {
        mFrom = from;
        mTo = to;
        mBody = new EMTextMessageBody(text);
        mDirect = direct;
        mMsgTime = msgTime;
        mUnread = direct == Direct.RECEIVE;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, content, Direct.SEND, System.currentTimeMillis());
    }

    /** A text from another account to the logged-in one; hand it to EMChatManager.deliverMessage. */
    public static EMMessage createTxtReceiveMessage(String content, String from) {
        return new EMMessage(from, EMClient.getInstance().getCurrentUser(), content, Direct.RECEIVE, System.currentTimeMillis());
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public EMTextMessageBody getBody() {
        return mBody;
    }

    public Direct direct() {
        return mDirect;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public boolean isUnread() {
        return mUnread;
    }
}
