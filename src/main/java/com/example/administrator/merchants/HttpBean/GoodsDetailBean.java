/*
 * Plain mutable holder for one goods record, combining product and stock fields with the fields of
 * a single evaluation. The product and stock fields are price, stock and monthly sales counts,
 * average score, delivery days and images. It has no logic: each private field is read and written
 * only through its matching getter and setter, so code that fills it and code that reads it share
 * the same object state. Nothing enforces which group of fields is filled, so either group may be
 * left at its default.
 */
package com.example.administrator.merchants.HttpBean;

import java.sql.Timestamp;

public class GoodsDetailBean {
    private String merid;
    private String merdescr;
    /**
     * Values that may be absent are boxed Double, so an unset price, stock count, monthly sales or
     * score reads back as null. Unboxing one of these into a double throws NullPointerException.
     */
    private Double saleprice;
    private String imgsfile;
    private String storeid;
    private Double storenum;
    private Double monthsalenum;
    private Double scoreavg;
    /**
     * Primitive int, so an unset delivery-days value reads back as 0 rather than null; the same
     * holds for type.
     */
    private int distdays;
    private String mername;
    private String contractno;
    private String imgpfile;
    private int type;
    private String ordno;

    private String evaluateid;
    private String storename;
    private String evaluatedescr;
    /**
     * Boxed Integer, so a missing score stays null, unlike the int fields above.
     */
    private Integer evaluatedscore;
    private String isanonymous;
    /**
     * The time is kept twice, as a Timestamp and as a preformatted string. No setter updates the
     * other, so callers must fill each one they intend to read.
     */
    private Timestamp evaluatetime;
    private String evaluatetimestr;

    public String getImgpfile() {
        return imgpfile;
    }

    public void setImgpfile(String imgpfile) {
        this.imgpfile = imgpfile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public Double getScoreavg() {
        return scoreavg;
    }

    public void setScoreavg(Double scoreavg) {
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

    public String getEvaluateid() {
        return evaluateid;
    }

    public void setEvaluateid(String evaluateid) {
        this.evaluateid = evaluateid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getOrdno() {
        return ordno;
    }

    public void setOrdno(String ordno) {
        this.ordno = ordno;
    }

    public String getEvaluatedescr() {
        return evaluatedescr;
    }

    public void setEvaluatedescr(String evaluatedescr) {
        this.evaluatedescr = evaluatedescr;
    }

    public Integer getEvaluatedscore() {
        return evaluatedscore;
    }

    public void setEvaluatedscore(Integer evaluatedscore) {
        this.evaluatedscore = evaluatedscore;
    }

    public String getIsanonymous() {
        return isanonymous;
    }

    public void setIsanonymous(String isanonymous) {
        this.isanonymous = isanonymous;
    }

    public Timestamp getEvaluatetime() {
        return evaluatetime;
    }

    public void setEvaluatetime(Timestamp evaluatetime) {
        this.evaluatetime = evaluatetime;
    }

    public String getEvaluatetimestr() {
        return evaluatetimestr;
    }

    public void setEvaluatetimestr(String evaluatetimestr) {
        this.evaluatetimestr = evaluatetimestr;
    }

}
