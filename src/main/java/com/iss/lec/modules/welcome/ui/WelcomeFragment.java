/*
 * Fragment for one welcome page; it inflates the layout whose resource id is passed in its
 * arguments.
 */
package com.iss.lec.modules.welcome.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iss.lec.common.intf.ui.welcomepage.ui.AbstractWelcomeActivity;

/**
 * 一页欢迎页，显示 addPage 时给定的布局
 */
public class WelcomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with a Bundle holding
        // AbstractWelcomeActivity.ARG_LAYOUT_ID. attachToRoot is false because the fragment
        // manager adds the returned view itself.
        return inflater.inflate(getArguments().getInt(AbstractWelcomeActivity.ARG_LAYOUT_ID), container, false);
    }
}
