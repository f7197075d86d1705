/*
 * A base fragment that serves as its own login callback for auto login. autoLogin sends the stored
 * login account to a new LoginPresenter with this fragment as the view. Success notifies the
 * auto-login listener through onLogout, while a failure or a plain result removes the stored token
 * and opens the login screen. All of this uses the context given to onAttach, so these calls need
 * the fragment to be attached.
 */
package com.iss.lec.common.intf.ui;

import android.content.Context;
import android.widget.ImageView;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.account.flow.AccountNavigator;
import com.iss.lec.modules.account.presenter.LoginPresenter;
import com.iss.lec.modules.account.view.LoginResultView;
import com.iss.lec.modules.account.view.LogoutView;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

public abstract class MVPLecBaseFragmentTab<V extends ResultCallback, T extends BasePresenter<V>> extends
		MVPBaseFragment<V, T> implements LoginResultView {

	protected Context context;
	private LogoutView autoLoginListener;

	@Override
	public void setContentView2(int layoutResID) {
		super.setContentView2(layoutResID);
	}


	/*****************************************************通用方法********************************************************/


	public void setAutoLoginListener(LogoutView autoLoginListener) {
		this.autoLoginListener = autoLoginListener;
	}


	@Override
	public void onLoginSuccess(Account account) {
		Logger.info("自动登录成功");
		if (autoLoginListener != null) {
			autoLoginListener.onLogout();
		}
	}

	@Override
	public void onLoginFailure(ResultEntityV2<Account> result) {
		Logger.info("自动登录失败");
		AccountCache.removeLoginToken(context);
		AccountNavigator.openLogin(getActivity());
	}

	protected void handleResultWithImage(ResultEntityV2 result, ImageView successImage) {
		ResultErrorHandler.handleResultWithImage(result, successImage, getActivity());
	}

	/**
	 * A plain result is handled exactly like a login failure.
	 */
	@Override
	public void onResult(ResultEntityV2 result) {
		Logger.info("自动登录失败");
		AccountCache.removeLoginToken(context);
		AccountNavigator.openLogin(getActivity());
	}

	/*****************************************************非通用方法********************************************************/


	protected void handleResult(ResultEntityV2 result) {
		ResultErrorHandler.handleResult(result, getActivity());
	}

	protected String getClassName() {
		return getClass().getName();
	}


	public void autoLogin() {

		Account account = AccountCache.getLoginAccount(context);
		// A new presenter is made on each call and is not kept, so nothing here detaches it.
		LoginPresenter loginPresenter = new LoginPresenter(context, this);
		loginPresenter.login(account);
	}


	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		// This context is kept for the account cache and presenter calls, and it stays null until
		// the fragment is attached.
		context = activity;
	}

}
