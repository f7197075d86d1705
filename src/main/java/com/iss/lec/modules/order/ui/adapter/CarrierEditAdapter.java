/*
 * Binds one editable row per carrier, where the user enters the delivering and receiving person
 * and picks a receive date, and checks those entries before they are submitted. convert attaches
 * text watchers and a touch listener to each row. The watchers write typed text straight into the
 * CarrierInfo at their row position, and the date callback writes the formatted date to both the
 * row view and the item. focusedPosition and focusedEditText are set on touch and carry focus
 * across rebinds. Callers run validateCarriers and then read the first problem through takeError.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.TextInputValidator;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.component.selectdatetimeview.DateSelectListener;
import com.iss.ua.common.component.selectdatetimeview.DateTimePicker;
import com.iss.ua.common.intf.ui.CommonAdapter;
import com.iss.ua.common.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarrierEditAdapter extends CommonAdapter<CarrierInfo> {
	private static final int TYPE_DELIVERY_NAME = 1;
	private static final int TYPE_RECEIVE_NAME = 2;
	/**
	 * Row and field last touched; convert uses them to give focus back to that field after the
	 * list rebinds. focusedPosition starts at 0, but nothing reads it until focusedEditText is
	 * set.
	 */
	private int focusedPosition;
	private CarrierEditListener listener;
	/**
	 * Message from the last failed validateCarriers call. It is empty after a pass and null before
	 * any call.
	 */
	private String errorMessage;
	private DateTimePicker dateDialog;
	private EditText focusedEditText;

	public CarrierEditAdapter(Context context, List<CarrierInfo> preCarriers,
			CarrierEditListener listener) {
		super(context, R.layout.order_update_status_carrier_item, preCarriers);
		this.listener = listener;
		// Every passed carrier's receiveName is overwritten with the cached user name.
		// fillFromOrder can later replace it with the order's receiving person.
		if (preCarriers != null) {
			for (CarrierInfo carrierInfo : preCarriers) {
				carrierInfo.receiveName = AccountCache.getUserName(context);
			}
		}
		// A null list becomes an empty one, so the item methods always see a list;
		// validateCarriers then reports the empty-list error.
		preCarriers = preCarriers == null ? new ArrayList<CarrierInfo>()
				: preCarriers;
		setItems(preCarriers);
	}

	public interface CarrierEditListener {
		void hideKeyboard(View view);
	}

	private void dismissKeyboard(View view) {
		if (listener != null) {
			listener.hideKeyboard(view);
		}
	}

	/**
	 * Copies an edited name into the item at its row, with inputType choosing deliveryName or
	 * receiveName. An emptied field stores null, so validation treats it as missing.
	 */
	private final class CarrierNameWatcher extends TextInputValidator {
		private EditText input;
		private int position;
		private int inputType;

		private CarrierNameWatcher(EditText input, int position, int inputType) {
			super(5, input);
			this.input = input;
			this.position = position;
			this.inputType = inputType;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			super.onTextChanged(s, start, before, count);
			String text = input.getText().toString();
			boolean hasValue = !TextUtils.isEmpty(text);
			// Skips the write when the row index no longer fits the items, e.g. after the list has
			// shrunk while this watcher is still attached.
			if (position < getItems().size()) {
				CarrierInfo carrier = getItem(position);
				if (TYPE_DELIVERY_NAME == inputType) {
					carrier.deliveryName = !hasValue ? null : text;
				} else if (TYPE_RECEIVE_NAME == inputType) {
					carrier.receiveName = !hasValue ? null :text;
				} else {
					Logger.debug("inputType 类型不存在");
				}
			}
		}
	}

	private void bindInputWatcher(final EditText editText, final int position,
			final int inputType) {
		// Rows are recycled, so the watcher left in the tag by an earlier binding is removed
		// first; otherwise it would keep writing this field's text into the item of its old
		// position.
		CarrierNameWatcher preWatcher = (CarrierNameWatcher) editText.getTag();
		if (preWatcher != null) {
			editText.removeTextChangedListener(preWatcher);
		}
		final CarrierNameWatcher curWatcher = new CarrierNameWatcher(editText, position, inputType);
		editText.addTextChangedListener(curWatcher);
		editText.setTag(curWatcher);
		// Records the field on finger-up and returns false, so the EditText still handles the
		// touch itself.
		editText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					focusedPosition = position;
					focusedEditText = editText;
					focusedEditText.requestFocus();
				}
				return false;
			}
		});
	}

	/**
	 * 显示日期选择对话框
	 */
	private void showDatePicker(TextView targetView, final DatePickListener callback) {
		// The keyboard is hidden through the listener before the picker opens over the field.
		dismissKeyboard(targetView);
		dateDialog = DateTimePicker.create(getContext(), 4,
				callback, false);
		dateDialog.show(targetView);
	}

	/**
	 * Copies only non-empty order values into every carrier, so a blank order field leaves the
	 * carrier's current value; then rebinds all rows.
	 */
	public void fillFromOrder(Order order) {
		if (getItems() != null) {
			for (CarrierInfo carrier : getItems()) {
				if (!TextUtils.isEmpty(order.receivingPerson)) {
					carrier.receiveName = order.receivingPerson;	
				}
				if (!TextUtils.isEmpty(order.deliveryPerson)) {
					carrier.deliveryName = order.deliveryPerson;	
				}
				if (!TextUtils.isEmpty(order.transferTime)) {
					carrier.receiveDate = order.transferTime;	
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public void convert(CommonAdapter.ViewHolder holder, CarrierInfo carrier, final int position) {
		final TextView tvCarrierName = (TextView) holder.findView(R.id.tv_carrier_name);
		final TextView tvReceiveGoodsDate = (TextView) holder
				.findView(R.id.tv_receive_goods_date);
		EditText etPreCarrierName = (EditText) holder
				.findView(R.id.et_create_trans_pre_carrier_name);
		EditText etReceiverName = (EditText) holder.findView(R.id.et_receiver_goods_person);
		// The watchers are bound before the setText calls below, so filling the fields fires them
		// and writes the same text back into this carrier.
		bindInputWatcher(etPreCarrierName, position, TYPE_DELIVERY_NAME);
		bindInputWatcher(etReceiverName, position, TYPE_RECEIVE_NAME);
		etPreCarrierName.setText((carrier.deliveryName == null) ? ""
				: carrier.deliveryName);
		tvCarrierName.setText((carrier.name == null) ? "" : carrier.name);
		etReceiverName.setText((carrier.receiveName == null) ? ""
				: carrier.receiveName);
		// 恢复上次编辑位置
		if (focusedEditText != null) {
			// Focus is cleared on every bind and requested again only in the row last touched. The
			// cursor is moved to the end of the text either way.
			focusedEditText.clearFocus();
			if (focusedPosition != -1 && focusedPosition == position) {
				focusedEditText.requestFocus();
			}
			focusedEditText.setSelection(focusedEditText.getText().length());
		}
		tvReceiveGoodsDate.setText(carrier.receiveDate == null ? ""
				: carrier.receiveDate);
		final CarrierInfo info = carrier;
		// 绑定日期选择
		tvReceiveGoodsDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click creates a new picker whose callback is tied to this row's view and
				// carrier.
				showDatePicker(tvReceiveGoodsDate, new DatePickListener(tvReceiveGoodsDate, info));
			}
		});

	}

	/**
	 * 验证承运商交接信息，错误时记录错误信息
	 */
	public boolean validateCarriers() {
		// Checks carriers in list order: deliveryName, then receiveName, then receiveDate in each.
		// The first empty field sets its message and stops the check. E.g. if carrier 0 is
		// complete and carrier 1 lacks a date, the date message is returned.
		List<CarrierInfo> carriers = getItems();
		if (carriers != null && carriers.size() > 0) {
			for (int i = 0; i < carriers.size(); i++) {
				CarrierInfo carrier = carriers.get(i);
				if (TextUtils.isEmpty(carrier.deliveryName)) {
					errorMessage = getContext().getString( R.string.pre_carrier_name_hit);
					return false;
				}
				if (TextUtils.isEmpty(carrier.receiveName)) {
					errorMessage =getContext(). getString(R.string.get_goods_person_hit);
					return false;
				}
				if (TextUtils.isEmpty(carrier.receiveDate)) {
					errorMessage =getContext(). getString(R.string.str_receive_goods_date_hit);
					return false;
				}
			}
			errorMessage = "";
			return true;
		} else {
			errorMessage =getContext(). getString(R.string.order_get_pre_carrier_fail_commit);
			return false;
		}
	}

	/**
	 * 获取错误信息，非错误返回""
	 * 
	 */
	public String takeError() {
		// Hands back the message and resets it to empty, so a second call returns an empty string
		// until validation fails again.
		String error = errorMessage;
		errorMessage = "";
		return error;
	}
	

	/**
	 * 选择收货时间监听
	 */
	private class DatePickListener implements DateSelectListener {
		private TextView dateView;
		private CarrierInfo carrier;

		private DatePickListener(TextView dateView, CarrierInfo carrier) {
			this.dateView = dateView;
			this.carrier = carrier;
		}

		@Override
		public void onDateChanged(Date date) {
		}

		@Override
		public void onDateSelected(Date date) {
			// A null date is logged and ignored, leaving the carrier's previous date.
			if (date == null) {
				Logger.error("TimingRestartActivity", "date object is null");
				return;
			}
			// The shown text and the stored receiveDate use the same pattern, to the minute and
			// without seconds.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// The carrier is updated only when the listener holds a view.
			if (dateView != null) {
				dateView.setText(sdf.format(date));
				carrier.receiveDate = sdf.format(date);
			}
		}

		@Override
		public void onDateCancelled(Date date) {
		}
	}
}
