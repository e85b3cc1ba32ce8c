/*
 * VIP list entry holding an id, a name and an amount, exposed through read-only getters.
 */
package com.tu.tuchun.bean;

public class VipListBean {

    private int id;
    private String name;
    private double amount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }
}
