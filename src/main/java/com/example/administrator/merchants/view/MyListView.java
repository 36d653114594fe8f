/*
 * A ListView with a pull-to-refresh header above the first row, hidden by a negative top padding
 * equal to its own height. Touch events drive it: a drag at the top grows the padding, a release
 * past the threshold enters the refreshing state and calls the listener, and onRefreshComplete
 * hides the header again. While refreshing, the header ignores drags but the list still scrolls
 * normally.
 */
package com.example.administrator.merchants.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.merchants.R;

/**
 * 带下拉刷新头部的 ListView（头部占第 0 个位置）
 */
public class MyListView extends ListView {
    private View headView;
    private TextView headText;
    private int headHeight;
    private float startY;
    //是否从顶部开始下拉
    private boolean pulling;
    private boolean refreshing;
    private OnRefreshListener refreshListener;

    public MyListView(Context context) {
        super(context);
        init(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headView = LayoutInflater.from(context).inflate(R.layout.view_refresh_head, this, false);
        headText = (TextView) headView.findViewById(R.id.view_refresh_head_text);
        // measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height before
        // any layout.
        headView.measure(0, 0);
        headHeight = headView.getMeasuredHeight();
        headView.setPadding(0, -headHeight, 0, 0);
        addHeaderView(headView, null, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pulling = getFirstVisiblePosition() == 0;
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that began lower down starts pulling once the top row comes into
                    // view, measured from that point.
                    if (!pulling && getFirstVisiblePosition() == 0) {
                        pulling = true;
                        startY = ev.getY();
                    }
                    if (pulling) {
                        // Half the finger distance, less the hidden height: with a 100 px header,
                        // a 300 px drag gives 150 − 100 = 50, so the header shows fully plus 50 px
                        // and the text asks to release.
                        int top = (int) (ev.getY() - startY) / 2 - headHeight;
                        headView.setPadding(0, Math.max(top, -headHeight), 0, 0);
                        headText.setText(top > 0 ? "松开刷新" : "下拉刷新");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only a release with the header pulled past its full height and a listener
                    // set starts a refresh; anything else snaps it back hidden.
                    if (pulling && headView.getPaddingTop() > 0 && refreshListener != null) {
                        refreshing = true;
                        headView.setPadding(0, 0, 0, 0);
                        headText.setText("正在刷新…");
                        refreshListener.onRefresh();
                    } else {
                        headView.setPadding(0, -headHeight, 0, 0);
                    }
                    pulling = false;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    //刷新结束，收起头部
    public void onRefreshComplete() {
        refreshing = false;
        headText.setText("下拉刷新");
        headView.setPadding(0, -headHeight, 0, 0);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
