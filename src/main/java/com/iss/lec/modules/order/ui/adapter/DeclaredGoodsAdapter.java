/*
 * Shows goods with their declared value formatted as money, and clears declared values for goods
 * named in a list of insurance parameters. clearDeclaredValues changes the goods objects obtained
 * from getItems, then refreshes the list so convert redraws those rows with the price blank.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.GoodsInsuranceParam;
import com.iss.lec.sdk.entity.subentity.OrderTransGoods;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

/**
 * 显示声明价值货物的Adapter
 */
public class DeclaredGoodsAdapter extends CommonAdapter<OrderTransGoods> {
    public DeclaredGoodsAdapter(Context context, List<OrderTransGoods> datas) {
        super(context, R.layout.order_item_create_dec_goods, datas);
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, OrderTransGoods orderTransGoods, int position) {
        TextView tvGoodsName = (TextView) holder.getView(R.id.tv_goods_name);
        TextView tvGoodsDescPrice = (TextView) holder.getView(R.id.tv_goods_desc_price);

        // Both views are cleared first so a reused row keeps no earlier values. The price then
        // stays blank unless declaredValue is greater than 0.
        tvGoodsName.setText("");
        tvGoodsDescPrice.setText("");

        tvGoodsName.setText(orderTransGoods.name == null ? "" : orderTransGoods.name);
        if (orderTransGoods.declaredValue !=null && orderTransGoods.declaredValue >0) {
            tvGoodsDescPrice.setText(NumberFormatUtils.formatMoney(getContext(), orderTransGoods.declaredValue));
        }
    }

    /**
     * For each insurance param, every goods item with a positive declared value and a non-null
     * name equal to the param's goodsName gets declaredValue set to null. Several goods sharing
     * that name are all cleared, and the match uses case-sensitive equals. insuranceParams must be
     * non-null because size() is called on it. A null goods list skips everything, including the
     * refresh.
     */
    public void clearDeclaredValues(List<GoodsInsuranceParam> insuranceParams) {
        List<OrderTransGoods> goodsList = getItems();
        if (goodsList != null) {
            for (int i = 0; i < insuranceParams.size(); i++) {
                GoodsInsuranceParam itemParam = insuranceParams.get(i);
                for (int j = 0; j < goodsList.size(); j++) {
                    OrderTransGoods itemGoods = goodsList.get(j);
                    if (itemGoods.declaredValue !=null && itemGoods.declaredValue >0) {
                        if (itemParam.goodsName != null && itemGoods.name != null) {
                            if (itemParam.goodsName.equals(itemGoods.name)) {
                                itemGoods.declaredValue = null;
                            }
                        }
                    }
                }
            }
            this.notifyDataSetChanged();
        }
    }
}
