/*
 * Chat screen for one peer that holds the peer's conversation and mirrors its messages into a
 * plain list for a ListView. setContentView reads the peer account and sets the title; init opens
 * the conversation, clears its unread count, builds the adapter, loads messages and registers the
 * listener. Incoming messages from the peer and each send call refresh, which reloads the whole
 * list from the conversation. The listener is registered in init and removed in onDestroy.
 */
package com.tu.tuchun.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.cache.UserCacheManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Text chat with one peer (extra "hxAccount"), titled with the peer's saved nickname.
 */
public class ChatActivity extends BaseActivity {
    /**
     * Peer account from the intent; the title, conversation and listener filter all use it.
     */
    private String hxAccount;
    private EMConversation mConversation;
    private List<EMMessage> mList = new ArrayList<>();
    private BaseAdapter mAdapter;
    private EditText et_chat_input;

    /**
     * Reacts only to new messages; read, delivery, recall and command callbacks are left empty.
     */
    private EMMessageListener mListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            // Posted to the UI thread because refresh changes the list and notifies the adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (EMMessage message : messages) {
                        // One message from this peer is enough: refresh reloads everything, so the
                        // loop stops at the first match.
                        if (hxAccount.equals(message.getFrom())) {
                            mConversation.markAllMessagesAsRead();
                            refresh();
                            return;
                        }
                    }
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {
        }
    };

    @Override
    public void setContentView() {
        // Read before init, which opens the conversation with it.
        hxAccount = getIntent().getStringExtra("hxAccount");
        String nickName = UserCacheManager.getNickName(hxAccount);
        // Falls back to the raw account when no nickname is cached.
        setTitle(TextUtils.isEmpty(nickName) ? hxAccount : nickName);
        setContentView(R.layout.activity_chat);
    }

    @Override
    public void init() {
        ListView lv_chat_list = (ListView) findViewById(R.id.lv_chat_list);
        et_chat_input = (EditText) findViewById(R.id.et_chat_input);
        // Passing true creates the conversation if it does not exist, so it is present even for a
        // new peer.
        mConversation = EMClient.getInstance().chatManager().getConversation(hxAccount, EMConversation.EMConversationType.Chat, true);
        int unread = mConversation.getUnreadMsgCount();
        if (unread > 0) {
            mConversation.markAllMessagesAsRead();
            // Posts the unread count appended to a fixed prefix; for 3 unread the event string is
            // "messagecountjian2343".
            EventBus.getDefault().post("messagecountjian234" + unread);
        }
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                return mList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses convertView when the ListView hands one back, otherwise makes a new
                // TextView.
                TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
                tv.setPadding(30, 20, 30, 20);
                EMMessage message = mList.get(position);
                // Sent messages align to the end, received ones to the start.
                tv.setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
                // Each message's body is read as text.
                tv.setText(((EMTextMessageBody) message.getBody()).getMessage());
                return tv;
            }
        };
        lv_chat_list.setAdapter(mAdapter);
        refresh();
        EMClient.getInstance().chatManager().addMessageListener(mListener);
        findViewById(R.id.tv_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed input that is empty is not sent.
                String text = et_chat_input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, hxAccount));
                et_chat_input.setText("");
                // The sent message is in the conversation, so reloading shows it.
                refresh();
            }
        });
    }

    /**
     * Replaces the list contents with all messages the conversation currently holds, then redraws.
     */
    private void refresh() {
        mList.clear();
        mList.addAll(mConversation.getAllMessages());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregistered here to match the registration in init.
        EMClient.getInstance().chatManager().removeMessageListener(mListener);
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(String msg) {

    }

    @Override
    public void setListenerForWidget() {

    }
}
