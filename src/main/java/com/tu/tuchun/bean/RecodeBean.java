/*
 * Date string paired with a boolean status that starts false and changes only through setStatus.
 */
package com.tu.tuchun.bean;

public class RecodeBean {

    private String date;
    private boolean status;

    public String getDate() {
        return date;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
