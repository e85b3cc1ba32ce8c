/*
 * Read-only tab entry: a tab's name plus its describe text.
 */
package com.tu.tuchun.bean;

public class CategoryTabBean {

    private String tabName;
    private String describe;

    public String getTabName() {
        return tabName;
    }

    public String getDescribe() {
        return describe;
    }
}
