/*
 * Mutable holder for one shopping-cart line: cart id, quantity and amount, plus copies of the
 * goods fields, a remark, a boolean flag and a SlideView reference. It implements Serializable and
 * has no logic beyond getters and setters. Callers set and read every field directly, and nothing
 * keeps quantity, amount and price consistent with each other.
 */
package com.example.administrator.merchants.HttpBean;

import com.example.administrator.merchants.view.SlideView;

import java.io.Serializable;

public class ShoppingCarBean implements Serializable {
    private String cartid;
    /**
     * Quantity is an int defaulting to 0, while the amount is a boxed Double that stays null until
     * set.
     */
    private int merqty;
    private Double meramt;
    private String merid;
    private String storeid;
    private String mername;
    private String imgsfile;
    private String merdescr;
    private Double saleprice;
    private Double storenum;
    private Double monthsalenum;
    /**
     * Unlike the goods detail holder, the score here is a primitive double. An unset value reads
     * 0.0 rather than null, and getScoreavg can never return null.
     */
    private double scoreavg;
    private int distdays;
    private String contractno;
    /**
     * Boolean flag read through isJudge; it defaults to false until setJudge is called.
     */
    private boolean judge;

    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * A view reference stored alongside the data. The bean neither creates nor updates it; it only
     * keeps whatever SlideView was last passed to setSideView.
     */
    private SlideView sideView;

    public boolean isJudge() {
        return judge;
    }

    public void setJudge(boolean judge) {
        this.judge = judge;
    }

    public SlideView getSideView() {
        return sideView;
    }

    public void setSideView(SlideView sideView) {
        this.sideView = sideView;
    }

    public String getCartid() {
        return cartid;
    }

    public void setCartid(String cartid) {
        this.cartid = cartid;
    }

    public int getMerqty() {
        return merqty;
    }

    public void setMerqty(int merqty) {
        this.merqty = merqty;
    }

    public Double getMeramt() {
        return meramt;
    }

    public void setMeramt(Double meramt) {
        this.meramt = meramt;
    }

    public String getMerid() {
        return merid;
    }

    public void setMerid(String merid) {
        this.merid = merid;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getMername() {
        return mername;
    }

    public void setMername(String mername) {
        this.mername = mername;
    }

    public String getImgsfile() {
        return imgsfile;
    }

    public void setImgsfile(String imgsfile) {
        this.imgsfile = imgsfile;
    }

    public String getMerdescr() {
        return merdescr;
    }

    public void setMerdescr(String merdescr) {
        this.merdescr = merdescr;
    }

    public Double getSaleprice() {
        return saleprice;
    }

    public void setSaleprice(Double saleprice) {
        this.saleprice = saleprice;
    }

    public Double getStorenum() {
        return storenum;
    }

    public void setStorenum(Double storenum) {
        this.storenum = storenum;
    }

    public Double getMonthsalenum() {
        return monthsalenum;
    }

    public void setMonthsalenum(Double monthsalenum) {
        this.monthsalenum = monthsalenum;
    }

    public double getScoreavg() {
        return scoreavg;
    }

    public void setScoreavg(double scoreavg) {
        this.scoreavg = scoreavg;
    }

    public int getDistdays() {
        return distdays;
    }

    public void setDistdays(int distdays) {
        this.distdays = distdays;
    }

    public String getContractno() {
        return contractno;
    }

    public void setContractno(String contractno) {
        this.contractno = contractno;
    }
}
