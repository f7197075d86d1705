/*
 * Runs the barcode scanning screen and returns the outcome to the caller through setResult on the
 * launching intent. On each resume it builds a new CameraManager from the intent extras, binds the
 * overlay and buttons, registers a receiver for scan broadcasts and waits for the preview surface.
 * surfaceCreated then calls initCamera, which opens the camera and creates the
 * CaptureActivityHandler; decoded results come back through handleDecodeResult. A second path
 * sends a trigger broadcast and takes the result from a returning ACTION_SCAN broadcast, waiting
 * up to 7000 ms for the reply. onPause undoes the setup in order: receiver, handler, camera
 * driver, then surface callback.
 */
package com.iss.ua.common.component.quickmark.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.iss.ua.R;
import com.iss.ua.common.component.quickmark.camera.CameraManager;
import com.iss.ua.common.component.quickmark.decoding.BarcodeTypes;
import com.iss.ua.common.component.quickmark.decoding.CaptureActivityHandler;
import com.iss.ua.common.component.quickmark.decoding.FinishOnClickListener;
import com.iss.ua.common.component.quickmark.decoding.InactivityTimer;
import com.iss.ua.common.component.quickmark.decoding.ScanLifecycle;
import com.iss.ua.common.component.quickmark.layout.ViewfinderView;
import com.iss.ua.common.util.ToastUtils;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.res.ResourceUtils;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * <PRE>
 * 二维码项目，主要Activity。摄像界面
 *
 *   这个界面： 预览页面 + 扫码页面
 * </PRE>
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {

  /**
   * ACTION_TRIGGER_SCAN is sent to start a scan. ACTION_SCAN is received carrying EXTRA_SCAN_STATE
   * and EXTRA_SCAN_DATA.
   */
  private static final String ACTION_SCAN = "ACTION_BAR_SCAN";
  private static final String ACTION_TRIGGER_SCAN = "ACTION_BAR_TRIGSCAN";
  private static final String EXTRA_SCAN_DATA = "EXTRA_SCAN_DATA";
  private static final String EXTRA_SCAN_STATE = "EXTRA_SCAN_STATE";
  private static final String STATUS_OK = "ok";
  private static final String EXTRA_TIMEOUT = "timeout";
  /**
   * Sent with the trigger broadcast under EXTRA_TIMEOUT. The local wait adds 2 s, so (5 + 2) *
   * 1000 = 7000 ms.
   */
  private static final int TRIGGER_TIMEOUT_SECONDS = 5;
  // 触发按钮扫描后，不可再次触发的时间
  private static final int RED_TIMEOUT_MS = (TRIGGER_TIMEOUT_SECONDS + 2) * 1000;

  private static final String TAG = CaptureActivity.class.getSimpleName();

  /**
   * Result extras written by handleDecodeResult and by the broadcast receiver. EXTRA_BARCODE_TYPE
   * is also read as an input.
   */
  public static final String EXTRA_BARCODE = "barcode";

  public static final String EXTRA_BARCODE_TYPE = "barcode_type";

  public static final String EXTRA_RESULT_TEXT = "result_text";

  /**
   * Optional inputs passed unchanged to the CameraManager constructor. Each is -1 when absent.
   */
  public static final String EXTRA_VIEWFIND_WIDTH = "viewfind_width";
  public static final String EXTRA_VIEWFIND_HEIGHT = "viewfind_height";
  public static final String EXTRA_VIEWFIND_TOP = "viewfind_top";
  /**
   * Input flag. When true, the start button is shown.
   */
  public static final String EXTRA_IS_SHOW_START_BTN = "is_show_start_btn";

  private CameraManager cameraManager;
  private CaptureActivityHandler captureHandler;
  private ViewfinderView viewfinderView;
  /**
   * True between surfaceCreated and surfaceDestroyed. It decides whether onResume opens the camera
   * itself or waits for the callback.
   */
  private boolean hasSurface;
  private Collection<BarcodeFormat> decodeFormats;// 扫描格式
  private Map<DecodeHintType, ?> decodeHints;
  private String characterSet;
  private InactivityTimer inactivityTimer;
  /**
   * prepare is called on each resume, and onDecodeSuccess after each decode.
   */
  private ScanLifecycle beepManager;

  private Button startButton;
  //显示扫描结果信息
  private TextView resultTextView;
  private LinearLayout lightLayout;
  private CheckBox lightCheckBox;
  private TextView lightDescView; 
  private LinearLayout redLineLayout;
  private Button cancelButton;

  /**
   * Assigned only by the light toggle, from cameraManager.getCamera().
   */
  private Camera camera;
  private Camera.Parameters cameraParameters;

  /**
   * Torch state for the light toggle, reset to true on every resume.
   */
  private boolean isTorchOff = true;

  private BroadcastReceiver receiver;

  /**
   * False while a trigger broadcast is waiting for its reply. The receiver or onPause sets it
   * true, which makes the delayed check skip its failure toast.
   */
  private boolean isRedResultBack;

  /**
   * -2 when the launching intent carries no barcode type extra.
   */
  private int barcode_type = -2;

  int viewfind_width = -1, viewfind_height = -1, viewfind_top = -1;

  /**
   * The start button stays hidden unless the intent asks to show it.
   */
  boolean isHiddenStart = true;
	
  /**
   * Blocks repeated trigger clicks until the receiver replies or the 7000 ms wait ends.
   */
  private boolean isRedBtnRunning = false;
  
  private void initCamera(SurfaceHolder surfaceHolder) {
    if (surfaceHolder == null) {
      throw new IllegalStateException("No SurfaceHolder provided");
    }
    // A late surface callback can arrive after the camera is already open. Returning here keeps
    // the driver from being opened twice.
    if (cameraManager.isOpen()) {
      Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
      return;
    }
    try {
      cameraManager.openDriver(surfaceHolder);
      // The handler is reset to null on every resume and pause, so one handler is built per
      // resume.
      if (captureHandler == null) {
        captureHandler = new CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
      }

    } catch (IOException ioe) {
      // Any open failure, checked or runtime, ends in the error dialog.
      Log.w(TAG, ioe);
      showCameraError();
    } catch (RuntimeException e) {
      Log.w(TAG, "Unexpected error initializing camera", e);
      showCameraError();
    }
  }

  /**
   * 摄像区域/扫描区域 大小的调整，压缩放大都适合。
   */
  private void layoutCentered(TextView textView) {

    // Sizes a centred square viewfinder and pads the text view so its text starts just below that
    // square.
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);

    // Each side is 3/4 of the screen dimension, clamped to 240..810, and the smaller side is used.
    // Example: 1080 x 1920 gives 810 and 810, so vfinderY = (1920 - 810) / 2 = 555 and the padding
    // is 1365. At 480 x 800 the side is 360 and the padding is 220 + 360 = 580.
    int vfinderSize = dm.widthPixels * 3 / 4;
    if (vfinderSize < 240) {
      vfinderSize = 240;
    } else if (vfinderSize > 810) {
      vfinderSize = 810;
    }
    int vFinderHeight = dm.heightPixels * 3 / 4;
    if (vFinderHeight < 240) {
      vFinderHeight = 240;
    } else if (vFinderHeight > 810) {
      vFinderHeight = 810;
    }
    if (vfinderSize > vFinderHeight) {
    	vfinderSize = vFinderHeight;
    }

    int vfinderY = (dm.heightPixels - vfinderSize) / 2;
    textView.setWidth(dm.widthPixels);
    textView.setGravity(Gravity.CENTER_HORIZONTAL);
    textView.setPadding(0, vfinderY + vfinderSize, 0, 0);

  }

  /**
   * 从Intent中初始化变量值
   */
  private void readIntentExtras() {
    // Extras are read only when present. Otherwise the field defaults stay.
    if (getIntent().getExtras() != null) {
      // 获取扫码类型
      barcode_type = getIntent().getExtras().getInt(EXTRA_BARCODE_TYPE, -2);
      viewfind_width = getIntent().getExtras().getInt(EXTRA_VIEWFIND_WIDTH, -1);
      viewfind_height = getIntent().getExtras().getInt(EXTRA_VIEWFIND_HEIGHT, -1);
      viewfind_top = getIntent().getExtras().getInt(EXTRA_VIEWFIND_TOP, -1);
      // Only a true value changes the default, so a missing or false extra keeps the button
      // hidden.
      boolean showStartButton = getIntent().getExtras().getBoolean(EXTRA_IS_SHOW_START_BTN, false);
      if (showStartButton) {
    	  this.isHiddenStart = false;
      }
    }
  }

  private void showCameraError() {
    // Both the OK button and cancelling go to a FinishOnClickListener built with this activity.
    AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
    builder.setTitle(getString(ResourceUtils.getStringId(getApplicationContext(), "quickmark_title")));
    builder.setMessage(getString(ResourceUtils.getStringId(getApplicationContext(), "msg_camera_framework_bug")));
    builder.setPositiveButton(ResourceUtils.getStringId(getApplicationContext(), "button_ok"), new FinishOnClickListener(this));
    builder.setOnCancelListener(new FinishOnClickListener(this));
    builder.show();
  }

  /**
   * Hides the result text and shows the viewfinder.
   */
  private void showViewfinder() {
    resultTextView.setVisibility(View.GONE);
    viewfinderView.setVisibility(View.VISIBLE);
  }

  /**
   * 扫描成功，处理反馈信息
   * 
   * @param rawResult
   *          扫描结果
   * @param barcode
   *          截图
   * @param scaleFactor
   *          放大倍数
   */
  public void handleDecodeResult(Result rawResult, Bitmap barcode, float scaleFactor) {
    inactivityTimer.onActivity();
    viewfinderView.setResultBitmap(barcode);//显示扫码结果图片
    beepManager.onDecodeSuccess();
    resultTextView.setVisibility(View.GONE);
    // Writes the result into the launching intent and returns that same intent. The caller gets
    // its own extras back, with the three result extras set or overwritten.
    Intent intent = getIntent();
    String barCodeFormat = rawResult.getBarcodeFormat().toString();
    intent.putExtra(EXTRA_BARCODE, barCodeFormat);
    // The format name is mapped through BarcodeTypes to the numeric type that the caller reads.
    intent.putExtra(EXTRA_BARCODE_TYPE, BarcodeTypes.toType(barCodeFormat));
    intent.putExtra(EXTRA_RESULT_TEXT, rawResult.getText());
    setResult(RESULT_OK, intent);
    // The activity finishes right after setResult, so the result bitmap is shown only until it
    // closes.
    finish();
  }

  public void setStartButtonHidden(boolean isHiddenStart) {
    this.isHiddenStart = isHiddenStart;
  }

  public boolean isStartButtonHidden() {
    return isHiddenStart;
  }

  public int getBarcodeType() {
    return barcode_type;
  }

  public ViewfinderView getViewfinderView() {
    return viewfinderView;
  }

  public Handler getCaptureHandler() {
    return captureHandler;
  }

  public CameraManager getCameraManager() {
    return cameraManager;
  }

  public void resetViewfinder() {
    // Clearing the result bitmap also restarts the overlay animation.
    viewfinderView.clearResultBitmap();
  }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    // 获取摄像的界面。从XML配置文件
    Window window = getWindow();
    // Keeps the screen on while scanning.
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "ua_quickmark"));

    hasSurface = false;
    inactivityTimer = new InactivityTimer(this);
    beepManager = new ScanLifecycle(this);

    // Extras are read once per creation, and every later resume uses them for its new
    // CameraManager.
    readIntentExtras();
  }

  @Override
  protected void onDestroy() {
    inactivityTimer.shutdown();
    receiver =null;
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
		// Back cancels with no result data, so the caller receives RESULT_CANCELED without extras.
		case KeyEvent.KEYCODE_BACK:// 点击回退取消扫描，但此时长得不到返回的barcode_type
			setResult(Activity.RESULT_CANCELED);
			finish();
			return true;
	}
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    isActivityRunning = false;
    // Pairs with registerReceiver in onResume, so each pause unregisters the receiver from the
    // matching resume.
    unregisterReceiver(receiver);
    // Makes any pending 7000 ms check skip its failure toast.
    isRedResultBack = true;
    if (captureHandler != null) {
      // The decoding handler is stopped and dropped before the camera driver closes.
      captureHandler.quitSynchronously();
      captureHandler = null;
    }
    inactivityTimer.onPause();
    cameraManager.closeDriver();
    // If the surface never came up, the callback added in onResume is removed, so the next resume
    // does not add it a second time.
    if (!hasSurface) {
      SurfaceView surfaceView = (SurfaceView) findViewById(ResourceUtils.getViewId(getApplicationContext(), "preview_view"));
      SurfaceHolder surfaceHolder = surfaceView.getHolder();
      surfaceHolder.removeCallback(this);
    }
    super.onPause();
  }
  /**
   * Shared across instances: true from onResume until onPause.
   */
  public static boolean isActivityRunning = false; 
  @SuppressWarnings("deprecation")
@Override
  protected void onResume() {
    super.onResume();
    isActivityRunning = true;
    //摄像准备
    cameraManager = new CameraManager(getApplication(), viewfind_width, viewfind_height, viewfind_top);

    viewfinderView = (ViewfinderView) findViewById(ResourceUtils.getViewId(getApplicationContext(), "viewfinder_view"));
    viewfinderView.setCameraManager(cameraManager);

    resultTextView = (TextView) findViewById(ResourceUtils.getViewId(getApplicationContext(), "tv_result"));
    startButton = (Button) findViewById(ResourceUtils.getViewId(getApplicationContext(), "btn_start"));
    cancelButton = (Button) findViewById(ResourceUtils.getViewId(getApplicationContext(), "btn_cancel_scan"));
    redLineLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(getApplicationContext(), "ll_redLine_scan"));
    lightLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(getApplicationContext(), "ll_light"));
    lightCheckBox = (CheckBox) findViewById(ResourceUtils.getViewId(getApplicationContext(), "ck_scan_light"));
    lightDescView = (TextView) findViewById(ResourceUtils.getViewId(getApplicationContext(), "tv_light_desc"));
    // The torch UI is reset to off for each new camera manager.
    isTorchOff = true;
    lightCheckBox.setChecked(false);
    lightDescView.setTextColor(Color.WHITE);

    receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any ACTION_SCAN reply ends the wait and re-enables the trigger.
			isRedResultBack = true;
			isRedBtnRunning = false;
			String scanStatus = intent.getStringExtra(EXTRA_SCAN_STATE);
			// The status is compared with "ok" ignoring case. A missing status takes the timeout
			// branch.
			if (STATUS_OK.equalsIgnoreCase(scanStatus)) {
				Logger.info(TAG, new String[] { "scanStatus = " + scanStatus });
				String scanResult = intent.getStringExtra(EXTRA_SCAN_DATA);
				Logger.info(TAG, new String[] { "scanResult = " + scanResult });
				Intent intentResult = getIntent();
				// This path always reports CODABAR as the format and 1 as the type, together with
				// the broadcast data.
				intentResult.putExtra(EXTRA_BARCODE, BarcodeFormat.CODABAR.toString());
				intentResult.putExtra(EXTRA_BARCODE_TYPE, 1);
				intentResult.putExtra(EXTRA_RESULT_TEXT, scanResult);
				CaptureActivity.this.setResult(RESULT_OK, intentResult);
				finish();
			} else {
				ToastUtils.showToast(CaptureActivity.this,
						getString(R.string.quickmark_lable_red_timeout));
			}
		}
	};
    redLineLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
    	// A second click while a trigger is pending is ignored.
    	if(!isRedBtnRunning){
    		isRedBtnRunning = true;
    	}else{
    		return;
    	}
        
        isRedResultBack = false;
        Intent intentRed = new Intent(ACTION_TRIGGER_SCAN);
        intentRed.putExtra(EXTRA_TIMEOUT, TRIGGER_TIMEOUT_SECONDS);
        sendBroadcast(intentRed);
        // After 7000 ms the trigger is re-enabled. The failure toast shows only if no reply
        // arrived and the activity was not paused in between.
        v.postDelayed(new Runnable() {
          @Override
          public void run() {
    		isRedBtnRunning = false;
            if (!isRedResultBack) {
              ToastUtils.showToast(CaptureActivity.this, 
            		  getString(R.string.quickmark_lable_red_fail));
            }
          }
        }, RED_TIMEOUT_MS);
      }
    });

    IntentFilter givenFilter = new IntentFilter(ACTION_SCAN);
    registerReceiver(receiver, givenFilter);

    lightLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The camera is fetched on each click. If getCamera returns null, the click does nothing.
        camera = cameraManager.getCamera();
        if (camera != null) {
        	cameraParameters = camera.getParameters();
	        // Toggles between FLASH_MODE_TORCH and FLASH_MODE_OFF, keeping the checkbox, text
	        // colour and isTorchOff in step.
	        if (isTorchOff) {
	          lightCheckBox.setChecked(true);
	          cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	          camera.setParameters(cameraParameters);
	          lightDescView.setTextColor(Color.GREEN);
	          isTorchOff = false;
	        } else {
	          lightCheckBox.setChecked(false);
	          cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	          camera.setParameters(cameraParameters);
	          lightDescView.setTextColor(Color.WHITE);
	          isTorchOff = true;
	        }
        }
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
      }
    });

    startButton.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Yellow text while pressed or moving, white on release. Returning false lets the click
        // listener still run.
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
          startButton.setTextColor(Color.YELLOW);
          break;
        case MotionEvent.ACTION_MOVE:
          startButton.setTextColor(Color.YELLOW);
          break;
        case MotionEvent.ACTION_UP:
          startButton.setTextColor(Color.WHITE);
          break;
        default:
          break;
        }
        return false;
      }
    });

    if (!isHiddenStart) {
      startButton.setVisibility(View.VISIBLE);
    } else {
      startButton.setVisibility(View.GONE);
    }

    startButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) { 
        // Hides the button and records that, so isStartButtonHidden reports true afterwards.
        isHiddenStart = true;
        v.setVisibility(View.GONE);
      }
    });

    layoutCentered(resultTextView);
    // Forces initCamera to build a new handler for this resume.
    captureHandler = null;
    showViewfinder();
    SurfaceView surfaceView = (SurfaceView) findViewById(ResourceUtils.getViewId(getApplicationContext(), "preview_view"));
    SurfaceHolder surfaceHolder = surfaceView.getHolder();
    if (hasSurface) {
      // The activity was paused but not stopped, so the surface still exists. Therefore
      // surfaceCreated() won't be called, so init the camera here.
      initCamera(surfaceHolder);
    } else {
      // Install the callback and wait for surfaceCreated() to init the camera.
      surfaceHolder.addCallback(this);
    }
    beepManager.prepare();
    inactivityTimer.onResume();
    decodeFormats = null;
    characterSet = null;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // A null holder is only logged. initCamera then throws IllegalStateException for it.
    if (holder == null) {
      Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
    }
    // Guards against a second surfaceCreated opening the camera again.
    if (!hasSurface) {
      hasSurface = true;
      initCamera(holder);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // camera is set only by the light toggle, so stopPreview runs here only after that toggle has
    // been used. onPause closes the driver either way.
    hasSurface = false;
    if (camera != null) {
      cameraManager.stopPreview();
    }
  }

}
