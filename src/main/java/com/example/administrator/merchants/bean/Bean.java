/*
 * Holds one row of home list data: either the fixed icon-and-label grid (type 0) or one
 * recommended item (type 1) wrapped in homeGuessYouLikeBean. Fields are plain get/set pairs with
 * no checks, and only type tells readers which fields are meaningful.
 */
package com.example.administrator.merchants.bean;

import com.example.administrator.merchants.HttpBean.HomeGuessYouLikeBean;

public class Bean {
    /**
     * Only filled for type 1 rows; stays null in a type 0 bean.
     */
    private HomeGuessYouLikeBean homeGuessYouLikeBean;
    /**
     * These eight ints hold drawable resource ids such as R.drawable values; an unset slot keeps
     * the default 0, which is not a valid resource id.
     */
    private int imageEightCircleOne;//八个圆圈首页显示的图片
    private int imageEightCircleTwo;
    private int imageEightCircleThree;
    private int imageEightCircleFour;
    private int imageEightCircleFive;
    private int imageEightCircleSix;
    private int imageEightCircleSeven;
    private int imageEightCircleEight;

    /**
     * Label under the matching image slot; the slot number in the name pairs each text with the
     * image of the same number, and an unset label stays null.
     */
    private String textEightCircleOne;//八个圆圈首页显示的图下面的文字

    private String textEightCircleTwo;

    private String textEightCircleThree;

    private String textEightCircleFour;

    private String textEightCircleFive;

    private String textEightCircleSix;

    private String textEightCircleSeven;

    private String textEightCircleEight;

    /**
     * An int field defaults to 0, so a Bean built without setType reads as the grid row.
     */
    private int type;//0代表首页的八个圆圈及文字描述,1代表首页猜你喜欢的结果

    /**
     * Returns null for a type 0 bean, since only type 1 rows get one.
     */
    public HomeGuessYouLikeBean getHomeGuessYouLikeBean() {
        return homeGuessYouLikeBean;
    }

    public void setHomeGuessYouLikeBean(HomeGuessYouLikeBean homeGuessYouLikeBean) {
        this.homeGuessYouLikeBean = homeGuessYouLikeBean;
    }

    public int getType() {
        return type;
    }

    /**
     * No range check: any int is stored, though the home page code only assigns 0 and 1.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * The home page grid sets only slots one to four, so getters five to eight return 0 there.
     */
    public int getImageEightCircleOne() {
        return imageEightCircleOne;
    }

    public void setImageEightCircleOne(int imageEightCircleOne) {
        this.imageEightCircleOne = imageEightCircleOne;
    }

    public int getImageEightCircleTwo() {
        return imageEightCircleTwo;
    }

    public void setImageEightCircleTwo(int imageEightCircleTwo) {
        this.imageEightCircleTwo = imageEightCircleTwo;
    }

    public int getImageEightCircleThree() {
        return imageEightCircleThree;
    }

    public void setImageEightCircleThree(int imageEightCircleThree) {
        this.imageEightCircleThree = imageEightCircleThree;
    }

    public int getImageEightCircleFour() {
        return imageEightCircleFour;
    }

    public void setImageEightCircleFour(int imageEightCircleFour) {
        this.imageEightCircleFour = imageEightCircleFour;
    }

    public int getImageEightCircleFive() {
        return imageEightCircleFive;
    }

    public void setImageEightCircleFive(int imageEightCircleFive) {
        this.imageEightCircleFive = imageEightCircleFive;
    }

    public int getImageEightCircleSix() {
        return imageEightCircleSix;
    }

    public void setImageEightCircleSix(int imageEightCircleSix) {
        this.imageEightCircleSix = imageEightCircleSix;
    }

    public int getImageEightCircleSeven() {
        return imageEightCircleSeven;
    }

    public void setImageEightCircleSeven(int imageEightCircleSeven) {
        this.imageEightCircleSeven = imageEightCircleSeven;
    }

    public int getImageEightCircleEight() {
        return imageEightCircleEight;
    }

    public void setImageEightCircleEight(int imageEightCircleEight) {
        this.imageEightCircleEight = imageEightCircleEight;
    }

    /**
     * Like the image getters, text slots five to eight return null for the home page grid, which
     * fills only one to four.
     */
    public String getTextEightCircleOne() {
        return textEightCircleOne;
    }

    public void setTextEightCircleOne(String textEightCircleOne) {
        this.textEightCircleOne = textEightCircleOne;
    }

    public String getTextEightCircleTwo() {
        return textEightCircleTwo;
    }

    public void setTextEightCircleTwo(String textEightCircleTwo) {
        this.textEightCircleTwo = textEightCircleTwo;
    }

    public String getTextEightCircleThree() {
        return textEightCircleThree;
    }

    public void setTextEightCircleThree(String textEightCircleThree) {
        this.textEightCircleThree = textEightCircleThree;
    }

    public String getTextEightCircleFour() {
        return textEightCircleFour;
    }

    public void setTextEightCircleFour(String textEightCircleFour) {
        this.textEightCircleFour = textEightCircleFour;
    }

    public String getTextEightCircleFive() {
        return textEightCircleFive;
    }

    public void setTextEightCircleFive(String textEightCircleFive) {
        this.textEightCircleFive = textEightCircleFive;
    }

    public String getTextEightCircleSix() {
        return textEightCircleSix;
    }

    public void setTextEightCircleSix(String textEightCircleSix) {
        this.textEightCircleSix = textEightCircleSix;
    }

    public String getTextEightCircleSeven() {
        return textEightCircleSeven;
    }

    public void setTextEightCircleSeven(String textEightCircleSeven) {
        this.textEightCircleSeven = textEightCircleSeven;
    }

    /**
     * Last of the eight text slots; there is no array form, so adding a ninth slot means a new
     * field and a new pair of accessors.
     */
    public String getTextEightCircleEight() {
        return textEightCircleEight;
    }

    public void setTextEightCircleEight(String textEightCircleEight) {
        this.textEightCircleEight = textEightCircleEight;
    }
}
