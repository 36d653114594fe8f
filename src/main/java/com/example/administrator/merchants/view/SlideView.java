/*
 * A plain LinearLayout subclass: both constructors only pass through, so it lays out children
 * exactly as LinearLayout does.
 */
package com.example.administrator.merchants.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 购物车条目的视图
 */
public class SlideView extends LinearLayout {

    public SlideView(Context context) {
        super(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
