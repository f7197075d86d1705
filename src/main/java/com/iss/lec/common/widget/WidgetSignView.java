/*
 * Collects a hand-drawn signature. Touch moves build a Path of quadratic segments, which is shown
 * live over an offscreen bitmap, and each finished stroke is drawn into that bitmap, which
 * getCachedBitmap returns. The bitmap starts at full screen width and half screen height, filled
 * white, and grows when the view is larger. clearSign repaints the bitmap white and starts a new
 * path.
 */
package com.iss.lec.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 签名界面
 */
public class WidgetSignView extends View {

    /**
     * Each instance has its own path. Every constructor and clearSign replaces it.
     */
    private Path signPath;
    private Context context;
    private float lastX;
    private float lastY;
    private Bitmap cachedBitmap;
    private Canvas canvas;
    private Paint paint;
    private boolean drawing;
    private SignListener listener;

    public WidgetSignView(Context context) {
        super(context);
        this.context = context;
        initDrawing();
    }

    public WidgetSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDrawing();
    }

    public WidgetSignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initDrawing();
    }

    /**
     * 初始化画板和画笔
     */
    private void initDrawing() {
        // A 12-pixel black stroke with round joins, antialiased.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(12);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.ROUND);

        signPath = new Path();

        // Sized from the display rather than the view, which has no size yet at construction;
        // onSizeChanged enlarges the bitmap later if needed.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels / 2;
        cachedBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(cachedBitmap);
        canvas.drawColor(Color.WHITE);
    }

    /**
     * 通知一个笔画结束了
     */
    private void notifyStrokeEnd() {
        if (listener != null) {
            listener.onStrokeEnd();
        }
    }

    /**
     * 清空画板
     */
    public void clearSign() {
        canvas.drawColor(Color.WHITE);
        signPath = new Path();
        invalidate();
    }

    public Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap holds committed strokes; the path is drawn on top so the stroke in progress
        // is visible before ACTION_UP.
        canvas.drawBitmap(cachedBitmap, 0, 0, null);
        canvas.drawPath(signPath, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int width = 0;
        int height = 0;
         if ( cachedBitmap != null ){
              width = cachedBitmap.getWidth();
         }

         if (cachedBitmap != null) {
             height = cachedBitmap.getHeight();
         }
        // The bitmap only grows: each side takes the larger of the old and new size, so a 1080x960
        // bitmap with a 1080x1500 view becomes 1080x1500. Old content is copied at the origin so
        // existing strokes survive.
        if (width < w || height < h) {
            width = chooseSize(width, w);
            height = chooseSize(height, h);

            Bitmap newBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas();
            newCanvas.setBitmap(newBitmap);
            if (cachedBitmap != null) {
                newCanvas.drawBitmap(cachedBitmap, 0, 0, null);
            }
            cachedBitmap = newBitmap;
            canvas = newCanvas;
        }
    }

    private int chooseSize(int prefer, int max) {
        return prefer >= max ? prefer : max;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // A touch-down starts a new subpath; the path keeps all earlier strokes until
                // clearSign.
                signPath.moveTo(lastX, lastY);
                drawing = false;
                break;
            case MotionEvent.ACTION_MOVE:
                drawing = true;
                signPath.quadTo(lastX, lastY, x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    // The whole path, earlier strokes included, is drawn into the bitmap. A tap
                    // without movement commits nothing and fires no callback.
                    canvas.drawPath(signPath, paint);
                    notifyStrokeEnd();
                }
                break;
        }
        invalidate();
        // Returning true for every action keeps the move and up events coming to this view.
        return true;
    }

    public void setListener(SignListener listener) {
        this.listener = listener;
    }

    public interface SignListener {
        /**
         * 一个笔画进行结束后回调
         */
        void onStrokeEnd();
    }
}
