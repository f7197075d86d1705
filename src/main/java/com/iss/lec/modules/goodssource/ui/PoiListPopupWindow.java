/*
 * Popup listing Baidu PoiInfo addresses that reports the tapped row index to a PoiSelectListener.
 * Both show methods dim the host activity window to 0.6 alpha and scale the content in over 250
 * ms, pivoting on its top-left or top-right corner. Every dismissal goes through onDismiss, which
 * restores full alpha. startExitAnimation scales the content out and dismisses the popup when that
 * animation ends. setPoiList must be called to fill the rows.
 */
package com.iss.lec.modules.goodssource.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.iss.lec.R;

import java.util.List;

/**
 * 位置选择popupwindow
 * 
 * 
 */
public class PoiListPopupWindow extends PopupWindow implements
		Animation.AnimationListener, PopupWindow.OnDismissListener {

	/**
	 * Host activity, used for inflation, window alpha changes and finding the anchor view.
	 */
	private Activity activity;

	private PoiSelectListener listener;

	private View contentView;

	/**
	 * Window animation style resource id given to setAnimationStyle. It is separate from the
	 * AnimStyle scale animations started in code.
	 */
	private int animStyle;

	private ListView listView;

	private PoiAdapter adapter;

	/**
	 * The four scale animations are built on first use and cached, one per direction and corner.
	 */
	private ScaleAnimation enterLeftAnim;

	private ScaleAnimation enterRightAnim;

	private ScaleAnimation exitLeftAnim;

	private ScaleAnimation exitRightAnim;

	/**
	 * 动画效果从左面飞入还是右面飞入
	 * 
	 * 
	 */
	public enum AnimStyle {
		/**
		 * LEFTANIM pivots on the content's top-left corner (0, 0); RIGHTANIM pivots on its
		 * top-right corner (1.0, 0).
		 */
		LEFTANIM, RIGHTANIM
	}

	/**
	 * 位置选择监听器
	 */
	public interface PoiSelectListener {
		/**
		 * The position is the row index into the list given to setPoiList, since this list has no
		 * header rows.
		 */
		public void onPoiSelected(int position);
	}

	public PoiListPopupWindow(Activity activity, int animResStyleId,
			PoiSelectListener listener, String cityName) {
		this.activity = activity;
		this.listener = listener;
		animStyle = animResStyleId;
		initView(cityName);
	}

	/**
	 * Rounds to the nearest pixel. At density 1.5, 16 dp gives 24.5, truncated to 24.
	 */
	private int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Paired with restoreWindow, which onDismiss calls, so the host never stays dimmed after the
	 * popup closes.
	 */
	private void dimWindow() {
		Window window = activity.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.6f;
		window.setAttributes(lp);
	}

	/**
	 * Focusable plus outside-touchable, together with a background drawable, lets a tap outside or
	 * the back key dismiss the popup. A row tap only notifies the listener and does not dismiss.
	 */
	private void initView(String cityName) {
		contentView = LayoutInflater.from(activity).inflate(
				R.layout.layout_poi_list_popupwindow, null);
		listView = (ListView) contentView.findViewById(R.id.lv_popup_list);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOnDismissListener(this);
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(animStyle);
		setOutsideTouchable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					listener.onPoiSelected(position);
				}
			}
		});
	}

	private void restoreWindow() {
		Window window = activity.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1.0f;
		window.setAttributes(lp);
	}

	/**
	 * Scales from zero to full size in 250 ms; fill-after keeps the final frame. These animations
	 * have no listener, so they never trigger dismiss.
	 */
	private void startEnterAnimation(AnimStyle animStyle) {
		switch (animStyle) {
		case LEFTANIM:
			if (enterLeftAnim == null) {
				enterLeftAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				enterLeftAnim.setDuration(250);
				enterLeftAnim.setFillAfter(true);
			}
			contentView.startAnimation(enterLeftAnim);
			break;
		case RIGHTANIM:
			if (enterRightAnim == null) {
				enterRightAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				enterRightAnim.setDuration(250);
				enterRightAnim.setFillAfter(true);
			}
			contentView.startAnimation(enterRightAnim);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows first, so the content view is attached before its animation starts.
	 */
	public void showDropDown(View parent, int x, int y, AnimStyle animStyle) {
		showAsDropDown(parent, x, y);
		dimWindow();
		startEnterAnimation(animStyle);
	}

	/**
	 * Anchored to the activity's window through the location_search_bar view. With RIGHT|TOP
	 * gravity, the 16 dp offset is measured in from the right edge.
	 */
	public void showWithAnimation(AnimStyle animStyle) {
		Rect rect = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		int xoff = dpToPx(activity, 16);
		dimWindow();
		showAtLocation((View) activity.findViewById(R.id.location_search_bar),
				Gravity.RIGHT | Gravity.TOP, xoff, 0);
		startEnterAnimation(animStyle);
	}

	/**
	 * 给栏设置数据源
	 * 
	 * @param poiList
	 */
	public void setPoiList(List<PoiInfo> poiList) {
		// A new adapter on each call replaces the old rows. A null list shows no rows, because
		// getCount returns 0.
		adapter = new PoiAdapter(poiList);
		listView.setAdapter(adapter);
	}

	/**
	 * 若在listView进行item点击进行跳转的时候，先执行退出的动画.在退出后dismis掉
	 * 
	 * @param animStyle
	 */
	public void startExitAnimation(AnimStyle animStyle) {
		switch (animStyle) {
		case LEFTANIM:
			if (exitLeftAnim == null) {
				exitLeftAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				exitLeftAnim.setDuration(250);
				exitLeftAnim.setFillAfter(true);
				exitLeftAnim.setAnimationListener(this);
			}
			contentView.startAnimation(exitLeftAnim);
			break;
		case RIGHTANIM:
			if (exitRightAnim == null) {
				exitRightAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				exitRightAnim.setDuration(250);
				exitRightAnim.setFillAfter(true);
				exitRightAnim.setAnimationListener(this);
			}
			contentView.startAnimation(exitRightAnim);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Runs on every dismissal path (outside tap, back key or exit animation), so the dim is always
	 * undone.
	 */
	@Override
	public void onDismiss() {
		restoreWindow();
	}

	/**
	 * getCount and getItem guard a null list. getView reads poiList directly, since it is only
	 * asked for positions below getCount.
	 */
	private class PoiAdapter extends BaseAdapter {

		private List<PoiInfo> poiList;

		public PoiAdapter(List<PoiInfo> poiList) {
			this.poiList = poiList;
		}

		@Override
		public int getCount() {
			return poiList != null ? poiList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return poiList != null ? poiList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PoiItemViewHolder holder;
			// A recycled row reuses its holder from the tag instead of calling findViewById again.
			if (convertView == null) {
				holder = new PoiItemViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.list_item_poi_popupwindow, null);
				holder.addressView = (TextView) convertView
						.findViewById(R.id.tv_list_item);
				convertView.setTag(holder);
			} else {
				holder = (PoiItemViewHolder) convertView.getTag();
			}
			String address = poiList.get(position).address;
			holder.addressView.setText(address);
			return convertView;
		}

		class PoiItemViewHolder {
			TextView addressView;
		}
	}
}
