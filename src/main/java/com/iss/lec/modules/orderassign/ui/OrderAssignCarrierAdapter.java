/*
 * Binds each carrier of a logistics plan: its name, contact person, phone and total part count.
 * Each row also gets a nested non-scrolling list of that carrier's goods, backed by an
 * OrderAssignCarrierGoodsAdapter created on every bind. getLayoutId returns the same layout for
 * every position.
 */
package com.iss.lec.modules.orderassign.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.NoScrollListView;
import com.iss.lec.sdk.entity.subentity.CarrierInfoDsVo;
import com.iss.ua.common.intf.ui.BaseMultiLayoutAdapter;

import java.util.List;

/** 物流方案承运商列表 */
public class OrderAssignCarrierAdapter extends BaseMultiLayoutAdapter<CarrierInfoDsVo> {

    public OrderAssignCarrierAdapter(Context context, List<CarrierInfoDsVo> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId(int postion) {
        return R.layout.order_assign_carrier_list_item;
    }

    @Override
    public void bindView(BaseMultiLayoutAdapter.ViewHolder viewHolder, CarrierInfoDsVo data, final int postion) {
        TextView carrierName = (TextView) viewHolder.getView(R.id.tv_carrier_name);
        TextView logicCarrier = (TextView) viewHolder.getView(R.id.tv_logic_carrier_name);
        TextView logicPhone = (TextView) viewHolder.getView(R.id.tv_logic_carrier_phone);
        TextView logicTolGoods = (TextView) viewHolder.getView(R.id.tv_logic_tol_goods_count);
        NoScrollListView logicGoodsInfo = (NoScrollListView) viewHolder.getView(R.id.lv_logic_goods_info);

        carrierName.setText(data.carrierName);
        logicCarrier.setText(data.contactPerson);
        logicPhone.setText(data.moblie);
        // partCount is inserted into the total-count string template.
        logicTolGoods.setText(getContext().getString(R.string.order_goods_totalCount_des,
                data.partCount));
        // Only a non-empty goodsList gets a new nested adapter; otherwise the nested list's
        // adapter is cleared.
        if (data.goodsList != null && data.goodsList.size() > 0) {
            // A new nested adapter is made on each bind, so a reused row shows only the current
            // carrier's goods.
            OrderAssignCarrierGoodsAdapter carrierGoodsAdapter = new OrderAssignCarrierGoodsAdapter(getContext(), data.goodsList);
            logicGoodsInfo.setAdapter(carrierGoodsAdapter);
        } else {
            // Clearing the adapter stops a reused row from showing goods left from a previous
            // carrier.
            logicGoodsInfo.setAdapter(null);
        }
    }
}
