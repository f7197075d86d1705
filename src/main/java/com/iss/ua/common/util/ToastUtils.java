/*
 * Shows short messages for an Activity on the UI thread. One cached Toast is reused for plain text
 * and another for a centred custom layout. Both are built from the Application context, not the
 * Activity, and a null activity makes either call do nothing.
 */
package com.iss.ua.common.util;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.ua.R;
import com.iss.ua.common.util.log.Logger;

/**
 * 
 * <p>
 * ToastUtil
 * </p>
 * Description:ToastUtil 工具类
 * <p>
 */
public class ToastUtils {

	/**
	 * There are only static helpers, so instances are not created.
	 */
	private ToastUtils() {

	}

	/**
	 * Created on first use, then reused with setText. It is only touched inside runOnUiThread, so
	 * it stays on the main thread.
	 */
	private static Toast sToast = null;
	
	private static Toast sCenterToast = null;
	/**
	 * 显示一个吐司
	 * 
	 * @param activity
	 * @param toastContent
	 */
	public static void showResToast(Activity activity, int toastContent) {
		// The activity is dereferenced here before showToast's null check, so it must be non-null
		// for this call.
		showToast(activity, activity.getString(toastContent));
	}

	/**
	 * 显示一个吐司
	 * 
	 * @param activity
	 * @param message
	 */
	public static void showToast(Activity activity, String message) {
		if (activity != null) {
			final Application application = activity.getApplication();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (sToast == null) {
						sToast = Toast.makeText(application, message, Toast.LENGTH_SHORT);
					}
					// setText is needed because makeText only captured the message of the first
					// call.
					sToast.setText(message);
					sToast.show();
				}
			});
		}
	}

	// 在屏幕中央以自定义布局显示提示
	public static void showCenterMessage(Activity activity, int resId) {

		if (activity != null) {
			try {
				Application application = activity.getApplication();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (sCenterToast == null) {
							sCenterToast = new Toast(application);
						}
						// A fresh layout is inflated on every call and swapped into the cached
						// toast with setView, then its text is set from the resource id.
						View layout = LayoutInflater.from(application).inflate(R.layout.layout_msg_dialog, null);
						TextView text = (TextView) layout.findViewById(R.id.tv_msg);
						text.setText(resId);

						sCenterToast.setView(layout);
						sCenterToast.setGravity(Gravity.CENTER, 0, 0);
						sCenterToast.show();
					}
				});
			} catch (Exception e) {
				Logger.e(e, e.getMessage());
			}
		}
	}

}
