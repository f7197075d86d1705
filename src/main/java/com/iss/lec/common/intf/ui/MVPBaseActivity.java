/*
 * Base activity for the presenter pattern: onCreate builds the presenter through the subclass's
 * createPresenter, and onDestroy detaches its view. It also offers a progress overlay that is
 * looked up on first use, keyboard helpers, density conversions and toasts. The progress methods
 * need the subclass layout to contain views with the ids progress_container and progress_text.
 */
package com.iss.lec.common.intf.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.ua.common.util.ui.DensityUtils;
import com.iss.ua.common.util.res.ResourceUtils;
import com.iss.ua.common.intf.ui.afinal.FinalActivity;
import com.iss.ua.common.util.ToastUtils;

public abstract class MVPBaseActivity<V extends ResultCallback, T extends BasePresenter<V>>
        extends FinalActivity {
    protected T presenter;
    private View progressContainer;
    private TextView progressText;
    /**
     * Set in onCreate, so the keyboard helpers work only after super.onCreate has run.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Called once from onCreate; returning null is tolerated by onDestroy.
     */
    public abstract T createPresenter();

    protected void hideKeyboard(View v) {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    protected void showKeyboard(EditText e) {
        e.requestFocus();//获取焦点
        e.setSelectAllOnFocus(true);//设置是否选中所有文本
        e.selectAll();
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.presenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter can be null when createPresenter returned null.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    // An "exit" extra of "1" closes this activity.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String exitFlag = intent.getStringExtra("exit");
        if (exitFlag != null && exitFlag.equals("1")) {
            finish();
        }
    }

    /**
     * Looks up the ids by name through ResourceUtils and throws when progress_container is absent,
     * so a layout without the overlay fails on the first progress call.
     */
    private void initProgress() {
        progressContainer = findViewById(ResourceUtils.getViewId(this, "progress_container"));
        if (progressContainer == null) {
            throw new RuntimeException(
                    "Your content must have a ViewGroup whose id attribute is 'R.id.progress_container'");
        }
        progressText = (TextView) progressContainer.findViewById(ResourceUtils.getViewId(this, "progress_text"));
    }

    /**
     * Finds the overlay on the first call, clears any earlier message and shows the overlay.
     */
    protected void showProgress() {
        if (progressContainer == null) {
            initProgress();
        }
        progressText.setText("");
        progressContainer.setVisibility(View.VISIBLE);
    }

    protected void showProgress(String text) {
        if (progressContainer == null) {
            initProgress();
        }
        // Null and empty text both clear the message.
        if (TextUtils.isEmpty(text)) {
            progressText.setText("");
        } else {
            progressText.setText(text);
        }
        progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * False when the overlay was never looked up, because nothing has shown it yet.
     */
    protected boolean isProgressShowing() {
        if (progressContainer != null && progressContainer.getVisibility() == View.VISIBLE)
            return true;
        return false;
    }

    /**
     * Does nothing before the first showProgress.
     */
    protected void hideProgress() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The conversions delegate to DensityUtils with the base context.
     */
    protected int pxToDp(float px) {
        return DensityUtils.pxToDp(getBaseContext(), px);
    }

    protected int dpToPx(float dp) {
        return DensityUtils.dpToPx(getBaseContext(), dp);
    }

    protected int dpToPt(float dp) {
        return DensityUtils.dpToPt(getBaseContext(), dp);
    }

    protected int dpToSp(float dp) {
        return DensityUtils.dpToSp(getBaseContext(), dp);
    }

    protected void showToast(String text) {
        ToastUtils.showToast(this, text);
    }

    protected void showToast(int resId) {
        ToastUtils.showResToast(this, resId);
    }

}
