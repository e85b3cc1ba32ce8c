/*
 * Read-only record of one invited user: their name, avatar, and the creation time as a raw string.
 */
package com.tu.tuchun.bean;

public class InviteBean {

    private String beInviteUserName;
    private String beInviteHeadPic;
    private String createTime;

    public String getBeInviteUserName() {
        return beInviteUserName;
    }

    public String getBeInviteHeadPic() {
        return beInviteHeadPic;
    }

    public String getCreateTime() {
        return createTime;
    }
}
