/*
 * Read-only points record: a type name, a creation time and num, the int amount of that entry.
 */
package com.tu.tuchun.bean;

public class MyScoreBean {

    private String typeName;
    private String createTime;
    private int num;

    public String getTypeName() {
        return typeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getNum() {
        return num;
    }
}
