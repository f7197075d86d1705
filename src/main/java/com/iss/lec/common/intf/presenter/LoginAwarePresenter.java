/*
 * Presenter base that adds a login check: a non-empty cached login token, read through the
 * application context, counts as logged in.
 */
package com.iss.lec.common.intf.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.cache.AccountCache;

public abstract class LoginAwarePresenter<T extends ResultCallback> extends BasePresenter<T> {
    public LoginAwarePresenter(Context context, T view) {
        super(context, view);
    }

    protected boolean isLoggedIn(){
        return !TextUtils.isEmpty(AccountCache.getLoginToken(appContext));
    }
}
