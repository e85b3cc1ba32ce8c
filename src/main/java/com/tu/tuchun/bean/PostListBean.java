/*
 * Serializable post list item with author, content, an image string and counts, plus viewer state:
 * collected, liked and mutual. Only collectCnt, likeCnt and those three viewer fields can change,
 * each through its own setter. A toggle must therefore update flag and count together, e.g.
 * collecting a post with collectCnt 7 sets collected true and collectCnt 8.
 */
package com.tu.tuchun.bean;

import java.io.Serializable;

public class PostListBean implements Serializable {

    private int id;
    private int userId;
    private String title;
    private String content;
    private String nickname;
    private String headPic;
    private String jobTitleName;
    /**
     * Raw string; no date parsing happens here.
     */
    private String updateTime;
    /**
     * One string rather than a list; any splitting into several images happens outside this class.
     */
    private String images;
    private int visitCnt;
    private int collectCnt;
    private int commentCnt;
    private int likeCnt;
    private boolean collected;
    private boolean liked;
    /**
     * Int code with a setter; no values are given meaning in this class.
     */
    private int mutual;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getImages() {
        return images;
    }

    public int getVisitCnt() {
        return visitCnt;
    }

    public int getCollectCnt() {
        return collectCnt;
    }

    public void setCollectCnt(int collectCnt) {
        this.collectCnt = collectCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getMutual() {
        return mutual;
    }

    public void setMutual(int mutual) {
        this.mutual = mutual;
    }
}
