/*
 * Serializable order summary with code, type, details, amount, product count and imgs, all
 * read-only.
 */
package com.tu.tuchun.bean;

import java.io.Serializable;

public class OrderListBean implements Serializable {

    private String orderCode;
    private int orderType;
    private String detalis;
    /**
     * A string, while prodCount and imgs are ints, so the amount must be parsed before any
     * arithmetic.
     */
    private String orderAmount;
    private int prodCount;
    /**
     * A single int, not a list of images.
     */
    private int imgs;

    public String getOrderCode() {
        return orderCode;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getdetalis() {
        return detalis;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public int getProdCount() {
        return prodCount;
    }

    public int getImgs() {
        return imgs;
    }
}
