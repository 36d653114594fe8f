/*
 * Holds one order row from the origin-order list: an int status type, plus the id, image, time,
 * news text and money, all as strings.
 */
package com.example.administrator.merchants.HttpBean;

/**
 * 原产地订单列表的一条订单，type：0 未完成，1 完成，2 待支付，3 关闭
 */
public class OriginOrderBean {
    /**
     * type is a plain int and the setter takes any value, so code that switches on it needs a
     * branch for values outside 0 to 3.
     */
    private int type;
    private String orderId;
    private String orderImage;
    private String orderTime;
    private String orderNews;
    /**
     * orderMoney is text, so it is shown as the server sent it; it must be parsed before any
     * arithmetic.
     */
    private String orderMoney;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderImage() {
        return orderImage;
    }

    public void setOrderImage(String orderImage) {
        this.orderImage = orderImage;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderNews() {
        return orderNews;
    }

    public void setOrderNews(String orderNews) {
        this.orderNews = orderNews;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }
}
