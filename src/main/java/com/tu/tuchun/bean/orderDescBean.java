/*
 * Read-only detail of one order: product name, numeric status, code, amount, buyer nickname,
 * address, count and several time texts. The class has no setters and no constructor, so its
 * fields can only be filled by reflection, as a JSON mapper does. Amounts and times stay strings
 * exactly as received.
 */
package com.tu.tuchun.bean;

public class orderDescBean {

    private String prodName;
    private int status;
    private String orderCode;
    private String createTime;
    private String paymentTime;
    private String orderAmount;
    private String nickName;
    private String expirationDate;
    private int num;
    private String consigneeAddress;

    public String getProdName() {
        return prodName;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public int getNum() {
        return num;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }
}
