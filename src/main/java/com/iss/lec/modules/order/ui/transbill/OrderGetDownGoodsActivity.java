/*
 * Records either a pickup or an unload step of a transport order, chosen by the goodsOprationType
 * extra: "2", also the default, is pickup and any other value is unload. onCreate needs an Order
 * with a non-empty orderNo, and initView then fills the shared dataEntity with the order number,
 * mode, status code and current time. The date picker and the form fields keep writing into that
 * same entity, and commitData hands it to TransportPresenter once validation passes. The
 * submitting flag blocks a second submit until onResult or transportResult clears it, and
 * onTransportSaved closes the screen with RESULT_OK.
 */
package com.iss.lec.modules.order.ui.transbill;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.widget.ContainsEmojiEditText;
import com.iss.lec.modules.order.callback.TransportInfoCallback;
import com.iss.lec.modules.order.presenter.TransportPresenter;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.OrderTransportInfoEntity;
import com.iss.ua.common.component.selectdatetimeview.DateTimePicker;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderGetDownGoodsActivity extends LecAppBaseActivity<OrderTransportInfoEntity>
		implements TransportInfoCallback {
	/**
	 * Epoch milliseconds of the last accepted click; 0 means none yet, so the first click always
	 * passes the throttle.
	 */
	private long lastClickTime;

	/**
	 * Click throttle: a click within 300 ms of the last accepted click only shows a tip and gives
	 * false. The stored time moves only on accepted clicks: clicks at 1000, 1200 and 1400 ms give a
	 * tip at 1200 and accept 1400, which is 400 ms after 1000.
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

	@ViewInject(id = R.id.tv_order_no)
	private TextView orderNoText;

	@ViewInject(id = R.id.tv_goods_date, click = "selectDate")
	private TextView goodsDateText;

	@ViewInject(id = R.id.tv_goods_time_label, click = "selectDate")
	private TextView goodsTimeLabel;

	@ViewInject(id = R.id.tv_goods_shipper_label)
	private TextView shipperLabel;

	@ViewInject(id = R.id.txt_shipper_name)
	private ContainsEmojiEditText shipperNameEdit;

	@ViewInject(id = R.id.txt_get_name)
	private ContainsEmojiEditText receiverNameEdit;

	@ViewInject(id = R.id.txt_goods_remarks)
	private ContainsEmojiEditText remarkEdit;

	@ViewInject(id = R.id.tv_confirm, click = "commitData")
	private TextView confirmText;

	@ViewInject(id = R.id.ll_get_goods_opration)
	private LinearLayout operationLayout;

	@ViewInject(id = R.id.tv_cancel, click = "cancelCommit")
	private TextView cancelText;

	private TransportPresenter presenter;
	/**
	 * Mode code checked against "2" throughout; any other value selects the unload texts, the
	 * unload status and the unloadPerson field.
	 */
	private String operationType = "2";
	private Order order;
	/**
	 * Set by commitData before the request and cleared by both result callbacks, so taps while a
	 * request is pending do nothing after validation.
	 */
	private boolean submitting = false;

	private void initView() {
		// A fresh entity per screen; both modes write status, scheme type, order number, mode and
		// time into it here, before any user edit.
		this.dataEntity = new OrderTransportInfoEntity();
		if ("2".equals(operationType)) {
			setTitleRes(R.string.order_get_goods_title);
			goodsTimeLabel.setText(R.string.order_chang_goods_date);
			goodsDateText.setHint(R.string.str_goods_date_hit);
			shipperLabel.setText(R.string.order_pre_carrier_name);
			shipperNameEdit.setHint(R.string.pre_carrier_name_hit);
			operationLayout.setVisibility(View.VISIBLE);
			// 取货完成
			dataEntity.orderStatus = "12";
		} else {
			setTitleRes(R.string.order_down_goods_title);
			goodsTimeLabel.setText(R.string.order_goods_down_date);
			goodsDateText.setHint(R.string.str_goods_date_hit);
			shipperLabel.setText(R.string.order_goods_down_person);
			shipperNameEdit.setHint(R.string.order_goods_down_person_hit);
			operationLayout.setVisibility(View.GONE);
			// 卸完成货
			dataEntity.orderStatus = "3";
		}
		// The initial time has minute precision, while a time picked later is stored in dataEntity
		// with seconds, so transferTime's format depends on whether the picker was used.
		String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		goodsDateText.setText(currentTime);

		orderNoText.setText(order.orderNo);

		// quotation may be absent; schemeType then keeps the entity's default.
		if (order.quotation != null) {
			dataEntity.schemeType = (order.quotation.schemeType);
		}
		dataEntity.orderNo = (order.orderNo);
		dataEntity.opeType = (operationType);
		dataEntity.transferTime = (currentTime);

		// The listener must exist before showDatePicker runs, because the picker is built with it
		// on first use.
		dateListener = new DateSelectListener();
	}

	/**
	 * Stops at the first missing value and shows its hint or tip. Fields are written into
	 * dataEntity as each check passes, so a failed run can leave names from this attempt in the
	 * entity.
	 */
	private boolean validateInput() {
		boolean value = true;
		String shipperText = shipperNameEdit.getText().toString();
		if (TextUtils.isEmpty(shipperText)) {
			showTipText(shipperNameEdit.getHint().toString());
			value = false;
		} else {
			// Pickup mode stores the first name as deliveryPerson and also needs a receiver;
			// unload mode stores it as unloadPerson and needs no receiver.
			if ("2".equals(operationType)) {
				dataEntity.deliveryPerson = shipperText;
				String receiverText = receiverNameEdit.getText().toString();
				if (TextUtils.isEmpty(receiverText)) {
					showTip(R.string.get_goods_person_hit);
					return false;
				}
				dataEntity.receivingPerson = receiverText;
			} else {
				dataEntity.unloadPerson = shipperText;
			}

			// initView prefills this text, so this check normally passes.
			String timeText = goodsDateText.getText().toString();
			if (TextUtils.isEmpty(timeText)) {
				showTipText(goodsDateText.getHint().toString());
				value = false;
			} else {
				// Order identity fields are copied again at submit time along with the trimmed
				// remark.
				dataEntity.remark = (remarkEdit.getText().toString().trim());
				dataEntity.orderNo = (order.orderNo);
				dataEntity.orderCategory = (order.orderCategory);
				dataEntity.parentOrderNo = (order.parentOrderNo);
			}
		}
		return value;
	}

	private DateSelectListener dateListener;
	private DateTimePicker datePicker;

	private void showDatePicker() {
		// Built on first use and then reused, so its start date, limited to the year before the
		// current one, and its listener stay those of the first call.
		if (datePicker == null) {
			datePicker = new DateTimePicker(this, "", dateListener);
			datePicker = DateTimePicker.create(this, 4, dateListener, false);
			Calendar calendar = Calendar.getInstance();
			datePicker.setStartDate(calendar.get(Calendar.YEAR) - 1, 1, 1);
		}

		datePicker.show(goodsDateText);
	}

	@Override
	public void onResult(ResultEntityV2 result) {
		super.onResult(result);
		// Clears the guard whenever the base class reports a result, so the user can submit again.
		submitting = false;
	}

	@Override
	public void transportResult(ResultEntityV2<OrderTransportInfoEntity> result) {
		submitting = false;
		// Any non-null result shows the mode's error tip, and the result, null included, then goes
		// to the base handleResult.
		if(result != null){
			if ("2".equals(operationType)) {
				showTip(R.string.order_add_get_goods_error);
			} else {
				showTip(R.string.order_add_down_goods_error);
			}
		}
		handleResult(result);
	}

	public void cancelCommit(View view) {
		hideKeyboard(view);
		finish();
	}

	public void commitData(View view) {
		hideKeyboard(view);
		if(validateInput()){
			// Validation runs on each tap, but only a tap with no request pending creates a
			// presenter and submits.
			if (!submitting) {
				submitting = true;
				presenter = new TransportPresenter(this, this);
				presenter.submitTransport(dataEntity);
			}
		}

	}

	/**
	 * Only onDateSelected acts; scrolling and cancelling leave the label and entity as they are.
	 */
	private class DateSelectListener implements com.iss.ua.common.component.selectdatetimeview.DateSelectListener {

		@Override
		public void onDateChanged(Date time) {

		}

		@Override
		public void onDateSelected(Date time) {
			if (time == null) {
				Logger.e(new String[]{"TimingRestartActivity", "date object is null"});
			} else {
				// The label shows minutes while the entity gets seconds, so the same selection is
				// formatted twice.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String shownTime = sdf.format(time);
				goodsDateText.setText(shownTime);

				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String transferTime = sdf2.format(time);
				dataEntity.transferTime = transferTime;
			}

		}

		@Override
		public void onDateCancelled(Date time) {}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_get_down_goods);
		// A missing or non-Order extra, or an order without orderNo, closes the screen before
		// initView touches any view; the mode extra is optional.
		Serializable orderObject = getIntent().getSerializableExtra("order");
		String oprationType = getIntent().getStringExtra("goodsOprationType");
		if (oprationType != null) {
			operationType = oprationType;
		}
		if (orderObject != null && orderObject instanceof Order) {
			order = (Order) orderObject;
		}
		if (order == null || TextUtils.isEmpty(order.orderNo)) {
			Logger.e("参数order/order.orderNo is null or empty", new String[0]);
			finish();
			return;
		}
		initView();
	}

	@Override
	public void onTransportSaved() {
		if ("2".equals(operationType)) {
			showTip(R.string.order_add_get_goods_success);
		} else {
			showTip(R.string.order_add_down_goods_success);
		}
		// RESULT_OK tells the caller the step was saved; the screen closes right after the tip.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// presenter stays null unless a submit was made, so it is detached only when one was
		// created.
		if (presenter != null) {
			presenter.detachView();
		}
	}

	public void selectDate(View view) {
		if (checkFastClick(view)) {
			showDatePicker();
		}
	}

}
