/*
 * Holds one loan application record as four text fields, with no parsing or validation.
 */
package com.example.administrator.merchants.HttpBean;

/**
 * 贷款申请记录
 */
public class ApplyBean {
    private String date;
    /**
     * money is a String, so any sum or comparison must parse it first.
     */
    private String money;
    private String tel;
    private String type;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
