/*
 * Course list item that joins a suit's id, title, cover and period count with the presenter's
 * name, avatar, job title and certificate names.
 */
package com.tu.tuchun.bean;

import java.util.List;

public class CourseItemBean {

    private int id;
    private String suitTitle;
    private String suitCoverUrl;
    private int suitPeriods;
    private String nickName;
    private String headPic;
    private String jobTitleName;
    /**
     * Each entry holds only a certificate name; the list is null when not filled.
     */
    private List<tcDietitianCertificateVosBean> tcDietitianCertificateVos;

    public int getId() {
        return id;
    }

    public String getSuitTitle() {
        return suitTitle;
    }

    public String getSuitCoverUrl() {
        return suitCoverUrl;
    }

    public int getSuitPeriods() {
        return suitPeriods;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public List<tcDietitianCertificateVosBean> getTcDietitianCertificateVos() {
        return tcDietitianCertificateVos;
    }

    /**
     * Nested type separate from the same-named nested types in PrefessorBean, PrefessorDetailBean
     * and RecommendAttentionBean; instances are not interchangeable between them.
     */
    public static class tcDietitianCertificateVosBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
