/*
 * Read-only activity summary: id, name, thumbnail and description text, kept at defaults unless
 * filled from outside.
 */
package com.tu.tuchun.bean;

public class FirstActivityBean {

    private int id;
    private String name;
    private String thumbnail;
    private String activityDesc;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getActivityDesc() {
        return activityDesc;
    }
}
