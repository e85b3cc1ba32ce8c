/*
 * Answer entry with author id, name, avatar and content; mutual is the only mutable field, an int
 * set through setMutual.
 */
package com.tu.tuchun.bean;

public class QuestionAnswerBean {

    private int userId;
    private String nickName;
    private String headPic;
    private String content;
    private int mutual;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getContent() {
        return content;
    }

    public int getMutual() {
        return mutual;
    }

    public void setMutual(int mutual) {
        this.mutual = mutual;
    }
}
