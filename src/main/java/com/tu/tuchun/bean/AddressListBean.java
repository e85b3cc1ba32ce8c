/*
 * Holds one saved delivery address: contact name and mobile, province and city names with their
 * codes, street text and a default flag. It is Serializable so that gotoAddressEditActivity can
 * pass it as an Intent extra.
 */
package com.tu.tuchun.bean;

import java.io.Serializable;

/**
 * All nine fields are int or String, which keeps the object serializable as an extra.
 */
public class AddressListBean implements Serializable {

    private int id;
    private String name;
    private String mobile;
    private String provinceName;
    private String cityName;
    private String provinceCode;
    private String cityCode;
    private String consigneeAddress;
    private int asDefault;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public int getAsDefault() {
        return asDefault;
    }
}
