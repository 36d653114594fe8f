/*
 * Holds one line item of an order detail together with the review fields for it: image, title,
 * number, price, beizhu, staus, time, orddetailid and merid, plus the xuan flag.
 */
package com.example.administrator.merchants.HttpBean;

/**
 * 订单详情里的一件商品，texts/grade/staumer 为评价内容、评分、是否匿名
 */
public class OriginOrderFinishedDetailBean {
    private String image;
    private String title;
    /**
     * number and price are Strings, so any line total has to be computed by parsing both.
     */
    private String number;
    private String price;
    private String beizhu;
    /**
     * staus is kept as text, so status checks are string comparisons.
     */
    private String staus;
    private String time;
    private String orddetailid;
    private String merid;
    /**
     * xuan is a boolean, so a new item starts as false until setXuan is called.
     */
    private boolean xuan;
    private String texts;
    private String grade;
    private String staumer;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public String getStaus() {
        return staus;
    }

    public void setStaus(String staus) {
        this.staus = staus;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrddetailid() {
        return orddetailid;
    }

    public void setOrddetailid(String orddetailid) {
        this.orddetailid = orddetailid;
    }

    public String getMerid() {
        return merid;
    }

    public void setMerid(String merid) {
        this.merid = merid;
    }

    /**
     * Boolean getter named getXuan rather than isXuan; callers and any reflection-based mapper
     * have to use this name.
     */
    public boolean getXuan() {
        return xuan;
    }

    public void setXuan(boolean xuan) {
        this.xuan = xuan;
    }

    public String getTexts() {
        return texts;
    }

    public void setTexts(String texts) {
        this.texts = texts;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * grade and staumer are Strings as well, so a numeric score or a yes/no flag must be parsed by
     * the caller.
     */
    public String getStaumer() {
        return staumer;
    }

    public void setStaumer(String staumer) {
        this.staumer = staumer;
    }
}
