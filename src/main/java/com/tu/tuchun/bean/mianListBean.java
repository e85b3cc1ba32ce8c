package com.tu.tuchun.bean;

/**
 * One row of the home feed, filled by hand from a question (type 0), course (1) or activity (2).
 */
public class mianListBean {

    public int type;
    public int id;
    public String imgurl;
    public String title;
    public String desc;
    public int readcount;
    public int msgcount;

    public int getReadcount() {
        return readcount;
    }

    public void setReadcount(int readcount) {
        this.readcount = readcount;
    }
}
