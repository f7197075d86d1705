/*
 * Exposes the R.styleable attribute arrays of six custom views as constants in a nested holder
 * class. The outer class has only a private constructor, so it is never instantiated.
 */
package com.iss.lec;

/**
 * 自定义控件属性的索引，指向 R.styleable。
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class Styleables {
        public static final int[] CustomEditText = R.styleable.CustomEditText;
        public static final int[] fixLayout = R.styleable.fixLayout;
        public static final int[] goodsParamterView = R.styleable.goodsParamterView;
        public static final int[] goodsShipperView = R.styleable.goodsShipperView;
        public static final int[] searchView = R.styleable.searchView;
        public static final int[] orderOperationButtonView = R.styleable.orderOperationButtonView;
    }
}
