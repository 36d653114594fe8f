/*
 * Holds one product-category menu entry: image path, id, name and parent id as strings, plus an
 * int color flag.
 */
package com.example.administrator.merchants.HttpBean;

/**
 * 商品分类菜单，color 为 1 表示选中
 */
public class PopupMenuBean {
    private String imgpfile;
    private String menuid;
    private String menuname;
    /**
     * pmenuid has a setter but no getter in this class.
     */
    private String pmenuid;
    /**
     * An int field defaults to 0 in Java, so a newly built item has color 0 until setColor is
     * called.
     */
    private int color;

    public String getImgpfile() {
        return imgpfile;
    }

    public void setImgpfile(String imgpfile) {
        this.imgpfile = imgpfile;
    }

    public String getMenuid() {
        return menuid;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public String getMenuname() {
        return menuname;
    }

    public void setMenuname(String menuname) {
        this.menuname = menuname;
    }

    public void setPmenuid(String pmenuid) {
        this.pmenuid = pmenuid;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
