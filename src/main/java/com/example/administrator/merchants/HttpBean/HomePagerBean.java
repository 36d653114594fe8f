/*
 * Plain holder for one home-page pager entry with three string fields, a name, a link file and an
 * image file, each set and read only through its getter and setter. Unset fields read back as
 * null.
 */
package com.example.administrator.merchants.HttpBean;

public class HomePagerBean {
    private String advname;
    private String linkpfile;
    private String imgpfile;

    public String getAdvname() {
        return advname;
    }

    public void setAdvname(String advname) {
        this.advname = advname;
    }

    public String getImgpfile() {
        return imgpfile;
    }

    public void setImgpfile(String imgpfile) {
        this.imgpfile = imgpfile;
    }

    public String getLinkpfile() {
        return linkpfile;
    }

    public void setLinkpfile(String linkpfile) {
        this.linkpfile = linkpfile;
    }
}
