package com.iss.lec.common.intf.presenter;

import android.content.Context;

import com.iss.lec.common.intf.callback.ResultCallback;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends ResultCallback> {
    /**
     * The view is held weakly and only the application context is kept, so the presenter does not
     * keep an activity alive.
     */
    public BasePresenter(Context context, T view) {
        attachView(view);
        appContext = context.getApplicationContext();
    }

    /**
     * Set or attach the view to this Presenter
     */
    protected void attachView(T view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Returns the attached view, or null if it has been detached or collected.
     */
    public T getView() {
        return (viewRef != null) ? viewRef.get() : null;
    }

    /**
     * Releases the view reference and notifies the subclass.
     */
    public void detachView() {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.clear();
            viewRef = null;
        }
        // Runs on every call, even if the view was already detached or collected.
        onDetach();
    }
    protected abstract void onDetach();

    private WeakReference<T> viewRef;
    protected Context appContext;
}
