/*
 * Description of an item to pay for, fixed at construction and able to travel between screens as
 * Serializable.
 */
package com.tu.tuchun.requestbean;

import java.io.Serializable;

// what is being paid for; prodType 1 = dietitian contract, 2 = course, 3 = VIP
public class payOrderRequest implements Serializable {
    private String name;
    private double orderAmount;
    private int proId;
    private int prodType;

    public payOrderRequest(String name, double orderAmount, int proId, int prodType) {
        this.name = name;
        this.orderAmount = orderAmount;
        this.proId = proId;
        this.prodType = prodType;
    }

    public String getName() {
        return name;
    }

    /**
     * Boxes the primitive amount into a Double, which is therefore never null.
     */
    public Double getOrderAmount() {
        return orderAmount;
    }

    public int getProId() {
        return proId;
    }

    public int getProdType() {
        return prodType;
    }
}
