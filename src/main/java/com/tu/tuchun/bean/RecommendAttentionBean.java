/*
 * Recommended user record: id, user id, name, avatar, certificate names and a mutual int. mutual
 * is the only field with a setter, so it alone can be changed in place while the rest stays as
 * received.
 */
package com.tu.tuchun.bean;

import java.util.List;

public class RecommendAttentionBean {

    private int id;
    private int userId;
    private String nickName;
    private String headPic;
    /**
     * Int code; no values are given meaning in this class.
     */
    private int mutual;
    private List<tcDietitianCertificateVosBean> tcDietitianCertificateVos;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getMutual() {
        return mutual;
    }

    public void setMutual(int mutual) {
        this.mutual = mutual;
    }

    public List<tcDietitianCertificateVosBean> getTcDietitianCertificateVos() {
        return tcDietitianCertificateVos;
    }

    /**
     * Nested certificate type holding only a name, separate from the same-named types in the other
     * beans.
     */
    public static class tcDietitianCertificateVosBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
