/*
 * Gives screens one lazily created progress dialog and toast helpers. Many show and hide names are
 * aliases that route to showProgress or hideLoading, and the toast names route to ToastUtils.
 * onDestroy dismisses the dialog and cancels whichever of the three task fields are set before the
 * framework teardown.
 */
package com.iss.ua.common.intf.ui;

import android.app.ProgressDialog;

import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.intf.ui.afinal.FinalActivity;
import com.iss.ua.common.util.ToastUtils;

/**
 * Base screen holding its request entity and running task, with one loading dialog and toasts.
 * The screens use several names for the entity, the task and the dialog calls; all are kept here.
 */
public abstract class BaseActivityV2<E extends Entity> extends FinalActivity {
    protected E entity, requestEntity, dataEntity, queryEntity, authRequest, authInfo;
    protected BaseTask netTask, commitTask, submitTask;
    private ProgressDialog loadingDialog;

    public void showProgress(String message) {
        // Created once, on first use, and reused for every later message; because it is not
        // cancelable, the back key does not close it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void showProgress(int messageId) {
        showProgress(getString(messageId));
    }

    public void showLoading() {
        // Shows the dialog with a null message.
        showProgress(null);
    }

    /**
     * Does nothing if no dialog was ever shown.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showProgress() {
        showLoading();
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void showLoadingView() {
        showLoading();
    }

    public void showUploadProgress() {
        showLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void dismissProgress() {
        hideLoading();
    }

    public void dismissProgressDialog() {
        hideLoading();
    }

    public void dismissLoadingDialog() {
        hideLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    public void hideUploadProgress() {
        hideLoading();
    }

    /**
     * Only the dialog is hidden; the task fields are left as they are.
     */
    public void onRequestFinished() {
        hideLoading();
    }

    public void showToast(int resId) {
        ToastUtils.showResToast(this, resId);
    }

    public void showToast(String text) {
        ToastUtils.showToast(this, text);
    }

    public void showToastRes(int resId) {
        showToast(resId);
    }

    public void showTip(int resId) {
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

    public void showTipText(String text) {
        showToast(text);
    }

    public void showToastText(String text) {
        showToast(text);
    }

    public void showToastMessage(String text) {
        showToast(text);
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 3 dp at density
        // 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDestroy() {
        // The dialog is tied to this activity's window, so it is dismissed before teardown.
        hideLoading();
        // Each non-null task of the three is cancelled; null fields are skipped.
        for (BaseTask task : new BaseTask[]{netTask, commitTask, submitTask}) {
            if (task != null) {
                task.cancelTask();
            }
        }
        super.onDestroy();
    }
}
