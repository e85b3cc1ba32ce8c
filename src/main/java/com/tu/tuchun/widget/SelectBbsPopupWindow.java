/*
 * Shows one forum comment with its replies in a full-screen popup and passes a typed reply back to
 * the caller. The constructor fills the header from the comment bean and binds the bean's own
 * reply list to the adapter. The send button hands the text to the listener, which is expected to
 * add the reply to that same list and then call refresh(). That shared list is the state the
 * listener and refresh() rely on, so the reply count and the rows stay in step.
 */
package com.tu.tuchun.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.BbsEvaluateItemListAdapter;
import com.tu.tuchun.bean.BbsCommentBean;
import com.tu.tuchun.utils.Helper;

import java.util.ArrayList;

/**
 * The popup implements the click listener only for the back arrow; the send button has its own
 * anonymous listener.
 */
public class SelectBbsPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private BbsCommentBean.ResultBean mBean;
    private ImageView mImg;
    private TextView mName;
    private TextView mDate;
    private TextView mDetails;
    private RecyclerView mRecyclerView;
    private EditText mEdt;
    private TextView mSend;
    private TextView mtitle;
    private ImageView mback;
    SelectBbsFinishListener listener;
    BbsEvaluateItemListAdapter mAdapter;
    private TextView nodateview;

    /**
     * position is never read by the popup itself; it is handed back unchanged to the listener with
     * each send, so the caller can find the comment again.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SelectBbsPopupWindow(final Context context, final int position, final BbsCommentBean.ResultBean mBean, SelectBbsFinishListener listener) {
        super(context);
        this.listener = listener;
        mContext = context;
        this.mBean = mBean;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View mMenuView = inflater.inflate(R.layout.popupwindow_selectbbs, null);
        nodateview = mMenuView.findViewById(R.id.nodateview);
        mImg = mMenuView.findViewById(R.id.userimg);
        mName = mMenuView.findViewById(R.id.name);
        mDate = mMenuView.findViewById(R.id.date);
        mDetails = mMenuView.findViewById(R.id.Details);
        mRecyclerView = mMenuView.findViewById(R.id.rv_content);
        mtitle = mMenuView.findViewById(R.id.txt_actionbar_title);
        mback = mMenuView.findViewById(R.id.iv_actionbar_back);
        mback.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A null reply list becomes an empty one on the comment, so the adapter below is attached
        // and the caller's new reply goes into the list that refresh() shows.
        if (mBean.getTcCommentResponseVos() == null) mBean.setTcCommentResponseVos(new ArrayList<>());
        // This count, taken once here, picks the title and which view is visible; for example, 3
        // replies give "共3条评论" with the list shown.
        int replyCount = mBean.getTcCommentResponseVos() == null ? 0 : mBean.getTcCommentResponseVos().size();
        if (mBean.getTcCommentResponseVos() != null) {
            mAdapter = new BbsEvaluateItemListAdapter(mBean.getTcCommentResponseVos(), context);
            mRecyclerView.setAdapter(mAdapter);
        }
        mRecyclerView.setNestedScrollingEnabled(false);
        mEdt = mMenuView.findViewById(R.id.edt);
        mSend = mMenuView.findViewById(R.id.send);
        // With no replies the empty-state view is shown and the list keeps its visibility from the
        // layout.
        if (replyCount == 0) {
            nodateview.setVisibility(View.VISIBLE);
            mtitle.setText("暂无评论");
        } else {
            mtitle.setText("共" + replyCount + "条评论");
            mRecyclerView.setVisibility(View.VISIBLE);
            nodateview.setVisibility(View.GONE);
        }
        Glide.with(mContext).load(mBean.getCommentUserHeadPic()).into(mImg);
        mName.setText(mBean.getCommentUserName());
        mDate.setText(mBean.getCreateTime());
        mDetails.setText(mBean.getCommentContent());

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is only whitespace counts as empty, so a message like "   " shows the
                // toast and the listener is not called.
                if (mEdt.getText().toString().trim().length() == 0) {
                    Toast.makeText(mContext, "评论的内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The text is trimmed only for the check above; the listener gets it exactly as
                // typed, including any leading or trailing spaces.
                listener.ItemSendEvaluate(mEdt.getText().toString(), mBean, position);
            }
        });
        //设置SelectBbsPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectBbsPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectBbsPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectBbsPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x20000000);
        //设置SelectBbsPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back arrow closes the popup; clicks from any other view that uses this listener
        // are ignored.
        if (id == R.id.iv_actionbar_back) {
            dismiss();
        }
    }

    /**
     * Call this after the caller has added the new reply to mBean's own reply list, because the
     * count and the adapter both read that list.
     */
    public void refresh() {
        // Hides the keyboard and clears the input, so the same popup can take another reply
        // without being rebuilt.
        Helper.setSoftInputVisible(mEdt, false, 50);
        mEdt.setText("");
        mEdt.setHint("据说评论的人最美");
        mRecyclerView.setVisibility(View.VISIBLE);
        nodateview.setVisibility(View.GONE);
        // The count is read again from the list rather than cached, so it includes the reply the
        // caller just added.
        mtitle.setText("共" + mBean.getTcCommentResponseVos().size() + "条评论");
        // Relies on the adapter made in the constructor, which wraps the same list object, so a
        // full rebind is enough to show the new row.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the screen that opened the popup; it sends the reply and then calls
     * refresh().
     */
    public interface SelectBbsFinishListener {
        void ItemSendEvaluate(String str, BbsCommentBean.ResultBean bean, int position);
    }
}
