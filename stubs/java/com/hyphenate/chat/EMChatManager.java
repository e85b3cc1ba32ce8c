// Stand-in for Hyphenate's EMChatManager (the chat server can't be had here): each account's conversations are
// kept in memory; a sent message is filed with the sender and with its recipient, as the server would route it.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> mListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, EMConversation>> mAccounts = new HashMap<>(); // account -> peer -> conversation
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private synchronized EMConversation conversation(String account, String peer) {
        Map<String, EMConversation> conversations = mAccounts.get(account);
        if (conversations == null) mAccounts.put(account, conversations = new LinkedHashMap<>());
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) conversations.put(peer, conversation = new EMConversation(peer));
        return conversation;
    }

    public void addMessageListener(EMMessageListener listener) {
        mListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        mListeners.remove(listener);
    }

    public void loadAllConversations() {
        // all conversations are kept in memory already: nothing to load
    }

    /** The logged-in account's conversations by peer id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> conversations = mAccounts.get(EMClient.getInstance().getCurrentUser());
        return conversations == null ? new HashMap<String, EMConversation>() : new LinkedHashMap<>(conversations);
    }

    /** The logged-in account's conversation with peer id, or null when they have no messages yet. */
    public EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return createIfNotExists ? conversation(EMClient.getInstance().getCurrentUser(), id) : getConversation(id);
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation c : getAllConversations().values()) count += c.getUnreadMsgCount();
        return count;
    }

    public void sendMessage(EMMessage message) {
        conversation(message.getFrom(), message.getTo()).add(message);
        deliverMessage(new EMMessage(message.getFrom(), message.getTo(), message.getBody().getMessage(),
                EMMessage.Direct.RECEIVE, message.getMsgTime()));
    }

    /** A message arrives for its recipient: it is filed as unread, and listeners hear of it if they are logged in. */
    public void deliverMessage(final EMMessage message) {
        conversation(message.getTo(), message.getFrom()).add(message);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.equals(message.getTo(), EMClient.getInstance().getCurrentUser())) return;
                for (EMMessageListener l : mListeners) l.onMessageReceived(Collections.singletonList(message));
            }
        });
    }
}
