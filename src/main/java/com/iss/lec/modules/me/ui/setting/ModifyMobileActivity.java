/*
 * Lets the user rebind the account to a new mobile number in two phases, tracked by
 * oldMobileVerified. In the first phase sendMsgCode sends an SMS code to the number shown in
 * oriMobile, and verifyCode checks that code. When SmsCodeCallback sees the check succeed, it
 * switches the screen to the new-number field. In the second phase each edit of the new number
 * runs a silent registration lookup whose result enables or disables the verify button; the code
 * is then sent to the new number and checked, and a passing check calls commitNewMobile. On
 * success commitCallback caches the new number and sends the user to login.
 */
package com.iss.lec.modules.me.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.edittext.CustomEditText;
import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.Validator;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.component.timer.CountDownListener;
import com.iss.ua.common.component.timer.CountDownTimer;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.ToastUtils;
import com.iss.ua.common.util.log.Logger;

public class ModifyMobileActivity extends LecAppBaseActivity<Account> implements TextWatcher
{
	private static final String TAG = ModifyMobileActivity.class.getSimpleName();

	private static final int RESEND_DELAY_SECONDS = 120;// 再次发送验证码倒计时(秒)

	@ViewInject(id = R.id.tv_auth_ori_mobile_status)
	private TextView oriMobileStatus;
	@ViewInject(id = R.id.tv_auth_new_mobile_status)
	private TextView newMobileStatus;
	@ViewInject(id = R.id.tv_ori_mobile)
	private TextView oriMobile;
	@ViewInject(id = R.id.et_new_mobile)
	private CustomEditText newMobileEdit;
	@ViewInject(id = R.id.et_verify_code)
	private CustomEditText verifyCodeEdit;
	@ViewInject(id = R.id.tv_send_msg_code, click = "sendMsgCode")
	private TextView sendCodeButton;
	@ViewInject(id = R.id.tv_rebind_mobile_hint)
	private TextView rebindHint;
	@ViewInject(id = R.id.tv_verify, click = "verifyCode")
	private TextView verifyButton;

	/**
	 * Drives the resend countdown. It is created once in onCreate and reused by startCountDown, so
	 * when a phase ends early it is cancelled rather than recreated.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Holds only the most recently started request, whichever kind it is, so onDestroy cancels
	 * only that one.
	 */
	private DriverBaseNetTask<Account, ResultEntityV2<Account>> requestTask;
	private boolean canResend;
	/**
	 * False while the original number is being verified. SmsCodeCallback sets it true once the
	 * first code check passes, and nothing resets it, so every later send, verify and success path
	 * takes the new-number branch.
	 */
	private boolean oldMobileVerified;
	/**
	 * True between registerCheckCallback's onFinish and onResult. While it is true,
	 * checkNewMobileRegistered ignores newMobileRegistered, which may still describe an earlier
	 * number.
	 */
	private boolean registerChecking;
	private boolean newMobileRegistered;
	/**
	 * Set by sendMsgCode in the second phase; commitCallback saves this captured value, not the
	 * current field text.
	 */
	private String newMobile;

	private ResultListener<Account> commitCallback = new ResultListener<Account>()
	{

		@Override
		public void onResult(ResultEntityV2<Account> result)
		{
			dismissProgressDialog();
			if (result != null && result.rcode == ResultCodes.CODE_SUCCESS)
			{
				Logger.info(getString(R.string.commit_account_info_success));
				ToastUtils.showCenterMessage(ModifyMobileActivity.this, R.string.rebind_new_mobile_success);
				AccountCache.saveMobilePhone(ModifyMobileActivity.this, newMobile);
				// After a successful rebind the user is sent to login and this screen closes.
				gotoLogin();
				finish();
			}
			else
			{
				handleResult(result);
			}
		}

		@Override
		public void onFinish()
		{
			showProgressDialog();
		}
	};

	private ResultListener<Account> registerCheckCallback = new ResultListener<Account>()
	{

		@Override
		public void onResult(ResultEntityV2<Account> result)
		{
			registerChecking = false;
			if (result != null && result.data != null)
			{
				if (result.rcode == ResultCodes.CODE_SUCCESS)
				{
					// A registered value of "0" is treated as already registered: the toast is
					// shown and verifying stays blocked until another lookup clears the number.
					if ("0".equals(result.data.registered))
					{
						showToast(R.string.error_account_registered);
						verifyButton.setEnabled(false);
						newMobileRegistered = true;
					}
					else
					{
						verifyButton.setEnabled(true);
						newMobileRegistered = false;
					}
				}
				else
				{
					// A failed lookup disables verify until a later clean lookup or a successful
					// code send enables it again.
					verifyButton.setEnabled(false);
					handleResult(result);
				}
			}
			else
			{
				// A null result or missing data leaves both the button state and
				// newMobileRegistered unchanged.
				Logger.error("result is null");
			}
		}

		@Override
		public void onFinish()
		{
			registerChecking = true;
		}
	};

	private CountDownListener countDownListener = new CountDownListener()
	{

		@Override
		public void onTick(final int secondsLeft)
		{
			// Both timer callbacks post through runOnUiThread, so the send button is updated on
			// the main thread whichever thread the timer calls from.
			runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					sendCodeButton.setText(getString(R.string.retrieve_resend_code, Integer.valueOf(secondsLeft)));
				}
			});
		}

		@Override
		public void onFinish()
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					onCountDownFinished();
				}
			});
		}
	};

	/**
	 * 验证手机号码的合法性
	 */
	private boolean validatePhone(String phone, boolean showError)
	{
		// Emptiness is reported before format. With showError false, as while typing, both
		// failures return false silently.
		boolean validate = false;
		if (TextUtils.isEmpty(phone))
		{
			if (showError)
			{
				showToast(R.string.register_hint_phone);
			}
		}
		else if (!Validator.isMobileNumber(phone))
		{
			if (showError)
			{
				showToast(R.string.register_error_phone_format);
			}
		}
		else
		{
			validate = true;
		}
		return validate;
	}

	private boolean checkNewMobileRegistered(boolean showError)
	{
		// Returns the last lookup's answer, but returns false while a lookup is still running, so
		// a pending check never blocks a send or verify.
		if (!registerChecking)
		{
			if (showError && newMobileRegistered)
			{
				showToast(R.string.error_account_registered);
			}
			return newMobileRegistered;
		}
		return false;
	}

	private void checkMobileRegistered(String mobile, boolean showError)
	{
		if (validatePhone(mobile, showError))
		{
			// The lookup carries the number in userName, not mobilePhone. Its callback only
			// touches the verify button and the registered flag.
			requestTask = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(this, registerCheckCallback, 514);

			// 提交的Entity
			Account account = new Account();
			// 手机号
			account.userName = mobile;

			requestTask.execute(account);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_modify_mobile);
		setTitleRes(R.string.modify_mobile);

		// entity starts as the cached account; once sendMsgCode runs, it becomes a fresh Account
		// holding only the target number.
		entity = AccountCache.getAccount(this);
		// 显示原手机号码
		if (entity != null)
		{
			if ("1".equals(entity.userType))
			{
				oriMobile.setText(entity.loginName);
			}
			else
			{
				oriMobile.setText(entity.mobilePhone);
			}
		}
		this.countDownTimer = new CountDownTimer(RESEND_DELAY_SECONDS, countDownListener);
		// The watcher is attached only to the new-number field, so registration lookups run only
		// for that field's edits.
		newMobileEdit.setCustomTextWatcher(this);
	}

	/**
	 * 发送手机验证码
	 */
	public void sendMsgCode(View button)
	{
		// Defaults to the original number. In the second phase it is replaced by the new number
		// only if that number is valid and not known to be registered; otherwise the method
		// returns before touching the button.
		String checkMobile = oriMobile.getText().toString();
		// 更换新手机号时
		if (oldMobileVerified)
		{
			newMobile = newMobileEdit.getText().trim();
			boolean validateResult = validatePhone(newMobile, true);
			if (!validateResult || checkNewMobileRegistered(true))
			{
				return;
			}
			checkMobile = newMobile;
		}
		// Disabled before sending to block repeat taps. It is re-enabled when the countdown
		// finishes or the code is not sent.
		sendCodeButton.setEnabled(false);
		if (TextUtils.isEmpty(checkMobile))
		{
			showToast(R.string.error_empty_mobile);
			sendCodeButton.setEnabled(true);
		}
		else
		{
			// This fresh Account is both the send request and, through entity, the object to which
			// verifyCode adds the code.
			entity = new Account();
			entity.mobilePhone = checkMobile;

			requestTask = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(this, new SmsCodeCallback(503),
					503);

			requestTask.execute(entity);
		}
	}

	/**
	 * 校验验证码
	 */
	public void verifyCode(View button)
	{
		boolean validateResult = true;
		// The new number is rechecked because it can be edited after the code was sent.
		if (oldMobileVerified)
		{
			validateResult = validatePhone(newMobileEdit.getText().trim(), true);
			validateResult = validateResult && !checkNewMobileRegistered(true);
		}
		if (validateResult)
		{
			String verifyCode = verifyCodeEdit.getText().trim();
			if (TextUtils.isEmpty(verifyCode))
			{
				showToast(R.string.input_verify_code);
			}
			else
			{
				// In the first phase mobilePhone is not set here, so the request carries whatever
				// entity already holds, normally the number sendMsgCode just targeted.
				if (oldMobileVerified)
				{
					// 手机号码
					String mobilePhone = newMobileEdit.getText().trim();
					if (TextUtils.isEmpty(mobilePhone))
					{
						showToast(R.string.register_hint_phone);
						return;
					}

					// 手机格式验证
					if (!Validator.isMobileNumber(mobilePhone))
					{
						showToast(R.string.register_error_phone_format);
						return;
					}
					entity.mobilePhone = mobilePhone;
				}
				entity.smsCode = verifyCode;

				requestTask = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(this, new SmsCodeCallback(506),
						506);
				requestTask.execute(entity);
			}
		}
	}

	/**
	 * 短信验证码
	 */
	class SmsCodeCallback implements ResultListener<Account>
	{
		/**
		 * Selects the branch in onResult: 503 for the send made in sendMsgCode, 506 for the check
		 * made in verifyCode.
		 */
		private Integer requestCode;

		public SmsCodeCallback(int requestCode)
		{
			this.requestCode = requestCode;
		}

		@Override
		public void onResult(ResultEntityV2<Account> result)
		{
			dismissProgressDialog(); // 关闭对话框

			// A null result for a send re-enables the send button at once; a null result for a
			// check changes nothing.
			UI: if (result == null)
			{
				Log.e(TAG, "null result");
				if (this.requestCode == 503)
				{
					onCountDownFinished();
				}
			}
			else
				switch (this.requestCode)
				{
				case 503:
				{

					if (result.rcode == ResultCodes.CODE_SUCCESS)
					{
						// 验证码已发送，开始倒计时
						verifyButton.setEnabled(true);
						// The countdown keeps the send button disabled until it finishes.
						startCountDown();
						if (result.resultMsg != null)
						{
							showToastText(result.resultMsg);
						}
						else
						{
							showToast(R.string.register_verify_code_success);
						}
					}
					else
					{
						handleResult(result);
						// A failed send cancels any running countdown and makes sending available
						// again immediately.
						countDownTimer.cancel();
						onCountDownFinished();
					}
					break;

				}

				case 506:
				{
					if (result.rcode == ResultCodes.CODE_SUCCESS)
					{
						// A passed check in the second phase goes straight to the commit. break UI
						// leaves the labelled if-else, so none of the phase-switch steps below
						// run.
						if (oldMobileVerified)
						{
							// 上传数据
							commitNewMobile();
							break UI;
						}
						// First-phase success. The button is relabelled and disabled, the status
						// icons swap, and the new-number field replaces the original. The
						// countdown and code field are reset, so a code can be sent to the new
						// number at once.
						verifyButton.setText(R.string.modify);
						verifyButton.setEnabled(false);
						oldMobileVerified = true;
						oriMobileStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mobile_gray, 0, 0);
						newMobileStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mobile_red, 0, 0);
						// 显示新建号码框
						oriMobile.setVisibility(View.GONE);
						newMobileEdit.setVisibility(View.VISIBLE);
						countDownTimer.cancel();
						onCountDownFinished();
						verifyCodeEdit.setText("");
						rebindHint.setVisibility(View.VISIBLE);
						showToast(R.string.verify_mobile_success);
					}
					else
					{
						handleResult(result);
					}
				}
					break;
				}
		}

		@Override
		public void onFinish()
		{
			showProgressDialog();
		}

	}

	/**
	 * 可以重新发送验证码
	 */
	private void onCountDownFinished()
	{
		this.canResend = true;
		sendCodeButton.setEnabled(true);
		sendCodeButton.setText(getString(R.string.retrieve_get_code));
	}

	/**
	 * 开始重新发送倒计时
	 */
	private void startCountDown()
	{
		this.canResend = false;
		sendCodeButton.setEnabled(false);
		// Resetting the total first makes every send count down from the full
		// RESEND_DELAY_SECONDS.
		countDownTimer.setTotalSeconds(RESEND_DELAY_SECONDS);
		countDownTimer.start(0L, 1000L);
	}

	private void commitNewMobile()
	{
		// The commit reads both number and code from the fields again instead of reusing entity.
		entity = new Account();
		entity.mobilePhone = newMobileEdit.getText().trim();
		entity.smsCode = verifyCodeEdit.getText().trim();

		requestTask = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(this, commitCallback, 513);
		requestTask.execute(entity);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling the timer stops further ticks from updating views of a destroyed screen.
		countDownTimer.cancel();
		if (requestTask != null)
		{
			requestTask.cancelTask();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Every edit starts a lookup without toasts; text that fails validatePhone sends no
		// request.
		checkMobileRegistered(s.toString().trim(), false);
	}

}
