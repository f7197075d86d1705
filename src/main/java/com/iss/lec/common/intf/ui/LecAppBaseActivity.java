/*
 * Base activity for the app's pages: setContentView wraps each page layout in common_main, binds
 * the shared title bar, adds the page to its content area and then injects annotated views. The
 * title setters, dialogs, keyboard helpers and login helpers rely on fields that setContentView
 * fills, so subclasses must call it before using them. As a ResultCallback it maps loading
 * callbacks to the inherited loading UI and sends results to ResultErrorHandler. uploadAppId
 * starts a push client id upload for a logged-in user, and onDestroy cancels that task.
 */
package com.iss.lec.common.intf.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.iss.lec.R;
import com.iss.lec.common.cache.CacheSettings;
import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.modules.account.flow.AccountNavigator;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.BaseActivityV2;
import com.iss.ua.common.intf.ui.afinal.FinalActivity;
import com.iss.ua.common.intf.ui.afinal.utils.AnnotationUtils;
import com.iss.ua.common.util.app.AppUtil;
import com.iss.ua.common.util.app.StatusBarUtil;
import com.iss.ua.common.util.log.Logger;

public abstract class LecAppBaseActivity<E extends Entity> extends BaseActivityV2<E> implements ResultCallback {
    private static final String TAG = LecAppBaseActivity.class.getSimpleName();
    protected static final int MODE_NONE = 0;
    protected static final int MODE_TEXT = 1;

    /**
     * Holds the dialog opened last by showMessageDialog; its button listeners read this field at
     * click time, not the dialog they were created with.
     */
    private CommonDialog confirmDialog;
    protected Button backButton;
    protected Button leftButton;
    protected TextView titleText;
    protected Button rightButton;

    protected LinearLayout contentLayout;
    private InputMethodManager inputMethodManager;
    /**
     * Points at this activity, not the application context, so it can show dialogs and start
     * activities; it stays null until setContentView runs initCommonLayout.
     */
    protected Context appContext;
    /**
     * Created by uploadAppId and stays null when no upload was started.
     */
    private DriverBaseNetTask<Account, ResultEntityV2<Account>> appIdUploader;

    @Override
    public void setContentView(int layoutResID) {
        // Every page is wrapped in common_main. initCommonLayout binds contentLayout and the title
        // buttons, so it must run before the content is added.
        super.setContentView(R.layout.common_main);
        initCommonLayout();
        inflateContent(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.common_main);
        initCommonLayout();
        addContentView(view);
    }

    private void addContentView(View view) {
        // The keyboard manager is fetched here, so hideKeyboard and focusAndSelect work only after
        // a setContentView call.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // addView gives the view default layout params when it has none, so getLayoutParams below
        // is not null.
        contentLayout.addView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
        // Injection runs after the page is attached, so @ViewInject fields declared by subclasses
        // find views in the page layout as well as in common_main.
        AnnotationUtils.injectViews(this, FinalActivity.class);
    }

    private void inflateContent(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout's own root layout_* attributes are dropped; addContentView
        // sets match_parent instead.
        View view = inflater.inflate(layoutResID, null, false);
        addContentView(view);
    }

    private void bindTitleViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.common_rl_title);
        backButton = (Button) findViewById(R.id.common_btn_back);
        leftButton = (Button) findViewById(R.id.common_btn_left);
        titleText = (TextView) findViewById(R.id.common_tv_title);
        rightButton = (Button) findViewById(R.id.common_btn_right);
        contentLayout = (LinearLayout) findViewById(R.id.common_ll_content);

        // Back hides the keyboard first, then calls finishPage, which a subclass can override to
        // run its own exit logic.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                finishPage();
            }
        });

        // Tapping an empty part of the content area closes the keyboard. Returning true for
        // ACTION_DOWN is what makes Android deliver the matching ACTION_UP here; touches a child
        // view consumes never reach this listener.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumedEvent = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    consumedEvent = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideKeyboard(v);
                }

                return consumedEvent;
            }
        });
    }

    protected RelativeLayout titleLayout;

    /**
     * Hook called by the back button; by default it just finishes the activity.
     */
    public void finishPage() {
        finish();
    }

    public void hideTitleBar() {
        titleLayout.setVisibility(View.GONE);
    }

    protected void showConfirmDialog(int messageId, final View.OnClickListener onClickListener) {
        showMessageDialog(getString(messageId), onClickListener);
    }

    protected void navigateOnConfirm(int messageId, final Class jumpToPage) {
        navigateOnMessage(getString(messageId), jumpToPage);
    }

    /**
     * Focuses the field, selects its text and asks the keyboard to appear; needs
     * inputMethodManager from setContentView.
     */
    protected void focusAndSelect(EditText input) {
        input.requestFocus();
        input.setSelectAllOnFocus(true);
        input.selectAll();
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Default result path: ResultErrorHandler gets the result with this activity as its context.
     */
    protected void handleResult(ResultEntityV2 result) {
        ResultErrorHandler.handleResult(result, this);
    }

    protected void handleResultWithImage(ResultEntityV2 result, ImageView image) {
        ResultErrorHandler.handleResultWithImage(result, image, this);
    }

    /**
     * Shows the dialog before setting text and buttons. Cancel only dismisses; confirm dismisses
     * and then runs onClickListener, which must not be null because it is called without a check.
     */
    protected void showMessageDialog(String message, final View.OnClickListener onClickListener) {
        confirmDialog = new CommonDialog(appContext);
        confirmDialog.show();
        confirmDialog.setTitleText(message);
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
     * Confirming starts jumpToPage from this activity's context; the current page stays open.
     */
    protected void navigateOnMessage(String message, final Class jumpToPage) {
        showMessageDialog(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, jumpToPage);
                appContext.startActivity(intent);
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Colours the status bar with the app main colour, then sets appContext and binds the title
     * views; both setContentView overloads call it.
     */
    private void initCommonLayout() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_main_color));
        appContext = LecAppBaseActivity.this;
        bindTitleViews();
    }

    /**
     * Hides the keyboard for the window that v belongs to, but only when the input method manager
     * reports itself active.
     */
    protected void hideKeyboard(View v) {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Also makes the right button visible; both setRightButtonText overloads change only the text
     * and leave visibility as it is.
     */
    public void setRightButtonRes(int resId) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(resId);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text == null ? "" : text);
    }

    public void setRightButtonDrawables(int left, int top, int right, int bottom) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Loading start and end map to the inherited showLoading and hideLoading.
     */
    @Override
    public void onLoadingStarted() {
        showLoading();
    }

    @Override
    public void onLoadingFinished() {
        hideLoading();
    }

    /**
     * Results go through handleResult, so overriding either method changes how results are shown.
     */
    @Override
    public void onResult(ResultEntityV2 result) {
        handleResult(result);
    }

    public void setTitleText(String title) {
        titleText.setText(title == null ? "" : title);
    }

    public void setTitleRes(int resId) {
        titleText.setText(resId);
    }

    /**
     * setTitleText(int) and showTitleRes are aliases of setTitleRes; showRightText is an alias of
     * setRightButtonRes and so also shows the button.
     */
    public void setTitleText(int resId) {
        setTitleRes(resId);
    }

    public void showTitleRes(int resId) {
        setTitleRes(resId);
    }

    public void showRightText(int resId) {
        setRightButtonRes(resId);
    }

    public void setRightButtonText(int resId) {
        rightButton.setText(resId);
    }

    public void setTitleButtons(int left, int top, int right, int bottom) {
        setBackButtonDrawables(left, top, right, bottom);
    }

    /**
     * The left and back buttons share one slot: each of these two setters hides the other button
     * before showing its own.
     */
    public void setLeftButtonDrawables(int left, int top, int right, int bottom) {
        backButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setBackButtonDrawables(int left, int top, int right, int bottom) {
        leftButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * TextUtils.isEmpty treats a null token as empty, so a missing token means not logged in.
     */
    protected boolean isLoggedIn(){
        return !TextUtils.isEmpty(AccountCache.getLoginToken(this));
    }

    /**
     * goToLogin and doLogout both end here and only open the login page; clearing cached user data
     * is done separately by clearUserData.
     */
    protected void gotoLogin() {
        AccountNavigator.openLogin(appContext);
    }

    protected void goToLogin() {
        gotoLogin();
    }

    protected void doLogout() {
        gotoLogin();
    }

    protected void onChangeFailure(ResultEntityV2 result) {
        handleResult(result);
    }

    /**
     * Resets the message count to 0, blanks the account name, drops the login token and session
     * id, then clears app user state. All steps share one try, so an exception is logged and the
     * steps after the failing one do not run.
     */
    protected void clearUserData() {
        try {
            CacheSettings.setMsgCount(appContext, 0l);
            CacheSettings.setAccountName(appContext, "");
            AccountCache.removeLoginToken(appContext);
            AccountCache.saveSessionId(this, null);
            AppUtil.clearUserState(appContext);
        } catch (Exception e) {
            Logger.errorTagged(TAG, e.getMessage());
        }
    }

    /**
     * Only opens the login page; its signature matches LogoutCallback.logout, so a subclass
     * declaring that interface is served by this method.
     */
    public void logout() {
        AccountNavigator.openLogin(appContext);
    }

    /**
     * Runs only for a logged-in user. With no request from ClientIdHelper the PushManager is
     * initialised again instead of uploading; otherwise an Account with the cached push client id
     * and the cached account's id is sent.
     */
    protected void uploadAppId(){
        if (isLoggedIn()){
            appIdUploader = ClientIdHelper.createAccountRequest(getApplicationContext());
            if (appIdUploader == null) {
                Logger.info("未获取到Appid ，重新初始化个推 PushManager");
                PushManager.getInstance().initialize(getApplicationContext());
            } else {
                Logger.info("MainActivity uploadAppId() 执行上传AppID 任务");
                Account account = new Account();
                account.appId = CacheSettings.getGeTuiClientId();
                // Reads the id of the cached account, which must be present while a login token
                // is.
                account.userId = AccountCache.getAccount(appContext).id;
                appIdUploader.startTask(account);
            }
        } else {
            Logger.infoTagged(TAG, "用户未登录，不上传个推 Appid");
        }
    }

    /**
     * Cancels an upload still running when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (appIdUploader != null) {
            appIdUploader.cancelTask();
        }
    }
}
