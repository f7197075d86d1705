/*
 * Collects a car source's work-time requirement and returns it to the caller. The intent's service
 * type picks the form: SHUTTLE shows start and end times, while ARTERY, WHOLE and WHOLE_NO_JOIN
 * show departure time, duration and deadline, and both forms share the weekday grid. An earlier
 * requirement from the intent prefills the fields and weekdays. Each time field opens a
 * DateTimePicker whose DateChangeListener remembers which field to fill and writes the chosen time
 * as HH:mm. On confirm, buildRequirement validates the visible form into a new requirement, which
 * is returned under "selectWorkTimeInfo" only when every check passes.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.sdk.cache.CarDictionary;
import com.iss.lec.sdk.entity.subentity.CarSrcTimeRequrid;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.ua.common.component.selectdatetimeview.DateSelectListener;
import com.iss.ua.common.component.selectdatetimeview.DateTimePicker;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 工作时间要求页面. 包含四部分功能——班次选择、时间要求、托运时间、操作时长<br>
 * 划分为两种不同形态
 * <ul>
 * <li>一般(包括主线货源和整车&整车非联运)</li>
 * <li>短驳</li>
 * </ul>
 * <br>
 */
public class CarSrcTimeRequiredActivity extends LecAppBaseActivity<Entity> {

	/**
	 * Picker ids; DateChangeListener uses them to choose which text field receives the picked
	 * time.
	 */
	private static final int CITY_END_PICKER = 2;
	private static final int CITY_START_PICKER = 1;
	private static final int SEND_TIME_PICKER = 3;
	private static final int END_TIME_PICKER = 4;

	@ViewInject(id = R.id.ll_not_common_city)
	private LinearLayout notCommonCityLayout;
	@ViewInject(id = R.id.ll_common_city)
	private LinearLayout commonCityLayout;

	@ViewInject(click = "selectCityStart", id = R.id.et_car_city_start)
	private TextView cityStartText;
	@ViewInject(click = "selectCityEnd", id = R.id.et_car_city_end)
	private TextView cityEndText;
	@ViewInject(click = "selectSendTime", id = R.id.et_car_send_time)
	private TextView sendTimeText;
	@ViewInject(id = R.id.et_car_trans_length)
	private EditText transLengthInput;

	@ViewInject(click = "selectEndTime", id = R.id.tv_order_end_time)
	private TextView endTimeText;
	@ViewInject(id = R.id.gv_work_days)
	private GridView workDaysGrid;

	private GoodsTypeAdapter workDayAdapter;
	private List<EnumObject> workDays;

	/**
	 * Set by applyServiceTypeLayout and read by buildRequirement to choose which fields to
	 * validate; it stays false for any service type the switch does not list.
	 */
	private boolean shuttleMode;
	private String carServiceType;
	/**
	 * Holds the requirement passed in; each buildRequirement call replaces it with a new object.
	 */
	private CarSrcTimeRequrid timeRequirement;
	private long lastClickTime;
	private DateChangeListener dateChangeListener;
	private DateTimePicker dateTimePicker;

	/**
	 * Calls within 300 ms of the last accepted call show a toast and return false. They do not
	 * move lastClickTime, so the window counts from the last accepted call.
	 */
	private boolean checkFastClick(View v) {
		// The keyboard is hidden even when the click is then rejected.
		hideKeyboard(v);
		long now = System.currentTimeMillis();
		// lastClickTime starts at 0, so the first call is accepted.
		if (lastClickTime <= 0) {
			lastClickTime = now;
		} else {
			if (now - lastClickTime <= 300) {
				showToast(R.string.operation_too_much_times);
				return false;
			} else {
				lastClickTime = now;
			}
		}
		return true;
	}

	private void showDateTimePicker(View v, int dateDefaultOption2Select) {

		 // The listener is read here, when the picker is created, so openTimePicker must assign
		 // dateChangeListener before calling this.
		 dateTimePicker = DateTimePicker.create(this,
				dateDefaultOption2Select, this.dateChangeListener, true);
		dateTimePicker.setOffset(0, 0);
		dateTimePicker.show(v);
	}

	private void openTimePicker(View anchor, int dateSelectModel,
			int selectedDate) {
		if (!checkFastClick(anchor)) {
			return;
		}
		// A new listener per click binds the picker to this field; assigning it after
		// showDateTimePicker would send the time to the previously opened field.
		dateChangeListener = new DateChangeListener(dateSelectModel);
		this.showDateTimePicker(anchor, selectedDate);
	}

	private void readIntentExtras() {
		Object workTime = getIntent().getSerializableExtra("selectWorkTimeInfo");
		carServiceType = getIntent().getStringExtra("selectCarServiceType");

		// Finishing here also skips applyServiceTypeLayout, whose string switch would throw on a
		// null type.
		if (TextUtils.isEmpty(carServiceType)) {
			Logger.e(new String[]{"缺少必须参数：车辆服务类型"});
			this.finish();
			return;
		}
		if (workTime != null) {
			timeRequirement = (CarSrcTimeRequrid) workTime;
		}
		applyServiceTypeLayout();
	}

	private void applyServiceTypeLayout() {
		// Weekday options are marked from the earlier requirement's weekdays, or from an empty
		// list when there is none.
		workDays = CarDictionary.getDayOptions(this, timeRequirement != null ?
				timeRequirement.availableWeekdays: new ArrayList<EnumObject>());
		workDayAdapter = new GoodsTypeAdapter(this, workDays);
		workDaysGrid.setAdapter(workDayAdapter);

		// Any other type changes the visibility of neither layout and leaves shuttleMode false.
		switch (this.carServiceType) {
		case "SHUTTLE": // 短驳
			this.notCommonCityLayout.setVisibility(View.GONE);
			this.commonCityLayout.setVisibility(View.VISIBLE);
			shuttleMode = true;
			if (timeRequirement != null) {
				fillShuttleFields();
			}
			break;
			// 主线货源、整车、整车非联运
		case "ARTERY":
		case "WHOLE":
		case "WHOLE_NO_JOIN":
			this.notCommonCityLayout.setVisibility(View.VISIBLE);
			this.commonCityLayout.setVisibility(View.GONE);
			shuttleMode = false;
			if (timeRequirement != null) {
				fillDepartureFields();
			}
			break;
		}
	}

	/**
	 * 将数据填入视图
	 */
	private void fillDepartureFields() {
		this.sendTimeText.setText(timeRequirement.departureTime);
		this.transLengthInput.setText(timeRequirement.duration);
		if (!TextUtils.isEmpty(timeRequirement.duration)) {
			// Places the cursor after the prefilled duration.
			transLengthInput.setSelection(timeRequirement.duration.length());
		}
		this.endTimeText.setText(timeRequirement.deadlineTime);
	}

	private void fillShuttleFields() {
		// Empty values leave the field as the layout set it.
		if (!TextUtils.isEmpty(this.timeRequirement.startTime)) {
			cityStartText.setText(this.timeRequirement.startTime);
		}
		if (!TextUtils.isEmpty(this.timeRequirement.endTime)) {
			cityEndText.setText(this.timeRequirement.endTime);
		}		
	}

	private boolean buildRequirement() {
		ArrayList<EnumObject> selectedWorkDays = workDayAdapter
				.getSelectedItems();
		// A new object replaces the intent's requirement before validation, so only the fields set
		// below are returned.
		timeRequirement = new CarSrcTimeRequrid();

		if (shuttleMode) { // 短驳服务
			if (selectedWorkDays.size() == 0) {
				this.showToast(R.string.str_carsr_class_hit);
				return false;
			}
			String startString = this.cityStartText.getText().toString();
			String endString = this.cityEndText.getText().toString();

			if (TextUtils.isEmpty(startString)) {
				// Shuttle times are optional: an empty start or end is replaced by the default
				// strings.
				startString = this.getString(R.string.str_carsr_time_start_default);
			}

			if (TextUtils.isEmpty(endString)) {
				endString = this.getString(R.string.str_carsr_time_end_default);
			}
			timeRequirement.startTime = startString;
			timeRequirement.endTime = endString;
			
		}else {
			String sendTimeString = this.sendTimeText.getText().toString();
			String transLengthString = this.transLengthInput.getText()
					.toString().trim();
			String endTimeString = this.endTimeText.getText()
					.toString();

			// Checks run in this order and stop at the first failure, showing only that failure's
			// toast.
			if (TextUtils.isEmpty(sendTimeString)) {
				this.showToast(R.string.str_carsr_sender_time_hit);
				return false;
			}
			if (TextUtils.isEmpty(transLengthString)) {
				this.showToast(R.string.str_order_label_time_count_hit);
				return false;
			}
			if (TextUtils.isEmpty(endTimeString)) {
				this.showToast(R.string.str_carsr_end_time_hit);
				return false;
			}
			if (selectedWorkDays.size() == 0) {
				this.showToast(R.string.str_carsr_class_hit);
				return false;
			}
			
			timeRequirement.departureTime = sendTimeString;
			// Round-trips through long to normalise, e.g. "007" → "7". Text that is not an integer
			// or does not fit in a long is reported with the duration hint.
			try {
				timeRequirement.duration = String
						.valueOf(Long.parseLong(transLengthString));
			} catch (NumberFormatException e) {
				this.showToast(R.string.str_order_label_time_count_hit);
				return false;
			}
			timeRequirement.deadlineTime = endTimeString;
		}
		// Both modes store the ticked weekdays, and each mode requires at least one.
		timeRequirement.availableWeekdays = selectedWorkDays;
		return true;
	}

	/**
	 * 校验通过后将工作时间要求作为结果返回
	 */
	private void submitRequirement() {
		if (this.buildRequirement()) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("selectWorkTimeInfo", timeRequirement);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carsrc_select_time);
		this.setTitleRes(R.string.carsr_title_work_time);
		this.setRightButtonRes(R.string.sure);
		this.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitRequirement();
			}
		});
		readIntentExtras();
	}

	public void selectCityEnd(View anchor) {
		// Each of the four handlers passes the same default option 8, so they differ only in which
		// field the listener fills.
		openTimePicker(anchor, CITY_END_PICKER, 8);
	}

	public void selectCityStart(View anchor) {
		openTimePicker(anchor, CITY_START_PICKER, 8);
	}

	public void selectEndTime(View anchor) {
		openTimePicker(anchor, END_TIME_PICKER, 8);
	}

	public void selectSendTime(View anchor) {
		openTimePicker(anchor, SEND_TIME_PICKER, 8);
	}
	
	private class DateChangeListener implements	DateSelectListener {

		private int targetType;

		private DateChangeListener(int targetType) {
			this.targetType = targetType;
		}

		@Override
		public void onDateChanged(Date date) {
		}

		@Override
		public void onDateSelected(Date date) {
			if (date == null) {
				Logger.e(new String[]{"TimingRestartActivity", "date object is null"});
			} else {
				String dateString = "";
				try {
					// Only hours and minutes are kept; for example, a pick at 14:05 on any day
					// yields "14:05".
					SimpleDateFormat df = new SimpleDateFormat("HH:mm");
					dateString = df.format(date);

					// An id not listed here fills no field.
					switch (this.targetType) {
					case CITY_START_PICKER:
						cityStartText.setText(dateString);
						break;
					case CITY_END_PICKER:
						cityEndText.setText(dateString);
						break;
					case SEND_TIME_PICKER:
						sendTimeText.setText(dateString);
						break;
					case END_TIME_PICKER:
						endTimeText.setText(dateString);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onDateCancelled(Date date) {
		}

	}
}
