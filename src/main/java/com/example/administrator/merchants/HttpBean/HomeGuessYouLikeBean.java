/*
 * Carries one product entry as read from the server: text ids, name, description and image path,
 * and numeric price, stock, monthly sales, average score and distdays.
 */
package com.example.administrator.merchants.HttpBean;

/**
 * 商品（猜你喜欢、原产地商品列表）
 */
public class HomeGuessYouLikeBean {
    private String merid;
    private String mername;
    private String merdescr;
    /**
     * saleprice is a double, so display formatting, such as to two decimals, is left to the
     * caller.
     */
    private double saleprice;
    private String imgsfile;
    private String storeid;
    /**
     * storenum and monthsalenum are doubles, so String.valueOf on a value of 12 gives "12.0"
     * unless the caller converts it to an integer first.
     */
    private double storenum;
    private double monthsalenum;
    private double scoreavg;
    /**
     * distdays, storeid and contractno have setters but no getters in this class.
     */
    private int distdays;
    private String contractno;

    public String getMerid() {
        return merid;
    }

    public void setMerid(String merid) {
        this.merid = merid;
    }

    public String getMername() {
        return mername;
    }

    public void setMername(String mername) {
        this.mername = mername;
    }

    public String getMerdescr() {
        return merdescr;
    }

    public void setMerdescr(String merdescr) {
        this.merdescr = merdescr;
    }

    public double getSaleprice() {
        return saleprice;
    }

    public void setSaleprice(double saleprice) {
        this.saleprice = saleprice;
    }

    public String getImgsfile() {
        return imgsfile;
    }

    public void setImgsfile(String imgsfile) {
        this.imgsfile = imgsfile;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public double getStorenum() {
        return storenum;
    }

    public void setStorenum(double storenum) {
        this.storenum = storenum;
    }

    public double getMonthsalenum() {
        return monthsalenum;
    }

    public void setMonthsalenum(double monthsalenum) {
        this.monthsalenum = monthsalenum;
    }

    public double getScoreavg() {
        return scoreavg;
    }

    public void setScoreavg(double scoreavg) {
        this.scoreavg = scoreavg;
    }

    public void setDistdays(int distdays) {
        this.distdays = distdays;
    }

    public void setContractno(String contractno) {
        this.contractno = contractno;
    }
}
