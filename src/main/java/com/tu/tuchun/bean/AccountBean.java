/*
 * Read-only shape of one keyed group of account entries: a key plus a list of values, each with a
 * title, a creation time, an integer type and a price kept as a string.
 */
package com.tu.tuchun.bean;

import java.util.List;

public class AccountBean {

    private String key;
    private List<ValueBean> value;

    public String getKey() {
        return key;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean {
        private String title;
        private String createTime;
        private int type;
        private String price;

        public String gettitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getType() {
            return type;
        }

        public String getPrice() {
            return price;
        }
    }
}
