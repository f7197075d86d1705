/*
 * Changes the account password from three fields. onClick trims the inputs, and validatePasswords
 * checks them in a fixed order. Only if all checks pass are the old and new passwords digested
 * with DigestUtil, lowercased and sent in an Account through submitCallback. On success the stored
 * password, login token, session id and cached account are cleared and the user is sent to login.
 * Other codes go to handleResult, and a null result or rcode is only logged.
 */
package com.iss.lec.modules.me.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.edittext.PasswordEditText;
import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.Validator;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.ToastUtils;
import com.iss.ua.common.util.security.DigestUtil;
import com.iss.ua.common.util.log.Logger;

import java.util.Locale;

public class ModifyPasswordActivity extends LecAppBaseActivity implements View.OnClickListener
{
	private PasswordEditText oldPasswordEdit;
	private String pendingNewPassword;
	private PasswordEditText newPasswordEdit;
	private PasswordEditText confirmPasswordEdit;

	private DriverBaseNetTask<Account, ResultEntityV2<Account>> requestTask;

	/**
	 * Assigned only in onClick, where it becomes the request entity.
	 */
	private Account account;

	private ResultListener<Account> submitCallback = new ResultListener<Account>()
	{

		@Override
		public void onResult(ResultEntityV2<Account> result)
		{
			dismissProgressDialog();
			// rcode is checked for null first, so the success comparison never runs on a missing
			// code.
			if (null != result && null != result.rcode)
			{
				if (result.rcode == ResultCodes.CODE_SUCCESS)
				{
					ToastUtils.showCenterMessage(ModifyPasswordActivity.this, R.string.modify_password_success);
					// Success logs the user out locally: all four cache steps finish before
					// gotoLogin, so login starts from an empty cached account.
					AccountCache.clearPassword(ModifyPasswordActivity.this);
					AccountCache.removeLoginToken(ModifyPasswordActivity.this);
					AccountCache.saveSessionId(ModifyPasswordActivity.this, null);
					AccountCache.saveAccount(ModifyPasswordActivity.this, new Account());

					gotoLogin();
					finish();
				}
				else
				{
					handleResult(result);
				}
			}
			else
			{
				Logger.error("result is null or result.rcode is empty");
			}
		}

		@Override
		public void onFinish()
		{
			showProgressDialog();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_modify_password);
		setTitleRes(R.string.modify_password);
		initViews();
	}

	private void initViews()
	{
		TextView name = (TextView) findViewById(R.id.tv_modify_pwd_name);
		oldPasswordEdit = (PasswordEditText) findViewById(R.id.et_modify_pwd_old);
		newPasswordEdit = (PasswordEditText) findViewById(R.id.et_modify_pwd_new);
		confirmPasswordEdit = (PasswordEditText) findViewById(R.id.et_modify_pwd_new_confirm);

		((Button) findViewById(R.id.btn_modify_pwd_complete)).setOnClickListener(this);
		if (null != account && !TextUtils.isEmpty(account.mobilePhone))
		{
			name.setText(account.mobilePhone);
		}
	}

	/**
	 * 验证密码的合法性
	 */
	private boolean validatePasswords(String oldPassword, String newPassword, String confirmPassword)
	{
		// Stops at the first failing rule, shows its toast and focuses the matching field. For
		// example, if both pass the format check, new "abc123" with confirm "abc124" fails the
		// equality rule and focuses the confirm field. A new password equal to the old one also
		// focuses the confirm field.
		boolean validate = false;
		if (TextUtils.isEmpty(oldPassword))
		{
			showToast(R.string.error_empty_old_password);
			oldPasswordEdit.requestFocus();
		}
		else if (!Validator.isAlphanumeric6to20(oldPassword))
		{
			showToast(R.string.register_hint_password);
			oldPasswordEdit.requestFocus();
		}
		else if (TextUtils.isEmpty(newPassword))
		{
			showToast(R.string.error_empty_new_password);
			newPasswordEdit.requestFocus();
		}
		else if (!Validator.isAlphanumeric6to20(newPassword))
		{
			showToast(R.string.register_hint_password);
			newPasswordEdit.requestFocus();
		}
		else if (TextUtils.isEmpty(confirmPassword))
		{
			showToast(R.string.error_empty_confirm_password);
			confirmPasswordEdit.requestFocus();
		}
		else if (!newPassword.equals(confirmPassword))
		{
			showToast(R.string.error_new_password_not_equal);
			confirmPasswordEdit.requestFocus();
		}
		else if (newPassword.equals(oldPassword))
		{
			showToast(R.string.error_password_not_equal);
			confirmPasswordEdit.requestFocus();
		}
		else
		{
			validate = true;
		}
		return validate;
	}

	@Override
	public void onClick(View v)
	{
		Logger.debug("修改密码");
		// Inputs are trimmed, so leading or trailing spaces never reach validation or the digest.
		String oldPassword = oldPasswordEdit.getText().toString().trim();
		String newPassword = newPasswordEdit.getText().toString().trim();
		String confirmPassword = confirmPasswordEdit.getText().toString().trim();

		pendingNewPassword = newPassword;
		if (validatePasswords(oldPassword, newPassword, confirmPassword))
		{
			// 初始化请求实体
			String oldPasswordDigest = DigestUtil.digest(oldPassword).toLowerCase(Locale.getDefault());
			String newPasswordDigest = DigestUtil.digest(newPassword).toLowerCase(Locale.getDefault());
			account = new Account();
			account.password = oldPasswordDigest; // 旧密码
			account.newPassword = newPasswordDigest; // 新密码
			// 初始化请求任务
			requestTask = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(this, submitCallback, 504);

			// 执行请求
			requestTask.execute(account);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels the password request if the screen closes first.
		if (requestTask != null)
		{
			requestTask.cancelTask();
		}
	}

}
