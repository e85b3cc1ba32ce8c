/*
 * Serializable category record with id, display name and image, readable only; fields keep
 * defaults unless filled from outside.
 */
package com.tu.tuchun.bean;

import java.io.Serializable;

public class CateBean implements Serializable {

    private int id;
    private String cateName;
    private String image;

    public int getId() {
        return id;
    }

    public String getCateName() {
        return cateName;
    }

    public String getImage() {
        return image;
    }
}
