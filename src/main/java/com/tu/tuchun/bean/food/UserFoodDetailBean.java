package com.tu.tuchun.bean.food;

import java.io.Serializable;

/**
 * A food: in the catalog id is the food's id, inside a day plan it is the plan item's id.
 * count is the portion multiplier picked on the client, in steps of 0.5.
 */
public class UserFoodDetailBean implements Serializable {

    private String id;
    private String foodName;
    private String gramNumber;
    private String kcal;
    private double count = 1;
    private String shares;

    public String getId() {
        return id;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getGramNumber() {
        return gramNumber;
    }

    public String getKcal() {
        return kcal;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public String getShares() {
        return shares;
    }
}
