/*
 * Runs a scan loop between the main thread and a dedicated decode thread. The constructor
 * configures the reader, starts the thread and the preview, and requests the first frame for the
 * decode handler. Each frame is cropped, decoded off the main thread, and its outcome posted back
 * here. A failure requests one more frame, so one frame is in flight at a time. A success clears
 * running, which ends the loop.
 */
package com.iss.ua.common.component.quickmark.decoding;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.iss.ua.common.component.quickmark.camera.CameraManager;
import com.iss.ua.common.component.quickmark.layout.ViewfinderResultCallback;
import com.iss.ua.common.component.quickmark.ui.CaptureActivity;


import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫码界面的消息处理：开始预览，把预览帧交给解码线程，解码失败时取下一帧，成功时把结果交给 CaptureActivity。
 */
public final class CaptureActivityHandler extends Handler {
  private static final int MSG_DECODE = 1;
  private static final int MSG_DECODE_SUCCEEDED = 2;
  private static final int MSG_DECODE_FAILED = 3;

  private final CaptureActivity activity;
  private final CameraManager cameraManager;
  private final HandlerThread decodeThread;
  private final Handler decodeHandler;
  /**
   * The reader is touched only by decode on the decode thread, and it is reset after every
   * attempt, whether or not a code was found.
   */
  private final MultiFormatReader reader = new MultiFormatReader();
  /**
   * Cleared by the first success or by quitSynchronously; once it is false, handleMessage drops
   * every message.
   */
  private boolean running = true;

  public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
      Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
    super(Looper.getMainLooper());
    this.activity = activity;
    this.cameraManager = cameraManager;

    // Caller hints are copied into a new map, so the entries added below are not written into
    // baseHints.
    Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    if (baseHints != null) {
      hints.putAll(baseHints);
    }
    // A null or empty format collection means every ZXing format is tried.
    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
        ? EnumSet.allOf(BarcodeFormat.class) : decodeFormats);
    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
    hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultCallback(activity.getViewfinderView()));
    reader.setHints(hints);

    decodeThread = new HandlerThread("quickmark-decode");
    decodeThread.start();
    decodeHandler = new Handler(decodeThread.getLooper()) {
      @Override
      public void handleMessage(Message message) {
        if (message.what == MSG_DECODE) {
          // obj is read as the frame bytes, and arg1 and arg2 as its width and height.
          decode((byte[]) message.obj, message.arg1, message.arg2);
        }
      }
    };

    cameraManager.startPreview();
    // This is the first frame request; the only later ones come from MSG_DECODE_FAILED, which
    // keeps decoding to one frame at a time.
    cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
  }

  /**
   * 在解码线程中解析扫码框内的图像
   */
  private void decode(byte[] data, int width, int height) {
    // Only the framing rectangle, mapped into preview coordinates, is handed to the reader, not
    // the whole frame.
    Rect rect = cameraManager.getFramingRectInPreview();
    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
        rect.width(), rect.height(), false);
    Result rawResult = null;
    try {
      rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
    } catch (ReaderException re) {
      // 本帧未识别
    } finally {
      reader.reset();
    }
    // A ReaderException leaves rawResult null, so the main thread is told to fetch another frame.
    if (rawResult == null) {
      sendEmptyMessage(MSG_DECODE_FAILED);
      return;
    }
    int[] pixels = source.renderThumbnail();
    int thumbnailWidth = source.getThumbnailWidth();
    Bitmap barcode = Bitmap.createBitmap(pixels, 0, thumbnailWidth, thumbnailWidth, source.getThumbnailHeight(),
        Bitmap.Config.ARGB_8888);
    // This is the ratio of thumbnail width to crop width; for example, a 600-pixel crop with a
    // 300-pixel thumbnail gives 0.5.
    float scaleFactor = (float) thumbnailWidth / source.getWidth();
    obtainMessage(MSG_DECODE_SUCCEEDED, new Object[] { rawResult, barcode, scaleFactor }).sendToTarget();
  }

  @Override
  public void handleMessage(Message message) {
    if (!running) {
      return;
    }
    switch (message.what) {
    case MSG_DECODE_SUCCEEDED:
      // Cleared before the callback, so any message that follows is ignored and no further frame
      // is requested.
      running = false;
      Object[] decoded = (Object[]) message.obj;
      activity.handleDecodeResult((Result) decoded[0], (Bitmap) decoded[1], (Float) decoded[2]);
      break;
    case MSG_DECODE_FAILED:
      cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
      break;
    default:
      break;
    }
  }

  /**
   * 停止预览和解码线程，等解码线程结束后返回
   */
  public void quitSynchronously() {
    // Cleared first, so a result the decode thread posts during shutdown is not delivered to the
    // activity.
    running = false;
    cameraManager.stopPreview();
    decodeHandler.removeMessages(MSG_DECODE);
    decodeThread.quit();
    try {
      // Waits at most 500 ms; if a decode is still running, the method returns anyway.
      decodeThread.join(500L);
    } catch (InterruptedException e) {
      // Restores the interrupt flag that join cleared, so the caller can still see the
      // interruption.
      Thread.currentThread().interrupt();
    }
    // Removed after the join, so results posted by a decode that finished meanwhile are dropped as
    // well.
    removeMessages(MSG_DECODE_SUCCEEDED);
    removeMessages(MSG_DECODE_FAILED);
  }
}
