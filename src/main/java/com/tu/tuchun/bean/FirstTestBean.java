/*
 * Read-only item with an int type and three texts tv1 to tv3; nothing here ties type to which
 * texts are set.
 */
package com.tu.tuchun.bean;

public class FirstTestBean {

    private int type;
    private String tv1;
    private String tv2;
    private String tv3;

    public int getType() {
        return type;
    }

    public String getTv1() {
        return tv1;
    }

    public String getTv2() {
        return tv2;
    }

    public String getTv3() {
        return tv3;
    }
}
