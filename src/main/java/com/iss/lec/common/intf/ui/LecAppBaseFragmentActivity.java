/*
 * Gives activities a shared frame with a title bar above a content area. Either setContentView
 * overload first sets the common_main layout and binds the title bar views and the back-button
 * handler. It then adds the caller's view to contentLayout, stretched to fill it, and injects
 * annotated view fields. The show* methods switch the back and left buttons, which share one slot,
 * and set texts and icons on the title bar. ResultCallback events drive the base loading indicator
 * and send results to ResultErrorHandler, and the title, keyboard and dialog helpers all need
 * setContentView to have run first.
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
import com.iss.ua.common.util.app.StatusBarUtil;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.BaseFragmentActivityV2;
import com.iss.ua.common.intf.ui.afinal.FinalActivity;
import com.iss.ua.common.intf.ui.afinal.utils.AnnotationUtils;

public abstract class LecAppBaseFragmentActivity<E extends Entity>
        extends BaseFragmentActivityV2<E> implements ResultCallback {

    protected static final int MODE_TITLE_DEFAULT = 0;
    protected static final int MODE_TITLE_BACK = 1;
    protected RelativeLayout titleLayout;
    protected LinearLayout contentLayout;
    protected Button backButton;
    protected Button leftButton;
    protected TextView titleView;
    protected Button rightButton;
    protected Button rightFirstButton;
    /**
     * Set to this activity in setContentView; logout and the confirm dialogs use it to build
     * dialogs and start activities.
     */
    protected Context context;
    /**
     * Replaced on each showConfirmDialog call; the dialog's button listeners read this field when
     * they are clicked.
     */
    private CommonDialog confirmDialog;
    /**
     * Fetched in attachContent, so it stays null until a setContentView overload has run;
     * hideKeyboard and showKeyboard rely on it.
     */
    private InputMethodManager inputMethodManager;

    // The given layout is placed inside the common title bar frame.
    @Override
    public void setContentView(int layoutResID) {
        // The frame must be set first so that bindTitleViews can find the title views and
        // contentLayout, and attachContent needs contentLayout already bound.
        super.setContentView(R.layout.common_main);
        context = this;
        bindTitleViews();
        inflateContent(layoutResID);
    }

    /**
     * A session counts as present only when the cached login token is non-empty; a null or empty
     * token both give false.
     */
    protected boolean hasSession() {
        if (TextUtils.isEmpty(AccountCache.getLoginToken(this))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same frame setup as the layout-resource overload, but it adds an already-built view and
     * skips inflation.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.common_main);
        context = this;
        bindTitleViews();
        attachContent(view);
    }

    /**
     * Every result goes through handleResult, so a subclass that overrides handleResult changes
     * how all results are handled.
     */
    @Override
    public void onResult(ResultEntityV2 response) {
        handleResult(response);
    }

    public void showTitle(String title) {
        // A null title is shown as an empty title.
        titleView.setText(title == null ? "" : title);
    }

    public void showTitleRes(int resId) {
        titleView.setText(resId);
    }

    public void setTitleRes(int resId) {
        showTitleRes(resId);
    }

    /**
     * Shows the back button, hides the left button and sets its drawables by resource id, where 0
     * leaves that side without an icon.
     */
    public void showBackIcons(int left,int top,int right,int bottom)
    {
        leftButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setCompoundDrawablesWithIntrinsicBounds(left,top,right,bottom);
    }

    /**
     * Moves the slot from the back button to the left button and shows the text, with null shown
     * as empty.
     */
    public void showLeftText(String text) {
        backButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(text == null ? "" : text);
    }

    /**
     * Sets text only; the visibility of the left and back buttons stays as it is, unlike the
     * String overload.
     */
    public void showLeftText(int resId) {
        leftButton.setText(resId);
    }

    public void showLeftIcons(int left,int top,int right,int bottom)
    {
        backButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(left,top,right,bottom);
    }

    /**
     * Sets text without touching the right button's visibility; null is shown as empty.
     */
    public void showRightText(String text) {
        rightButton.setText(text == null ? "" : text);
    }

    public void showRightText(int resId) {
        rightButton.setText(resId);
    }

    /**
     * Makes the right button visible and places the icon as its left drawable, with no icons on
     * the other sides.
     */
    public void showRightIcon(int resId) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);

    }

    public void showRightIcons(int left,int top,int right,int bottom)
    {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(left,top,right,bottom);
    }

    /**
     * The back button calls this after hiding the keyboard, so overriding it changes what the back
     * button does.
     */
    public void closeActivity() {
        finish();
    }

    /**
     * Same as showRightIcon, but for the second right-hand button.
     */
    public void showRightFirstIcon(int resId) {
        rightFirstButton.setVisibility(View.VISIBLE);
        rightFirstButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * Puts the text on the back button itself and hides the left button, so the slot keeps the
     * click that closes the activity.
     */
    public void showBackText(String text) {
        leftButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText(text);
    }

    public void showBackText(int resId) {
        leftButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText(resId);
    }

    /**
     * Loading start and end map onto the base class's loading indicator.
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
     * Hides the soft keyboard using the window token of the given view; this needs
     * inputMethodManager, so a setContentView overload must have run.
     */
    protected void hideKeyboard(View view) {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Focuses the field and selects all of its text, then asks the input method manager to toggle
     * the keyboard with SHOW_FORCED.
     */
    protected void showKeyboard(EditText e) {
        e.requestFocus();//获取焦点
        e.setSelectAllOnFocus(true);//设置是否选中所有文本
        e.selectAll();
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Only opens the login screen through AccountNavigator; the cached login token is not cleared
     * here.
     */
    protected void logout() {
        AccountNavigator.openLogin(context);
    }

    /**
     * Looks up the title bar views and contentLayout in common_main, wires the back button to hide
     * the keyboard and close, and colors the status bar with the app main color. The casts assume
     * these ids have these widget types in that layout.
     */
    private void bindTitleViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.common_rl_title);
        backButton = (Button) findViewById(R.id.common_btn_back);
        leftButton = (Button) findViewById(R.id.common_btn_left);
        titleView = (TextView) findViewById(R.id.common_tv_title);
        rightButton = (Button) findViewById(R.id.common_btn_right);
        rightFirstButton = (Button) findViewById(R.id.common_btn_right_first);
        contentLayout = (LinearLayout) findViewById(R.id.common_ll_content);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                closeActivity();
            }
        });
        StatusBarUtil.setColor(this,getResources().getColor(R.color.app_main_color));
    }

    /**
     * Inflates with a null parent, so the XML root's layout params are not applied; attachContent
     * sets them after adding the view.
     */
    private void inflateContent(int layoutResId) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutResId, null);
        attachContent(view);
    }

    /**
     * addView gives the view default layout params from contentLayout when it has none, so
     * getLayoutParams is non-null afterward; both dimensions are then set to match parent.
     */
    private void attachContent(View view) {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        contentLayout.addView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
        // Runs only after the content is attached, so the activity's annotated view fields can be
        // found in the full hierarchy.
        AnnotationUtils.injectViews(this, FinalActivity.class);
    }

    /**
     * Uses the string resource as the dialog text; confirming starts the given activity class with
     * a plain intent.
     */
    protected void showConfirmDialogRes(int id, Class<?> activity) {
        showConfirmDialog(this.getString(id), activity);
    }

    /**
     * Wraps the navigation in a listener that starts the activity and then dismisses the dialog
     * held in confirmDialog.
     */
    protected void showConfirmDialog(String content, final Class<?> activity) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, activity);
                context.startActivity(intent);
                confirmDialog.dismiss();
            }
        };
        showConfirmDialog(content, listener);
    }

    protected void showConfirmDialogRes(int id,View.OnClickListener listener)
    {
        showConfirmDialog(this.getString(id),listener);
    }

    /**
     * Creates a new CommonDialog and shows it, then sets its text and its cancel and confirm
     * buttons. Cancel only dismisses, while confirm dismisses first and then runs the listener
     * with the clicked button.
     */
    protected void showConfirmDialog(String content, final View.OnClickListener listener) {
        confirmDialog = new CommonDialog(context);
        confirmDialog.show();
        confirmDialog.setTitleText(content);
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
                listener.onClick(v);
            }
        });
    }

    /**
     * Passes results to ResultErrorHandler with this activity; subclasses override this to handle
     * results differently.
     */
    protected void handleResult(ResultEntityV2 result) {
        ResultErrorHandler.handleResult(result, this);
    }

    protected void handleResultWithImage(ResultEntityV2 result, ImageView imageView) {
        ResultErrorHandler.handleResultWithImage(result, imageView, this);
    }

    /**
     * Hides the whole title bar; GONE also frees its space for the content.
     */
    protected void hideTitleBar() {
        titleLayout.setVisibility(View.GONE);
    }

}
