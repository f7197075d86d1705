/*
 * A tab fragment base that acts as its own login callback, like the non-tab version, and adds
 * login checks, push client id upload and clearing of stored login data. Login success notifies
 * the auto-login listener, while a failure or a plain result removes the token and opens the login
 * screen. All cache calls use the context saved in onAttach, so they need the fragment to be
 * attached.
 */
package com.iss.lec.common.intf.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.common.cache.CacheSettings;
import com.iss.lec.modules.account.flow.AccountNavigator;
import com.iss.lec.modules.account.presenter.LoginPresenter;
import com.iss.lec.modules.account.view.LoginResultView;
import com.iss.lec.modules.account.view.LogoutView;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.app.AppUtil;

public abstract class MVPLecBaseFragmentTabV2<V extends ResultCallback, T extends BasePresenter<V>> extends
		MVPBaseFragmentTab<V, T> implements LoginResultView {

	private static final String TAG = "MVPLecBaseFragmentTabV2";

	protected Context context;
	private LogoutView autoLoginListener;


	private DriverBaseNetTask<Account, ResultEntityV2<Account>> appIdUploader;

	/*****************************************************通用方法********************************************************/

	public void setAutoLoginListener(LogoutView autoLoginListener) {
		this.autoLoginListener = autoLoginListener;
	}

	@Override
	public void onLoginSuccess(Account account) {
		Logger.info("登录成功");
		if (autoLoginListener != null) {
			autoLoginListener.onLogout();
		}
	}

	@Override
	public void onLoginFailure(ResultEntityV2<Account> result) {
		Logger.info("登录失败");
		AccountCache.removeLoginToken(context);
		AccountNavigator.openLogin(getActivity());
	}

	protected void handleResultWithImage(ResultEntityV2 result, ImageView successImage) {
		ResultErrorHandler.handleResultWithImage(result, successImage, getActivity());
	}

	@Override
	public void onResult(ResultEntityV2 result) {
		Logger.info("登录失败");
		AccountCache.removeLoginToken(context);
		AccountNavigator.openLogin(getActivity());
	}

	protected void handleResult(ResultEntityV2 result) {
		ResultErrorHandler.handleResult(result, getActivity());
	}

	/*****************************************************非通用方法********************************************************/

	protected String getClassName() {
		return getClass().getName();
	}


	public void autoLogin() {
		Account account = new Account();
		// The stored login account replaces the freshly built one before it is sent to a new
		// presenter.
		account = AccountCache.getLoginAccount(context);
		LoginPresenter loginPresenter = new LoginPresenter(context, this);
		loginPresenter.login(account);
	}

	protected boolean hasLoginUser() {
		return !TextUtils.isEmpty(AccountCache.getLoginToken(context));//是否登录
	}

	/**
	 * Loading callbacks from the presenter are ignored.
	 */
	@Override
	public void onLoadingStarted() {
	}

	@Override
	public void onLoadingFinished() {
	}

	protected void openLogin() {
		AccountNavigator.openLogin(context);
	}

	protected void uploadAppId() {
		// Uploading needs a non-empty login token; otherwise only a log line is written.
		if (hasLoginUser()) {
			appIdUploader = ClientIdHelper.createAccountRequest(getActivity().getApplicationContext());
			// When ClientIdHelper gives no uploader, the push SDK is initialized again instead and
			// nothing is uploaded in this call.
			if (appIdUploader == null) {
				Logger.infoWithArgs("未获取到Appid ，重新初始化个推 PushManager");
				PushManager.getInstance().initialize(getActivity().getApplicationContext());
			} else {
				Logger.infoWithArgs("MainActivity uploadAppId() 执行上传AppID 任务");
				Account account = new Account();
				// The request carries the cached push client id, with the id of the cached account
				// as the user id.
				account.appId = CacheSettings.getGeTuiClientId();
				account.userId = ((Account) AccountCache.getAccount(context)).id;
				appIdUploader.executeTask(account);
			}
		} else {
			Logger.info(TAG, "用户未登录，不上传个推 Appid");
		}
	}

	protected void clearLoginData() {
		// All steps share one try block, so an exception in one step is logged and the steps after
		// it are skipped.
		try {
			CacheSettings.setMsgCount(context, 0L);
			CacheSettings.setAccountName(context, "");
			AccountCache.removeLoginToken(context);
			AccountCache.saveSessionId(context, null);
			AppUtil.clearUserState(context);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		// The context is saved here because the login, cache and upload methods read it.
		context = activity;
	}
}
