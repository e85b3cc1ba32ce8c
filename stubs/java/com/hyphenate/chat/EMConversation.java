// Stand-in for Hyphenate's EMConversation (the chat server can't be had here): one peer's messages, in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat } // one-to-one chat, the only kind kept

    private final String mId;
    private final List<EMMessage> mMessages = new ArrayList<>();

    EMConversation(String id) {
        mId = id;
    }

    void add(EMMessage message) {
        mMessages.add(message);
    }

    public String conversationId() {
        return mId;
    }

    public List<EMMessage> getAllMessages() {
        return new ArrayList<>(mMessages);
    }

    public EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : mMessages) if (m.mUnread) count++;
        return count;
    }

    public void markAllMessagesAsRead() {
        for (EMMessage m : mMessages) m.mUnread = false;
    }
}
