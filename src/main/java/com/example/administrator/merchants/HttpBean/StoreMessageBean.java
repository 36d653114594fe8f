/*
 * Serializable holder of five string fields: store id, message text, store name, phone and beibi,
 * each read and written only through its getter and setter. All five are strings, so a phone
 * number keeps whatever formatting it is given, and unset fields read back as null.
 */
package com.example.administrator.merchants.HttpBean;

import java.io.Serializable;

public class StoreMessageBean implements Serializable {
    private String storeid;
    private String message;
    private String store_name;

    private String phone;
    private String beibi;

    public void setBeibi(String beibi) {
        this.beibi = beibi;
    }

    public String getBeibi() {
        return this.beibi;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return this.phone;
    }
    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
}
