/*
 * Shows the goods of one order assignment. onCreate reads the order number from the intent, and
 * requestGoods stores it as the serialNo of a new OrderAssign in the inherited entity field.
 * sendRequest then runs a DriverBaseNetTask with that entity. The result arrives in orderCallback,
 * which on success passes the order to showOrder; showOrder hides the matters section and has
 * showGoods add one inflated row per item and fill the three totals. Server failures swap in a
 * fixed message before handleResult, while a null result only toasts.
 */
package com.iss.lec.modules.orderassign.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.GoodsDetailBaseActivity;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.OrderAssign;
import com.iss.lec.sdk.entity.subentity.OrderAssignGoods;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

import java.util.List;

public class OrderAssignGoodsDetail extends GoodsDetailBaseActivity<OrderAssign> {

	private String orderNo;

	/**
	 * Receives the goods request outcome: rcode must be non-null and exactly 0 to count as
	 * success, and any other rcode is treated as a server failure.
	 */
	private ResultListener<OrderAssign> orderCallback = new ResultListener<OrderAssign>() {

		@Override
		public void onResult(ResultEntityV2<OrderAssign> result) {
			hideLoading();
			if (result != null) {
				if (result.rcode != null && result.rcode == 0) {
					showOrder(result.data);
				} else {
					Logger.debug(new String[]{"获取物流方案货物列表失败-server", result.resultMsg});
					// The server's own message is logged above and then overwritten, so
					// handleResult shows the fixed order_get_goods_error text instead.
					result.resultMsg = getString(R.string.order_get_goods_error);
					handleResult(result);
				}
			} else {
				Logger.debug(new String[]{"获取物流方案货物列表失败-error"});
				showToast(R.string.order_get_goods_error);
			}
		}

		@Override
		public void onFinish() {
			showLoading();
		}
	};

	/**
	 * 显示货物列表
	 *
	 * @param goods
	 */
	private void showGoods(List<OrderAssignGoods> goods) {
		// Totals start at zero, so a null or empty list still writes 0 into all three total views
		// below.
		int totalCount = 0;
		double totalWeight = 0;
		double totalVolume = 0;

		if (goods != null && goods.size() > 0) {
			for (OrderAssignGoods goodsItem : goods) {
				// Null entries add no row and nothing to the totals.
				if (goodsItem == null) {
					continue;
				}
				//数量
				int tempCount = goodsItem.goodsNum != null ? goodsItem.goodsNum : 0;
				// 重量
				double tempWeight = goodsItem.goodsWeight != null ? goodsItem.goodsWeight : 0;
				//合计
				totalCount += tempCount;
				// Weight and volume per item are unit values, so each is multiplied by the count:
				// 3 pieces of weight 2.5 add 7.5 to totalWeight. A null goodsNum counts as 0, so
				// that item still gets a row but adds nothing to any total.
				totalWeight += tempCount * tempWeight;
				totalVolume += (goodsItem.goodsCubage != null ? goodsItem.goodsCubage.doubleValue() : 0) * tempCount;

				View goodsView = LayoutInflater.from(this).inflate(R.layout.order_goods_list_item, null, false);
				TextView tvName = (TextView) goodsView.findViewById(R.id.tv_order_goods_name);
				TextView tvType = (TextView) goodsView.findViewById(R.id.tv_order_goods_type);
				TextView tvCount = (TextView) goodsView.findViewById(R.id.tv_order_goods_count);
				TextView tvWeight = (TextView) goodsView.findViewById(R.id.tv_order_goods_weight);
				TextView tvVolume = (TextView) goodsView.findViewById(R.id.tv_order_goods_volume);
				TextView tvPackage = (TextView) goodsView.findViewById(R.id.tv_order_goods_package);
				LinearLayout layoutUnits = (LinearLayout) goodsView.findViewById(R.id.ll_goods_units);
				layoutUnits.setVisibility(View.VISIBLE);
				TextView tvSize = (TextView) goodsView.findViewById(R.id.tv_goods_params_lwh);
				tvType.setText(goodsItem.goodsType);
				tvName.setText(goodsItem.goodsName);
				tvPackage.setText(goodsItem.goodsPackageInfo);
				tvCount.setText(NumberFormatUtils.formatNumber(goodsItem.goodsNum, "###,###"));
				tvWeight.setText(NumberFormatUtils.formatNumber(tempWeight, "###,###.####"));
				// The weight row shows 0 for a null weight, but the volume row formats goodsCubage
				// as it is.
				tvVolume.setText(NumberFormatUtils.formatNumber(goodsItem.goodsCubage, "###,###.####"));
				tvSize.setText(getString(R.string.str_order_unit_all_value,
						NumberFormatUtils.formatNumber(goodsItem.goodsL, "###,###.##"),
						NumberFormatUtils.formatNumber(goodsItem.goodsW, "###,###.##"),
						NumberFormatUtils.formatNumber(goodsItem.goodsH, "###,###.##")));

				// Rows are appended to whatever the container already holds; nothing in this
				// method removes earlier rows.
				assOrderGoodsLayout.addView(goodsView);
			}
		}
		totalCountText.setText(NumberFormatUtils.formatNumber(totalCount, "###,###"));
		totalWeightText.setText(NumberFormatUtils.formatNumber(totalWeight, "###,###.####"));
		totalVolumeText.setText(NumberFormatUtils.formatNumber(totalVolume, "###,###.####"));
	}

	private void sendRequest(int requestType) {
		if (entity == null) {
			Logger.error(new String[]{"param order is null !"});
			return;
		}
		// The task is kept in the inherited netTask field and sends entity with the request type
		// that requestGoods passes, 903.
		netTask = new DriverBaseNetTask<>(appContext, orderCallback, requestType);
		netTask.execute(entity);
	}

	private void requestGoods() {
		entity = new OrderAssign();
		entity.serialNo = orderNo;
		sendRequest(903);
	}

	public void showOrder(OrderAssign order) {
		if (order == null) {
			return;
		}
		mattersLayout.setVisibility(View.GONE);
		showGoods(order.dataList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderNo = getIntent().getStringExtra("orderNo");
		// Without an order number no request is made, and the screen stays open with no goods
		// rows.
		if (TextUtils.isEmpty(orderNo)) {
			Logger.error(new String[]{"OrderGoodsDetail intent orderNO is empty"});
			return;
		}
		requestGoods();
	}
}
