/*
 * Shows a read-only list of carriers, all rows using one layout. Each row is filled with name,
 * contact, phone, direction text and goods total from a CarrierInfo, and holds a nested goods list
 * built with OrderCarrierGoodsAdapter.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.ListViewUtils;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.ua.common.intf.ui.MultiLayoutAdapter;

import java.util.List;

public class CarrierListAdapter extends MultiLayoutAdapter<CarrierInfo> {
	public CarrierListAdapter(Context context, List<CarrierInfo> dataList) {
		super(context, dataList);
	}

	@Override
	public int getItemLayoutId(int position) {
		return R.layout.order_carrier_list_item;
	}

	@Override
	public void bindItem(MultiLayoutAdapter.ViewHolder holder, final CarrierInfo carrierInfo, int position) {
		TextView tvCarrierName = (TextView) holder.getChildView(R.id.tv_carrier_name);
		TextView tvCarrierType = (TextView) holder.getChildView(R.id.tv_carrier_type);
		TextView tvCarrierLinkMan = (TextView) holder.getChildView(R.id.tv_carrier_linkman);
		TextView tvCarrierPhone = (TextView) holder.getChildView(R.id.tv_carrier_phone);
		TextView tvTotalCount = (TextView) holder.getChildView(R.id.tv_total_count);
		ListView lvGoods = (ListView) holder.getChildView(R.id.lv_carrier_goods);

		// Fields are blanked first so that a recycled row keeps nothing from the carrier it showed
		// before.
		tvCarrierName.setText("");
		tvCarrierLinkMan.setText("");
		tvCarrierPhone.setText("");
		tvTotalCount.setText("");

		tvCarrierName.setText(carrierInfo.carrierName);
		tvCarrierLinkMan.setText(carrierInfo.userName);
		tvCarrierPhone.setText(carrierInfo.carrierPhone);
		tvCarrierType.setText(carrierInfo.showPrevOrNexDesc(getAdapterContext()));
		tvTotalCount.setText(String.valueOf(carrierInfo.showGoodsTotalCount()));
		// A carrier with goods gets a new nested adapter on each bind. Without goods the adapter
		// is set to null, which clears what a recycled row held. The list height is recomputed in
		// both cases.
		if (carrierInfo.carrierGoodsDetailList != null
				&& carrierInfo.carrierGoodsDetailList.size() > 0) {
			OrderCarrierGoodsAdapter adapter = new OrderCarrierGoodsAdapter(getAdapterContext(),
					carrierInfo.carrierGoodsDetailList);
			lvGoods.setAdapter(adapter);
			ListViewUtils.setListViewHeight(lvGoods);
		} else {
			lvGoods.setAdapter(null);
			ListViewUtils.setListViewHeight(lvGoods);
		}

	}

}
