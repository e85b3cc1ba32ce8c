/*
 * Serializable shop item with id, commodity name, an int integral, an images string and a
 * description, all read-only with no setters.
 */
package com.tu.tuchun.bean;

import java.io.Serializable;

public class ShopScoreBean implements Serializable {

    private int id;
    private String commodityName;
    private int integral;
    /**
     * One string rather than a list.
     */
    private String images;
    private String description;

    public int getId() {
        return id;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public int getIntegral() {
        return integral;
    }

    public String getImages() {
        return images;
    }

    public String getDescription() {
        return description;
    }
}
