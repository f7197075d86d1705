/*
 * Drives a personal-account registration form. Text watchers on the phone, SMS code, password,
 * confirmation and member-name fields run silent checks. The phone and code fields also start
 * server lookups, whose presenter callbacks update status icons and the flags accountRegistered
 * and smsCodeVerified. The get-code button requests an SMS code and starts a two-minute countdown
 * that restores the button when it ends. The register button re-runs every check with toasts,
 * confirms the phone and code still match the last verified pair, then submits; success caches the
 * credentials and auto-logs in before opening the result screen. loadData must run first: it
 * inflates the layout, binds listeners, fetches the agreement and, when visible, starts location
 * to prefill the area.
 */
package com.iss.lec.modules.account.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.iss.lec.R;
import com.iss.lec.common.component.edittext.CustomEditText;
import com.iss.lec.common.component.edittext.PasswordEditText;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.common.intf.ui.MVPLecBaseFragmentTab;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.common.util.Validator;
import com.iss.lec.modules.account.flow.AccountNavigator;
import com.iss.lec.modules.account.presenter.AgreementPresenter;
import com.iss.lec.modules.account.presenter.CheckAccountExistPresenter;
import com.iss.lec.modules.account.presenter.RegisterPresenter;
import com.iss.lec.modules.account.presenter.SmsCodePresenter;
import com.iss.lec.modules.account.presenter.VerifyCodePresenter;
import com.iss.lec.modules.account.view.AccountQueryView;
import com.iss.lec.modules.account.view.AccountResultView;
import com.iss.lec.modules.account.view.AccountUpdateView;
import com.iss.lec.modules.account.view.AgreementView;
import com.iss.lec.modules.account.view.ProgressView;
import com.iss.lec.modules.goodssource.ui.CurrentLocationDialog;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.AddressDictionary;
import com.iss.lec.sdk.entity.subentity.Agreement;
import com.iss.lec.sdk.entity.subentity.AreaCode;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.component.timer.CountDownListener;
import com.iss.ua.common.component.timer.CountDownTimer;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the location listener and every account view interface, so each presenter and the
 * location helper call back into this one fragment.
 */
public class RegisterPersonalFragment extends MVPLecBaseFragmentTab implements BDLocationListener, AccountResultView, ProgressView, AgreementView, AccountQueryView, AccountUpdateView {
	@ViewInject(id = R.id.iv_vip_name_check_status)
	private ImageView           vipNameStatusIcon;
	@ViewInject(id = R.id.tv_error_sms)
	private TextView            smsErrorText;
	@ViewInject(id = R.id.tv_mobile_error_sms)
	private TextView            mobileErrorText;
	@ViewInject(id = R.id.et_vip_name)
	private CustomEditText      vipNameEdit;                                                       // 会员名称
	@ViewInject(click = "showAddrChoose", id = R.id.tv_belong_area)
	private TextView            belongAreaText;
	@ViewInject(click = "getMessageCode", id = R.id.tv_get_code)
	private TextView            getCodeText;
	@ViewInject(id = R.id.pb_show_sms_code_check_progress)
	private ProgressBar         smsCodeProgress;
	private CurrentLocationDialog addressChooser;
	/**
	 * Keys handed to FieldTextWatcher to pick which check afterTextChanged runs; they are switch
	 * labels, so they must stay distinct compile-time constants.
	 */
	private static final String MOBILE_FIELD_KEY           = "mobileEt";
	private static final String SMS_CODE_FIELD_KEY         = "smsCodeEt";
	private static final String PASSWORD_FIELD_KEY         = "passWordEt";
	private static final String PASSWORD_CONFIRM_FIELD_KEY = "passWordConfirmEt";
	private static final String VIP_NAME_FIELD_KEY         ="vipName";
	private String belongArea; // 归属地区
	private CheckAccountExistPresenter accountCheckRequest;
	private SmsCodePresenter           sendCodeRequest;
	private VerifyCodePresenter        verifyCodeRequest;
	private AgreementPresenter         agreementRequest;
	private RegisterPresenter          registerRequest;
	@ViewInject(id = R.id.et_phonenumber)
	private CustomEditText mobileEdit;
	@ViewInject(id = R.id.et_code)
	private CustomEditText smsCodeEdit;
	@ViewInject(id = R.id.et_password)
	private PasswordEditText passwordEdit;
	@ViewInject(id = R.id.et_passwordconfirm)
	private PasswordEditText passwordConfirmEdit;
	@ViewInject(click = "showAgreementDialog", id = R.id.tv_protocol)
	private TextView         protocolText;
	@ViewInject(click = "sendRegisterRequest", id = R.id.tv_regist_bt)
	private TextView         registerButton;
	@ViewInject(click = "gotoLogin", id = R.id.tv_login)
	private TextView        loginText;
	@ViewInject(click = "showAgreementDialog", id = R.id.cb_procotol)
	private CheckBox        protocolCheckBox;
	private String mobilePhone; // 手机号码
	private String password;    // 密码
	private String smsCode;     // 短信验证码
	/**
	 * Holds a province code, or a province code plus "-" plus a city code (e.g. "A1" and "B2" give
	 * "A1-B2"); filled by loadAreaCode or the address picker and submitted as comAddr.
	 */
	private String areaCode;    // 区域
	private String agreementContent; // 协议内容
	private AlertDialog    agreementDialog; // 注册协议对话框
	@ViewInject(id = R.id.iv_show_sms_code_status)
	private ImageView     smsCodeStatusIcon;
	@ViewInject(id = R.id.iv_show_phone_status)
	private ImageView     mobileStatusIcon;
	@ViewInject(id = R.id.pb_show_mobile_exist_check_progress)
	private ProgressBar   mobileCheckProgress;
	@ViewInject(id = R.id.iv_show_password_status)
	private ImageView     passwordStatusIcon;
	@ViewInject(id = R.id.iv_show_confirm_password_status)
	private ImageView     confirmStatusIcon;
	private LocationHelper locationHelper; // 定位助手
	/**
	 * Set true only in onCodeVerified, and cleared by each new code request and by a failed
	 * verification; canSubmit refuses while it is false.
	 */
	private boolean        smsCodeVerified = false; // 短信验证码是否校验通过
	/**
	 * 2 * 60 = 120 seconds; startCountDown ticks the timer once every 1000 ms.
	 */
	private static final int     COUNTDOWN_SECONDS   = 2 * 60;
	private static final int     SMS_CODE_LENGTH     = 6; // 短信验证码长度
	private static final int     MIN_PASSWORD_LENGTH = 6; // 密码最小长度
	private CountDownTimer countDownTimer;
	private boolean        canResend          = true; // 是否可以重新发送
	private boolean        checkingAccount    = false; // 正在查询账号信息
	/**
	 * Written by onAccountResult; hasRegisteredError reports it only while no lookup is
	 * outstanding.
	 */
	private boolean        accountRegistered  = false; // 账号是否已经注册
	/**
	 * Once the user confirms an address in the picker, late location or area-code results no
	 * longer overwrite the chosen area.
	 */
	private boolean        addressOverridden  = false; // 地址是否被修改
	private String         province;               // 定位得到的省份
	private String         city;                   // 定位得到的城市
	/**
	 * Reused by every verifySmsCode call; onCodeVerified copies its phone and code into
	 * verifiedValues, so the saved pair is the one sent in the latest verification request.
	 */
	private Account        registerAccount    = new Account(); // 注册账号
	private Account        pendingAccount;                  // 临时保存注册账号信息
	/**
	 * Keys "phone" and "code". Empty until the first successful verification, in which case
	 * verifyInputUnchanged lets registration through.
	 */
	Map<String, String> verifiedValues     = new HashMap<>(); // 保存校验过的输入
	/**
	 * Each callback posts to the UI thread through runOnUiThread before touching the button, so
	 * the thread the timer calls from does not matter.
	 */
	private CountDownListener countDownListener = new CountDownListener() {
		@Override
		public void onTick(final int seconds) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getCodeText.setText(getString(R.string.retrieve_resend_code, seconds));
				}
			});

		}

		@Override
		public void onFinish() {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					resetResendButton();
				}
			});
		}
	};
	/**
	 * agreementRequested records a tap that came before the agreement arrived, so
	 * onAgreementLoaded can open the dialog afterwards.
	 */
	private boolean  agreementLoaded    = false; // 协议加载完成
	private boolean  agreementRequested = false; // 协议未加载完成时用户已请求显示
	private static final String TAG = "RegisterPersonalFragment";

	/**
	 * 恢复获取验证码按钮
	 */
	private void resetResendButton() {
		// Restoring canResend lets getMessageCode pass its guard again; runs when the countdown
		// ends and when an SMS send fails without a server message.
		canResend = true;
		getCodeText.setEnabled(true);
		getCodeText.setText(getString(R.string.retrieve_send_code));
	}


	/**
	 * 绑定UI事件监听器
	 */
	private void bindListeners() {
		// Keeps the register button enabled only while the agreement box is ticked.
		protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				registerButton.setEnabled(isChecked);
			}
		}); // 协议勾选框
		mobileEdit.setCustomTextWatcher(new FieldTextWatcher(MOBILE_FIELD_KEY));
		smsCodeEdit.setCustomTextWatcher(new FieldTextWatcher(SMS_CODE_FIELD_KEY));
		passwordEdit.setCustomTextWatcher(new FieldTextWatcher(PASSWORD_FIELD_KEY));
		passwordConfirmEdit.setCustomTextWatcher(new FieldTextWatcher(PASSWORD_CONFIRM_FIELD_KEY));
		vipNameEdit.setCustomTextWatcher(new FieldTextWatcher(VIP_NAME_FIELD_KEY));  //会员名称
		// Created once per loadData; startCountDown resets the total before each start, so a
		// reused timer always counts the full 120 seconds.
		countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS, countDownListener); // 倒计时
	}

	/**
	 * 验证本地记录的号码与现在edittext中的号码只是是否一致
	 *
	 * @return true 一致,false 不一致
	 */
	//在发送注册请求时就本界面上的数据再从新做一次校验
	private boolean verifyInputUnchanged() {
		// Compares the trimmed fields with the pair saved by onCodeVerified, phone first, showing
		// one toast at most. If a code was verified for one number and the number was then edited,
		// this blocks registration even though smsCodeVerified is still true.
		boolean result = true;
		String verifiedPhone = verifiedValues.get("phone");
		if (!TextUtils.isEmpty(verifiedPhone) && !verifiedPhone.equals(mobileEdit.getText().trim())){
			showToast(R.string.error_phone);
			result=false;
		}else{
			String verifiedSmsCode = verifiedValues.get("code");
			if (!TextUtils.isEmpty(verifiedSmsCode) && !verifiedSmsCode.equals(smsCodeEdit.getText().trim())){
				showToast(R.string.error_sms_code);
				result=false;
			}
		}
		return result;
	}

	/**
	 * 开始倒计时
	 */
	private void startCountDown() {
		// With canResend false, further taps on the get-code button do nothing until
		// resetResendButton runs.
		canResend = false; // 倒计时不能重发
		countDownTimer.setTotalSeconds(COUNTDOWN_SECONDS);
		countDownTimer.start(0, 1000);
	}

	public void getMessageCode(View view) {
		// Guards run in order: phone format, then the registered flag (which reads false while a
		// lookup is pending), then the resend window; the countdown starts before the request goes
		// out.
		if (validatePhone(true) && !hasRegisteredError(true) && canResend) {
			startCountDown();
			getCodeText.setEnabled(false);
			sendSmsCode(true); // 请求发送验证码
		}
	}

	/**
	 * 发送短信验证码
	 */
	private void sendSmsCode(boolean alert) {
		if (validatePhone(alert)) {
			// A fresh code invalidates any earlier verification, so the user must verify again
			// before canSubmit passes.
			smsCodeVerified = false; // 每次发送短信验证码就会重置
			smsCodeStatusIcon.setVisibility(View.INVISIBLE);
			pendingAccount = new Account();
			pendingAccount.mobilePhone = mobilePhone;
			// Presenters are built lazily on first use and kept until onDestroyView detaches and
			// clears them.
			if (sendCodeRequest == null) {
				sendCodeRequest = new SmsCodePresenter(context, this);
			}
			sendCodeRequest.requestSmsCode(pendingAccount);
		}
	}

	/**
	 * 校验手机号码合法性
	 */
	private boolean validatePhone(boolean alertMsg) {
		// Also stores the trimmed text in mobilePhone, which sendSmsCode, verifySmsCode and
		// onRegistered read. On failure it hides the icon and error text; on success it leaves
		// them for onAccountResult to set.
		boolean result = false;
		// 验证手机号码
		mobilePhone = mobileEdit.getText().trim();
		if (TextUtils.isEmpty(mobilePhone)) {
			if (alertMsg) {
				showToast(R.string.register_error_phone_empty);
			}
			mobileStatusIcon.setVisibility(View.INVISIBLE);
			mobileErrorText.setVisibility(View.GONE);

		} else if (!Validator.isMobileNumber(mobilePhone)) {
			if (alertMsg) {
				showToast(R.string.register_error_phone_format);
			}
			mobileStatusIcon.setVisibility(View.INVISIBLE);
			mobileErrorText.setVisibility(View.GONE);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Returns false while a lookup is pending, so an unanswered check never blocks; afterwards it
	 * returns accountRegistered, with a toast only when alertMsg is set.
	 */
	private boolean hasRegisteredError(boolean alertMsg) {
		boolean result = false;
		if (!checkingAccount) {  //checkMobileRegistered()发出查询后为true，收到结果后为false
			if (alertMsg && accountRegistered) {
				showToast(R.string.error_account_registered);
			}
			result = accountRegistered;         //accountRegistered 如果这个账号已经被注册则，为true
		}
		return result;
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// Location is stopped on the first callback, so each start yields one fix.
		locationHelper.stopLocation();
		// Skipped when the user has already picked an address or the fix is null.
		if (!addressOverridden && null != bdLocation) {
			province = bdLocation.getProvince();
			city = bdLocation.getCity();
			loadAreaCode(province, city);
		}
	}

	/**
	 * 获取地区码
	 */
	private void loadAreaCode(String proName, String cityName) {
		// This local shadows the areaCode field, which is why the callback writes through
		// RegisterPersonalFragment.this.
		AreaCode areaCode = new AreaCode();
		areaCode.proName = proName;
		areaCode.cityName = cityName;
		new DriverBaseNetTask<AreaCode, ResultEntityV2<AreaCode>>(context, new ResultListener<AreaCode>() {
			@Override
			public void onResult(ResultEntityV2<AreaCode> resultEntity) {
				if (resultEntity == null) {
					Logger.e(TAG, "null result");
					return;
				}
				AreaCode data = resultEntity.data;
				// A reply that arrives after the user picked an address is ignored.
				if (!addressOverridden && data != null) {
					// Takes the first province entry's code; if the list is empty or its first
					// entry is null, the field keeps its previous value.
					if (data.province != null && !data.province.isEmpty() && data.province.get(0) != null) {
						RegisterPersonalFragment.this.areaCode = data.province.get(0).code;
					}
					// Without a province code the area label is left unset, so validateBelongArea
					// still fails.
					if (TextUtils.isEmpty(RegisterPersonalFragment.this.areaCode)) {
						Logger.e(TAG, "getCodeByAddress() get province code from server failed.");
						return;
					}
					// The city code is appended only when a city entry's name equals the located
					// city; with no match, or a null city list, areaCode stays the province code
					// alone and the label is still set.
					if (data.city != null) {
						if (!TextUtils.isEmpty(RegisterPersonalFragment.this.city)) {
							for (AddressDictionary addr : data.city) {
								if (RegisterPersonalFragment.this.city.equals(addr.name)) {
									RegisterPersonalFragment.this.areaCode += "-" + addr.code;
									break;
								}
							}
						} else {
							Logger.e(TAG, "getCodeByAddress() location failed.(PS:city is null)");
							return;
						}
					}
					belongArea = province + city;
					belongAreaText.setText(belongArea);
				}
			}

			@Override
			public void onFinish() {

			}
		}, 714).execute(areaCode);
	}

	@Override
	public void onLoadingStarted() {
		showProgress();
	}


	@Override
	public void onLoadingFinished() {
		hideProgress();

	}

	/**
	 * 验证短信验证码
	 *
	 * @param alertMsg 是否点击显示提示信息
	 * @return 验证是否通过
	 */
	private boolean validateSmsCode(boolean alertMsg) {
		// The trimmed code must be exactly 6 characters; any characters pass here and the server
		// decides validity.
		boolean result = false;
		smsCode = smsCodeEdit.getText().trim();
		if (TextUtils.isEmpty(smsCode)) {
			if (alertMsg) {
				showToast(R.string.register_sms_code);
			}
			smsCodeStatusIcon.setVisibility(View.INVISIBLE);
			smsErrorText.setVisibility(View.INVISIBLE);
		} else if (smsCode.length() != SMS_CODE_LENGTH) {
			if (alertMsg) {
				// 验证码长度错误
				showToast(getString(R.string.register_error_sms_code_length, SMS_CODE_LENGTH));
			}
			smsCodeStatusIcon.setVisibility(View.INVISIBLE);
			smsErrorText.setVisibility(View.INVISIBLE);

		} else {
			result = true;
		}
		return result;
	}


	/**
	 * 校验短信验证码
	 */
	private void verifySmsCode(boolean alertMsg) {
		// The text watcher calls this with alertMsg false on every edit, so a verify request goes
		// out whenever the phone is valid and the code field holds 6 characters.
		if (validatePhone(alertMsg) && validateSmsCode(alertMsg)) {
			registerAccount.mobilePhone = mobilePhone;
			registerAccount.smsCode = smsCode;
			if (verifyCodeRequest == null) {
				verifyCodeRequest = new VerifyCodePresenter(context, this);
			}
			verifyCodeRequest.verifyCode(registerAccount);
		}
	}


	/**
	 * Checks only the label text; areaCode itself is not examined.
	 */
	private boolean validateBelongArea(boolean alertMsg) {
		boolean result = true;
		if (TextUtils.isEmpty(belongArea)) {
			if (alertMsg) {
				showToast(R.string.login_empty_belong_area);
			}
			result = false;
		}
		return result;
	}

	/**
	 * 密码输入框是否通过校验
	 */
	private boolean validatePassword(boolean alert) {
		// Checks run in order: empty, shorter than 6, then the Validator format check; each
		// failure hides the status icon.
		boolean result = false;
		// Unlike the other fields, the password is not trimmed. The value kept here is read by
		// validatePasswordConfirm and by the auto-login in onRegistered.
		password = passwordEdit.getText();
		// 校验密码
		if (TextUtils.isEmpty(password)) {
			// 密码不能为空
			if (alert) {
				showToast(R.string.login_empty_password);
			}
			passwordStatusIcon.setVisibility(View.INVISIBLE);
		} else if (password.length() < MIN_PASSWORD_LENGTH) {
			if (alert) {
				// 密码长度不足
				showToast(getString(R.string.register_error_password_length, MIN_PASSWORD_LENGTH));
			}
			passwordStatusIcon.setVisibility(View.INVISIBLE);
		} else if (!Validator.isAlphanumeric6to20(password)) {
			if (alert) {
				// 密码格式有误
				showToast(R.string.register_error_empty_password);
			}
			passwordStatusIcon.setVisibility(View.INVISIBLE);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Reads the password field left by the last validatePassword call rather than the password
	 * box, so validatePassword must run first; canSubmit keeps that order.
	 */
	private boolean validatePasswordConfirm(boolean alert) {
		boolean result = false;
		String confirmPassword = passwordConfirmEdit.getText();
		if (TextUtils.isEmpty(password)) {
			if (alert) {
				// 密码不能为空
				showToast(R.string.login_empty_password);
			}
			passwordStatusIcon.setVisibility(View.INVISIBLE);
		} else if (TextUtils.isEmpty(confirmPassword)) {
			if (alert) {
				// 需要确认密码
				showToast(R.string.retrieve_empty_confirm_password);
			}
			confirmStatusIcon.setVisibility(View.INVISIBLE);

		} else if (!password.equals(confirmPassword)) {
			if (alert) {
				showToast(R.string.register_confirm_password);
			}
			confirmStatusIcon.setVisibility(View.INVISIBLE);
		} else if (confirmPassword.length() < MIN_PASSWORD_LENGTH) {
			confirmStatusIcon.setVisibility(View.INVISIBLE);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Requires non-empty trimmed text that passes Validator.isLetterOrChinese; with alert set,
	 * focus moves to the field before the toast.
	 */
	private boolean validateVipName(boolean alert) {//会员名称校验
		boolean result = false;
		String vipName = vipNameEdit.getText().trim();
		if (TextUtils.isEmpty(vipName)) {
			if (alert) {
				vipNameEdit.requestFocus();
				showToast(R.string.login_empty_vip_name);
			}
			vipNameStatusIcon.setVisibility(View.INVISIBLE);
		} else if (!Validator.isLetterOrChinese(vipName)) {
			if (alert) {
				vipNameEdit.requestFocus();
				showToast(R.string.error_real_name);
			}
			vipNameStatusIcon.setVisibility(View.INVISIBLE);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 提交注册的请求
	 */
	public void sendRegisterRequest(View view) {
		// canSubmit runs first, so field errors are reported before the changed-input check.
		if (canSubmit() && verifyInputUnchanged()) {
			// Values are read afresh from the boxes; the password is untrimmed, as in
			// validatePassword, and userType "1" matches the lookup and auto-login accounts.
			pendingAccount = new Account();
			pendingAccount.userName = mobileEdit.getText().trim();
			pendingAccount.password = passwordEdit.getText();
			pendingAccount.userType = "1";
			pendingAccount.memberName = vipNameEdit.getText().trim();
			pendingAccount.comAddr = areaCode;
			pendingAccount.smsCode = smsCodeEdit.getText().trim();
			if (registerRequest == null) {
				registerRequest = new RegisterPresenter(context, this);
			}
			registerRequest.register(pendingAccount);
		}
	}

	/**
	 * 校验注册输入
	 */
	private boolean canSubmit() {
		// Checks stop at the first failure, so at most one toast appears, in this order: phone,
		// already registered, code length, verification, password, confirmation, member name,
		// area, agreement box.
		boolean result = false;
		if (validatePhone(true) && !hasRegisteredError(true) && validateSmsCode(true)) {
			if (!smsCodeVerified) {
				showToast(R.string.register_sms_code_check_error);
			} else if (validatePassword(true) && validatePasswordConfirm(true) && validateVipName(true) && validateBelongArea(true)) {
				if (!protocolCheckBox.isChecked()) {
					showToast(R.string.register_error_agree_protocol);
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 跳转到登陆界面并关闭本界面
	 *
	 * @param view
	 */

	public void gotoLogin(View view) {
		// Opens the login screen, then finishes the host activity so registration is not left on
		// the back stack.
		AccountNavigator.openLogin(context);
		getActivity().finish();
	}

	/**
	 * 显示注册协议对话框
	 *
	 * @param view
	 */
	public void showAgreementDialog(View view) {
		// Before the agreement reply arrives, a tap only records the request and shows progress;
		// onAgreementLoaded then calls back here.
		if (!agreementLoaded) {
			agreementRequested = true;
			showProgress();
		} else {
			// Loaded but with no content (failed or empty reply) shows a failure toast instead of
			// an empty dialog.
			if (TextUtils.isEmpty(agreementContent)) {
				showToast(R.string.get_agreement_failed);
				return;
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.ThemeProtocolDialogStyle);
			View root = View.inflate(context, R.layout.dialog_agreement, null);
			TextView tv = (TextView) root.findViewById(R.id.common_tv_title);
			tv.setText(R.string.register_safe_protocol_pref);
			Button closeButton = (Button) root.findViewById(R.id.btn_cancel);
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != agreementDialog) {
						agreementDialog.dismiss();
					}
				}
			});
			WebView protocolWebView = (WebView) root.findViewById(R.id.regist_agreement);
			// The agreement text is rendered as UTF-8 HTML with no base URL.
			protocolWebView.loadDataWithBaseURL(null, agreementContent, "text/html", "utf-8", null);
			protocolWebView.getSettings().setJavaScriptEnabled(false);
			dialog.setCancelable(true);
			dialog.setView(root);
			agreementDialog = dialog.create();
			agreementDialog.show();
		}
	}

	/**
	 * Returns a new presenter on each call; createPresenter uses it, apart from the lazily built
	 * registerRequest.
	 */
	public RegisterPresenter createRegisterPresenter() {
		return new RegisterPresenter(context, this);
	}

	@Override
	public void onVerifyStarted() {
		smsCodeProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onVerifyFinished() {
		smsCodeProgress.setVisibility(View.INVISIBLE);
	}


	@Override
	public void onCheckFinished(String field) {
		mobileCheckProgress.setVisibility(View.GONE);

	}

	/**
	 * 释放请求、定位和倒计时
	 */
	@Override
	public void onDestroyView() {
		// Detaches and drops each presenter, then stops location and cancels the countdown;
		// cleared presenters are rebuilt lazily if used again.
		super.onDestroyView();
		if (accountCheckRequest != null) {
			accountCheckRequest.detachView();
			accountCheckRequest = null;
		}
		if (sendCodeRequest != null) {
			sendCodeRequest.detachView();
			sendCodeRequest = null;
		}
		if (verifyCodeRequest != null) {
			verifyCodeRequest.detachView();
			verifyCodeRequest = null;
		}
		if (agreementRequest != null) {
			agreementRequest.detachView();
			agreementRequest = null;
		}
		if (registerRequest != null) {
			registerRequest.detachView();
			registerRequest = null;
		}
		if (locationHelper != null) {
			locationHelper.stopLocation();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	public void onRegisterFailed(ResultEntityV2<Account> result) {
		handleResult(result);
	}


	/**
	 * 注册成功后，进行自动登录
	 *
	 */
	@Override
	public void onRegistered(Account data) {
		// Built from mobilePhone and password cached by the last validation, not from the returned
		// data.
		Account loginAccount = new Account();
		loginAccount.userName = mobilePhone;
		loginAccount.password = password;
		loginAccount.userType = "1";
		// 注册完成后自动登录，更新上次登录账号信息
		AccountCache.saveLoginAccount(context, loginAccount);
		// The auto-login result arrives in onLoginSuccess.
		autoLogin();
	}

	/**
	 * 自动登录结果，成功则跳转到注册成功页面，否则跳转到登录页面
	 */
	@Override
	public void onLoginSuccess(Account account) {
		// Both a login token and a session id are needed to finish on the result screen; otherwise
		// the user is sent to log in manually. A null account does nothing.
		super.onLoginSuccess(account);
		if (account != null) {
			if (!TextUtils.isEmpty(account.loginToken) && !TextUtils.isEmpty(account.jsessionId)) {
				AccountCache.saveSessionId(context, account.jsessionId);
				AccountCache.saveAccount(context, account);
				getActivity().setResult(Activity.RESULT_OK);
				gotoRegisterResult();
			} else {
				Logger.e(TAG, "\u6ce8\u518c\u5b8c\u6210\u540e\u81ea\u52a8\u767b\u5f55\u5931\u8d25\uff0c\u8df3\u8f6c\u5230\u767b\u5f55\u9875\u9762 \u7531\u7528\u6237\u624b\u52a8\u767b\u5f55\uff01");
				gotoLogin(null);
			}
		}
	}

	@Override
	public void onAgreementResult(ResultEntityV2<Agreement> result) {
		// Marks the agreement loaded even on failure, so a later tap shows the failure toast
		// instead of waiting again.
		agreementLoaded = true;
		handleResult(result);
	}

	@Override
	public void onSmsCodeFailed(ResultEntityV2<Account> result) {
		// With a server message the countdown keeps running; without one the resend button is
		// restored at once.
		this.smsCodeStatusIcon.getBackground().setAlpha(0);
		if (!TextUtils.isEmpty(result.resultMsg)) {
			smsErrorText.setText(result.resultMsg);
		} else {
			smsErrorText.setText(R.string.register_verify_code_error);
			resetResendButton();
		}
		smsErrorText.setVisibility(View.VISIBLE);
	}


	@Override
	protected void onLazyLoad() {

	}

	@Override
	public void onAccountResult(Account data, String field) {
		// Clears the pending flag. A registered value of "0" is treated as taken; any other value,
		// including null, counts as free.
		checkingAccount = false;
		if ("0".equals(data.registered)) {
			showToast(R.string.error_account_registered);
			mobileErrorText.setText(R.string.error_account_registered);
			accountRegistered = true;
			mobileStatusIcon.setVisibility(View.GONE);

		} else {
			mobileErrorText.setVisibility(View.GONE);
			accountRegistered = false;
			mobileStatusIcon.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onCheckFailed(ResultEntityV2<Account> result, String field) {
		// On failure, accountRegistered keeps whatever the previous lookup set.
		checkingAccount = false;
		mobileStatusIcon.setVisibility(View.GONE);

	}


	private void requestAgreement() {
		Agreement agreementEntity = new Agreement();
		// Requests the agreement of type 1; the reply arrives in onAgreementLoaded or
		// onAgreementResult.
		agreementEntity.type = 1;
		if (agreementRequest == null) {
			agreementRequest = new AgreementPresenter(context, this);
		}
		agreementRequest.requestAgreement(agreementEntity);
	}

	/**
	 * 短信验证码校验通过
	 */
	@Override
	public void onCodeVerified(Account data) {
		// The saved pair lets verifyInputUnchanged detect edits made after verification.
		smsCodeVerified = true;
		smsErrorText.setText("");
		smsErrorText.setVisibility(View.GONE);
		// 保存校验过的验证码
		verifiedValues.put("phone", registerAccount.mobilePhone);
		verifiedValues.put("code", registerAccount.smsCode);
	}

	@Override
	public void onSmsCodeSent(ResultEntityV2<Account> result) {
		// A server message is preferred over the stock success text.
		if (result.resultMsg != null) {
			showToast(result.resultMsg);
		} else {
			showToast(R.string.register_verify_code_success);
		}
	}

	/**
	 * 短信验证码校验失败
	 */
	@Override
	public void onCodeVerifyFailed(ResultEntityV2<Account> result) {
		// Clears verification so canSubmit blocks until a later code is verified.
		smsCodeVerified = false;
		smsCodeStatusIcon.setVisibility(View.INVISIBLE);
		if (!TextUtils.isEmpty(result.resultMsg)) {
			smsErrorText.setText(result.resultMsg);
			showToast(result.resultMsg);
		} else {
			smsErrorText.setText(R.string.register_sms_code_check_error);
			showToast(R.string.register_sms_code_check_error);
		}
	}

	/**
	 * 注册成功跳转到注册成功页面
	 */
	private void gotoRegisterResult() {
		// Starts the result screen, then finishes this activity.
		startActivity(new Intent(context, RegisterResultActivity.class));
		getActivity().finish(); // 关闭注册界面
	}

	/**
	 * One instance per field; the key selects the check, always with alert false, so typing never
	 * produces toasts.
	 */
	class FieldTextWatcher implements TextWatcher {
		private String fieldKey;

		public FieldTextWatcher(String key) {
			this.fieldKey = key;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (fieldKey) {
				case MOBILE_FIELD_KEY:
					// Phone edits trigger a server lookup, not just a format check.
					checkMobileRegistered(false);
					break;
				case SMS_CODE_FIELD_KEY:
					verifySmsCode(false);
					break;
				case PASSWORD_FIELD_KEY:
					validatePassword(false);
					break;
				case PASSWORD_CONFIRM_FIELD_KEY:
					validatePasswordConfirm(false);
					break;
				case VIP_NAME_FIELD_KEY:
					validateVipName(false);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Sends the trimmed number as userName with userType "1"; "userName" is the field tag echoed
	 * to the check callbacks.
	 */
	private void checkMobileRegistered(boolean alertMsg) {
		if (validatePhone(alertMsg)) {
			Account data = new Account();
			data.userName = mobileEdit.getText().trim();
			data.userType = "1";
			if (accountCheckRequest == null) {
				accountCheckRequest = new CheckAccountExistPresenter(context, this);
			}
			accountCheckRequest.checkExist(data, "userName");
			// Set after the lookup is issued. onAccountResult and onCheckFailed clear it.
			checkingAccount = true;
		}
	}

	@Override
	public void onCheckStarted(String field) {
		mobileCheckProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * The MVP base obtains its presenter here, and this supplies a register presenter.
	 */
	@Override
	public BasePresenter createPresenter() {
		return createRegisterPresenter();
	}

	@Override
	protected void loadData() {
		// The layout must be set before bindListeners, which uses the injected views.
		setContentView2(R.layout.account_regiest);
		bindListeners();
		requestAgreement();
		// Only the shown registration type locates: the helper has one client, which a second start replaces.
		if (!isHidden()) {
			locationHelper = LocationHelper.getInstance(context.getApplicationContext());
			locationHelper.startLocation(this);
		}
	}

	/**
	 * A null agreement leaves the content empty, so the pending dialog shows the failure toast.
	 */
	@Override
	public void onAgreementLoaded(Agreement agreement) {
		agreementLoaded = true;
		if (agreement != null) {
			agreementContent = agreement.content;
		}
		if (agreementRequested) {
			// 请求时正在加载，则显示协议
			showAgreementDialog(null);
		}
	}

	/**
	 * The picker starts from the located province and city, which are null if no location result
	 * has arrived.
	 */
	public void showAddrChoose(View v) {
		addressChooser = new CurrentLocationDialog(province, city);
		addressChooser.setUseEmptyProvince(false); // 不控制省份
		addressChooser.setUseEmptyCity(false); // 不控制城市
		// 弹出地址选择对话框
		addressChooser.show(getActivity(), new CurrentLocationDialog.CurrentLocationCallback() {
			@Override
			public void onClear() {
				// 不做处理
			}

			@Override
			public void onDismiss() {
				// 不做处理
			}

			@Override
			public void onConfirm() {
				// Set before reading the selection, so even a confirm with no address stops later
				// location results from overwriting the area.
				addressOverridden = true;
				Address address = addressChooser.getSelectedAddress();
				if (address != null) {
					// For a municipality the label is the city name alone; otherwise it is
					// province followed by city.
					if (locationHelper.isMunicipality(context, address.city)) {
						belongArea = address.city;
					} else {
						belongArea = address.province + address.city;
					}
					// The picker always produces a province-city code pair, joined by "-".
					areaCode = addressChooser.getSelectedAddress().provinceCode + "-"
							+ addressChooser.getSelectedAddress().cityCode;
					belongAreaText.setText(belongArea);
				}
			}

			@Override
			public void onCancel() {
				// 点击取消
			}
		});
	}

}
