/*
 * Centres the text and its left compound drawable together as one block across a TextView. It
 * keeps the content left-aligned and shifts the whole drawing right by half the width left free.
 */
package com.iss.ua.common.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView whose left drawable stays next to its text, the two centred together in the view.
 */
public class DrawableTextView extends TextView {
    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Left gravity makes the content start at the left padding, so the translate in onDraw
        // alone sets the horizontal centring.
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        // Measured as a single line of text, plus the drawable's width and its padding when a left
        // drawable is set.
        float contentWidth = getPaint().measureText(getText().toString());
        if (left != null) {
            contentWidth += left.getIntrinsicWidth() + getCompoundDrawablePadding();
        }
        float free = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
        canvas.save();
        // With width 300, padding 10 on each side and content 180, 100 is free and the shift is
        // 50; content wider than the space gives a negative free width, and the shift stays 0.
        canvas.translate(Math.max(0, free / 2), 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
