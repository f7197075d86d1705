/*
 * Binds each OrderOrWayBillInfo to one row of the onekeytrack_order_list_item layout, showing its
 * order ID, waybill number and carrier name in three text views.
 */
package com.iss.lec.modules.onekeytrack.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrWayBillInfo;
import com.iss.ua.common.intf.ui.BaseListAdapter;

import java.util.List;

/**
 * 一键追踪 轨迹中OrderID 适配器
 * 
 */
public class OrderListAdapter extends BaseListAdapter<OrderOrWayBillInfo> {
	public OrderListAdapter(Context context, List<OrderOrWayBillInfo> data) {
		super(context, data);
	}

	@Override
	public int getLayoutId(int viewType) {
		return R.layout.onekeytrack_order_list_item;
	}

	@Override
	public void bindView(ViewHolder viewHolder, OrderOrWayBillInfo itemData, int position) {
		TextView orderNo = (TextView) viewHolder.findView(R.id.tv_order_no);
		TextView transNo = (TextView) viewHolder.findView(R.id.tv_trnas_no);
		TextView carrier = (TextView) viewHolder.findView(R.id.tv_carrier);

		// Null or empty fields become "", so setText always gets a string and all three labels are
		// overwritten on every bind.
		String order = TextUtils.isEmpty(itemData.orderId) ? ""
				: itemData.orderId;
		String transno = TextUtils.isEmpty(itemData.waybillNumber) ? ""
				: itemData.waybillNumber;
		String carrierName = TextUtils.isEmpty(itemData.transportName) ? ""
				: itemData.transportName;

		orderNo.setText(order);
		transNo.setText(transno);
		carrier.setText(carrierName);
	}
}
