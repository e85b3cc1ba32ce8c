/*
 * Read-only record with id, a TIME string and a charging standard description.
 */
package com.tu.tuchun.bean;

public class QianyueBean {

    private int id;
    private String TIME;
    private String chargingStandarddesc;

    public int getId() {
        return id;
    }

    public String getTIME() {
        return TIME;
    }

    public String getChargingStandarddesc() {
        return chargingStandarddesc;
    }
}
