/*
 * Read-only course detail: a suit summary in TcCourseSuitsVoBean, a period count, a visit count, a
 * title and the periods as CourseListBean items.
 */
package com.tu.tuchun.bean;

import java.util.List;

public class CourseDetailBean {

    private TcCourseSuitsVoBean tcCourseSuitsVo;
    /**
     * Stored on its own rather than derived from periodsList, so it can differ from periodsList's
     * size.
     */
    private int coursePeriods;
    private int visitCnt;
    private String courseTitle;
    /**
     * Null when not filled; each element is a CourseListBean.
     */
    private List<CourseListBean> periodsList;

    public TcCourseSuitsVoBean getTcCourseSuitsVo() {
        return tcCourseSuitsVo;
    }

    public int getCoursePeriods() {
        return coursePeriods;
    }

    public int getVisitCnt() {
        return visitCnt;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public List<CourseListBean> getPeriodsList() {
        return periodsList;
    }

    /**
     * Nested suit summary holding title, content and cover URL, all read-only.
     */
    public static class TcCourseSuitsVoBean {
        private String suitTitle;
        private String suitContent;
        private String suitCoverUrl;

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
}
