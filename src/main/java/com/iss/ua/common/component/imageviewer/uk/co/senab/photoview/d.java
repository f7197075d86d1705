package com.iss.ua.common.component.imageviewer.uk.co.senab.photoview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Full-screen picture preview over a screen: a(Activity) makes the view (a tap on it closes it),
 * a(PhotoView) opens it, b(PhotoView) closes it.
 */
public class d {
    private static final long FADE_MS = 200;

    public static PhotoView a(Activity activity) {
        final PhotoView view = new PhotoView(activity);
        view.setBackgroundColor(Color.BLACK);
        view.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b(view);
            }
        });
        return view;
    }

    public static void a(PhotoView view) {
        view.resetZoom();
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(FADE_MS);
        view.startAnimation(fadeIn);
    }

    public static void b(PhotoView view) {
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }
}
