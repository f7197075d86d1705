/*
 * An ImageView that draws through its own matrix, built from two parts. baseMatrix fits the
 * drawable inside the view and is centred. zoomMatrix holds the user's zoom and pan in view
 * coordinates. Touches go to a ScaleGestureDetector for pinches and to a GestureDetector for
 * drags, double taps and taps. Both feed zoomBy or postTranslate, and every change ends in
 * applyMatrix. applyMatrix combines the two matrices, corrects the pan so the picture stays in
 * bounds, and sets the result as the image matrix.
 */
package com.iss.ua.common.component.imageviewer.uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that shows its picture fitted in the middle and lets the user zoom it (pinch, or a
 * double tap between 1x and 3x) and drag it while zoomed. A single tap is a click.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    /**
     * This is base followed by zoom, plus the bounds correction. It is rebuilt on every
     * applyMatrix call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is the scale type that makes the ImageView draw through setImageMatrix. It is set
        // through super because this class manages the matrix itself.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what makes the detector deliver the scroll, double-tap
                // and tap events that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The scroll distances are last-minus-current, so they are negated to move the
                // picture with the finger.
                zoomMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap on a zoomed picture returns it to the fitted size. From 1x it zooms
                // to MAX_SCALE around the tap point, because zoomBy limits the factor so the
                // result reaches exactly 3x.
                if (getScale() > 1f) {
                    resetZoom();
                } else {
                    zoomBy(MAX_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /**
     * Back to the fitted picture.
     */
    public void resetZoom() {
        zoomMatrix.reset();
        applyMatrix();
    }

    /**
     * Reads the zoom matrix only, so 1 means the fitted size, whatever baseMatrix scales by. The X
     * scale is used as the zoom level because every scale is uniform.
     */
    public float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The factor is limited so the new scale stays between 1 and MAX_SCALE. At scale 2, a
        // factor of 2 becomes min(2, 3/2) = 1.5 and gives 3x. At scale 1.2, a pinch factor of 0.5
        // becomes max(0.833, 0.5) and gives 1x.
        factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress, the gesture detector gets no events. That way the moving
        // fingers do not also pan the picture or count as taps.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Every touch is consumed, so parents never get the events.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture starts unzoomed and is fitted again to the current view size.
        zoomMatrix.reset();
        fitBase();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        zoomMatrix.reset();
        fitBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The zoom is kept, and only the fitted base is recomputed for the new size.
        fitBase();
    }

    private void fitBase() {
        Drawable drawable = getDrawable();
        // Before layout, or without a drawable, there is nothing to fit. onSizeChanged runs this
        // again once the view has a size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /**
     * Keeps the zoomed picture covering the view where it is bigger than the view, centred where
     * it is smaller.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float dx = offset(rect.left, rect.right, getWidth());
        float dy = offset(rect.top, rect.bottom, getHeight());
        // The correction is also written into zoomMatrix. Without it, dragging past an edge would
        // pile up an offset that has to be dragged back before the picture moves again.
        zoomMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }

    /**
     * Returns the shift along one axis for content that spans start..end in a view of the given
     * size. If the content fits, it is centred: 100..700 in 1000 moves by 100, to 200..800. If it
     * is larger, a gap at either edge is closed. 50..1550 moves by -50, and -800..700 moves by
     * 300, to -500..1000.
     */
    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
