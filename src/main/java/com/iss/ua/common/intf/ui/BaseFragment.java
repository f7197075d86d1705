/*
 * Base class for the app's fragments, driven by lifecycle hooks. onCreateView stores the container
 * and calls initView, which is expected to call setContentView; that inflates the layout into
 * rootView and fills its @ViewInject fields. The framework then calls onViewCreated, which runs
 * initData. Each later time the fragment is shown while its view exists, loadData runs, then
 * onLazyLoad. One ProgressDialog, created on first use, serves every show and hide alias and is
 * dismissed when the view is destroyed.
 */
package com.iss.ua.common.intf.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.intf.ui.afinal.utils.AnnotationUtils;
import com.iss.ua.common.util.ToastUtils;

/**
 * Base fragment: initView sets the content with setContentView when the view is created, initData
 * follows, and loadData and onLazyLoad run each time the fragment becomes visible to the user.
 * The fragments use several names for the entity, the task and the dialog calls; all are kept here.
 */
public abstract class BaseFragment<E extends Entity> extends Fragment {
    protected E entity, requestEntity, pageParam, queryEntity, queryParam, accountData, param, requestParam;
    protected BaseTask baseTask, requestTask, quoteTask;
    private View rootView;
    private ViewGroup container;
    /**
     * True from the end of onCreateView until onDestroyView, so setUserVisibleHint never calls
     * loadData before initView has built the views.
     */
    private boolean viewCreated = false;
    private ProgressDialog loadingDialog;

    protected void initView() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    protected void onLazyLoad() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        initView();
        viewCreated = true;
        // Null unless initView called setContentView or setContentLayout.
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        // Dismissed before super.onDestroyView so a showing dialog is not left on screen after the
        // view is torn down.
        hideLoading();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A true hint that arrives before the view exists is not replayed when the view is
        // created; only a later true hint triggers the loads.
        if (isVisibleToUser && viewCreated) {
            loadData();
            onLazyLoad();
        }
    }

    public void setContentView(int layoutResID) {
        // The container supplies layout params for the inflated root, and attachToRoot is false
        // because the framework adds the returned view itself. The container is set only inside
        // onCreateView, so this belongs in initView.
        rootView = LayoutInflater.from(getActivity()).inflate(layoutResID, container, false);
        injectViews(this, rootView);
    }

    public void setContentLayout(int layoutResID) {
        setContentView(layoutResID);
    }

    public View getRootLayout() {
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public View getContentView() {
        return rootView;
    }

    protected void injectViews(Object target, View view) {
        // Stopping at BaseFragment scans only the fields declared in subclasses.
        AnnotationUtils.injectViews(target, view, BaseFragment.class);
    }

    protected void injectViews() {
        injectViews(this, rootView);
    }

    public void showLoading() {
        // The dialog is built once and reused. Because it is not cancelable, the back key does not
        // close it, so each showLoading needs a hideLoading, onRequestFinished or view destruction
        // to dismiss it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showProgress() {
        showLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void dismissProgress() {
        hideLoading();
    }

    public void onRequestFinished() {
        hideLoading();
    }

    public void showToast(int resId) {
        ToastUtils.showResToast(getActivity(), resId);
    }

    public void showToast(String text) {
        ToastUtils.showToast(getActivity(), text);
    }

    public void toast(int resId) {
        showToast(resId);
    }

    public void showMessage(int resId) {
        showToast(resId);
    }

    public void showMessageRes(int resId) {
        showToast(resId);
    }

    public void showMessage(String text) {
        showToast(text);
    }

    public void showToastMessage(String text) {
        showToast(text);
    }
}
