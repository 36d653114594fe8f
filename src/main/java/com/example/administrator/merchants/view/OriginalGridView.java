/*
 * A GridView that measures itself to the full height of all its rows rather than scrolling, by
 * replacing the height spec with a huge AT_MOST bound.
 */
package com.example.administrator.merchants.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部高度的 GridView（放在列表头部里）
 */
public class OriginalGridView extends GridView {

    public OriginalGridView(Context context) {
        super(context);
    }

    public OriginalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size clear of the two mode bits a MeasureSpec packs at
        // its top.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
