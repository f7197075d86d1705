/*
 * Fragment counterpart of the base activity: setContentView wraps the fragment layout in
 * common_main, records the host activity as appContext, binds the title bar, badge and search
 * button, then adds the page and injects its views. Title, button, badge and dialog helpers use
 * those bound fields, so they work only after setContentView. Loading callbacks map to the
 * inherited loading UI, and results go to ResultErrorHandler with the host activity. Hiding or
 * showing the fragment is forwarded to onPause and onResume, and onDestroy cancels the inherited
 * baseTask.
 */
package com.iss.lec.common.intf.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.modules.account.flow.AccountNavigator;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.BaseFragment;

public abstract class LecAppBaseFragment<E extends Entity> extends BaseFragment<E> implements ResultCallback {
    protected static final int MODE_NONE = 0;
    protected static final int MODE_TEXT = 1;
    /**
     * Largest count shown as digits; anything above it shows as 99+.
     */
    protected static final int BADGE_LIMIT = 99;

    /**
     * Shared by showConfirmDialog and the confirm action in navigateOnConfirm.
     */
    private CommonDialog confirmDialog;
    protected Button backButton;
    protected Button leftButton;
    protected TextView titleText;
    /**
     * rightFirstButton, searchButton and badgeView change only through the setters below.
     */
    protected Button rightFirstButton;
    protected Button rightButton;
    protected Button searchButton;

    protected LinearLayout contentLayout;
    private InputMethodManager inputMethodManager;
    private TextView badgeView;
    /**
     * The host activity, set in setContentView; null before that, and used for dialogs, starting
     * activities and login navigation.
     */
    protected Context appContext;

    /**
     * getRootLayout is read only after super.setContentView installs common_main; appContext is
     * set before the helpers that need it can run.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.common_main);
        appContext = getActivity();
        bindTitleViews();
        inflateContent(layoutResID);
    }

    private void bindTitleViews() {
        titleLayout = (RelativeLayout) getRootLayout().findViewById(R.id.common_rl_title);
        backButton = (Button) getRootLayout().findViewById(R.id.common_btn_back);
        leftButton = (Button) getRootLayout().findViewById(R.id.common_btn_left);
        titleText = (TextView) getRootLayout().findViewById(R.id.common_tv_title);
        rightButton = (Button) getRootLayout().findViewById(R.id.common_btn_right);
        searchButton = (Button) getRootLayout().findViewById(R.id.btn_search_orderinfo);
        // Search mode starts off; showSearchMode and showTitleBar swap the search button with the
        // title text.
        searchButton.setVisibility(View.GONE);
        rightFirstButton = (Button) getRootLayout().findViewById(R.id.common_btn_right_first);
        badgeView = (TextView) getRootLayout().findViewById(R.id.tv_system_msg_count);
        contentLayout = (LinearLayout) getRootLayout().findViewById(R.id.common_ll_content);
    }

    private void inflateContent(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutResID, null);
        addContentView(view);
    }

    private void addContentView(View view) {
        // Fetched here, so hideKeyboard and focusAndSelect need setContentView to have run.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        contentLayout.addView(view);
        // addView gave the view default layout params if it had none, so this is not null.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
        // Binds the fragment's annotated view fields against the page view just added.
        injectViews(this, view);
    }

    protected RelativeLayout titleLayout;

    /**
     * Hides the whole title bar; showTitleBar does not undo this.
     */
    protected void hideTitleBar() {
        titleLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves search mode by showing the title text and hiding the search button; titleLayout's
     * visibility is not touched.
     */
    public void showTitleBar() {
        titleText.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.GONE);
    }

    protected void showConfirmDialog(int messageId, final View.OnClickListener onClickListener) {
        // Each call replaces confirmDialog, and the buttons dismiss whatever it holds when
        // clicked, so keep only one open at a time. Cancel only dismisses.
        confirmDialog = new CommonDialog(appContext);
        confirmDialog.show();
        confirmDialog.setTitleText(messageId);
        confirmDialog.showDoubleButtons(R.string.cancel, R.string.confirm);
        confirmDialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                onClickListener.onClick(v);
            }
        });
    }

    /**
     * On confirm, starts jumpToPage from the host activity; the fragment stays in place.
     */
    protected void navigateOnConfirm(int messageId, final Class jumpToPage) {
        showConfirmDialog(messageId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, jumpToPage);
                appContext.startActivity(intent);
                confirmDialog.dismiss();
            }
        });

    }

    /**
     * Worked cases: 150 shows "99+", 7 shows "7", and 0 or a negative count hides the badge. Both
     * visible cases use the same background and orange text.
     */
    public void setBadgeCount(long msgCount) {
        if (msgCount > BADGE_LIMIT) {
            setBadge("99+", R.drawable.bg_title_center_sub, R.color.orange);
        } else if (msgCount > 0 && msgCount <= BADGE_LIMIT) {
            setBadge(String.valueOf(msgCount), R.drawable.bg_title_center_sub,
                    R.color.orange);
        } else {//隐藏消息数视图
            hideBadge();
        }
    }

    protected void hideKeyboard(View v) {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    protected void focusAndSelect(EditText input) {
        input.requestFocus();
        input.setSelectAllOnFocus(true);
        input.selectAll();
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    protected void handleResultWithImage(ResultEntityV2 result, ImageView image) {
        ResultErrorHandler.handleResultWithImage(result, image, getActivity());
    }

    /**
     * Makes the badge visible every time; getResources needs the fragment attached to resolve the
     * colour.
     */
    public void setBadge(String count, int backgroundRes, int textColorRes) {
        badgeView.setText(count);
        badgeView.setBackgroundResource(backgroundRes);
        badgeView.setTextColor(getResources().getColor(textColorRes));
        badgeView.setVisibility(View.VISIBLE);
    }

    /**
     * Results are handled against the host activity; showResultError makes the same call.
     */
    protected void handleResult(ResultEntityV2 result) {
        ResultErrorHandler.handleResult(result, getActivity());
    }

    protected void showResultError(ResultEntityV2 result) {
        handleResult(result);
    }

    public void setTitleRes(int resId) {
        titleText.setText(resId);
    }

    public void setRightButtonRes(int resId) {
        rightButton.setText(resId);
    }

    public void setBackButtonDrawables(int left, int top, int right, int bottom) {
        leftButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setRightButtonDrawables(int left, int top, int right, int bottom) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setRightButtonText(String title) {
        rightButton.setText(title == null ? "" : title);
    }

    /**
     * INVISIBLE keeps the badge's space in the title bar, so the title layout does not shift.
     */
    public void hideBadge() {
        badgeView.setVisibility(View.INVISIBLE);
    }

    public void setLeftButtonDrawables(int left, int top, int right, int bottom) {
        backButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * backButton and leftButton share one slot: each setter below shows one and hides the other,
     * and hideTitleButtons hides both.
     */
    public void setBackButtonRes(int resId) {
        leftButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText(resId);
    }

    public void setBackButtonText(String title) {
        leftButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText(title);
    }

    public void setLeftButtonRes(int resId) {
        backButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(resId);
    }

    public void setLeftButtonText(String title) {
        backButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(title == null ? "" : title);
    }

    /**
     * Shows leftButton, not backButton, with the drawable on its left side.
     */
    public void setBackButtonDrawable(int leftRes) {
        backButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(leftRes, 0, 0, 0);
    }

    protected void hideTitleButtons() {
        leftButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
    }

    public void setTitleText(String title) {
        titleText.setText(title == null ? "" : title);
    }

    /**
     * Both drawable setters put the image at the left edge of their button and make it visible.
     */
    public void setRightButtonDrawable(int rightRes) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(rightRes, 0, 0, 0);
    }

    public void setRightFirstDrawable(int rightFirstRes) {
        rightFirstButton.setVisibility(View.VISIBLE);
        rightFirstButton.setCompoundDrawablesWithIntrinsicBounds(rightFirstRes, 0, 0, 0);
    }

    public void showSearchMode() {
        titleText.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
    }

    /**
     * Loading maps to the inherited showLoading and hideLoading; results go through handleResult.
     */
    @Override
    public void onLoadingStarted() {
        showLoading();
    }

    @Override
    public void onLoadingFinished() {
        hideLoading();
    }

    @Override
    public void onResult(ResultEntityV2 result) {
        handleResult(result);
    }

    /**
     * baseTask comes from BaseFragment; a task still running is cancelled with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (baseTask != null) {
            baseTask.cancelTask();
        }
    }

    /**
     * Starts destinationClass as a new activity from the host.
     */
    private void navigate(Class<?> destinationClass) {
        Intent intent = new Intent(getActivity(), destinationClass);
        startActivity(intent);
    }

    /**
     * Showing or hiding a fragment with a transaction does not move it through onPause or
     * onResume, so they are called here directly for the same per-visibility logic, before the
     * superclass is told.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden){
            onPause();
        } else {
            onResume();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Reads the token through getActivity, so the fragment must be attached.
     */
    protected boolean isLoggedIn(){
        return !TextUtils.isEmpty(AccountCache.getLoginToken(getActivity()));
    }

    /**
     * Uses appContext, so setContentView must have run.
     */
    protected void gotoLogin() {
        AccountNavigator.openLogin(appContext);
    }
}
