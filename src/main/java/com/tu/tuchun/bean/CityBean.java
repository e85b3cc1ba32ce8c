/*
 * Read-only pair of a city's adcode and name.
 */
package com.tu.tuchun.bean;

public class CityBean {

    private String adcode;
    private String name;

    public String getAdcode() {
        return adcode;
    }

    public String getName() {
        return name;
    }
}
