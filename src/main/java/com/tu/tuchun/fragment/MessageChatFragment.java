/*
 * Lists the chat conversations held locally by the Hyphenate client and opens a chat on tap.
 * loadConversations copies every conversation into mList, which the anonymous adapter reads
 * directly, then toggles the empty-state text and notifies the adapter. That load runs on each
 * onResume and on pull-to-refresh. onCreateView must run first, since the load uses nodateview and
 * mAdapter. Each row's name and head picture come from UserCacheManager, keyed by the conversation
 * id.
 */
package com.tu.tuchun.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.cache.UserCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天: the chat conversations; a tap opens the chat with that peer.
 */
public class MessageChatFragment extends BaseFragment {
    /**
     * The adapter reads this list directly and it is refilled in place, so every change must be
     * followed by notifyDataSetChanged.
     */
    private List<EMConversation> mList = new ArrayList<>();
    private BaseAdapter mAdapter;
    private TextView nodateview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the course-list layout and hides its title bar, so only the list and the
        // empty-state text show.
        View v = inflater.inflate(R.layout.activity_course_my, container, false);
        v.findViewById(R.id.title_layout).setVisibility(View.GONE);
        nodateview = (TextView) v.findViewById(R.id.nodateview);
        nodateview.setText("暂无聊天");
        ((SmartRefreshLayout) v.findViewById(R.id.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The load below is a synchronous local read; finishRefresh(500) only closes the
                // refresh header after 500 ms.
                refreshlayout.finishRefresh(500);
                loadConversations();
            }
        });
        ListView listView = (ListView) v.findViewById(R.id.lv_course_list);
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
                // Rows are recycled, so every view in the row is set again below, including the
                // unread badge in both states, or a reused row would keep an old conversation's
                // data.
                View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_person_list, parent, false);
                EMConversation conversation = mList.get(position);
                // The conversation id is the peer's chat account, the same key
                // UserCacheManager.save uses; with no nickname saved, the id itself is shown.
                String hxAccount = conversation.conversationId();
                String nickName = UserCacheManager.getNickName(hxAccount);
                ((TextView) view.findViewById(R.id.tv_person_name)).setText(TextUtils.isEmpty(nickName) ? hxAccount : nickName);
                // A conversation with no last message shows an empty line.
                EMMessage last = conversation.getLastMessage();
                ((TextView) view.findViewById(R.id.tv_person_desc)).setText(last == null ? "" : ((EMTextMessageBody) last.getBody()).getMessage());
                TextView unread = (TextView) view.findViewById(R.id.tv_person_tab_name);
                // With 3 unread messages the badge shows "3条未读"; with 0 it is hidden.
                unread.setVisibility(conversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
                unread.setText(conversation.getUnreadMsgCount() + "条未读");
                // The placeholder image shows while the head picture loads.
                Glide.with(mContext).load(UserCacheManager.getHeadPic(hxAccount)).placeholder(R.mipmap.icon_tuchun_default)
                        .into((ImageView) view.findViewById(R.id.iv_person_img));
                return view;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the peer's chat account to the chat screen.
                display.gotoChatActivity(mList.get(position).conversationId());
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadConversations();
    }

    /**
     * Conversations keep the iteration order of the client's map; nothing here sorts them by time.
     */
    private void loadConversations() {
        mList.clear();
        mList.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        // The empty-state text shows only when there is no conversation.
        nodateview.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }
}
