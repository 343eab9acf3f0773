/*
 * Mutable holder for one order that the game fills in and passes to IPayAdapter.openPayPage and
 * pay. Nothing is validated, so unset strings stay null and unset ints stay 0.
 */
package com.lanrelor.reunion.core.bean;

/**
 * 订单信息，由游戏下单后填写，交给渠道支付
 */
public class OrderInfo {
    /**
     * A free-form string handed to the channel. AdapterExample stores a small JSON object in it.
     */
    private String infullData;
    private String centerOrderNo;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Amount in fen, for example 600 means 6.00 yuan. The int holds up to about 21 million yuan.
     */
    private int amount;
    /**
     * AdapterExample never sets this field, so it stays 0 there.
     */
    private int count;

    public String getInfullData() {
        return infullData;
    }

    public void setInfullData(String infullData) {
        this.infullData = infullData;
    }

    public String getCenterOrderNo() {
        return centerOrderNo;
    }

    public void setCenterOrderNo(String centerOrderNo) {
        this.centerOrderNo = centerOrderNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * 金额，单位分
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
