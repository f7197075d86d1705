/*
 * Edits a TimeRequrid taken from the orderTimeRequired extra, or a new one, and returns it under
 * the same key. Each time label opens a fresh picker whose TimeSelectListener knows whether it
 * fills the plan, last arrival or pickup time, and checks the pick against the other labels before
 * writing it to both the label and timeRequired. Plan and last time picks recalculate transDays,
 * and when needPickUpTime is set a plan pick also sets the pickup time. doCompleted returns the
 * entity only after validateInput passes; the pickup type comes from PickUpTypeDialog.
 */
package com.iss.lec.modules.order.ui.transbill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.sdk.entity.subentity.GoodsSource;
import com.iss.lec.sdk.entity.subentity.TimeRequrid;
import com.iss.ua.common.component.selectdatetimeview.DateSelectListener;
import com.iss.ua.common.component.selectdatetimeview.DateTimePicker;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderTimeRequiredActivity extends LecAppBaseActivity<TimeRequrid> {
	/**
	 * Codes telling TimeSelectListener which field a pick fills; they are separate from the picker
	 * format type 4 passed by the choose methods.
	 */
	private static final int TYPE_PLAN_TIME = 0;    //计划时间
	private static final int TYPE_LAST_TIME = 1;    //最晚到达时间
	private static final int TYPE_PICKUP_TIME = 3; //提货时间

	/**
	 * Epoch milliseconds of the last accepted click; 0 lets the first click through.
	 */
	private long lastClickTime;

	/**
	 * False for a click within 300 ms of the last accepted one.
	 */
	private boolean checkFastClick(View popupView) {
		hideKeyboard(popupView);
		long currentTimeMillis = System.currentTimeMillis();
		if (lastClickTime > 0 && (currentTimeMillis - lastClickTime) <= 300) {
			showTip(R.string.operation_too_much_times);
			return false;
		}
		this.lastClickTime = currentTimeMillis;
		return true;
	}
	private TimeSelectListener dateListener;
	private DateTimePicker datePicker;    //时间选择控件,同时用于选择相应的时间

	/**
	 * A new picker is built on every call with the listener current at that moment, so pickTime
	 * must set dateListener first.
	 */
	private void showTimePicker(View balloonAnchorView, int type) {
		datePicker = DateTimePicker.create(this, type, dateListener, true);
		datePicker.show(balloonAnchorView);
	}

	private void pickTime(View view, int timeType, int timeFormatType) {
		if (checkFastClick(view)) {
			// The listener is replaced on each accepted tap, binding the next pick to this field.
			dateListener = new TimeSelectListener(timeType);
			showTimePicker(view, timeFormatType);
		}
	}

	@ViewInject(id = R.id.tv_plan_time, click = "choosePlanTime")
	private TextView planTimeText;

	@ViewInject(id = R.id.tv_last_time, click = "chooseLastTime")
	private TextView lastTimeText;

	@ViewInject(id = R.id.iv_empty_last_time, click = "clearLastTime")
	private ImageView clearLastImage;

	@ViewInject(id = R.id.et_time_lenth)
	private EditText timeLengthEdit;

	@ViewInject(id = R.id.btn_time_cancel, click = "doCancel")
	private Button cancelButton;

	@ViewInject(id = R.id.btn_time_completed, click = "doCompleted")
	private Button completeButton;

	@ViewInject(id = R.id.ll_pick_up_goods_time_validate)
	private LinearLayout pickUpValidateLayout;

	@ViewInject(id = R.id.tv_pick_up_goods_time_need)
	private TextView pickUpNeedText;

	@ViewInject(id = R.id.tv_pick_up_goods_time, click = "choosePickUpTime")
	private TextView pickUpTimeText;

	@ViewInject(id = R.id.tv_pick_up_goods_time_desc, click = "showPicDialog")
	private TextView pickUpDescText;


	private TimeRequrid timeRequired;
	/**
	 * Copied from timeRequired in initView; decides whether a plan pick also fills the pickup time
	 * and whether a pickup pick is accepted.
	 */
	private boolean needPickUpTime;

	private class TimeSelectListener implements DateSelectListener {

		private int timeType;

		private TimeSelectListener(int type) {
			this.timeType = type;
		}

		@Override
		public void onDateChanged(Date time) {

		}

		@Override
		public void onDateSelected(Date time) {
			if (time == null) {
				Logger.e(new String[]{"TimingRestartActivity", "date object is null"});
			} else {
				// Parse errors from DateUtils are caught below and leave the labels and entity
				// unchanged.
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String timeText = sdf.format(time);
					switch (timeType) {
						// Rejects a plan time later than a non-empty last time, while equal times
						// pass. For example a plan of 14:00 against a last time of 13:00 on the
						// same day gives lastMillis < planMillis, so a tip shows and nothing is
						// stored.
						case TYPE_PLAN_TIME: { //计划时间
							String text = lastTimeText.getText().toString();
							if (!TextUtils.isEmpty(text)) {
								long lastMillis = DateUtils.parseTimeMillis(text, "yyyy-MM-dd HH:mm");
								long planMillis = DateUtils.parseTimeMillis(timeText, "yyyy-MM-dd HH:mm");
								if (lastMillis < planMillis) {
									showTip(R.string.str_order_hit_start_time_error);
									return;
								}
							}
							timeRequired.planeDeliveryTime = (timeText);
							planTimeText.setText(timeText);
							// With a required pickup time, a plan pick resets the pickup to the
							// same moment, even if one was chosen before.
							if (needPickUpTime) {
								timeRequired.pickUpTime = (timeText);
								pickUpTimeText.setText(timeText);
							}
							// transDays is recomputed only when a last time exists.
							calculateTransDays(timeText, lastTimeText.getText().toString());
							break;
						}
						// Mirror of the plan check: a last time before the plan time is refused,
						// and an equal one passes.
						case TYPE_LAST_TIME: {//最后时间
							String text = planTimeText.getText().toString();
							if (!TextUtils.isEmpty(text)) {
								long lastMillis = DateUtils.parseTimeMillis(timeText, "yyyy-MM-dd HH:mm");
								long planMillis = DateUtils.parseTimeMillis(text, "yyyy-MM-dd HH:mm");
								if (lastMillis < planMillis) {
									showTip(R.string.str_order_hit_last_time_error);
									return;
								}
							}
							timeRequired.lastArrivalTime = (timeText);
							lastTimeText.setText(timeText);
							// The clear icon appears once a last time is set.
							clearLastImage.setVisibility(View.VISIBLE);
							calculateTransDays(planTimeText.getText().toString(), timeText);
							break;
						}
						case TYPE_PICKUP_TIME: {
							// When no pickup time is required, every pickup pick is refused and
							// any stored pickup time is cleared.
							if (!needPickUpTime) {
								showTip(R.string.str_order_hit_no_pic_time_error);
								timeRequired.pickUpTime = (null);
								pickUpTimeText.setText("");
								return;
							}
							String text = planTimeText.getText().toString();
							if (!TextUtils.isEmpty(text)) {
								long pickUpMillis = DateUtils.parseTimeMillis(timeText, "yyyy-MM-dd HH:mm");
								long planMillis = DateUtils.parseTimeMillis(text, "yyyy-MM-dd HH:mm");
								// The pickup time may equal the plan time but not be later.
								if (pickUpMillis > planMillis) {
									showTip(R.string.str_order_hit_pic_time_error);
									return;
								}
							}
							timeRequired.pickUpTime = (timeText);
							pickUpTimeText.setText(timeText);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onDateCancelled(Date time) {

		}
	}

	/**
	 * Leaves transDays untouched when no last time exists; the day gap itself comes from DateUtils
	 * using the label format.
	 */
	private void calculateTransDays(String earlyTime, String lasterTime) {
		if (!TextUtils.isEmpty(lasterTime)){
			timeRequired.transDays = (String.valueOf(DateUtils.getDayGapWithFormat(earlyTime, lasterTime, "yyyy-MM-dd HH:mm")));
			timeLengthEdit.setText(timeRequired.transDays);
		}
	}

	/**
	 * A missing extra yields a fresh TimeRequrid, so later code uses timeRequired without null
	 * checks.
	 */
	private void readTimeRequired() {
		Serializable requiredObject = getIntent().getSerializableExtra("orderTimeRequired");
		if (requiredObject != null) {
			timeRequired = (TimeRequrid) requiredObject;
		}
		if (timeRequired == null) {
			timeRequired = new TimeRequrid();
		}
	}

	private void initView() {
		setTitleRes(R.string.time_requirement);
		needPickUpTime = timeRequired.needPickUpTime;
		// The need marker shows only when a pickup time is required.
		pickUpNeedText.setVisibility(needPickUpTime ? View.VISIBLE : View.GONE);

		showTimeRequired();
	}

	/**
	 * 显示已有的时间要求
	 */
	private void showTimeRequired() {

		// Only non-empty stored values replace the layout's initial text.
		if (timeRequired != null) {
			if (!TextUtils.isEmpty(timeRequired.planeDeliveryTime)) {
				planTimeText.setText(timeRequired.planeDeliveryTime);
			}
			if (!TextUtils.isEmpty(timeRequired.lastArrivalTime)) {
				clearLastImage.setVisibility(View.VISIBLE);
				lastTimeText.setText(timeRequired.lastArrivalTime);
			}
			if (!TextUtils.isEmpty(timeRequired.transDays)) {
				timeLengthEdit.setText(timeRequired.transDays);
			}
			if (!TextUtils.isEmpty(timeRequired.pickUpTime)) {
				pickUpTimeText.setText(timeRequired.pickUpTime);
			}

			if (!TextUtils.isEmpty(timeRequired.pickUpTimeType)) {
				// The stored type code is turned into display text by GoodsSource.
				pickUpDescText.setText(GoodsSource.showPickUpTimeType(timeRequired.pickUpTimeType,this));
			}
		}
	}

	/**
	 * 输入检测
	 */
	private boolean validateInput() {
		// Checks run in order and stop at the first failure: plan time present, plan time not in
		// the past, then a pickup time consistent with need and type.
		String planTime = planTimeText.getText().toString();
		if (TextUtils.isEmpty(planTime)) {
			showTip(R.string.str_order_hit_plan_time);
			return false;
		}
		// Compared with the current moment at submit time, so a plan time picked earlier can fail
		// once that minute has passed.
		if (DateUtils.isBeforeCurTime(planTime,"yyyy-MM-dd HH:mm")) {
			showTip(R.string.str_order_plan_time_error);
			return false;
		}

		if (!TextUtils.isEmpty(timeRequired.pickUpTime) && TextUtils.isEmpty(timeRequired.pickUpTimeType)) { //已选提货时间但未选类型时，默认类型为01
			timeRequired.pickUpTimeType = "01";
		}

		// A required pickup time must be set, and a type without a time is refused with the same
		// tip.
		if (needPickUpTime && TextUtils.isEmpty(timeRequired.pickUpTime)) {
			showTip(R.string.str_order_hit_pick_up_time);
			return false;
		} else if (TextUtils.isEmpty(timeRequired.pickUpTime) && !TextUtils.isEmpty(timeRequired.pickUpTimeType)) {
			showTip(R.string.str_order_hit_pick_up_time);
			return false;
		}
		return true;
	}

	public void chooseLastTime(View view) {
		pickTime(view, TYPE_LAST_TIME, 4);
	}

	public void choosePickUpTime(View view) {
		pickTime(view, TYPE_PICKUP_TIME, 4);
	}

	public void choosePlanTime(View view) {
		pickTime(view, TYPE_PLAN_TIME, 4);
	}

	public void clearLastTime(View view) {
		// view is the clear icon itself, hidden until a new last time is picked.
		view.setVisibility(View.GONE);
		timeRequired.lastArrivalTime = (null);
		timeRequired.transDays = (null);
		lastTimeText.setText("");
		timeLengthEdit.setText("");
	}

	/**
	 * 取消
	 */
	public void doCancel(View view) {
		// No result is set, so the caller receives the Activity default of RESULT_CANCELED.
		finish();
	}

	/**
	 * 提交
	 */
	public void doCompleted(View view) {
		if (validateInput()) {
			Intent data = new Intent();
			// Returned under the key readTimeRequired reads, so the caller can pass the result
			// back in on a later visit.
			data.putExtra("orderTimeRequired", timeRequired);
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_time_required);
		readTimeRequired();
		initView();
	}

	private PickUpTypeDialog picDialog;
	/**
	 * Holds the type last chosen in the dialog; timeRequired gets the same value.
	 */
	private String pickUpTimeType;

	public void showPicDialog(View view) {

		// The dialog opens with the stored type preselected; a null choice changes nothing.
		picDialog = new PickUpTypeDialog(this, timeRequired.pickUpTimeType) {
			@Override
			public void onTypeSelected(String type) {
				if (type != null) {
					OrderTimeRequiredActivity.this.pickUpTimeType = type;
					timeRequired.pickUpTimeType = OrderTimeRequiredActivity.this.pickUpTimeType;
					pickUpDescText.setText(GoodsSource.showPickUpTimeType(type, OrderTimeRequiredActivity.this));
				}
			}
		};
		picDialog.show();
	}

}
