/*
 * A ViewPager WHOSE DRAG PAGING CAN BE SWITCHED OFF THROUGH setSwipeable; BOTH TOUCH HOOKS CHECK
 * swipeEnabled ON EVERY EVENT.
 */
package com.jalrenor.smartbellsystem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

//THIS CLASS IS USED TO SET THE CUSTOM SWIPE PREVENTION FOR VIEW PAGER

public class CustomViewPager extends ViewPager {
    public boolean swipeEnabled = true;

    public CustomViewPager(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        // RETURNING FALSE NEVER STEALS A GESTURE FROM A CHILD, SO PAGE CONTENTS STILL GET THEIR
        // TOUCHES.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onTouchEvent(event);
        }
        // FALSE LEAVES THE EVENT UNHANDLED, SO NO DRAG OR PAGE CHANGE STARTS FROM TOUCH.
        return false;
    }

    public void setSwipeable(boolean setSwipeable) {
        swipeEnabled = setSwipeable;
    }

}
