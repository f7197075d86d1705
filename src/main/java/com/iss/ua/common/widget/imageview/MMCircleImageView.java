/*
 * Clips an ImageView's drawing to a circle centred in the view, with a radius of half its shorter
 * side, so only the round middle of the image shows.
 */
package com.iss.ua.common.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits it (head portraits).
 */
public class MMCircleImageView extends ImageView {
    private final Path circle = new Path();

    public MMCircleImageView(Context context) {
        super(context);
    }

    public MMCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so it follows size changes; for example, 200×100
        // gives a circle of radius 50 centred at (100, 50).
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip is set before super.onDraw so the image is cut to it, and save/restore keeps it
        // off anything drawn later.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
