/*
 * Read-only listing record for a person: id, user id, name, avatar, description, skill name and a
 * list of certificate names.
 */
package com.tu.tuchun.bean;

import java.util.List;

public class PrefessorBean {

    /**
     * id and userId are separate numbers; PrefessorDetailBean carries only userId.
     */
    private int id;
    private int userId;
    private String nickName;
    private String headPic;
    private String description;
    private String goodSkillName;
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
     * Own nested certificate type holding just a name; same shape as in the other beans but a
     * different class.
     */
    public static class tcDietitianCertificateVosBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
