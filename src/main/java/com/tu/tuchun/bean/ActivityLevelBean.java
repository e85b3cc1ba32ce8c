/*
 * Read-only holder of one activity level: a type code, its description text and a general
 * description.
 */
package com.tu.tuchun.bean;

public class ActivityLevelBean {

    private String desc;
    private String type;
    private String typeDesc;

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }
}
