/*
 * Read-only message with title, content and creation time, the time kept as an unparsed string.
 */
package com.tu.tuchun.bean;

public class MessageBean {

    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
