/*
 * Base fragment for the presenter pattern that hosts subclass content inside a shared
 * ua_fragment_base frame with progress and content containers. onCreateView inflates the frame and
 * builds the presenter, then onViewCreated finds the containers and calls loadData, onViewReady
 * and onLazyLoad in that order. Subclasses insert their own layout with setContentView or
 * setContentView2, which swaps the content view and injects annotated fields. setUserVisibleHint
 * calls onLazyLoad again when the fragment becomes visible after a view was created, and
 * onDestroyView clears the view references and detaches the presenter.
 */
package com.iss.lec.common.intf.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.ua.common.util.ui.DensityUtils;
import com.iss.ua.common.util.res.ResourceUtils;
import com.iss.ua.common.intf.ui.BaseFragment;
import com.iss.ua.common.intf.ui.afinal.utils.AnnotationUtils;
import com.iss.ua.common.util.ToastUtils;

public abstract class MVPBaseFragment<V extends ResultCallback, T extends BasePresenter<V>>
        extends Fragment {
    private View progressContainer;
    private View contentContainer;
    private View contentView;
    /**
     * Set true in onCreateView and not reset in onDestroyView.
     */
    private boolean viewCreated = false;

    protected T presenter;

    /**
     * Mirrors the last visible hint so subclasses can check it, for instance inside onLazyLoad.
     */
    protected boolean isUserVisible;

    public abstract T createPresenter();

    /**
     * Called once per view creation, before onViewReady.
     */
    protected abstract void loadData();

    /**
     * Called at the end of onViewCreated and again each time the fragment becomes visible with a
     * view created, so it can run more than once per view.
     */
    protected abstract void onLazyLoad();

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ensureViews();
        loadData();
        onViewReady(view, savedInstanceState);
        onLazyLoad();
    }


    /**
     * Inflates without a parent and without attaching, then setContentView adds the result to
     * content_container.
     */
    public void setContentView2(int layoutResID) {
        setContentView(LayoutInflater.from(getActivity()).inflate(layoutResID, null, false));
    }

    /**
     * Hook for subclasses that runs after loadData and before onLazyLoad.
     */
    protected void onViewReady(View view,
                               Bundle savedInstanceState) {

    }

    /**
     * Looks up both containers once per view; onDestroyView clears them, so a new view leads to a
     * new lookup. Throws if called before the view exists or if the frame lacks either id.
     */
    private void ensureViews() {
        if (contentContainer == null || progressContainer == null) {
            View root = getView();
            if (root == null) {
                throw new IllegalStateException("Content view not yet created");
            }
            progressContainer = root.findViewById(ResourceUtils.getViewId(getActivity(), "progress_container"));
            if (progressContainer == null) {
                throw new RuntimeException(
                        "Your content must have a ViewGroup whose id attribute is "
                                + "'R.id.progress_container'");
            }
            contentContainer = root.findViewById(ResourceUtils.getViewId(getActivity(), "content_container"));
            if (contentContainer == null) {
                throw new RuntimeException(
                        "Your content must have a ViewGroup whose id attribute is "
                                + "'R.id.content_container'");
            }
        }
    }

    /**
     * Does nothing until ensureViews has found the containers, which happens in onViewCreated.
     */
    protected void showProgress() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgress() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }

    protected void showToast(String text) {
        ToastUtils.showToast(getActivity(), text);
    }

    protected void showToast(int resId) {
        ToastUtils.showResToast(getActivity(), resId);
    }

    protected int pxToDp(float px) {
        return DensityUtils.pxToDp(getActivity(), px);
    }

    protected int dpToPx(float dp) {
        return DensityUtils.dpToPx(getActivity(), dp);
    }

    protected int dpToPt(float dp) {
        return DensityUtils.dpToPt(getActivity(), dp);
    }

    protected int dpToSp(float dp) {
        return DensityUtils.dpToSp(getActivity(), dp);
    }

    /**
     * Injects the target's annotated fields from rootView; a null root is ignored.
     */
    protected void bindAnnotations(Object target, View rootView) {
        if (rootView != null) {
            AnnotationUtils.injectViews(target, rootView, BaseFragment.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the frame is inflated here, and the subclass layout comes later through
        // setContentView, because ensureViews needs getView() to be non-null.
        View root = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "ua_fragment_base"), container, false);
        this.presenter = createPresenter();
        viewCreated = true;
        return root;
    }

    @Override
    public void onDestroyView() {
        contentView = null;
        contentContainer = null;
        progressContainer = null;
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    /**
     * The first call appends the view, and later calls replace the earlier content view at the
     * same child index. Example: an old content view at index 1 of content_container is removed
     * and the new one is inserted at index 1. Null views, and a content_container that is not a
     * ViewGroup, are rejected.
     */
    public void setContentView(View view) {
        ensureViews();
        if (view == null) {
            throw new IllegalArgumentException("Content view can't be null");
        }
        if (contentContainer instanceof ViewGroup) {
            ViewGroup contentParent = (ViewGroup) contentContainer;
            if (contentView == null) {
                contentParent.addView(view);
            } else {
                int index = contentParent.indexOfChild(contentView);
                contentParent.removeView(contentView);
                contentParent.addView(view, index);
            }
            contentView = view;
            this.bindAnnotations(this, contentView);
        } else {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
    }

    /**
     * Null until setContentView runs, and again after onDestroyView.
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * Records the hint and triggers onLazyLoad only when it is true and a view has been created.
     */
    @Override
    public void setUserVisibleHint(boolean isUserVisibleHint) {
        super.setUserVisibleHint(isUserVisibleHint);
        isUserVisible = isUserVisibleHint;
        if (isUserVisible && viewCreated) {
            onLazyLoad();
        }
    }

}
