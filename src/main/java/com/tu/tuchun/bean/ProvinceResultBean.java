/*
 * Read-only pairing of a province, held in ProvinceBean as adcode and name, with its list of
 * CityBean cities; city is null when not filled.
 */
package com.tu.tuchun.bean;

import java.util.List;

public class ProvinceResultBean {

    private ProvinceBean province;
    private List<CityBean> city;

    public ProvinceBean getProvince() {
        return province;
    }

    public List<CityBean> getCity() {
        return city;
    }

    /**
     * Same two fields as CityBean but a separate nested type.
     */
    public static class ProvinceBean {
        private String adcode;
        private String name;

        public String getAdcode() {
            return adcode;
        }

        public String getName() {
            return name;
        }
    }
}
