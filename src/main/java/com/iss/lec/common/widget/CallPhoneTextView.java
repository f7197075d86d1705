/*
 * Styles a TextView as an underlined, anti-aliased link in the app's main colour and dials
 * whatever text it shows when tapped.
 */
package com.iss.lec.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.PhoneUtils;

/**
 * 电话号码展示视图
 */

public class CallPhoneTextView extends TextView {
    public CallPhoneTextView(Context context) {
        this(context,null);
    }

    public CallPhoneTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CallPhoneTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.getPaint().setAntiAlias(true);
        this.setTextColor(this.getResources().getColor(R.color.app_main_color));

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so a number set after construction is the one
                // dialled.
                PhoneUtils.dial(getContext(),getText().toString());
            }
        });
    }
}
