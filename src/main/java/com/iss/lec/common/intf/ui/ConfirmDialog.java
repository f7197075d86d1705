/*
 * Builds and shows a confirmation dialog from the dialog_confirm layout, fills in an optional
 * hint, message and button labels, and sizes it to 90% of the screen width. Each showDialog call
 * makes a new Dialog and first dismisses one that is still showing. The confirm and cancel buttons
 * dismiss the dialog and then report to the listener. The dismiss listener reports onDismiss on
 * every dismissal, so a button press yields two callbacks while the back key yields only
 * onDismiss.
 */
package com.iss.lec.common.intf.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.iss.lec.R;

/**
 * 提示确认框
 * 
 */
public class ConfirmDialog {
	private static final String TAG = ConfirmDialog.class.getSimpleName();

    // 以下参数可指定点击事件监听器
    public interface ConfirmListener {
        public void onConfirm();
		public void onCancel();
		public void onDismiss();
	}

    private Activity activity;

    private ConfirmListener listener;

    private Dialog dialog;
    // 参数
    private String hint;
    private String message;
	private String confirmText;
	private String cancelText;

    /**
     * The hint and button labels are left null here, so the dialog keeps whatever text the layout
     * defines for them.
     */
    public ConfirmDialog(Activity activity, String message, ConfirmListener listener) {
        this(activity, null, message, null, null, listener);
    }

    public ConfirmDialog(Activity activity, String hint, String message, String confirmText, String cancelText, ConfirmListener listener) {

        this.activity = activity;
        this.listener = listener;
        this.hint = hint;
        this.message = message;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
    }

    private View createContentView() {

        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.dialog_confirm, null, false);

		Button confirm = (Button) dialogView.findViewById(R.id.btn_dialog_confirm_btn);
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismiss is requested before the callback. Dialog delivers the dismiss listener
				// through a posted message, so onConfirm runs before onDismiss.
				dismissDialog();
				if (ConfirmDialog.this.listener != null) {
					ConfirmDialog.this.listener.onConfirm();
				}
			}
        });

		Button cancel = (Button) dialogView.findViewById(R.id.btn_dialog_cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissDialog();
				if (ConfirmDialog.this.listener != null) {
					ConfirmDialog.this.listener.onCancel();
				}
			}
		});
        return dialogView;
    }

    public Dialog showDialog() {
        // A dialog that is not showing is simply replaced. Dismissing a showing one fires its own
        // dismiss listener, so the listener gets onDismiss for the old dialog before the new one
        // appears.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        this.dialog = new Dialog(this.activity, R.style.CommonDialogStyle);
        // For a finishing activity, the new Dialog is returned without content and is never shown,
        // so callers still get a non-null Dialog.
        if (this.activity.isFinishing()) {
            return this.dialog;
        }
        View view = createContentView();

		// The back key cancels, but a touch outside does not. Cancelling by the back key reaches
		// only onDismiss, not onCancel.
		this.dialog.setCancelable(true);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setContentView(view);

        // Null or empty strings keep the layout's default text; the same rule applies to the
        // message and both button labels below.
        if (!TextUtils.isEmpty(hint)) {
            TextView hintView = (TextView) view.findViewById(R.id.tv_confirm_dialog_hint);
            hintView.setText(hint);
        }

        if (!TextUtils.isEmpty(message)) {
            TextView messageView = (TextView) view.findViewById(R.id.tv_confirm_dialog_msg);
            messageView.setText(message);
        }

		if (!TextUtils.isEmpty(confirmText)) {
			TextView confirmTV = (TextView) view.findViewById(R.id.btn_dialog_confirm_btn);
			confirmTV.setText(confirmText);
		}

		if (!TextUtils.isEmpty(cancelText)) {
			TextView calcelTV = (TextView) view.findViewById(R.id.btn_dialog_cancel_btn);
			calcelTV.setText(cancelText);
		}

		WindowManager windowManager = activity.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = this.dialog.getWindow().getAttributes();  //获取对话框当前的参数值
		// For example, a 1080-pixel-wide display gives a width of 972 pixels; the height is left
		// as the window had it.
		p.width = (int) (dm.widthPixels * 0.9); //宽度为屏幕的90%
		this.dialog.getWindow().setAttributes(p);
		this.dialog.getWindow().setBackgroundDrawable(null);
		this.dialog.show();

		// The dismiss listener is set after show(), but it still sees every later dismissal,
		// including those from the buttons and the back key.
		this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});

        return this.dialog;
    }

    public void dismissDialog() {
		if(dialog!=null) {
			this.dialog.dismiss();
		}
    }


}
