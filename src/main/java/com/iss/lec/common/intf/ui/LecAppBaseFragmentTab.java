/*
 * Base for tab fragments that share the activity base's result handling. ResultCallback loading
 * events drive the base loading indicator, and results go to ResultErrorHandler with the host
 * activity. Helpers check the cached login token, open the login screen and show a confirm dialog
 * that starts an activity.
 */
package com.iss.lec.common.intf.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.modules.account.flow.AccountNavigator;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.BaseFragment;

public abstract class LecAppBaseFragmentTab<E extends Entity>
        extends BaseFragment<E> implements ResultCallback {

    /**
     * Set in onAttach to the attached context and then overwritten with getActivity() in onCreate;
     * hasSession, logout and goToLogin use it.
     */
    protected Context context;
    private CommonDialog confirmDialog;

    public void setContentLayout(int resId) {
        setContentView(resId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onLoadingStarted() {
        showLoading();
    }

    @Override
    public void onLoadingFinished() {
        hideLoading();
    }

    /**
     * Every result goes to onChangeFailure, so subclasses change result handling by overriding
     * that method.
     */
    @Override
    public void onResult(ResultEntityV2 response) {
        onChangeFailure(response);
    }

    protected void onChangeFailure(ResultEntityV2 result) {
        ResultErrorHandler.handleResult(result, getActivity());
    }

    protected void handleResultWithImage(ResultEntityV2 result, ImageView imageView) {
        ResultErrorHandler.handleResultWithImage(result, imageView, getActivity());
    }

    /**
     * Takes a string resource for the text. Cancel only dismisses, while confirm starts the given
     * activity class from this fragment and then dismisses.
     */
    protected void showConfirmDialog(int id, final Class<?> activity) {
        confirmDialog = new CommonDialog(getActivity());
        confirmDialog.show();
        confirmDialog.setTitleText(id);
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
                Intent intent = new Intent(getActivity(), activity);
                startActivity(intent);
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * True only when the cached login token is non-empty.
     */
    protected boolean hasSession() {
        if (TextUtils.isEmpty(AccountCache.getLoginToken(context))) {
            return false;
        } else {
            return true;
        }
    }

    protected void logout() {
        AccountNavigator.openLogin(context);
    }

    /**
     * Same action as logout: it opens the login screen without touching the cached token.
     */
    protected void goToLogin() {
        AccountNavigator.openLogin(context);
    }

}
