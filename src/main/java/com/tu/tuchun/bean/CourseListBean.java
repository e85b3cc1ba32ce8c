/*
 * Serializable course entry with URL, title, cover and price, plus a local isselect flag.
 */
package com.tu.tuchun.bean;

import java.io.Serializable;

public class CourseListBean implements Serializable {

    private String courseUrl;
    private String courseTitle;
    private String courseCoverUrl;
    private double coursePrice;
    /**
     * The only mutable field: false by default and changed through setIsselect, which lets the
     * selection be tracked per entry.
     */
    private boolean isselect;

    public String getCourseUrl() {
        return courseUrl;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCourseCoverUrl() {
        return courseCoverUrl;
    }

    public double getCoursePrice() {
        return coursePrice;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
