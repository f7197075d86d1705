/*
 * Shows the price-quote form for an order and submits the entered price. initView switches the
 * detail layout to the quote layout and sets up the title-bar buttons. The commit button calls
 * submitQuote, which checks the price and builds a new Order holding orderNo, payType,
 * insuredPoundage and the price. startQuoteTask sends that Order as task 109. QuoteCallback passes
 * the reply to handleQuoteResult, which ends the host activity with RESULT_OK on success.
 */
package com.iss.lec.modules.order.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.TextInputValidator;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.modules.order.ui.orderdetail.OrderDetailBaseFragment;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 订单报价
 * 
 */
public class OrderQuoteFragment extends OrderDetailBaseFragment {

	/**
	 * Stores the order under the "order" argument key; a null order is stored as is.
	 */
	public static OrderQuoteFragment newInstance(Order order) {
		OrderQuoteFragment fragment = new OrderQuoteFragment();
		Bundle args = new Bundle();
		args.putSerializable("order", order);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 结果处理
	 */
	private void handleQuoteResult(ResultEntityV2<Order> result) {
		// rcode 0 shows success, sets RESULT_OK and finishes the host activity. 10002 only shows
		// the recommit message and keeps the form open. Any other code replaces the server message
		// with the local quote-error string before handleResult.
		if (result != null) {
			if (result.rcode != null && result.rcode.intValue() == 0) {
				showMessageRes(R.string.order_commit_quote_success);
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			} else if (result.rcode != null && result.rcode.intValue() == 10002) {
				showMessageRes(R.string.recommit_quote);
			} else {
				result.resultMsg = getString(R.string.order_commit_quote_error);
				Logger.log(new String[]{"提交订单报价数据失败-server"});
				handleResult(result);
			}
		} else {
			Logger.log(new String[]{"提交订单报价数据失败-error"});
			showMessageRes(R.string.order_commit_quote_error);
		}
	}

	// 报价接口
	private final class QuoteCallback implements ResultListener<Order> {
		@Override
		public void onResult(ResultEntityV2<Order> result) {
			// quoteTask is cleared before handling the result, so each submit starts a new task.
			quoteTask = null;
			hideLoading();
			handleQuoteResult(result);
		}

		@Override
		public void onFinish() {
			showLoading();
		}
	}

	private void startQuoteTask(Order order) {
		if (order == null) {
			Logger.e(new String[]{"param orderIntent is null !"});
			return;
		}
		quoteTask = new DriverBaseNetTask<Order, ResultEntityV2<Order>>(appContext, new QuoteCallback(), 109);
		quoteTask.execute(order);
	}

	private void showQuoteForm() {
		initActionBar();
		addQuoteLayout.setVisibility(View.VISIBLE);
		detailBtnsLayout.setVisibility(View.GONE);
		// Attaches a TextInputValidator to the price field each time the form is shown.
		quotePriceEdit.addTextChangedListener(new TextInputValidator(1, quotePriceEdit));
	}

	private void initActionBar() {
		setRightButtonRes(R.string.commit);
		rightButton.setVisibility(View.VISIBLE);
		// Back finishes the host activity directly instead of using the default back handling.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		setTitleRes(R.string.order_last_quote_price);
		rightFirstButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before submitQuote runs, so any message it shows is not
				// covered.
				hideKeyboard(v);
				submitQuote();
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
		showQuoteForm();
	}

	/**
	 * An empty field shows a hint and refocuses the input. A parsed value below 0.01 is rejected:
	 * "0.005" fails and "0.01" passes. Only a valid value builds and sends the quote Order.
	 */
	public void submitQuote() {
		Double priceDouble = 0d;
		String priceStr = quotePriceEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(priceStr)) {
			priceDouble = NumberFormatUtils.parseDoubleSafely(priceStr);
			if (priceDouble < 0.01) {
				showMessageRes(R.string.order_quote_once_error);
			} else {
					Order quoteOrder = new Order();
					quoteOrder.orderNo = orderNo;
					quoteOrder.payType = order.payType;
					quoteOrder.transPrice = priceDouble;
					quoteOrder.insuredPoundage = order.insuredPoundage;
					startQuoteTask(quoteOrder);
			}
		} else {
			showMessageRes(R.string.order_quote_once_hint);
			quotePriceEdit.requestFocus();
		}
	}

}
