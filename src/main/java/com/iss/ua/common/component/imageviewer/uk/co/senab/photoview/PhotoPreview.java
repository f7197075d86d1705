/*
 * Gives a Full-screen picture preview built on PhotoView. create returns a hidden, black PhotoView
 * that hides itself when tapped. The caller attaches that view to its layout and sets a picture on
 * it. show and hide then switch it on and off.
 */
package com.iss.ua.common.component.imageviewer.uk.co.senab.photoview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Full-screen picture preview over a screen: create(Activity) makes the view (a tap on it closes it),
 * show(PhotoView) opens it, hide(PhotoView) closes it.
 */
public class PhotoPreview {
    private static final long FADE_MS = 200;

    public static PhotoView create(Activity activity) {
        final PhotoView view = new PhotoView(activity);
        view.setBackgroundColor(Color.BLACK);
        view.setVisibility(View.GONE);
        // PhotoView turns a confirmed single tap into performClick, so a single tap closes the
        // preview, while drags, pinches and double taps do not.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(view);
            }
        });
        return view;
    }

    public static void show(PhotoView view) {
        // Every opening starts from the fitted picture, not from the zoom left over from the last
        // viewing.
        view.resetZoom();
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(FADE_MS);
        view.startAnimation(fadeIn);
    }

    public static void hide(PhotoView view) {
        // Any fade-in still running is cancelled, and the view disappears at once with no
        // fade-out.
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }
}
