/*
 * Holds one search keyword string, read-only.
 */
package com.tu.tuchun.bean;

public class HotWordsBean {

    private String search;

    public String getSearch() {
        return search;
    }
}
