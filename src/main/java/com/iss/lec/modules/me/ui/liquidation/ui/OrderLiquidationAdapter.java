/*
 * Binds each OrderLiquidation record to one list row. The settlement fields come from the record's
 * accountCarrier, and the order number comes from the record itself. CommonAdapter calls
 * getLayoutId to get the row layout and convert to fill it, and hands views back through its
 * ViewHolder.
 */
package com.iss.lec.modules.me.ui.liquidation.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.sdk.entity.subentity.OrderLiquidation;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

public class OrderLiquidationAdapter extends CommonAdapter<OrderLiquidation> {

	public OrderLiquidationAdapter(Context context, List<OrderLiquidation> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutId(int position) {
		// Every row uses the same layout, whatever the position.
		return R.layout.activity_order_liquidation_list_item;
	}

	@Override
	public void convert(CommonAdapter.ViewHolder holder, OrderLiquidation data, int position) {
		TextView tvOrderClearNo 	= (TextView) holder.getView(R.id.tv_order_clear_no);
		TextView tvOrderMakeDate 	= (TextView) holder.getView(R.id.tv_order_make_date);
		TextView tvTransNo 			= (TextView) holder.getView(R.id.tv_trans_no);
		TextView tvOrderQsBoss 		= (TextView) holder.getView(R.id.tv_order_qs_boss);
		TextView tvOrderMoney 		= (TextView) holder.getView(R.id.tv_order_money);
		TextView tvOrderStatus 		= (TextView) holder.getView(R.id.tv_order_status);
		
		// With no accountCarrier, all five fields that depend on it are set to empty text rather
		// than left alone, so a row view filled earlier does not keep its old values.
		if(data.accountCarrier != null){
			tvOrderClearNo.setText(data.accountCarrier.setNo);
			tvOrderMakeDate.setText(DateUtils.stripFraction(data.accountCarrier.setDate));
			// A null payMoney shows as "0", unlike the empty text shown when the whole
			// accountCarrier is missing.
			tvOrderMoney.setText(data.accountCarrier.payMoney == null ? "0" : data.accountCarrier.payMoney);
			tvOrderStatus.setText(data.accountCarrier.getSetStatusDesc(getContext()));
			tvOrderQsBoss.setText(data.accountCarrier.memberName);
		} else {
			tvOrderClearNo.setText("");
			tvOrderMakeDate.setText("");
			tvOrderMoney.setText("");
			tvOrderStatus.setText("");
			tvOrderQsBoss.setText("");
		}
		// The order number is set in both branches because it does not depend on accountCarrier.
		tvTransNo.setText(data.orderNo);
	}

}
