/*
 * ViewPager whose touch handling can be switched off. When swiping is disabled, intercept and
 * touch both return false, so drags pass to other views and the pager stays put. Code can still
 * change pages with setCurrentItem.
 */
package ru.aldera.hivetaxidriverapp.ui.push;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class NoSwipeViewPager extends ViewPager {
    public NoSwipeViewPager(Context context) {
        super(context);
    }

    /**
     * Stays false when the one-argument constructor is used. The XML constructor sets it to true.
     */
    private boolean swipeEnabled;

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the ViewPager's own handling does not run while swiping is
        // disabled.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeEnabled = true;
    }
}
