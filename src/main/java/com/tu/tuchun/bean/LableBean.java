/*
 * Dictionary entry with a display label and a stored value. It also has a mutable is_choice flag,
 * false by default, that marks the entry as selected.
 */
package com.tu.tuchun.bean;

public class LableBean {

    private String label;
    private String value;
    private boolean is_choice;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isIs_choice() {
        return is_choice;
    }

    public void setIs_choice(boolean is_choice) {
        this.is_choice = is_choice;
    }
}
