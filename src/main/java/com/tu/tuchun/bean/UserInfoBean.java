/*
 * Serializable user profile with nickname, avatar, membership and expiry, and type. It also holds
 * sex, birthday, height, weight and address, follow, fan and dynamic counts, integral and balance.
 * Only nickname, headPic and member have setters, so a local edit can change those three while
 * every other field stays as received.
 */
package com.tu.tuchun.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    private String nickname;
    private String headPic;
    private boolean member;
    /**
     * Raw string read alongside member; no expiry check happens here.
     */
    private String expireTime;
    private int type;
    private String sex;
    private String birthday;
    /**
     * height and weight are strings, unlike the int counts below, so they need parsing before
     * arithmetic.
     */
    private String height;
    private String weight;
    private String address;
    private int attentionCount;
    private int fansCount;
    private int dynamicCount;
    private int integral;
    /**
     * A string while integral is an int, so the two need different handling when shown or
     * compared.
     */
    private String balance;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getType() {
        return type;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getAddress() {
        return address;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public int getIntegral() {
        return integral;
    }

    public String getBalance() {
        return balance;
    }
}
