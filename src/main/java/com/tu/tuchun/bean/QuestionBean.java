/*
 * Serializable question summary with id, title, describe text, an image string, and visit and
 * comment counts, all read-only.
 */
package com.tu.tuchun.bean;

import java.io.Serializable;

public class QuestionBean implements Serializable {

    private int id;
    private String title;
    private String describe;
    /**
     * One string, not a list of images.
     */
    private String image;
    private int visitCnt;
    private int commentCnt;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImage() {
        return image;
    }

    public int getVisitCnt() {
        return visitCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }
}
