/*
 * Shows the settings menu and routes each item's click, by view id, to a clear-cache confirmation,
 * the change-password screen, the about screen or logout. Logout sends a request with an empty
 * Account. logoutInProgress is set in the callback's onFinish and cleared in onResult; while it is
 * set, further exit taps only show a toast. Any non-null result, success or failure, runs
 * clearUserData, which wipes cached user data and always ends at login.
 */
package com.iss.lec.modules.me.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.cache.CacheSettings;
import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.other.cache.ImageCacheCleaner;
import com.iss.lec.modules.other.ui.setting.AboutUsActivity;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.app.AppUtil;

/**
 * 设置
 */
public class SettingActivity extends LecAppBaseActivity
{
	private static final String TAG = SettingActivity.class.getSimpleName();
	@ViewInject(id = R.id.rl_setting_clear_cache, click = "onClick")
	private RelativeLayout clearCacheItem;
	@ViewInject(id = R.id.rl_setting_modify_password, click = "onClick")
	private RelativeLayout modifyPasswordItem;
	@ViewInject(id = R.id.rl_setting_about_us, click = "onClick")
	private RelativeLayout aboutUsItem;
	@ViewInject(id = R.id.tv_setting_exit, click = "onClick")
	private TextView exitButton;

	private DriverBaseNetTask<Account, ResultEntityV2<Account>> logoutTask;
	/**
	 * Guards the exit item against starting a second logout while one is pending.
	 */
	private boolean logoutInProgress;
	private ResultListener<Account> logoutCallback = new ResultListener<Account>()
	{

		@Override
		public void onResult(ResultEntityV2<Account> result)
		{
			dismissProgressDialog();
			logoutInProgress = false;
			// Server success only changes what is logged. A null result clears nothing and leaves
			// the user on this screen.
			if (result != null)
			{
				if (result.rcode != null && result.rcode == ResultCodes.CODE_SUCCESS)
				{
					Logger.debug("注销成功");
				}
				else
				{
					Logger.error("注销失败");
				}
				clearUserData();
			}
		}

		@Override
		public void onFinish()
		{
			logoutInProgress = true;
			showProgressDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setTitleRes(R.string.setting);
	}

	/**
	 * 打开另一个Activity
	 */
	private void openActivity(Class<?> activity)
	{
		startActivity(new Intent(this, activity));
	}

	/**
	 * 清除缓存
	 */
	private void showClearCacheDialog()
	{
		final CommonDialog dialog = new CommonDialog(this);
		dialog.show();
		dialog.showDoubleButtons(R.string.cancel, R.string.confirm);
		dialog.setTitleText(R.string.clear_cache_tips);

		// 点击取消
		dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		// 点击确定
		dialog.doubleRightButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 清除缓存
				new ImageCacheCleaner(SettingActivity.this).clearCache();
				dialog.dismiss();
			}
		});
	}

	private void requestLogout()
	{
		logoutTask = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(this, logoutCallback, 505);
		logoutTask.execute(new Account());
	}

	/**
	 * 修改密码
	 */
	private void openModifyPassword()
	{
		Intent intent = new Intent(SettingActivity.this, ModifyPasswordActivity.class);
		startActivity(intent);
	}

	/**
	 * 清空数据
	 */
	@Override
	protected void clearUserData()
	{
		// All steps run in order inside one try, so an exception skips the remaining steps and is
		// only logged. The finally block still sends the user to login and closes this screen
		// either way.
		try
		{
			// 清空未读消息数量
			CacheSettings.setMsgCount(SettingActivity.this, 0L);
			// 清空SESSION_ID
			AccountCache.saveSessionId(SettingActivity.this, null);
			// 清空用户信息
			AccountCache.saveAccount(SettingActivity.this, new Account());
			AccountCache.clearPassword(this);
			// 清除用户记忆存储
			CacheSettings.setAccountName(this, "");
			AppUtil.clearUserState(this);
		}
		catch (Exception e)
		{
			Logger.error(SettingActivity.TAG, e.getMessage());
		}
		finally
		{
			gotoLogin();
			finish();
		}

	}

	public void onClick(View v)
	{
		// Every injected item names onClick, so this single switch on the view id dispatches them;
		// unknown ids do nothing.
		switch (v.getId())
		{
		case R.id.rl_setting_clear_cache:
			// 清除缓存
			showClearCacheDialog();
			break;
		case R.id.rl_setting_modify_password:
			// 修改密码
			openModifyPassword();
			break;
		case R.id.rl_setting_about_us:
			// 关于我们
			openActivity(AboutUsActivity.class);
			break;
		case R.id.tv_setting_exit:
			if (logoutInProgress)
			{
				showToast(R.string.operation_too_much_times);
			}
			else
			{
				requestLogout();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels a pending logout request when the screen closes.
		if (logoutTask != null)
		{
			logoutTask.cancelTask();
		}
	}
}
