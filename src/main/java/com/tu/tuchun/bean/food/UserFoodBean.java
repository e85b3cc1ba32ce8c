/*
 * Plain data holder with getters and setters and no logic. It keeps two parallel sets of values, a
 * total-heat string with its detail list and a vip-prefixed total-heat string with its own detail
 * list, plus two int flags.
 */
package com.tu.tuchun.bean.food;

import com.tu.tuchun.bean.SecondInfoBean;

import java.util.List;

public class UserFoodBean {

    private int isSigning;
    private int recipeType;
    /**
     * Heat totals are held as strings, so any numeric parsing or formatting is left to whoever
     * fills or reads this bean.
     */
    private String totalHeat;
    private String viptotalHeat;
    /**
     * Both lists are null until a setter or a deserializer fills them, and the getters return the
     * same list reference that was set.
     */
    private List<SecondInfoBean> detail;
    private List<SecondInfoBean> vipDetail;

    public int getIsSigning() {
        return isSigning;
    }

    public void setIsSigning(int isSigning) {
        this.isSigning = isSigning;
    }

    public int getRecipeType() {
        return recipeType;
    }

    public void setRecipeType(int recipeType) {
        this.recipeType = recipeType;
    }

    public String getTotalHeat() {
        return totalHeat;
    }

    public void setTotalHeat(String totalHeat) {
        this.totalHeat = totalHeat;
    }

    public String getViptotalHeat() {
        return viptotalHeat;
    }

    public void setViptotalHeat(String viptotalHeat) {
        this.viptotalHeat = viptotalHeat;
    }

    public List<SecondInfoBean> getDetail() {
        return detail;
    }

    public void setDetail(List<SecondInfoBean> detail) {
        this.detail = detail;
    }

    public List<SecondInfoBean> getVipDetail() {
        return vipDetail;
    }

    public void setVipDetail(List<SecondInfoBean> vipDetail) {
        this.vipDetail = vipDetail;
    }

}
