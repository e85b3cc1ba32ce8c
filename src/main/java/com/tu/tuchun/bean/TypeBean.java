/*
 * Holds a label and its value, both read only through their getters, with no setters.
 */
package com.tu.tuchun.bean;

public class TypeBean {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
