/*
 * Base tab fragment for the presenter pattern. onCreateView inflates the subclass's getLayoutId
 * layout, injects annotated fields, builds the presenter and loads data only if the tab is already
 * visible. loadData can run from onCreateView and again from setUserVisibleHint each time the tab
 * becomes visible after its first view.
 */
package com.iss.lec.common.intf.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.ua.common.intf.ui.afinal.utils.AnnotationUtils;

public abstract class MVPBaseFragmentTab<V extends ResultCallback, T extends BasePresenter<V>>
        extends Fragment {

    private boolean viewCreated = false;

    protected T presenter;

    protected boolean isUserVisible;

    /**
     * Fetched from the host activity in onCreateView, so hideKeyboard works only after the view
     * has been created.
     */
    private InputMethodManager inputMethodManager;

    public abstract T createPresenter();

    protected abstract void loadData();

    /**
     * Layout resource that onCreateView inflates as this fragment's root.
     */
    protected abstract int getLayoutId();

    protected void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    protected void hideKeyboard(View v) {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    protected void bindAnnotations(Object target, View rootView) {
        if (rootView != null) {
            AnnotationUtils.injectViews(target, rootView, MVPBaseFragmentTab.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        int layoutId = getLayoutId();
        View root = inflater.inflate(layoutId, container, false);
        // Fields are injected before the presenter is built and before loadData, so both can use
        // the bound views.
        bindAnnotations(this, root);
        this.presenter = createPresenter();
        viewCreated = true;
        if (isUserVisible) {
            loadData();
        }
        return root;
    }

    @Override
    public void onDestroyView() {

        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisibleHint) {
        super.setUserVisibleHint(isUserVisibleHint);
        isUserVisible = isUserVisibleHint;
        // loadData is called from here once the view exists, and from onCreateView when the visible
        // hint arrived before the view was created.
        if (isUserVisible && viewCreated) {
            loadData();
        }
    }

}
