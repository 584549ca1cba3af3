/*
 * Adds no behavior to ViewPager. Only the two-argument constructor exists, which layout inflation
 * uses, so it is declared in XML.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the news columns; a page's web content can keep it from taking a swipe with
 * requestDisallowInterceptTouchEvent.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
