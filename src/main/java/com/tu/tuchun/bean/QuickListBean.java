/*
 * Read-only contact entry with hxAccount, nickname and avatar.
 */
package com.tu.tuchun.bean;

public class QuickListBean {

    private String hxAccount;
    private String nickName;
    private String headPic;

    public String getHxAccount() {
        return hxAccount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }
}
