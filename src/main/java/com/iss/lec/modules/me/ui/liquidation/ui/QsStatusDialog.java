/*
 * Bottom-anchored dialog that lists status options, slides its content up when shown and slides it
 * down before closing. initView builds the list and its QsStatusAdapter once, from the
 * constructor. show attaches that content view to the dialog, pins the window to the bottom at
 * full width and starts the enter animation. Picking a row records it, marks it checked, hands it
 * to the subclass through onItemSelected and then closes with the exit animation; the cancel
 * button and dismiss requests close the same way.
 */
package com.iss.lec.modules.me.ui.liquidation.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.dialog.BaseDialog;
import com.iss.lec.sdk.entity.subentity.EnumObject;

import java.util.List;

public abstract class QsStatusDialog extends BaseDialog implements View.OnClickListener{
	private static final int ANIM_DURATION = 200;
	private LinearLayout contentView;
	private ListView listView;
	private List<EnumObject> items;
	private QsStatusAdapter adapter;
	private EnumObject selectedItem;

	
	/**
	 * items is not assigned in this constructor, so it is still null when initView passes it to
	 * the adapter.
	 */
	public QsStatusDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}
	public QsStatusDialog(Context context, List<EnumObject> items){
		super(context, R.style.Translucent);
		// items must be set before initView runs, because initView hands it to the adapter.
		this.items = items;
		initView(context);
	}
	private void initView(Context context) {
		contentView = (LinearLayout) View.inflate(context, R.layout.dialog_qs_status, null);
		listView = (ListView) contentView.findViewById(R.id.lv_qs_status);
		Button btnCancel = (Button)contentView.findViewById(R.id.btn_invoice_off);
		btnCancel.setOnClickListener(this);
		adapter = new QsStatusAdapter(context,items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read and marked checked before the subclass callback runs, and the
				// dialog starts closing only after that callback returns.
				selectedItem = adapter.getItem(position);
				adapter.setSelectedPosition(position);
				onItemSelected(selectedItem);
				dismissWithAnimation();
			}
		});
	
	}
	
	/**
	 * 创建进入动画
	 */
	private TranslateAnimation createEnterAnimation() {
		// Y goes from 1.0 to 0 of the view's own height, so the content rises from one full height
		// below its resting place over 200 ms.
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.f,
				Animation.RELATIVE_TO_SELF, 0.f, 
				Animation.RELATIVE_TO_SELF, 1.f,
				Animation.RELATIVE_TO_SELF, 0.f); 
		anim.setDuration(ANIM_DURATION);
		return anim;
	}
	
	/**
	 * 创建退出动画
	 */
	private TranslateAnimation createExitAnimation() {
		// This mirrors the enter animation, moving from 0 to one own height down. setFillAfter
		// keeps the view at the end position so it does not jump back before dismiss runs.
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.f,
				Animation.RELATIVE_TO_SELF, 0.f, 
				Animation.RELATIVE_TO_SELF, 0.f,
				Animation.RELATIVE_TO_SELF, 1.f); 
		anim.setDuration(ANIM_DURATION);
		anim.setFillAfter(true);
		return anim;
	}
	
	/**
	 * 带退出动画的dismiss
	 */
	public void dismissWithAnimation() {
		// dismiss is deferred to onAnimationEnd so that the slide-down is visible before the
		// dialog closes.
		TranslateAnimation anim = createExitAnimation();
		anim.setAnimationListener( new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}
		});
		contentView.startAnimation(anim);
	}

	/**
	 * Called with the chosen item before the dialog starts closing; subclasses supply the
	 * reaction.
	 */
	public abstract void onItemSelected(EnumObject item);
	@Override
	public void onClick(View v) {
		this.dismissWithAnimation();
	}
	@Override
	public void show() {
		super.show();
		// Touches outside the content may cancel the dialog once it is showing.
		this.setCanceledOnTouchOutside(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// contentView is built only once, in the constructor, so on a repeated show it can still
		// belong to its previous parent. Detaching it first avoids adding a view that already has
		// a parent, which Android rejects with an exception.
		if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		this.addContentView(contentView, params);
		
		// Dismiss requests passed to this listener start the slide-down animation instead of
		// closing at once.
		DismissListener listener = new DismissListener() {
			@Override
			public boolean onDismissRequested() {
				dismissWithAnimation();
				return true;
			}
		};
		this.setDismissListener(listener);
		
		// Window attributes are changed after super.show(), anchoring the window to the bottom
		// edge at full width.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		
		window.setAttributes(lp);
		// The enter animation starts last, once the content is attached and the window is
		// positioned.
		contentView.startAnimation(createEnterAnimation());
	}
}
