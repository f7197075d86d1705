package com.iss.lec.common.intf.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sizes a tab indicator image to one tab's share of the screen width.
 */
public class ImageSizer {

    /**
     * Sets the image's width to screen width / tabCount and returns that width, e.g. 360 px for 3
     * tabs on a 1080 px screen.
     */
    public static int fitImageWidth(Activity activity, ImageView image, int tabCount) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels / tabCount;
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = width;
        image.setLayoutParams(params);
        return width;
    }
}
