/*
 * A non-cancelable dialog built on the common_dialog_view layout, with a title, a content area for
 * caller views, two close views and three alternative button bars holding one, two or three
 * buttons. The widget fields are found in onCreate, which the platform runs when the dialog is
 * first created or shown. The title, button and close-view methods must therefore be called after
 * show(), because until then those fields are null. The input method manager is fetched in the
 * constructor, so focusInput and hideKeyboard do not depend on onCreate.
 */
package com.iss.lec.common.intf.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;

/**
 * 通用对话框
 *
 */
public class CommonDialog extends Dialog {

	private LinearLayout rootLayout;

	public TextView leftCloseView;
	public TextView rightCloseView;

	public TextView titleView;

	protected LinearLayout contentLayout;

	public Button singleButton;

	private LinearLayout doubleLayout;

	public Button doubleLeftButton;

	public Button doubleRightButton;

	private LinearLayout threeLayout;

	public Button threeLeftButton;

	public Button threeCenterButton;

	public Button threeRightButton;

	public CommonDialog(Context context) {
		// The input method service is taken from the given context here rather than in onCreate,
		// so it is ready as soon as the dialog exists.
		super(context, R.style.CommonDialog);

		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 是否需要点击右侧关闭按钮
	 */
	public void showRightClose() {
		rightCloseView.setVisibility(View.VISIBLE);
	}

	/**==========================================方法==========================================**/
	/**
	 * 设置标题文本
	 * 
	 * @param strId 字符串ID
	 */
	 public void setTitleText(int strId) {
		 titleView.setText(strId);
	 }

	/**
	 * Each of showSingleButton, showDoubleButtons and showThreeButtons makes its own bar visible
	 * and hides the other two, so the bar from the last call is the one shown.
	 */
	public void showDoubleButtons(int strIdLeft, int strIdRight) {

		 doubleLayout.setVisibility(View.VISIBLE);
		 singleButton.setVisibility(View.GONE);
		 threeLayout.setVisibility(View.GONE);

		 doubleLeftButton.setText(strIdLeft);
		 doubleRightButton.setText(strIdRight);
	}

	public void showThreeButtons(int strIdLeft,int strIdCenter, int strIdRight) {

		threeLayout.setVisibility(View.VISIBLE);
		singleButton.setVisibility(View.GONE);
		doubleLayout.setVisibility(View.GONE);

		threeLeftButton.setText(strIdLeft);
		threeCenterButton.setText(strIdCenter);
		threeRightButton.setText(strIdRight);
	}

	/**
	 * 设置标题文本
	 */
	public void setTitleText(Spanned spanner) {
		titleView.setText(spanner);
	}

	public void attachContent(View contentView) {
		// Views are appended, so calling this twice stacks both views in the content area.
		contentLayout.addView(contentView);
	}

	public void focusInput(EditText inputView) {

		// 输入框获得焦点
		inputView.requestFocus();
		// 全选
		inputView.setSelectAllOnFocus(true);
		// setSelectAllOnFocus only affects later focus gains, and focus was already requested
		// above, so selectAll is what selects the current text now.
		inputView.selectAll();
		// 显示键盘
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**==========================================变量==========================================**/

	/**
	 * 输入法管理器
	 */
	private InputMethodManager inputMethodManager;

	public void setTitleText(String str) {
		titleView.setText(str);
	}


	public void showSingleButton(int strId) {

		doubleLayout.setVisibility(View.GONE);
		threeLayout.setVisibility(View.GONE);
		singleButton.setVisibility(View.VISIBLE);

		singleButton.setText(strId);
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param v
	 *            视图对象
	 */
	public void hideKeyboard(View v) {
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					v.getApplicationWindowToken(), 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With cancelable false, neither the back key nor an outside touch closes the dialog; only
		// the two close views or a direct dismiss() do.
		setCancelable(false);

		setContentView(R.layout.common_dialog_view);

		rootLayout = findViewById(R.id.ll_common_dialog_layout);

		leftCloseView = findViewById(R.id.tv_common_dialog_left_close);
		rightCloseView = findViewById(R.id.tv_common_dialog_right_close);

		leftCloseView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 dismiss();
			}
		});

		rightCloseView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 dismiss();
			}
		});

		titleView = findViewById(R.id.tv_common_dialog_title);

		contentLayout = findViewById(R.id.ll_common_dialog_content);

		singleButton = findViewById(R.id.btn_common_dialog_single);

		doubleLayout = findViewById(R.id.ll_common_dialog_double);
		doubleLeftButton = findViewById(R.id.btn_common_dialog_double_left);
		doubleRightButton = findViewById(R.id.btn_common_dialog_double_right);

		threeLayout = findViewById(R.id.ll_common_dialog_three);
		threeLeftButton = findViewById(R.id.btn_common_dialog_three_left);
		threeCenterButton = findViewById(R.id.btn_common_dialog_three_center);
		threeRightButton = findViewById(R.id.btn_common_dialog_three_right);

		// A click that reaches the root layout hides the keyboard using that view's window token.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(v);
			}
		});
	}
}
