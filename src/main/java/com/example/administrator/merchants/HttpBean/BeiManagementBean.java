/*
 * Wraps a single text value that is shown as one item.
 */
package com.example.administrator.merchants.HttpBean;

/**
 * 贝币管理的一项
 */
public class BeiManagementBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
