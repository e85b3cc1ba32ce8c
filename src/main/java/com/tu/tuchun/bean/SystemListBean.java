/*
 * Notice record with id, parent title, notice title, content and creation time, plus mList of
 * SystemChildBean children.
 */
package com.tu.tuchun.bean;

import java.util.ArrayList;
import java.util.List;

public class SystemListBean {

    private int id;
    private String parentTitle;
    private String noticeTitle;
    private String noticeContent;
    private String createTime;
    /**
     * Starts as an empty ArrayList, so it isn't null unless replaced. getmList returns this same
     * list and there is no setter, so callers add children to it directly.
     */
    private List<SystemChildBean> mList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<SystemChildBean> getmList() {
        return mList;
    }
}
