package com.iss.lec.common.intf.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog whose back press or outside touch is first offered to a DismissListener, so a subclass
 * can close with its own animation.
 */
public class BaseDialog extends Dialog {
    private DismissListener dismissListener;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void cancel() {
        if (dismissListener != null && dismissListener.onDismiss()) {
            return;
        }
        super.cancel();
    }

    /**
     * Returns true when it closes the dialog itself. The dialogs implement it under one of the two
     * names.
     */
    public interface DismissListener {
        default boolean onDismiss() {
            return onDismissRequested();
        }

        default boolean onDismissRequested() {
            return false;
        }
    }
}
