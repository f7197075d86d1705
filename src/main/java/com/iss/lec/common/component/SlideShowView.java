/*
 * Shows a paging banner of images with a row of position dots, filled from either advertisement or
 * goods-image lists, and turns the page automatically. Each setter turns its list into parallel
 * URL and drawable arrays plus itemCount. refreshViews then rebuilds the image and dot views and
 * binds SlideAdapter again, which fills each page from those arrays. A single-thread scheduler
 * runs AutoSlideTask, which moves currentIndex off the main thread and posts to the handler, and
 * the handler moves the ViewPager there. PageChangeListener keeps currentIndex and the highlighted
 * dot in step with swipes, and the scheduler starts on attach and shuts down on detach.
 */
package com.iss.lec.common.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.Advertise;
import com.iss.lec.sdk.entity.subentity.ImageURI;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.ui.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 广告轮播组件：
 * 支持自动切换
 * 
 * 
 */
public class SlideShowView extends FrameLayout {

	private final static String TAG = "SlideShowView";

	/** 轮播间隔时间 */
	private static final int PERIOD_SECONDS = 5;
	/** 轮播图片是否自动播放 */
	private static final boolean AUTO_PLAY = true;

	private List<ImageView> imageViews;// 滑动的图片集合
	private List<View> dotViews;// 相应的小圆点
	private ViewPager viewPager;// 显示滑动图片的容器

	/**
	 * AutoSlideTask writes this on the scheduler thread and PageChangeListener writes it on the UI
	 * thread. The handler reads it when it moves the pager.
	 */
	private int currentIndex = 0;// 当前滑动到了哪页

	/**
	 * The adapter, the dot loop and the auto-slide modulo all use this page count. Zero means
	 * there is nothing to show, and it stops both refreshViews and the timer task.
	 */
	private int itemCount = 0;// 共有多少页

	private ScheduledExecutorService scheduler;// 自动滚动

	private Context context;
	private SlideAdapter adapter;
	private LinearLayout dotContainer;

	/**
	 * The handler is bound to the looper of the thread that builds the view, so setCurrentItem
	 * runs there and not on the scheduler thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(currentIndex);
		}
	};

	/** 存放Advertise的轮播图片 */
	private List<Advertise> advertises;
	/** 存放ImageURI的轮播图片 */
	private List<ImageURI> imageUris;
	/** 轮播的图片URL */
	private String[] imageUrls;
	/** 轮播的图片对应的drawableId */
	private Integer[] drawableIds;

	/** 轮播图片对应的类型标志 */
	private int dataType;

	/** 轮播图片类型标志-广告 */
	private static final int TYPE_ADVERTISE = 1;
	/** 轮播图片类型标志-商品图片 */
	private static final int TYPE_GOODS = 2;

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.home_slide_show_view,
				this, true);
		dotContainer = (LinearLayout) findViewById(R.id.ll_dot_container);

	}

	/**
	 * Builds one placeholder ImageView and one dot for each item. imageViews, dotViews and
	 * imageUrls must already exist with itemCount entries, and both setters make sure of that
	 * before they call. The pager lookup, the adapter and the page listener are created only on
	 * the first call; later calls reuse them.
	 */
	private void refreshViews() {
		if (itemCount == 0)
			return;
		dotContainer.removeAllViews();
		// 将底部的小圆点按顺序添加到LinearLayout中
		imageViews.clear();
		dotViews.clear();
		for (int i = 0; i < itemCount; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.bg_driver_adver);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The URL is stored as a tag; instantiateItem later replaces it with the page
			// position.
			if (!TextUtils.isEmpty(imageUrls[i]))
				imageView.setTag(imageUrls[i]);
			imageViews.add(imageView);

			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			params.leftMargin = DensityUtils.dpToPx(context, 3.0F);// 各圆点的左右间距
			params.rightMargin = DensityUtils.dpToPx(context, 3.0F);

			// The first dot starts highlighted, which matches page 0 after setAdapter.
			dotView.setBackgroundResource(i == 0 ? R.drawable.ic_banner_cir_focus
					: R.drawable.ic_banner_cir_normal);
			dotContainer.addView(dotView, params);
			dotViews.add(dotView);
		}
		if (adapter == null) {
			viewPager = (ViewPager) findViewById(R.id.vp_home_advert);
			viewPager.setFocusable(true);
			adapter = new SlideAdapter();

			// 设置滑动监听
			viewPager.addOnPageChangeListener(new PageChangeListener());
		}
		// Pages from the previous list are dropped before setAdapter builds them again from the
		// new imageViews.
		viewPager.removeAllViews();
		viewPager.setAdapter(adapter);
		// Later refreshes do not start another timer, because startScheduler does nothing once a
		// scheduler exists. A detached view starts it when it is attached again.
		if (AUTO_PLAY && isAttachedToWindow())
			startScheduler();// 开始滚动

	}

	/**
	 * 是否对图片列表有数据更改，需要更新图项形同的情况就不做数据更新
	 * 
	 * @param advertises
	 * @return
	 */
	private boolean hasDataChanged(List<Advertise> advertises) {
		// Reports a change when the list is null, when no list was kept before, when the sizes
		// differ, or when any item at the same index fails Advertise.equals. For example, two
		// lists of 3 that differ only at index 1 return true. Identical lists return false, and
		// the caller then skips the rebuild.
		boolean result = false;
		if (advertises == null) {
			result = true;
		} else {
			if (this.advertises != null) {
				if (advertises.size() == this.advertises.size()) {
					// 比较每个item的数据
					for (int i = 0; i < advertises.size(); i++) {
						Advertise advertise = advertises.get(i);
						Advertise advertisePrevious = this.advertises.get(i);
						if (!advertise.equals(advertisePrevious)) {
							result = true;
							break;
						}
					}
				} else {
					result = true;
				}
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 开启轮播
	 */
	private void startScheduler() {
		// 使用ScheduledExecutorService实现定时功能
		if (scheduler == null) {
			// The first slide comes one second after start and then every PERIOD_SECONDS, on a
			// background thread.
			scheduler = Executors.newSingleThreadScheduledExecutor();
			scheduler.scheduleAtFixedRate(new AutoSlideTask(), 1,
					PERIOD_SECONDS, TimeUnit.SECONDS);
		}
	}

	private void stopScheduler() {
		// The field is cleared, so startScheduler can create a new executor afterwards.
		if (scheduler != null) {
			scheduler.shutdown();
			scheduler = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts auto-play after the view is attached again, but only once data has been shown,
		// since viewPager is set on the first refreshViews.
		if (AUTO_PLAY && itemCount > 0 && viewPager != null)
			startScheduler();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopScheduler();
		// Drops page-change messages that AutoSlideTask has already queued.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Detaches the callback of each page drawable, so the drawable no longer refers back to its
	 * ImageView. imageViews must hold at least itemCount entries.
	 */
	private void clearDrawables(){
		for(int i=0;i<itemCount;i++){
			Drawable drawable = imageViews.get(i).getDrawable();
			if(drawable != null){
				drawable.setCallback(null);
			}
		}
	}

	/**
	 * 使用ViewPager实现图片轮播，滑动时自动切换
	 * 
	 * 变为以适配器的形式动态添加
	 * 
	 * 
	 */
	private class SlideAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Reuses the prebuilt ImageView at this position. A non-empty URL wins and is loaded
			// through ImageCacheManager over the placeholder; otherwise a drawable resource id is
			// used if one is present. The bounds checks let either array be null or shorter than
			// itemCount.
			ImageView imageView = imageViews.get(position);
			String imageUrl = ((imageUrls != null && position < imageUrls.length) ? imageUrls[position]
					: null);
			Integer drawableId = (drawableIds != null && position < drawableIds.length) ? drawableIds[position]
					: null;
			if (!TextUtils.isEmpty(imageUrl)) {
				imageView.setImageResource(R.drawable.bg_driver_adver);
				ImageCacheManager.displayImage(imageUrl, imageView,R.drawable.bg_driver_adver);
			} else {
				if (drawableId != null) {
					imageView.setImageResource(drawableId);
				}
			}
			((ViewPager) container).addView(imageView);
			// The tag becomes the position, overwriting the URL tag set in refreshViews.
			imageView.setTag(position);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The size check skips positions that lie beyond a rebuilt, shorter list.
			if (position < imageViews.size())
				((ViewPager) container).removeView(imageViews.get(position));
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}

		@Override
		public int getCount() {
			return itemCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The pages are the ImageViews themselves, so comparing identity is enough to match
			// them.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores its input to match.
			return null;
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
		}

	}

	/**
	 * ViewPager页面切换监听器
	 * 
	 * 
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Set to false when a drag begins and to true once the pager settles. The IDLE case wraps
		 * around only while it is false.
		 */
		boolean isDragging = false;// 是否正在拖动

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			// Updates the shared index so the next auto-slide continues from the page the user
			// chose, and highlights only the dot at index.
			currentIndex = index;
			for (int i = 0; i < dotViews.size(); i++) {
				if (i == index) {
					dotViews.get(index).setBackgroundResource(
							R.drawable.ic_banner_cir_focus);
				} else {
					dotViews.get(i).setBackgroundResource(
							R.drawable.ic_banner_cir_normal);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:// 开始滑动
				isDragging = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 松手后页面自动滑动中
				isDragging = true;
				break;
			case ViewPager.SCROLL_STATE_IDLE:// 滑动停止
				// With 3 pages, stopping on page 2 wraps to page 0 and stopping on page 0 wraps to
				// page 2. This happens only when no SETTLING state came after the last drag start.
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1 && !isDragging) {
					viewPager.setCurrentItem(0);
				} else if (viewPager.getCurrentItem() == 0 && !isDragging) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
				}
				break;
			default:
				break;
			}
		}
	}// end of PageChangeListener

	/**
	 * 执行轮播图切换任务
	 * 
	 * 
	 */
	private class AutoSlideTask implements Runnable {
		@Override
		public void run() {
			// itemCount is copied into count, so the zero check and the modulo use the same value.
			synchronized (viewPager) {
				// For itemCount 3 the index runs 0, 1, 2, 0. With no items the task waits.
				int count = itemCount;
				if (count == 0)
					return;
				currentIndex = (currentIndex + 1) % count;
				// Only a message is posted here; the handler performs the page change on its own
				// thread.
				handler.obtainMessage().sendToTarget();
			}
		}

	}// end of AutoSlideTask

	/**
	 * 设置显示的广告轮播列表数据
	 * 
	 * @param advertises
	 */
	public void setAdvertiseData(List<Advertise> advertises) {
		// A null or empty list clears the kept advertises, shows the placeholder background and
		// empties the pager if it exists. A non-empty list rebuilds only when hasDataChanged
		// reports a difference.
		dataType = TYPE_ADVERTISE;
		if ((advertises == null || advertises.size() == 0)) {
			this.advertises = null;
			setBackgroundResource(R.drawable.bg_driver_adver);
			Logger.e(TAG, new String[] { "no ad image to show!" });
			itemCount = 0;
			// The pager is null until the first non-empty refresh, so an empty list before that
			// only changes the background.
			if (viewPager != null) {
				viewPager.removeAllViews();
				viewPager.setAdapter(adapter);
			}
		} else {

			if (hasDataChanged(advertises)) {

				this.advertises = advertises;

				// Removes the placeholder background so that the pages show.
				setBackgroundResource(0);
				itemCount = advertises.size();
				if (imageViews == null)
					imageViews = new ArrayList<ImageView>();
				if (dotViews == null)
					dotViews = new ArrayList<View>();

				// Each index copies hireImgUrl and drawableRid, so for example 2 advertises give
				// 2-element arrays that SlideAdapter reads by position.
				imageUrls = new String[itemCount];
				drawableIds = new Integer[itemCount];
				for (int i = 0; i < itemCount; i++) {
					Advertise advertise = advertises.get(i);
					imageUrls[i] = advertise.hireImgUrl;
					drawableIds[i] = advertise.drawableRid;
				}
				refreshViews();
			} else {
				Logger.d(new String[] { TAG, "不更改广告图" });
			}
		}

	}// end of setAdvertiseData

	public static final String MESSAGE_URL_KEY = "message_url";

	/**
	 * 设置显示商品轮播列表数据
	 * 
	 * @param imageUris
	 */
	public void setGoodsImage(List<ImageURI> imageUris) {
		// Unlike setAdvertiseData, no change check is made here, so every non-empty call rebuilds
		// the views and dots.
		dataType = TYPE_GOODS;
		this.imageUris = imageUris;
		// Clearing advertises makes the next setAdvertiseData call always count as a change.
		this.advertises = null;
		if ((imageUris == null || imageUris.size() == 0)) {
			setBackgroundResource(R.drawable.bg_driver_adver);
			Logger.e(TAG, new String[] { "no ad image to show!" });
			itemCount = 0;
			if (viewPager != null) {
				viewPager.removeAllViews();
				viewPager.setAdapter(adapter);
			}
		} else {

			setBackgroundResource(0);
			itemCount = imageUris.size();
			if (imageViews == null)
				imageViews = new ArrayList<ImageView>();
			if (dotViews == null)
				dotViews = new ArrayList<View>();

			imageUrls = new String[itemCount];
			for (int i = 0; i < itemCount; i++) {
				ImageURI imageURI = imageUris.get(i);
				// Only URLs are filled here; drawableIds is not reassigned.
				imageUrls[i] = imageURI.uri;
			}
			refreshViews();

		}
	}// end of setGoodsImage
}
