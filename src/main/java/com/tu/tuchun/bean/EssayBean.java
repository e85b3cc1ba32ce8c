/*
 * Article record with author, counts, and the viewer's liked and collected flags. Only likeCnt,
 * liked and collected can change, each through its own setter. A like toggle must therefore update
 * flag and count together, e.g. liked false to true with likeCnt 4 becoming 5.
 */
package com.tu.tuchun.bean;

public class EssayBean {

    private int id;
    private String title;
    private String content;
    private String nickName;
    private String headPic;
    /**
     * Raw int with no meaning attached in this class.
     */
    private int userType;
    private int visitCnt;
    private int likeCnt;
    private boolean collected;
    private boolean liked;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getUserType() {
        return userType;
    }

    public int getVisitCnt() {
        return visitCnt;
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
}
