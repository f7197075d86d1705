/*
 * Builds a row of two text views, a description and a value, from the widget_goods_param layout.
 * It fills them from XML attributes, and callers can replace either text later.
 */
package com.iss.lec.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.AppResources;
import com.iss.lec.R;

/**
 * 发布货源的一些小组件布局，获取描述文案
 */
public class GoodsParamterWidget extends LinearLayout {
    private Context context;

    // 左侧描述信息
    private TextView descView;

    // 右侧信息
    private TextView valueView;

    public GoodsParamterWidget(Context context) {
        this(context, null);
    }

    public GoodsParamterWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GoodsParamterWidget(Context context, AttributeSet attrs, int defStle) {
        super(context, attrs, defStle);
        this.context = context;
        // Positions in the goodsParamterView styleable are 0 for the description, 1 for the hint
        // and 2 for the value. A missing attribute yields null, which shows as empty text.
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.Styleables.goodsParamterView, defStle, 0);
        String desc = array.getString(0);
        String value = array.getString(2);
        String hint = array.getString(1);
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_goods_param, this);
        descView = (TextView) findViewById(R.id.tv_goods_param_desc);
        valueView = (TextView) findViewById(R.id.tv_goods_param_value);
        descView.setText(desc);
        valueView.setText(value);
        valueView.setHint(hint);
        // Recycled only after every value has been read, since the array must not be used once
        // recycled.
        array.recycle();
    }

    public void setDescText(String descText) {
        descView.setText(descText);
    }

    public void setText(String text) {
        valueView.setText(text);
    }

}
