/*
 * Serializable wrapper holding a list of CateBean, so a whole category list can move as one
 * object; the list is null until set.
 */
package com.tu.tuchun.bean;

import java.io.Serializable;
import java.util.List;

public class CateListBean implements Serializable {

    private List<CateBean> mCateList;

    public List<CateBean> getmCateList() {
        return mCateList;
    }

    public void setmCateList(List<CateBean> mCateList) {
        this.mCateList = mCateList;
    }
}
