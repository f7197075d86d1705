/*
 * A dialog listener that finishes the given activity whether the dialog is closed by a button or
 * cancelled, so one instance serves as both listeners.
 */
package com.iss.ua.common.component.quickmark.decoding;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 关闭对话框（确定或取消）时一并关闭所在界面
 */
public final class FinishOnClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
  private final Activity activityToFinish;

  public FinishOnClickListener(Activity activityToFinish) {
    this.activityToFinish = activityToFinish;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    activityToFinish.finish();
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    activityToFinish.finish();
  }
}
