/*
 * A base activity that places every subclass layout inside the common_main frame, which holds a
 * title bar with back, left, title and right controls above a content area. Both setContentView
 * overrides load the frame, look up the title-bar views, then inflate or attach the subclass
 * content so it fills the area, and run view injection. The view fields stay null until one of
 * these overrides runs. Most title-bar setters show one of the back and left buttons and hide the
 * other. Auto login goes through one LoginPresenter that is created on first use and detached in
 * onDestroy.
 */
package com.iss.lec.common.intf.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.account.flow.AccountNavigator;
import com.iss.lec.modules.account.presenter.LoginPresenter;
import com.iss.lec.modules.account.view.LoginResultView;
import com.iss.lec.modules.account.view.LogoutView;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.FinalActivity;
import com.iss.ua.common.intf.ui.afinal.utils.AnnotationUtils;
import com.iss.ua.common.util.log.Logger;

/**
 *
 *
 * @param <V>  对应的view接口
 * @param <T>  实现view接口的presenter实现类
 */
public abstract class MVPLecBaseActivity<V extends ResultCallback, T extends BasePresenter<V>> extends
		MVPBaseActivity<V, T> {
	protected static final int MODE_DEFAULT = 0;
	protected static final int MODE_ALT = 1;

	/**
	 * 标题栏
	 */
	protected RelativeLayout titleBar;

	/**
	 * 左返回按钮
	 */
	protected Button backButton;

	/**
	 * 左按钮
	 */
	protected Button leftButton;

	/**
	 * 标题文本
	 */
	protected TextView titleView;

	/**
	 * 右按钮
	 */
	protected Button rightButton;

	/**
	 * 内容布局
	 */
	protected LinearLayout contentLayout;

	protected Context context;

	/**
	 * This is assigned only in attachContent, so hideKeyboard works only after setContentView has
	 * run.
	 */
	private InputMethodManager inputMethodManager2;
	private LogoutView autoLoginListener;
	private LoginPresenter autoLoginHelper;  //自动登录
	private Account account;

	private void attachContent(View contentView) {
		inputMethodManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 挂载内容布局
		contentLayout.addView(contentView);
		// 设置布局参数
		ViewGroup.LayoutParams lp = contentView.getLayoutParams();
		// The layout params are read after addView, which gives default params to a view that has
		// none. An inflated view with a null parent has none, so reading them earlier could give
		// null.
		lp.height = ViewGroup.LayoutParams.FILL_PARENT;
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		contentView.setLayoutParams(lp);
		// 处理注解
		AnnotationUtils.injectViews(this,
				FinalActivity.class);
	}


	private void inflateContent(int contentLayoutId) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated without a parent, so the root's layout attributes from XML are not
		// applied; attachContent then sets it to fill the content area.
		View contentView = layoutInflater.inflate(contentLayoutId, null, false);

		attachContent(contentView);
	}

	private void initContext() {
		context = this;
		initViews();
	}

	private void initViews() {
		// These ids come from common_main, so this must run after the frame layout is set and
		// before any content is attached to contentLayout.
		titleBar = findViewById(R.id.common_rl_title);
		backButton = findViewById(R.id.common_btn_back);
		leftButton = findViewById(R.id.common_btn_left);
		titleView = findViewById(R.id.common_tv_title);
		rightButton = findViewById(R.id.common_btn_right);
		contentLayout = findViewById(R.id.common_ll_content);

		// 点击事件
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard(v);
				goBack();
			}

		});
		// 隐藏键盘
		contentLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for ACTION_DOWN claims the gesture, so the later ACTION_UP
				// reaches this listener even if the content layout is not clickable. The UP then
				// hides the keyboard and returns false.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					return true;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					hideKeyboard(v);
					return false;
				}
				return false;
			}
		});
	}

	/**
	 * 设置返回按钮的图标，以及隐藏左按钮
	 */
	public void setBackIcons(int left, int top, int right, int bottom) {
		// This shows the back button and hides the left one; setLeftIcons and setLeftText(String)
		// do the reverse.
		leftButton.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		backButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right,
				bottom);
	}

	/*
	 * 隐藏软键盘
	 */
	@Override
	protected void hideKeyboard(View v) {
		if (inputMethodManager2.isActive()) {
			inputMethodManager2.hideSoftInputFromWindow(
					v.getApplicationWindowToken(), 0);
		}
	}

	public void setAutoLoginListener(LogoutView autoLoginListener) {
		this.autoLoginListener = autoLoginListener;
	}

	protected void handleResult(ResultEntityV2 result) {
		ResultErrorHandler.handleResult(result, this);
	}

	protected void handleResultWithImage(ResultEntityV2 result, ImageView successImage) {
		ResultErrorHandler.handleResultWithImage(result, successImage, this);
	}


	/**
	 * 设置标题文本
	 */
	public void setTitleText(int strID) {
		titleView.setText(strID);
	}

	/**************** 方法 ****************/
	/**
	 * 设置左图标，以及隐藏返回按钮
	 */
	public void setLeftIcons(int left, int top, int right, int bottom) {
		backButton.setVisibility(View.GONE);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right,
				bottom);
	}

	/**
	 * 设置返回按钮显示内容，以及隐藏左按钮
	 */
	public void setBackText(int strID) {
		leftButton.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(strID);
	}

	/**
	 * 显示右图标
	 */
	public void setRightIcons(int left, int top, int right, int bottom) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right,
				bottom);
	}

	public void setTitleText(String text) {
		titleView.setText(text == null ? "" : text);
	}

	public void setBackText(String text) {
		leftButton.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(text);
	}

	/**
	 * Unlike setLeftText(String), this only changes the text and leaves the visibility of both
	 * buttons as it is.
	 */
	public void setLeftText(int strID) {
		leftButton.setText(strID);
	}

	/**
	 * This overload also shows the right button, while setRightText(String) only changes the text.
	 */
	public void setRightText(int strID) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(strID);
	}

	public void setLeftText(String text) {
		backButton.setVisibility(View.GONE);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(text == null ? "" : text);
	}

	protected String getClassName() {
		return getClass().getName();
	}

	/**
	 * 返回
	 */
	public void goBack() {
		finish();
	}

	public void setRightText(String text) {
		rightButton.setText(text == null ? "" : text);
	}

	// 隐藏标题栏
	public void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	protected boolean hasLoginUser() {
		// A user counts as logged in when the stored login token is non-empty.
		return !TextUtils.isEmpty(AccountCache.getLoginToken(this));//是否登录
	}


	public void autoLogin() {

		if (account == null) {
			account = new Account();
		}
		// The stored login account is read again on every call, so the latest saved credentials
		// are sent.
		account = AccountCache.getLoginAccount(context);

		// The presenter and its callback are built once and reused on later calls until onDestroy
		// releases them.
		if (autoLoginHelper == null) {
			autoLoginHelper = new LoginPresenter(context, new LoginResultView() {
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
					// Both a login failure and a plain result clear the stored token and open the
					// login screen from this activity.
					AccountCache.removeLoginToken(context);
					AccountNavigator.openLogin(MVPLecBaseActivity.this);
				}

				@Override
				public void onResult(ResultEntityV2 result) {
					Logger.info("自动登录失败");
					AccountCache.removeLoginToken(context);
					AccountNavigator.openLogin(MVPLecBaseActivity.this);
				}

				@Override
				public void onLoadingStarted() {
				}

				@Override
				public void onLoadingFinished() {
				}
			});
		}
		autoLoginHelper.login(account);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching and clearing the presenter lets a later autoLogin build a fresh one instead of
		// reusing a detached presenter.
		if (autoLoginHelper != null) {
			autoLoginHelper.detachView();
			autoLoginHelper = null;
		}
	}


	/**
	 * 设置内容布局
	 */
	@Override
	public void setContentView(int layoutResID) {
		// The order matters: the shared frame is loaded first, initContext then finds the
		// title-bar and content views, and only after that can the subclass layout be inflated
		// into contentLayout.
		super.setContentView(R.layout.common_main);
		initContext();
		inflateContent(layoutResID);
	}

	/**
	 * 设置内容布局
	 */
	@Override
	public void setContentView(View view) {
		super.setContentView(R.layout.common_main);
		initContext();
		attachContent(view);
	}

}
