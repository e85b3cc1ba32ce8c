/*
 * Read-only detail for a person. It holds name, avatar, a chat account, a contracted flag, follow,
 * fan and article counts, a mutual code, a description, skills and certificates. Unlike
 * PostListBean and RecommendAttentionBean, there is no setter for mutual, so it keeps its received
 * value.
 */
package com.tu.tuchun.bean;

import java.util.List;

public class PrefessorDetailBean {

    private int userId;
    private String nickName;
    private String headPic;
    /**
     * Same field name QuickListBean carries, read as a plain string.
     */
    private String hxAccount;
    /**
     * Boolean with no setter, so it reflects only the received data.
     */
    private boolean contracted;
    private int attentionCount;
    private int fansCount;
    private int articleCount;
    private int mutual;
    private String description;
    private String goodSkillName;
    /**
     * Null when not filled; each entry holds only a certificate name.
     */
    private List<tcDietitianCertificateVosBean> tcDietitianCertificateVos;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getHxAccount() {
        return hxAccount;
    }

    public boolean isContracted() {
        return contracted;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public int getMutual() {
        return mutual;
    }

    public String getDescription() {
        return description;
    }

    public String getGoodSkillName() {
        return goodSkillName;
    }

    public List<tcDietitianCertificateVosBean> getTcDietitianCertificateVos() {
        return tcDietitianCertificateVos;
    }

    /**
     * Nested certificate type local to this class, not shared with the other beans' same-named
     * types.
     */
    public static class tcDietitianCertificateVosBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
