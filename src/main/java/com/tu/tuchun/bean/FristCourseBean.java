/*
 * Read-only course suit summary: the same title, content and cover URL that TcCourseSuitsVoBean
 * carries, plus an id.
 */
package com.tu.tuchun.bean;

public class FristCourseBean {

    private int id;
    private String suitTitle;
    private String suitContent;
    private String suitCoverUrl;

    public int getId() {
        return id;
    }

    public String getSuitTitle() {
        return suitTitle;
    }

    public String getSuitContent() {
        return suitContent;
    }

    public String getSuitCoverUrl() {
        return suitCoverUrl;
    }
}
