/*
 * Holds one Bei-coin record: an int type, plus miaoshu, add, jian and date, each kept as a String.
 */
package com.example.administrator.merchants.HttpBean;

/**
 * 贝币记录，type：1 收入，2 支出
 */
public class BeiRecordBean {
    /**
     * The setter accepts any int, so a value other than 1 or 2 is stored as given.
     */
    private int type;
    private String miaoshu;
    /**
     * add and jian are separate strings, so a caller picks which one to show from type.
     */
    private String add;
    private String jian;
    private String date;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getJian() {
        return jian;
    }

    public void setJian(String jian) {
        this.jian = jian;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
