/*
 * Item with id, title, hot, type and a list of UserFoodDetailBean in detail. title, hot and type
 * have setters; id does not.
 */
package com.tu.tuchun.bean;

import com.tu.tuchun.bean.food.UserFoodDetailBean;

import java.util.List;

public class SecondInfoBean {

    private String id;
    private String title;
    /**
     * Kept as a string, not a number.
     */
    private String hot;
    private int type;
    /**
     * Public as well as having a getter, so it can be assigned or replaced directly; it is null
     * until set.
     */
    public List<UserFoodDetailBean> detail;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<UserFoodDetailBean> getDetail() {
        return detail;
    }
}
