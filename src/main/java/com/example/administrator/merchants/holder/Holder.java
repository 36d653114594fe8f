/*
 * Stores references to a fixed set of Android widgets so other code can set each one once and read
 * it back later. Each member is a plain accessor pair. A setter stores the reference it receives
 * with no check, and a getter returns that same reference unchanged. Every field starts as null,
 * so a getter returns null until its setter has run, and the setters need no particular order. The
 * numbered slots One to Eight are separate fields rather than an array, so code that walks them
 * must call each accessor by name.
 */
package com.example.administrator.merchants.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 公共的
 */
public class Holder {
    /**
     * 输入内容
     */
    private TextView textViewNine;
    /**
     * 标签的父布局
     */
    private ViewGroup deleteGroup;
    /**
     * 自由输入
     */
    private EditText editText;
    /**
     * 自由的输入类型
     */
    private CheckBox checkBox;
    /**
     * 评星等级
     */
    private RatingBar ratingBar;
    /**
     * 标签图片
     */
    private ImageView imageViewEightCircleOne, imageViewEightCircleTwo, imageViewEightCircleThree, imageViewEightCircleFour, imageViewEightCircleFive, imageViewEightCircleSix, imageViewEightCircleSeven, imageViewEightCircleEight;
    /**
     * 内容
     */
    private TextView textViewEightCircleOne, textViewEightCircleTwo, textViewEightCircleThree, textViewEightCircleFour, textViewEightCircleFive, textViewEightCircleSix, textViewEightCircleSeven, textViewEightCircleEight;
    /**
     * 底部
     */
    private View viewBelow;
    /**
     * 底部布局
     */
    private LinearLayout linearLayoutCircleOne, linearLayoutCircleTwo, linearLayoutCircleThree, linearLayoutCircleFour, linearLayoutCircleFive, linearLayoutCircleSix, linearLayoutCircleSeven, linearLayoutCircleEight;
    /**
     * 标签
     */
    private RelativeLayout relativeLayoutCircleOne, relativeLayoutCircleTwo;

    /**
     * Returns the stored text view itself, not its text. Read the content through the returned
     * widget, and expect null if setTextViewNine was never called.
     */
    public TextView getTextViewNine() {
        return textViewNine;
    }

    /**
     * Replaces any earlier reference. Passing null clears the slot, and later getter calls then
     * return null.
     */
    public void setTextViewNine(TextView textViewNine) {
        this.textViewNine = textViewNine;
    }

    /**
     * The field is typed as ViewGroup, so any layout subclass can be stored here. Callers that
     * need layout-specific methods must cast the result.
     */
    public ViewGroup getDeleteGroup() {
        return deleteGroup;
    }

    /**
     * Stores the parent reference only. Nothing is added to or removed from the group here.
     */
    public void setDeleteGroup(ViewGroup deleteGroup) {
        this.deleteGroup = deleteGroup;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Hands back the same CheckBox instance that was stored. Checking or unchecking it through
     * this reference changes the widget on screen, because no copy is made.
     */
    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    /**
     * Returns the RatingBar widget, not a rating number. Callers read or set the star value on the
     * returned object.
     */
    public RatingBar getRatingBar() {
        return ratingBar;
    }

    public void setRatingBar(RatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }

    /**
     * First of the eight image slots. Each slot is filled independently, so setting one leaves the
     * other seven as they were, which may still be null.
     */
    public ImageView getImageViewEightCircleOne() {
        return imageViewEightCircleOne;
    }

    /**
     * Stores the reference for slot One only. The holder has no bulk setter, so all eight slots
     * need eight separate calls.
     */
    public void setImageViewEightCircleOne(ImageView imageViewEightCircleOne) {
        this.imageViewEightCircleOne = imageViewEightCircleOne;
    }

    public ImageView getImageViewEightCircleTwo() {
        return imageViewEightCircleTwo;
    }

    public void setImageViewEightCircleTwo(ImageView imageViewEightCircleTwo) {
        this.imageViewEightCircleTwo = imageViewEightCircleTwo;
    }

    public ImageView getImageViewEightCircleThree() {
        return imageViewEightCircleThree;
    }

    public void setImageViewEightCircleThree(ImageView imageViewEightCircleThree) {
        this.imageViewEightCircleThree = imageViewEightCircleThree;
    }

    public ImageView getImageViewEightCircleFour() {
        return imageViewEightCircleFour;
    }

    public void setImageViewEightCircleFour(ImageView imageViewEightCircleFour) {
        this.imageViewEightCircleFour = imageViewEightCircleFour;
    }

    public ImageView getImageViewEightCircleFive() {
        return imageViewEightCircleFive;
    }

    public void setImageViewEightCircleFive(ImageView imageViewEightCircleFive) {
        this.imageViewEightCircleFive = imageViewEightCircleFive;
    }

    public ImageView getImageViewEightCircleSix() {
        return imageViewEightCircleSix;
    }

    public void setImageViewEightCircleSix(ImageView imageViewEightCircleSix) {
        this.imageViewEightCircleSix = imageViewEightCircleSix;
    }

    public ImageView getImageViewEightCircleSeven() {
        return imageViewEightCircleSeven;
    }

    public void setImageViewEightCircleSeven(ImageView imageViewEightCircleSeven) {
        this.imageViewEightCircleSeven = imageViewEightCircleSeven;
    }

    /**
     * Last image slot. There is no index-based getter, so a loop over the eight images must list
     * all eight method names itself.
     */
    public ImageView getImageViewEightCircleEight() {
        return imageViewEightCircleEight;
    }

    public void setImageViewEightCircleEight(ImageView imageViewEightCircleEight) {
        this.imageViewEightCircleEight = imageViewEightCircleEight;
    }

    /**
     * The text slots use the same One to Eight numbering as the image slots. The holder keeps them
     * in separate fields, though, and nothing here ties text slot One to image slot One.
     */
    public TextView getTextViewEightCircleOne() {
        return textViewEightCircleOne;
    }

    /**
     * Stores only the TextView reference. Any text has to be set on the widget by the caller.
     */
    public void setTextViewEightCircleOne(TextView textViewEightCircleOne) {
        this.textViewEightCircleOne = textViewEightCircleOne;
    }

    public TextView getTextViewEightCircleTwo() {
        return textViewEightCircleTwo;
    }

    public void setTextViewEightCircleTwo(TextView textViewEightCircleTwo) {
        this.textViewEightCircleTwo = textViewEightCircleTwo;
    }

    public TextView getTextViewEightCircleThree() {
        return textViewEightCircleThree;
    }

    public void setTextViewEightCircleThree(TextView textViewEightCircleThree) {
        this.textViewEightCircleThree = textViewEightCircleThree;
    }

    public TextView getTextViewEightCircleFour() {
        return textViewEightCircleFour;
    }

    public void setTextViewEightCircleFour(TextView textViewEightCircleFour) {
        this.textViewEightCircleFour = textViewEightCircleFour;
    }

    public TextView getTextViewEightCircleFive() {
        return textViewEightCircleFive;
    }

    public void setTextViewEightCircleFive(TextView textViewEightCircleFive) {
        this.textViewEightCircleFive = textViewEightCircleFive;
    }

    public TextView getTextViewEightCircleSix() {
        return textViewEightCircleSix;
    }

    public void setTextViewEightCircleSix(TextView textViewEightCircleSix) {
        this.textViewEightCircleSix = textViewEightCircleSix;
    }

    public TextView getTextViewEightCircleSeven() {
        return textViewEightCircleSeven;
    }

    public void setTextViewEightCircleSeven(TextView textViewEightCircleSeven) {
        this.textViewEightCircleSeven = textViewEightCircleSeven;
    }

    /**
     * Eighth and last text slot. It returns null until setTextViewEightCircleEight has been
     * called.
     */
    public TextView getTextViewEightCircleEight() {
        return textViewEightCircleEight;
    }

    public void setTextViewEightCircleEight(TextView textViewEightCircleEight) {
        this.textViewEightCircleEight = textViewEightCircleEight;
    }

    /**
     * Typed as a plain View, so only base View methods are available without a cast. The result is
     * null if never set.
     */
    public View getViewBelow() {
        return viewBelow;
    }

    /**
     * Accepts any View subclass. The stored type is View no matter what is passed in.
     */
    public void setViewBelow(View viewBelow) {
        this.viewBelow = viewBelow;
    }

    /**
     * First of eight LinearLayout slots. These are independent of the image and text slots that
     * share the same numbers.
     */
    public LinearLayout getLinearLayoutCircleOne() {
        return linearLayoutCircleOne;
    }

    /**
     * Overwrites slot One, with no check that the layout differs from the ones already held in
     * other slots. The same layout object can therefore sit in more than one slot.
     */
    public void setLinearLayoutCircleOne(LinearLayout linearLayoutCircleOne) {
        this.linearLayoutCircleOne = linearLayoutCircleOne;
    }

    public LinearLayout getLinearLayoutCircleTwo() {
        return linearLayoutCircleTwo;
    }

    public void setLinearLayoutCircleTwo(LinearLayout linearLayoutCircleTwo) {
        this.linearLayoutCircleTwo = linearLayoutCircleTwo;
    }

    public LinearLayout getLinearLayoutCircleThree() {
        return linearLayoutCircleThree;
    }

    public void setLinearLayoutCircleThree(LinearLayout linearLayoutCircleThree) {
        this.linearLayoutCircleThree = linearLayoutCircleThree;
    }

    public LinearLayout getLinearLayoutCircleFour() {
        return linearLayoutCircleFour;
    }

    public void setLinearLayoutCircleFour(LinearLayout linearLayoutCircleFour) {
        this.linearLayoutCircleFour = linearLayoutCircleFour;
    }

    public LinearLayout getLinearLayoutCircleFive() {
        return linearLayoutCircleFive;
    }

    public void setLinearLayoutCircleFive(LinearLayout linearLayoutCircleFive) {
        this.linearLayoutCircleFive = linearLayoutCircleFive;
    }

    public LinearLayout getLinearLayoutCircleSix() {
        return linearLayoutCircleSix;
    }

    public void setLinearLayoutCircleSix(LinearLayout linearLayoutCircleSix) {
        this.linearLayoutCircleSix = linearLayoutCircleSix;
    }

    public LinearLayout getLinearLayoutCircleSeven() {
        return linearLayoutCircleSeven;
    }

    public void setLinearLayoutCircleSeven(LinearLayout linearLayoutCircleSeven) {
        this.linearLayoutCircleSeven = linearLayoutCircleSeven;
    }

    /**
     * Last LinearLayout slot. Like every other getter, it returns exactly what the matching setter
     * last stored.
     */
    public LinearLayout getLinearLayoutCircleEight() {
        return linearLayoutCircleEight;
    }

    public void setLinearLayoutCircleEight(LinearLayout linearLayoutCircleEight) {
        this.linearLayoutCircleEight = linearLayoutCircleEight;
    }

    /**
     * Only two RelativeLayout slots exist, One and Two, unlike the eight-slot groups above.
     */
    public RelativeLayout getRelativeLayoutCircleOne() {
        return relativeLayoutCircleOne;
    }

    /**
     * Stores the layout for relative slot One. It leaves relative slot Two untouched.
     */
    public void setRelativeLayoutCircleOne(RelativeLayout relativeLayoutCircleOne) {
        this.relativeLayoutCircleOne = relativeLayoutCircleOne;
    }

    /**
     * Returns the second relative layout, or null if it was never set.
     */
    public RelativeLayout getRelativeLayoutCircleTwo() {
        return relativeLayoutCircleTwo;
    }

    /**
     * The final setter in the class. As with every other setter, passing null here empties the
     * slot.
     */
    public void setRelativeLayoutCircleTwo(RelativeLayout relativeLayoutCircleTwo) {
        this.relativeLayoutCircleTwo = relativeLayoutCircleTwo;
    }
}
