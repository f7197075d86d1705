/*
 * Binds each transported-goods row of an order to its name, type and total weight, and opens the
 * goods detail screen when a row is tapped. The order is supplied separately through setOrder. The
 * total volume given to the constructor is only passed on to that detail screen. Taps do nothing
 * unless the adapter was built clickable and an order has been set.
 */
package com.iss.lec.modules.order.ui.orderdetail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.modules.order.ui.OrderNavigator;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.OrderTransGoods;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

/**
 * 运输货物Adapter
 *
 */
public class TransGoodsAdapter extends CommonAdapter<OrderTransGoods> {

    private double totalVolume;
    private boolean clickable;
    /**
     * Read at tap time, so setting it after rows are bound still takes effect.
     */
    private Order order;

    public TransGoodsAdapter(Context context, List<OrderTransGoods> data, double totalVolume, boolean clickable) {
        super(context, R.layout.order_item_detail_goods, data);
        this.clickable = clickable;
        this.totalVolume = totalVolume;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    @Override
    public void bindView(CommonAdapter.ViewHolder holder, OrderTransGoods item, int index) {
        //货物名称
        TextView goodsNameText = (TextView) holder.getView(R.id.tv_goods_name);
        //货物类型
        TextView goodsTypeText = (TextView) holder.getView(R.id.tv_order_item_goods_type);
        //货物总重量
        TextView goodsWeightText = (TextView) holder.getView(R.id.tv_order_item_weight);

        // Rows are recycled, so all three texts are cleared first. A field missing on this item
        // then shows empty instead of the previous row's value.
        goodsNameText.setText("");
        goodsTypeText.setText("");
        goodsWeightText.setText("");

        // The listener is set on each bind and checks clickable and order when the row is tapped,
        // not when it is bound.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickable && order != null) {
                    OrderNavigator.startOrderGoodsDetail(getContext(), order, totalVolume);
                }
            }
        });
        if (item != null) {
            if (item.name != null) {
                goodsNameText.setText(item.name);
            }
            if (item.type != null) {
                goodsTypeText.setText(item.type.value);
            }
            if (item.weight != null && item.count != null) {
                // Weight times count, divided by 1000: weight 250 and count 4 give 1000 / 1000 =
                // 1.0. Both values must be present, otherwise the weight text stays empty.
                double totalWeight = item.weight.doubleValue() * item.count.longValue() / 1000.0;
                String weightText = NumberFormatUtils.formatNumber(Double.valueOf(totalWeight), "###,###.####");
                goodsWeightText.setText(getContext().getString(R.string.unit_source_goods_weight, weightText));
            }
        }
    }
}
