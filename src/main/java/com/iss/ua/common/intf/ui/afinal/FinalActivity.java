/*
 * Activity that fills the @ViewInject fields of its subclasses after every form of setContentView.
 * Each override calls super first, so the new content is already in the window's decor view when
 * the lookup runs. Stopping at FinalActivity leaves this class's own fields out.
 */
package com.iss.ua.common.intf.ui.afinal;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.iss.ua.common.intf.ui.afinal.utils.AnnotationUtils;

/**
 * Activity whose @ViewInject fields are filled each time a content view is set.
 */
public class FinalActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        AnnotationUtils.injectViews(this, FinalActivity.class);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        AnnotationUtils.injectViews(this, FinalActivity.class);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        AnnotationUtils.injectViews(this, FinalActivity.class);
    }
}
