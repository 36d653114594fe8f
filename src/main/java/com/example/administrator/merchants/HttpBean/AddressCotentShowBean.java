/*
 * Plain holder for one delivery address of a store: every field is a String, set through setters
 * and read through getters, with no parsing or checks.
 */
package com.example.administrator.merchants.HttpBean;

/**
 * 收货地址
 */
public class AddressCotentShowBean {
    private String addressid;
    private String storeid;
    private String receiver;
    /**
     * Its field names match the keys ConfirmOrderActivity reads from the default-address response,
     * where gender "1" is shown as 先生 and any other value as 女士.
     */
    private String gender;
    private String contact;
    private String areaname;
    private String streetaddr;
    /**
     * isdefault is text, not a boolean, so a caller has to compare it as a string.
     */
    private String isdefault;

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getStreetaddr() {
        return streetaddr;
    }

    public void setStreetaddr(String streetaddr) {
        this.streetaddr = streetaddr;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }
}
