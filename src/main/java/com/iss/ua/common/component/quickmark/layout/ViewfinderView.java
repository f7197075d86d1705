/*
 * Draws the scanning overlay above the camera preview: a mask outside the framing rectangle, green
 * corner marks, a moving laser line and dots for candidate result points, or a semi-transparent
 * result bitmap once one is set. The frame and preview rectangles come from the CameraManager
 * passed to setCameraManager, and nothing is drawn until it is set and both rectangles are
 * non-null. Decoder callbacks feed points through addPossibleResultPoint. On each frame onDraw
 * takes the current list, replaces it with a fresh one, and keeps the old list for one more frame
 * as faded dots. While no bitmap is shown, each draw schedules the next frame 40 ms later, so the
 * animation keeps itself running.
 */
package com.iss.ua.common.component.quickmark.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.iss.ua.common.component.quickmark.camera.CameraManager;
import com.iss.ua.common.util.res.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial transparency
 * outside it, as well as the laser scanner animation and result points.
 * 
 * 
 * 原理： 在照相机预览的图片上 添加VIEW,VIEW显示 刻度线，红色扫描线，浅色的扫描区域。
 */
public final class ViewfinderView extends View {

  /**
   * Alpha levels for the laser line, one per frame. The index wraps modulo the length 8, so the
   * whole cycle repeats every eight frames (320 ms at 40 ms each).
   */
  private static final int[] PULSE_ALPHAS = {
      0x00, 0x40, 0x80, 0xC0, 0xFF, 0xC0, 0x80, 0x40    
  };
  
  /**
   *需要绘制的东西（刻度线，红色扫描线，浅色的扫描区域，扫描结果黑点，也就是扫描过程中的黑点）
   */
  private static final int CORNER_THICKNESS = 10;
  /**
   * Radius in pixels of the current frame's dots. Dots kept from the previous frame use half of
   * it, 3.0.
   */
  private static final int RESULT_POINT_RADIUS = 6;
  /**
   * Delay between animation frames, which gives about 25 redraws per second.
   */
  private static final long ANIMATION_DELAY_MS = 40L;
  /**
   * Alpha for the result bitmap and for current dots. Previous-frame dots use half of it, 80.
   */
  private static final int BITMAP_ALPHA = 160;
  /**
   * Once the point list grows past 20, it is cut back to its newest 10.
   */
  private static final int MAX_POSSIBLE_POINTS = 20;

  private final Paint paint;
  private final int maskColor;

  private CameraManager cameraManager;
  private Bitmap resultBitmap;
  private final int laserColor;
  private final int resultColor;
  private final int possiblePointColor;

  /**
   * Points added since the last draw. Access is guarded by locking the list object itself, because
   * onDraw swaps this field for a new list on every frame.
   */
  private List<ResultPoint> possibleResultPoints;
  /**
   * Points drawn in the previous frame, shown smaller and fainter. Null when that frame had none.
   */
  private List<ResultPoint> lastPossibleResultPoints;

  private int pulseIndex;
  /**
   * Current y position of the laser line in view pixels. It is set to frame.top on the first draw.
   */
  private int scanLineY;
  private boolean scanLineStarted;
  // length of the corner marks in pixels (20dp)
  int cornerLength;
  /**
   * LINE_STEP is the distance the laser moves down per frame and LINE_WIDTH is its thickness.
   * LINE_INSET is its gap from each side of the frame, and FRAME_INSET is the margin added around
   * the frame for partial redraws.
   */
  private final static int LINE_STEP = 10;
  private final static int LINE_WIDTH = 6;
  private final static int LINE_INSET = 5;
  private final static int FRAME_INSET = 6;

  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Corner mark length scales with screen density. For example, density 3.0 gives 60 px.
    cornerLength = (int) (context.getResources().getDisplayMetrics().density * 20.0F);

    // Initialize these once for performance rather than calling them every
    // time in onDraw().
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Resources resources = getResources();
    // Colours are looked up by resource name at runtime, so these named colour resources must
    // exist in the app.
    maskColor = resources.getColor(ResourceUtils.getColorId(getContext(), "viewfinder_mask"));
    resultColor = resources.getColor(ResourceUtils.getColorId(getContext(), "result_view"));
    laserColor = resources.getColor(ResourceUtils.getColorId(getContext(), "viewfinder_laser"));
    possiblePointColor = resources.getColor(ResourceUtils.getColorId(getContext(), "possible_result_points"));
    pulseIndex = 0;
    possibleResultPoints = new ArrayList<ResultPoint>(5);
    lastPossibleResultPoints = null;
    
  }

  /**
   * Nulls the field before recycling, so later draws cannot reach the recycled bitmap. It then
   * invalidates, so onDraw shows the live overlay again and restarts the animation loop.
   */
  public void clearResultBitmap(){
	  Bitmap bitmap = resultBitmap;
      resultBitmap = null;
      if (bitmap != null) {
    	  bitmap.recycle();
      }
      invalidate(); 
  }
  /**
   * 照相成功之后，要把当前的图片显示在预览界面上
   */
  public void setResultBitmap(Bitmap resultBitmap) {
    // While a bitmap is set, onDraw only masks the screen and draws the bitmap, and it schedules
    // no further frames.
    this.resultBitmap = resultBitmap;
    invalidate();
  }

  /**
   * @param point
   *          point to possible result point to draw
   */
  public void addPossibleResultPoint(ResultPoint point) {
    List<ResultPoint> points = possibleResultPoints;
    // Locks the list object itself, the same lock onDraw holds while it iterates the list.
    synchronized (points) {
      points.add(point);
      int size = points.size();
      // Example: the 21st point makes size 21, so subList(0, 11) is cleared and the newest 10
      // remain.
      if (size > MAX_POSSIBLE_POINTS) {
        // trim it
        points.subList(0, size - MAX_POSSIBLE_POINTS / 2).clear();
      }
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
	// Nothing is drawn until setCameraManager has been called.
	if(cameraManager==null){
		 return; 
	}
	  
    Rect frame = cameraManager.getFramingRect();//扫码框
    Rect previewFrame = cameraManager.getFramingRectInPreview();//预览区域
    if (frame == null || previewFrame == null) {
      return;
    }
    final int width = canvas.getWidth();
    final int height = canvas.getHeight();
    // On the first draw the laser line starts at the top of the frame.
    if(!scanLineStarted){
    	scanLineStarted = true;
    	scanLineY = frame.top;
    }
    // Draw the exterior (i.e. outside the framing rect) darkened
    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    // Four rectangles cover the areas above, left of, right of and below the frame, leaving the
    // frame itself unmasked.
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
    canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
    canvas.drawRect(0, frame.bottom + 1, width, height, paint);

    if (resultBitmap != null) {
      // Draw the opaque result bitmap over the scanning rectangle
      paint.setAlpha(BITMAP_ALPHA);
      canvas.drawBitmap(resultBitmap, null, frame, paint);
    } else {
      // Draw the green corner marks
      paint.setColor(Color.GREEN);
      
      // Each corner gets two bars, both flush with the frame edges. One is horizontal,
      // cornerLength wide and 10 px high. The other is vertical, 10 px wide and cornerLength high.
      int cornerWidth = CORNER_THICKNESS;
      //上边的线
      int left = frame.left;
      int top = frame.top;
      canvas.drawRect( 
    		  left, 
    		  top, 
    		  left+cornerLength, 
    		  top+cornerWidth, 
    		  paint); 
      //上边的线
      left = frame.left; 
      top = frame.top;
      canvas.drawRect( 
    		  left, 
    		  top, 
    		  left+cornerWidth, 
    		  top+cornerLength, 
    		  paint);
      //右上边的线
      left = frame.right-cornerLength;
      top = frame.top;
      canvas.drawRect( 
    		  left, 
    		  top, 
    		  left+cornerLength, 
    		  top+cornerWidth, 
    		  paint);
      //右上边的线
      left = frame.right-cornerWidth;
      top = frame.top;
      canvas.drawRect( 
    		  left, 
    		  top, 
    		  frame.right, 
    		  top+cornerLength, 
    		  paint);
      
      //左下边的线
      left = frame.left;
      top = frame.bottom-cornerWidth;
      canvas.drawRect( 
    		  left, 
    		  top, 
    		  left+cornerLength, 
    		  frame.bottom, 
    		  paint);
      //左下边的线
      left = frame.left;
      top = frame.bottom-cornerLength;
      canvas.drawRect( 
    		  left, 
    		  top, 
    		  left+cornerWidth, 
    		  frame.bottom, 
    		  paint);
      
      
      //右下边的线
      left = frame.right-cornerLength;
      top = frame.bottom-cornerWidth;
      canvas.drawRect( 
    		  left, 
    		  top, 
    		  frame.right, 
    		  frame.bottom, 
    		  paint);
      
      //右下边的线
      left = frame.right-cornerWidth;
      top = frame.bottom-cornerLength;
      canvas.drawRect( 
    		  left, 
    		  top, 
    		  frame.right, 
    		  frame.bottom, 
    		  paint);
      
      // Moving laser line, pulsing in alpha
      paint.setColor(laserColor);
      paint.setAlpha(PULSE_ALPHAS[pulseIndex]);
      // After index 7 the index wraps to 0 and the fade starts again.
      pulseIndex = (pulseIndex + 1) % PULSE_ALPHAS.length;
      scanLineY += LINE_STEP;
      // The line jumps back to the top once it reaches the bottom. With a 400 px high frame and 10
      // px steps, one sweep takes 40 frames, about 1.6 s.
      if (scanLineY >= frame.bottom){
    	  scanLineY = frame.top;
      }
      left = frame.left + LINE_INSET;
      // The bar spans LINE_WIDTH / 2 = 3 px above and below scanLineY.
      top = scanLineY-(LINE_WIDTH/2);
      canvas.drawRect(  
    		  left,
    		  top, 
    		  frame.right-LINE_INSET, 
    		  scanLineY+(LINE_WIDTH/2), 
    		  paint);
 
      // Point coordinates are in preview-frame pixels, and this scaling maps them into the
      // on-screen frame. For example, a frame width of 600 over a preview width of 300 gives 2.0,
      // so x = 50 is drawn at frame.left + 100.
      float scaleX = (float)frame.width() / previewFrame.width();
      float scaleY = (float)frame.height() / previewFrame.height();

      List<ResultPoint> currentPossible = possibleResultPoints;
      List<ResultPoint> currentLast = lastPossibleResultPoints;
      int frameLeft = frame.left;
      int frameTop = frame.top;
      // Swapping in a new list hands the current points to lastPossibleResultPoints. Each batch is
      // therefore drawn full-size now, faded on the next frame, and then dropped.
      if (currentPossible.isEmpty()) {
        lastPossibleResultPoints = null;
      } else {
        possibleResultPoints = new ArrayList<ResultPoint>(5);
        lastPossibleResultPoints = currentPossible;
        paint.setAlpha(BITMAP_ALPHA);
        paint.setColor(possiblePointColor);
        synchronized (currentPossible) { 
          for (ResultPoint point : currentPossible) {
        	left = (int) (point.getX() * scaleX);
        	top = (int) (point.getY() * scaleY);
            canvas.drawCircle(left+frameLeft, top+frameTop, RESULT_POINT_RADIUS, paint);
          }
        }
      }
      // Points from the previous frame are drawn at half alpha and half radius.
      if (currentLast != null) {
        paint.setAlpha(BITMAP_ALPHA / 2);
        paint.setColor(possiblePointColor);
        synchronized (currentLast) {
          float radius = RESULT_POINT_RADIUS / 2.0f;
          for (ResultPoint point : currentLast) {
        	left = frameLeft + (int) (point.getX() * scaleX);
        	top = frameTop + (int) (point.getY() * scaleY);
            canvas.drawCircle(left, top, radius, paint);
          }
        }
      }

      // Request another update at the animation interval, but only repaint the laser line,
      // not the entire viewfinder mask.
      postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left - FRAME_INSET, frame.top - FRAME_INSET, frame.right
          + FRAME_INSET, frame.bottom + FRAME_INSET);
    }
  }

  /**
   * Must be called before the view can draw anything. CaptureActivity calls it on every resume
   * with a newly created manager.
   */
  public void setCameraManager(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
  }

}
