/*
 * Collects liquidation search criteria and opens OrderResultActivity with them. @ViewInject wires
 * the tap targets to click(), which either opens a picker or runs the search. The date pickers
 * share one DateSelectionListener that uses dateFieldType to know which text view to fill. The
 * status field is filled after loadStatusOptions fetches choices that arrive in loadEnums. On
 * search, buildQuery copies the filled fields into a new OrderLiquidation, validateDateRange
 * checks the range, and the entity is sent under EXTRA_ORDER_LIQUIDATION.
 */
package com.iss.lec.modules.me.ui.liquidation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.modules.order.callback.EnumCallback;
import com.iss.lec.modules.order.presenter.OrderGoodsPresenter;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.lec.sdk.entity.subentity.OrderLiquidation;
import com.iss.ua.common.component.selectdatetimeview.DateSelectListener;
import com.iss.ua.common.component.selectdatetimeview.DateTimePicker;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderSearchActivity extends LecAppBaseActivity<OrderLiquidation> implements EnumCallback{

	@ViewInject(click = "click", id = R.id.tv_choose_order_status)
	private TextView statusView;
	@ViewInject(click = "click", id = R.id.tv_order_start_time)
	private TextView startTimeView;
	@ViewInject(click = "click", id = R.id.tv_order_end_time)
	private TextView endTimeView;
	@ViewInject(click = "click", id = R.id.tv_order_year)
	private TextView yearView;
	@ViewInject(id = R.id.et_order_account_no)
	private EditText accountNoInput;
	@ViewInject(id = R.id.et_input_mon_oder_no)
	private EditText monOrderNoInput;
	@ViewInject(id = R.id.et_input_child_order_no)
	private EditText childOrderNoInput;
	@ViewInject(id = R.id.et_input_trans_no)
	private EditText transNoInput;
	@ViewInject(click = "click", id = R.id.btn_look_for)
	private Button lookForButton;
	@ViewInject(click = "click", id = R.id.btn_reset)
	private Button resetButton;

	/**
	 * These tell the shared date listener which field the open picker belongs to.
	 */
	private static final int PICK_START_TIME = 1;
	private static final int PICK_END_TIME = 2;
	private static final int PICK_YEAR = 3;

    //弹框
	private DateTimePicker datePicker;
    /**
     * Created once in onCreate and reused by every picker, so it must exist before click() can
     * open one.
     */
    private DateSelectionListener dateListener;
    private OrderGoodsPresenter presenter;
    private QsStatusDialog statusDialog;
    //对应帐单状态
	private EnumObject selectedStatus;

    /**
     * Intent key for the search entity; OrderResultActivity reads the same literal.
     */
    public static final String EXTRA_ORDER_LIQUIDATION = "OrderLiquidationDetail";
    //type
	private int dateFieldType = -1;
	/**
	 * 是否至少有一个查询条件
	 */
	private boolean hasSearchCondition = false;


    /**
     * The dialog is subclassed inline so that a selection is both stored and shown.
     */
    private void showStatusPicker(List<EnumObject> data){
        statusDialog = new QsStatusDialog(this,data) {
            @Override
            public void onItemSelected(EnumObject status) {
                selectedStatus = status;
                // The label shows the status value, while buildQuery puts the status code into
                // the query.
                statusView.setText(selectedStatus.value);
            }
        };
        statusDialog.show();
    }

    private void showDatePicker(){
    	datePicker = DateTimePicker.newInstance(this, 3, dateListener);
		Calendar calendar = Calendar.getInstance();
		// Offered years start ten years before the current one, and the picked date comes back
		// through dateListener.
		datePicker.setStartYear(calendar.get(Calendar.YEAR) - 10);
    	if(dateFieldType == PICK_START_TIME){
			datePicker.show(startTimeView);
		} else if(dateFieldType == PICK_END_TIME){
			datePicker.show(endTimeView);
		} else {
			datePicker.show(yearView);
		}
    }
    
	private void showYearPicker() {
		datePicker = DateTimePicker.newInstance(this, 1, dateListener);
		Calendar calendar = Calendar.getInstance();
		// The year choice covers the current year and the twenty years before it.
		datePicker.setStartYear(calendar.get(Calendar.YEAR) - 20);
		datePicker.setEndYear(calendar.get(Calendar.YEAR));
		datePicker.show(yearView);
	}

	/**
	 * Returns false only when exactly one of start time and end time is filled, after a toast
	 * naming the missing one and after clearing hasSearchCondition. Otherwise it returns true,
	 * with hasSearchCondition set if any field had text, so the caller must check that flag
	 * separately. A fresh entity is made on each call, so fields emptied since the last search are
	 * not carried over. For example, filling only the end time gives the input_order_start_time
	 * toast and returns false.
	 */
	private boolean buildQuery() {
		entity = new OrderLiquidation();
		hasSearchCondition = false;
        if(selectedStatus != null){
			entity.setStatus = selectedStatus.code;
			hasSearchCondition = true;
		}
		String beginTime = startTimeView.getText().toString();
		if(!TextUtils.isEmpty(beginTime)){
			entity.startTime = beginTime;
			hasSearchCondition = true;
		}
		String endTime = endTimeView.getText().toString();
		if(!TextUtils.isEmpty(endTime)){
			entity.endTime = endTime;
			hasSearchCondition = true;
		}
		String year = yearView.getText().toString();
		if(!TextUtils.isEmpty(year)){
			entity.year = year;
			hasSearchCondition = true;
		}
		String accountNo = accountNoInput.getText().toString();
		if(!TextUtils.isEmpty(accountNo)){
			entity.setNo = accountNo;
			hasSearchCondition = true;
		}
		String monOrderNo = monOrderNoInput.getText().toString();
		if(!TextUtils.isEmpty(monOrderNo)){
            entity.pOrderNo = monOrderNo;
			hasSearchCondition = true;
		}
		String childOrderNo = childOrderNoInput.getText().toString();
		if(!TextUtils.isEmpty(childOrderNo)){
            entity.orderNo = childOrderNo;
			hasSearchCondition = true;
		}
		String transNo = transNoInput.getText().toString();
		if(!TextUtils.isEmpty(transNo)){
            entity.transNo = transNo;
			hasSearchCondition = true;
		}
		if(TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)){
			showToast(R.string.input_order_start_time);
			hasSearchCondition = false;
			return false;
		}
		if(!TextUtils.isEmpty(beginTime) && TextUtils.isEmpty(endTime)){
			showToast(R.string.input_order_end_time);
			hasSearchCondition = false;
			return false;
		}
		return true;
	}

	/**
	 * 日期有效性
	 */
	private boolean validateDateRange(){
		// Rejects a start date after the end date, comparing them as yyyy-MM-dd, the format
		// onDateSelected writes; an empty start or end passes.
		String beginTime = startTimeView.getText().toString();
		String endTime = endTimeView.getText().toString();
		String year = yearView.getText().toString();
		if(!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)
				&& DateUtils.isAfterTime(beginTime, endTime, "yyyy-MM-dd")){
			showToast(R.string.end_time_bigger_than_start_time);
			return false;
		}
		return true;
	}
	/**
	 * Clears the stored status and every visible field; entity is left as is, since buildQuery
	 * rebuilds it anyway.
	 */
	private void resetForm(){
		selectedStatus = null;
		statusView.setText("");
		startTimeView.setText("");
		endTimeView.setText("");
		yearView.setText("");
		accountNoInput.setText("");
		monOrderNoInput.setText("");
		childOrderNoInput.setText("");
		transNoInput.setText("");
	}


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_liquidation_search);
		setTitleRes(R.string.search_order_status);
        dateListener = new DateSelectionListener();
    }

	@Override
	public void loadEnums(int fieldType, List<EnumObject> objects) {
		showStatusPicker(objects);
	}

	@Override
	public void onEnumLoadFailed(int fieldType) {
		showToastMessage(getString(R.string.str_order_load_enum_error, "账单状态"));
	}


	public void click(final View view){
		switch (view.getId()){
			case R.id.tv_order_end_time:
				dateFieldType = PICK_END_TIME;
				showDatePicker();
				break;
			case R.id.tv_choose_order_status:
				loadStatusOptions();
				break;
			case R.id.tv_order_start_time:
				dateFieldType = PICK_START_TIME;
				showDatePicker();
				break;
			case R.id.tv_order_year:
				dateFieldType = PICK_YEAR;
				showYearPicker();
				break;
			case R.id.btn_look_for:
				// The checks run in order: a complete date pair, then at least one condition, then
				// a start date not after the end date. The result screen opens only when all of
				// them pass.
				if(buildQuery()){
					if(hasSearchCondition){
						if(validateDateRange()){
							Intent intent = new Intent(this,OrderResultActivity.class);
							intent.putExtra(EXTRA_ORDER_LIQUIDATION,entity);
							startActivity(intent);
						}
					}else{
						showToast(R.string.input_search_condition);
					}
				}
				break;
			case R.id.btn_reset:
				resetForm();
				break;
		}
	}

	/**
	 * The status options come from OrderGoodsPresenter with this activity as its EnumCallback, so
	 * the list or the failure returns through loadEnums or onEnumLoadFailed.
	 */
	private void loadStatusOptions(){
		EnumObject enumObject = new EnumObject();
		enumObject.enumId = "0107";
		enumObject.parentId = "0";
		presenter = new OrderGoodsPresenter(this,this);
		presenter.sendRequest(enumObject,2);
	}

	class DateSelectionListener implements DateSelectListener {

		@Override
		public void onDateChanged(Date date) {
			// nothing to do

		}

		@Override
		public void onDateSelected(Date date) {
			// A null date only logs an error and leaves every field unchanged.
			if (date == null) {
				Logger.e("TimingRestartActivity", "date object is null");
			} else {
				int year;
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				if(dateFieldType == PICK_START_TIME){
					startTimeView.setText(dateFormat.format(date));
				} else if(dateFieldType == PICK_END_TIME){
					endTimeView.setText(dateFormat.format(date));
				} else {
					// For the year field, only the year part of the date is kept: it is formatted
					// as yyyy, parsed to an int and written back as text.
					dateFormat = new SimpleDateFormat("yyyy");
					String dateText = dateFormat.format(date);
					year = Integer.valueOf(dateText).intValue();
					yearView.setText(String.valueOf(year));
				}
			}
		}

		@Override
		public void onDateCancelled(Date date) {
			// nothing to do

		}
	}
}
