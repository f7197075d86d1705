/*
 * Lists carrier rows, each showing name, delivery name, receiver and receive date, with blanks
 * where a field is null. The adapter keeps its own reference to the carrier list, replaces a null
 * list with an empty one at construction, and getItems hands out a shallow copy of that list.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarrierInfoAdapter extends CommonAdapter<CarrierInfo> {
    /**
     * This is the same list instance given to setItems, and copyCarriers reads from it.
     */
    private List<CarrierInfo> carriers;

    public CarrierInfoAdapter(Context context, List<CarrierInfo> carriers) {
        super(context, R.layout.order_confirm_transbill_carrier_item,carriers);
        this.carriers = carriers;
        initList();
    }

    private void initList() {
        // A null list becomes an empty one, so neither setItems nor copyCarriers sees null.
        if (carriers == null)
            carriers = new ArrayList<CarrierInfo>();

        this.setItems(carriers);
    }

    /**
     * 复制承运商列表
     */
    public ArrayList<CarrierInfo> copyCarriers() {
        // The new list holds the same CarrierInfo objects. Adding or removing in the copy leaves
        // the adapter's list alone, but changes to a CarrierInfo show in both.
        ArrayList<CarrierInfo> newList = new ArrayList<CarrierInfo>();
        if (carriers != null) {
            newList.addAll(carriers);
        }
        return newList;
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, CarrierInfo carrierInfo, int position) {
        TextView tvCarrierName = (TextView) holder.getView(R.id.tv_carrier_name);
        TextView tvReceiveGoodsDate = (TextView) holder.getView(R.id.tv_receive_goods_date);
        TextView tvCreateTransPreCarrier = (TextView) holder.getView(R.id.tv_create_trans_pre_carrier_name);
        TextView tvReceiverGoodsLinker = (TextView) holder.getView(R.id.tv_receiver_goods_person);

        // Null fields are set to empty text so a reused row clears the previous carrier's values.
        tvCarrierName.setText(carrierInfo.name == null ? "" : carrierInfo.name);
        tvCreateTransPreCarrier.setText(carrierInfo.deliveryName == null ? "" : carrierInfo.deliveryName);
        tvReceiverGoodsLinker.setText(carrierInfo.receiveName == null ? "" : carrierInfo.receiveName);
        tvReceiveGoodsDate.setText(carrierInfo.receiveDate == null ? "" : carrierInfo.receiveDate);

    }

    /**
     * Returns a fresh copy on each call, so callers of getItems cannot add to or remove from the
     * adapter's list through it.
     */
    @Override
    public List getItems() {
        return this.copyCarriers();
    }
}
