/*
 * A plain ViewPager, with the two constructors needed to create it from code or to inflate it from
 * a layout.
 */
package com.iss.ua.common.component.imageviewer.origin;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 原图浏览：左右滑动查看一组图片
 */
public class ImageOriginPager extends ViewPager {

    public ImageOriginPager(Context context) {
        super(context);
    }

    public ImageOriginPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
