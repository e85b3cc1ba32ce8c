/*
 * Holds a single configuration value as a string, read-only.
 */
package com.tu.tuchun.bean;

public class ConfigBean {

    private String confValue;

    public String getConfValue() {
        return confValue;
    }
}
