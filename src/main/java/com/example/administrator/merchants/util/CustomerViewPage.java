/*
 * A FrameLayout that wraps a ViewPager and turns a list of views into auto-advancing pages.
 * setViewPageViews installs a PagerAdapter over the list and restarts the timer; setIsAlive starts
 * or stops it. The timer is a Runnable on a main-thread Handler that moves to the next page and
 * posts itself again, so one chain keeps running until its callbacks are removed.
 */
package com.example.administrator.merchants.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 轮播图：每 3 秒翻到下一页
 */
public class CustomerViewPage extends FrameLayout {
    private ViewPager viewPager;
    private List<View> views;
    private boolean isAlive = true;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable next = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps past the last page, e.g. with 3 views page 2 goes back to page 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
            handler.postDelayed(this, 3000);
        }
    };

    public CustomerViewPage(Context context) {
        super(context);
        init(context);
    }

    public CustomerViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPageViews(final List<View> views) {
        this.views = views;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is the list's own view object, and isViewFromObject matches pages by
                // that same identity.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Re-applies the current flag, which starts as true, so paging begins as soon as views are
        // set unless it was stopped earlier.
        setIsAlive(isAlive);
    }

    //开始或停止自动翻页
    public void setIsAlive(boolean isAlive) {
        this.isAlive = isAlive;
        // Removing pending callbacks first keeps only one chain queued, so repeated calls do not
        // make paging faster.
        handler.removeCallbacks(next);
        // With no views or a single view no timer is started, since there is no other page to move
        // to.
        if (isAlive && views != null && views.size() > 1) {
            handler.postDelayed(next, 3000);
        }
    }
}
