/*
 * Controls the back camera for code scanning on a portrait screen. openDriver must come first, and
 * it fixes the preview size and the portrait preview resolution. startPreview then allows one-shot
 * frame requests, each of which delivers a rotated luminance frame to a Handler. getFramingRect
 * places the scan box on the screen, and getFramingRectInPreview scales that box into
 * preview-frame coordinates. The methods are synchronized, so threads see camera, previewing and
 * framingRect consistently. closeDriver resets camera, previewing and framingRect.
 */
package com.iss.ua.common.component.quickmark.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 摄像头管理：打开/关闭摄像头、预览，给出屏幕上的扫码框以及它在预览帧里的位置。
 * 界面为竖屏，预览帧（横向）在解码前转为竖向，所以帧的宽高与摄像头给出的相反。
 */
public final class CameraManager {
  private static final int MIN_FRAME_SIZE = 240;
  private static final int MAX_FRAME_SIZE = 810;

  /**
   * In pixels, from the display metrics when the object is created. It is not updated on rotation.
   */
  private final Point screenResolution;
  private final int frameWidth;
  private final int frameHeight;
  private final int frameTop;
  private Camera camera;
  /**
   * Stays null until openDriver runs. Width and height are the camera's values swapped.
   */
  private Point previewResolution;
  private boolean previewing;
  private Rect framingRect;

  /**
   * 扫码框的宽、高、上边距（像素），-1 表示按屏幕大小居中
   */
  public CameraManager(Context context, int width, int height, int top) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    this.screenResolution = new Point(dm.widthPixels, dm.heightPixels);
    this.frameWidth = width;
    this.frameHeight = height;
    this.frameTop = top;
  }

  public synchronized boolean isOpen() {
    return camera != null;
  }

  public synchronized void openDriver(SurfaceHolder holder) throws IOException {
    // The no-argument open() returns the back-facing camera, or null when the device has none.
    Camera theCamera = Camera.open();
    if (theCamera == null) {
      throw new IOException("No camera");
    }
    try {
      theCamera.setPreviewDisplay(holder);
    } catch (IOException e) {
      // The camera is released before the error is rethrown, so a failed open does not keep it
      // locked.
      theCamera.release();
      throw e;
    }
    // Turns the landscape sensor output to portrait on the screen. Frame data is not affected; it
    // is rotated separately in requestPreviewFrame.
    theCamera.setDisplayOrientation(90);
    Camera.Parameters parameters = theCamera.getParameters();
    Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes());
    // When no supported sizes are listed, the camera keeps its default preview size.
    if (size != null) {
      parameters.setPreviewSize(size.width, size.height);
      theCamera.setParameters(parameters);
    }
    Camera.Size previewSize = theCamera.getParameters().getPreviewSize();
    // 竖屏：预览帧转为竖向后宽高互换
    previewResolution = new Point(previewSize.height, previewSize.width);
    // The field is assigned last, so isOpen stays false until setup has finished.
    camera = theCamera;
  }

  public synchronized void closeDriver() {
    if (camera != null) {
      camera.release();
      camera = null;
      previewing = false;
      // Dropping the cached rectangle means the next getFramingRect computes it again.
      framingRect = null;
    }
  }

  public synchronized Camera getCamera() {
    return camera;
  }

  public synchronized void startPreview() {
    if (camera != null && !previewing) {
      camera.startPreview();
      previewing = true;
    }
  }

  public synchronized void stopPreview() {
    if (camera != null && previewing) {
      // Clears a pending one-shot request, so no frame is delivered after the preview stops.
      camera.setOneShotPreviewCallback(null);
      camera.stopPreview();
      previewing = false;
    }
  }

  /**
   * 下一帧预览数据交给 handler：message.what = what，obj 为竖向的帧数据，arg1/arg2 为其宽高
   */
  public synchronized void requestPreviewFrame(final Handler handler, final int what) {
    if (camera != null && previewing) {
      // One-shot: each request delivers at most one frame, and the caller must ask again for the
      // next one.
      camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera theCamera) {
          Camera.Size size = theCamera.getParameters().getPreviewSize();
          // arg1 is the camera height and arg2 the camera width, which are the width and height of
          // the rotated, portrait frame.
          handler.obtainMessage(what, size.height, size.width, rotate(data, size.width, size.height)).sendToTarget();
        }
      });
    }
  }

  /**
   * 屏幕上的扫码框
   */
  public synchronized Rect getFramingRect() {
    if (framingRect == null) {
      // 默认大小与 CaptureActivity.layoutCentered 相同：屏宽、屏高的 3/4 中较小者，限定在 240~810
      int size = Math.min(clamp(screenResolution.x * 3 / 4), clamp(screenResolution.y * 3 / 4));
      // Only positive sizes are used as given. Zero or a negative value falls back to the default
      // size.
      int width = frameWidth > 0 ? frameWidth : size;
      int height = frameHeight > 0 ? frameHeight : size;
      int left = (screenResolution.x - width) / 2;
      int top = frameTop >= 0 ? frameTop : (screenResolution.y - height) / 2;
      framingRect = new Rect(left, top, left + width, top + height);
      // Clips a given size or top that would reach past the screen edges.
      framingRect.intersect(0, 0, screenResolution.x, screenResolution.y);
    }
    return framingRect;
  }

  /**
   * 扫码框在（竖向）预览帧中的位置；摄像头未打开时按屏幕大小计算
   */
  public synchronized Rect getFramingRectInPreview() {
    Rect frame = getFramingRect();
    Point preview = previewResolution != null ? previewResolution : screenResolution;
    // Each edge is scaled separately, multiplying before dividing to keep integer precision. With
    // a 1280×720 camera, portrait 720×1280, on a 1080×1920 screen, the box 135,555,945,1365
    // becomes 90,370,630,910.
    return new Rect(frame.left * preview.x / screenResolution.x, frame.top * preview.y / screenResolution.y,
        frame.right * preview.x / screenResolution.x, frame.bottom * preview.y / screenResolution.y);
  }

  private static int clamp(int size) {
    return Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, size));
  }

  /**
   * 与屏幕（横向看）宽高比最接近的预览尺寸
   */
  private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
    if (sizes == null || sizes.isEmpty()) {
      return null;
    }
    // Long side over short side, so the ratio compares with the camera's landscape sizes.
    // 1920×1080 gives 1.778.
    float screenRatio = (float) Math.max(screenResolution.x, screenResolution.y) / Math.min(screenResolution.x, screenResolution.y);
    Camera.Size best = null;
    float bestDiff = Float.MAX_VALUE;
    for (Camera.Size size : sizes) {
      float diff = Math.abs((float) size.width / size.height - screenRatio);
      // Exact ties go to the wider size. On that 1.778 screen, 1920×1080 beats 1280×720, and both
      // beat 640×480 at 1.333.
      if (best == null || diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
        best = size;
        bestDiff = diff;
      }
    }
    return best;
  }

  /**
   * 横向 YUV 帧的亮度部分顺时针转 90 度
   */
  private static byte[] rotate(byte[] data, int width, int height) {
    // Only width × height bytes are copied, which is the Y plane at the start of the frame.
    byte[] rotated = new byte[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // Source pixel (x, y) goes to row x, column height - 1 - y, in an output row width equal
        // to height. With width 4 and height 2, (0,0) goes to index 1 and (0,1) to index 0, so
        // each output row is a source column read bottom to top.
        rotated[x * height + height - y - 1] = data[x + y * width];
      }
    }
    return rotated;
  }
}
