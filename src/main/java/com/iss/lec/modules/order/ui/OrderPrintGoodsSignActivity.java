/*
 * Lets the user pick a numbered range of goods labels for one order and passes that range to
 * OrderBluePrintActivity for printing. onCreate takes the order from the "order" extra and starts
 * the goods request. On success, goodsCallback calls onOrderLoaded, which sends the order-detail
 * request and fills the goods summary. Two GoodsCountWatcher instances copy the typed start and
 * end numbers into the shared goodsSelection. doPrintEvent validates that range with validateRange
 * and only then starts the print screen.
 */
package com.iss.lec.modules.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Goods;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * 打印货物标签
 * 
 */
public class OrderPrintGoodsSignActivity extends LecAppBaseActivity<Order> {

	/**
	 * Prefix that validateRange uses to reject numbers typed with a leading zero, such as "05".
	 */
	private static final String ZERO_TEXT = "0";


	@ViewInject(click = "doPrintEvent", id = R.id.btn_order_print)
	protected Button printButton;
	@ViewInject(click = "doCancel", id = R.id.btn_order_cancel)
	protected Button cancelButton;
	@ViewInject(id = R.id.ck_print_remarks)
	protected CheckBox remarksCheckBox;

	@ViewInject(id = R.id.tv_order_goods_count)
	protected TextView goodsCountView;
	@ViewInject(id = R.id.tv_order_goods_name)
	protected TextView goodsNameView;
	@ViewInject(id = R.id.et_start_count)
	protected EditText startCountEdit;
	@ViewInject(id = R.id.et_end_count)
	protected EditText endCountEdit;
	@ViewInject(id = R.id.tv_order_no)
	protected TextView orderNoView;

	public static final String ORDER_REMARKS_KEY = "orderRemarks";
	/**
	 * Set from the intent order in onCreate; if that extra is missing it stays null, and both
	 * requests send an Order with a null orderNo.
	 */
	private String orderNo;
	private Order order;


	
	/**
	 * Refuses to run without requestEntity. Otherwise it starts a DriverBaseNetTask with the given
	 * task id (103 from loadGoods), and the result goes to goodsCallback.
	 */
	private void executeGoodsRequest(int taskId) {
		if (requestEntity == null) {
			Logger.e(new String[]{"param order is null !"});
			return;
		}
		netTask = new DriverBaseNetTask<Order, ResultEntityV2<Order>>(appContext, goodsCallback, taskId);
		netTask.execute(requestEntity);
	}

	/**
	 * 货物列表
	 */
	private ResultListener<Order> goodsCallback = new ResultListener<Order>() {

		@Override
		public void onResult(ResultEntityV2<Order> result) {
			hideLoading();
			if (result != null) {
				// Only rcode 0 counts as success. For any other code, the server message is
				// logged, then replaced with the local goods-error string before handleResult
				// shows it.
				if (result.rcode != null && result.rcode.intValue() == 0) {
					onOrderLoaded(result.data);
				} else {
					Logger.log(new String[]{"获取订单货物列表失败-server", result.resultMsg});
					result.resultMsg = getString(R.string.order_get_goods_error);
					handleResult(result);
				}
			} else {
				Logger.log(new String[]{"获取订单货物列表失败-error"});
				showMessageRes(R.string.order_get_goods_error);
			}
		}

		@Override
		public void onFinish() {
			showLoading();
		}

	};

	/**
	 * Returns true only when both numbers parse, are at least 1, have no leading zero, do not
	 * exceed the total count and keep start <= end within 9999 of each other. In that case it
	 * stores them as startCount and endCount. Example: total 10, "1" and "5" passes, while "6" and
	 * "5" shows str_start_big_end. Each failure shows its own message and returns false.
	 */
	private boolean validateRange() {
		boolean existParams = false;
		try {
			if (goodsSelection != null) {
				if (TextUtils.isEmpty(goodsSelection.startCountStr)) {
					showMessage(getString(R.string.str_input_start));
				} else if (TextUtils.isEmpty(goodsSelection.endCountStr)) {
					showMessage(getString(R.string.str_input_end));
				} else if (!TextUtils.isEmpty(goodsSelection.startCountStr)
						&& (Integer.parseInt(goodsSelection.startCountStr) < 1 || goodsSelection.startCountStr.startsWith(ZERO_TEXT))) {
					showMessage(getString(R.string.str_start_min_index));
				} else if (!TextUtils.isEmpty(goodsSelection.endCountStr) && Integer.parseInt(goodsSelection.endCountStr) < 1
						|| goodsSelection.endCountStr.startsWith(ZERO_TEXT)) {
					showMessage(getString(R.string.str_end_min_index));
				} else {
					int startIndex = Integer.parseInt(goodsSelection.startCountStr);
					int endIndex = Integer.parseInt(goodsSelection.endCountStr);
					if (startIndex <= goodsSelection.count && endIndex <= goodsSelection.count) {
						if (startIndex <= endIndex) {
							// The difference may be at most 9999, so at most 10000 labels:
							// 1..10000 passes, while 1..10001 (difference 10000) is rejected.
							if (endIndex - startIndex > 9999) {
								showMessage(getString(R.string.str_order_print_count_max));
							} else {
								goodsSelection.startCount = startIndex;
								goodsSelection.endCount = endIndex;
								existParams = true;
							}
						} else {
							showMessage(getString(R.string.str_start_big_end));
						}
					} else {
						showMessage(getString(R.string.str_goods_big_total));
					}
				}
			}

		} catch (NumberFormatException e) {
			// Reached for non-numeric input, or a number too large for int, in either field.
			Logger.e("NumberFormatException e:" + e.getMessage(), new String[0]);
			showMessage(getString(R.string.str_input_index_hit_1));
		}
		return existParams;
	}

	private void initTitleBar() {
		setBackButtonDrawables(R.drawable.ic_common_title_back, 0, 0, 0);
		setTitleRes(R.string.order_print_goods_single);
		rightButton.setVisibility(View.GONE);
	}

	private void loadGoods() {
		requestEntity = new Order();
		requestEntity.orderNo = orderNo;
		executeGoodsRequest(103);
	}

	/**
	 * Starts the order-detail request before showing goods. Both requests share requestEntity and
	 * netTask, so refreshOrderDetail replaces the request object that loadGoods built.
	 */
	public void onOrderLoaded(Order order) {
		refreshOrderDetail();
		if (order != null) {
			showGoodsList(order.goodsList);
		}
	}

	/**
	 * The one object that both watchers, validateRange and doPrintEvent read and write;
	 * showGoodsList replaces it on every load.
	 */
	private Goods goodsSelection = new Goods();
	private int totalCount = 0;

	/**
	 * Sums the counts (a null count counts as 0) and joins entries as "name(count)" with no
	 * separator. For example, Box with 3 and Bag with 2 gives "Box(3)Bag(2)" and a total of 5. The
	 * range is then preset to 1..total. An empty or null list leaves the views and fields
	 * untouched.
	 */
	public void showGoodsList(List<Goods> goodsList) {
		// 往容器中添加所有货物
		totalCount = 0;
		String goodsName = null;
		goodsSelection = new Goods();
		if (goodsList != null && goodsList.size() > 0) {
			StringBuffer goodsBuffer = new StringBuffer();
			String goodsItem = null;
			int goodsCount = 0;
			for (Goods g : goodsList) {
				if (g != null) {
					goodsCount = g.count != null ? g.count : 0;
					totalCount += goodsCount;
					goodsItem = String.format("%s(%s)", g.name, goodsCount);
					goodsBuffer.append(goodsItem);
				}
			}
			goodsName = goodsBuffer.toString();
			goodsSelection.name = goodsName;
			goodsSelection.count = totalCount;
			// The watchers are attached before setText, so the preset values also reach
			// startCountStr and endCountStr. Otherwise validateRange would see empty strings until
			// the user typed.
			startCountEdit.addTextChangedListener(new GoodsCountWatcher(startCountEdit, true, goodsSelection));
			endCountEdit.addTextChangedListener(new GoodsCountWatcher(endCountEdit, false, goodsSelection));
			if (goodsSelection.startCount != null) {
				startCountEdit.setText(String.valueOf(goodsSelection.startCount));
			} else {
				goodsSelection.startCount = 1;
				startCountEdit.setText(String.valueOf(goodsSelection.startCount));
			}
			if (goodsSelection.endCount != null) {
				endCountEdit.setText(String.valueOf(goodsSelection.endCount));
			} else {
				goodsSelection.endCount = goodsSelection.count;
				endCountEdit.setText(String.valueOf(goodsSelection.count));
			}
			goodsNameView.setText(goodsSelection.name);
			goodsCountView.setText(String.valueOf(totalCount));
		}
	}

	public void doCancel(View view) {
		finish();
	}

	/**
	 * After validation, the range goes to OrderBluePrintActivity through its static pendingGoods
	 * field, not through the intent. The order is sent as an extra after its addresses are
	 * shortened in place with LocationHelper.simplifyName.
	 */
	public void doPrintEvent(View view) {
		if (validateRange()) {
			goodsSelection.orderNo = orderNo;
			OrderBluePrintActivity.pendingGoods = goodsSelection;
			Intent searchIntent = new Intent(this, OrderBluePrintActivity.class);
			if (order != null && order.sendAddress != null) {
				order.sendAddress = LocationHelper.simplifyName(this, order.sendAddress);
			}

			if (order != null && order.receiverAddress != null) {
				order.receiverAddress = LocationHelper.simplifyName(this, order.receiverAddress);
			}
			// The remarks checkbox state goes with the intent under ORDER_REMARKS_KEY.
			searchIntent.putExtra(ORDER_REMARKS_KEY, remarksCheckBox.isChecked());
			searchIntent.putExtra("order", order);
			startActivity(searchIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_print_goods_sign);
		initTitleBar();
		Intent orderIntent = getIntent();
		Serializable orderExtra = orderIntent.getSerializableExtra("order");
		// The instanceof check keeps a wrong extra type from throwing; order and orderNo are then
		// left unset.
		if (orderExtra != null && orderExtra instanceof Order) {
			Order intentOrder = (Order) orderExtra;
			this.order = intentOrder;
			this.orderNo = intentOrder.orderNo;
		}
		orderNoView.setText(orderNo);
		loadGoods();
	}

	private void refreshOrderDetail() {
		requestEntity = new Order();
		requestEntity.orderNo = orderNo;
		executeOrderDetailRequest();
	}

	private void executeOrderDetailRequest() {
		if (requestEntity == null) {
			Logger.e(new String[]{"param responseOrder is null !"});
			return;
		}
		netTask = new DriverBaseNetTask<Order, ResultEntityV2<Order>>(appContext, new OrderDetailCallback(), 102);
		netTask.execute(requestEntity);
	}

	/**
	 * On success it replaces the cached order with the server copy and reduces both addresses to
	 * their city names. It also clears netTask, so a later request starts fresh.
	 */
	private final class OrderDetailCallback implements ResultListener<Order> {

		@Override
		public void onResult(ResultEntityV2<Order> result) {
			netTask = null;
			hideLoading();
			if (result != null) {
				// 更新order信息
				if (result.rcode != null && result.rcode.intValue() == 0) {
					order = result.data;
					if (order != null) {
						order.sendAddress = order.getSendAddrCity(OrderPrintGoodsSignActivity.this);
						order.receiverAddress = order.getReceiverAddrCity(OrderPrintGoodsSignActivity.this);
					}
				} else {
					Logger.log(new String[]{"获取订单详情数据失败-server", result.resultMsg});
					handleResult(result);
				}
			} else {
				Logger.e("获取订单详情数据失败-error", new String[0]);
			}
		}

		@Override
		public void onFinish() {
			showLoading();
		}

	}

	/**
	 * Two instances, one per field, write into the same Goods object. goods.isStart acts as a
	 * switch that tells onTextChanged which string to update.
	 */
	private final class GoodsCountWatcher implements TextWatcher {
		private boolean isStart;
		private EditText editText;
		private Goods goods;

		private GoodsCountWatcher(EditText editText, boolean isStart, Goods goods) {
			this.goods = goods;
			this.isStart = isStart;
			this.editText = editText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String text = s.toString();
			if (goods != null) {
				// The shared goods.isStart is checked, not this watcher's own flag; it was set by
				// beforeTextChanged just before this call.
				if (goods.isStart) {
					goods.startCountStr = text;
				} else {
					goods.endCountStr = text;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// TextWatcher calls beforeTextChanged before onTextChanged for each edit. Setting the
			// shared flag here sends the new text to the field being edited.
			goods.isStart = isStart;
			editText.getSelectionEnd();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
