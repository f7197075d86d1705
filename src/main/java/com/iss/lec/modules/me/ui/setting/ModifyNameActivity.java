/*
 * Changes the account's name. The title bar's right button validates the trimmed text and, if it
 * passes, sends it as userName in a request. On success the screen returns RESULT_OK to its caller
 * and closes; otherwise handleResult deals with the failure.
 */
package com.iss.lec.modules.me.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iss.lec.R;
import com.iss.lec.common.component.edittext.CustomEditText;
import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.Validator;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

public class ModifyNameActivity extends LecAppBaseActivity<Account>
{

	@ViewInject(id = R.id.et_modify_name)
	private CustomEditText nameEdit;

	private DriverBaseNetTask<Account, ResultEntityV2<Account>> requestTask;

	/**
	 * Written by validateName and read by commitName, so validation must run first, as the click
	 * handler ensures.
	 */
	private String newName;

	private ResultListener<Account> saveCallback = new ResultListener<Account>()
	{

		@Override
		public void onResult(ResultEntityV2<Account> result)
		{
			dismissProgressDialog();
			// Comparing through Integer.valueOf(...).equals treats a null rcode as failure instead
			// of unboxing it.
			if (result != null && Integer.valueOf(ResultCodes.CODE_SUCCESS).equals(result.rcode))
			{
				Logger.info(getString(R.string.commit_account_info_success));
				setResult(RESULT_OK);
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

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_modify_name);
		setTitleRes(R.string.modify_name);
		setRightButtonRes(R.string.commit);
		rightButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (validateName())
				{
					commitName();
				}
			}
		});
	}

	private void commitName()
	{
		// 初始化请求实体
		entity = new Account();
		// 新姓名
		entity.userName = newName;
		// 初始化请求任务
		requestTask = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(this, saveCallback, 512);

		// 执行请求
		requestTask.execute(entity);
	}

	private boolean validateName()
	{
		boolean validate = false;
		// Emptiness is checked before the letter-or-Chinese rule, and only a failure of that rule
		// moves focus back to the field.
		newName = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(newName))
		{
			showToast(R.string.input_hint_empty_name);
		}
		else
		{
			if (!Validator.isLetterOrChinese(newName))
			{
				nameEdit.requestFocus();
				showToast(R.string.error_real_name);
			}
			else
			{
				validate = true;
			}
		}
		return validate;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels the name request if the screen closes before it returns.
		if (requestTask != null)
		{
			requestTask.cancelTask();
		}
	}

}
