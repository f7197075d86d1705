/*
 * Forwards each possible result point that the zxing decoder reports to the viewfinder overlay,
 * which collects the points and draws them as dots on its next frame.
 */
package com.iss.ua.common.component.quickmark.layout;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 失败的时候 回调 把ResultPoint传递给 ViewfinderView
 */
public final class ViewfinderResultCallback implements ResultPointCallback {

  private final ViewfinderView viewfinderView;

  public ViewfinderResultCallback(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinderView.addPossibleResultPoint(point);
  }

}
