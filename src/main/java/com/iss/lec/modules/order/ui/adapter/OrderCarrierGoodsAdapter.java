/*
 * Recycler adapter that lists a carrier's goods as rows of name and quantity, both taken from
 * OrderPreCarrierGoodsInfo.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.OrderPreCarrierGoodsInfo;
import com.iss.ua.common.intf.ui.CommonRecyclerAdapter;

import java.util.List;

/**
 * 订单物流商的货物
 */
public class OrderCarrierGoodsAdapter extends CommonRecyclerAdapter<OrderPreCarrierGoodsInfo> {
    public OrderCarrierGoodsAdapter(Context context, List<OrderPreCarrierGoodsInfo> datas) {
        super(context, datas);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.order_carrier_goods_list_item;
    }

    @Override
    public void convert(CommonRecyclerAdapter.ViewHolder holder, OrderPreCarrierGoodsInfo goodsInfo, int position) {
        TextView tvGoodsName = (TextView) holder.getView(R.id.tv_goods_name);
        TextView tvGoodsCount = (TextView) holder.getView(R.id.tv_goods_count);

        // Cleared first so a reused row does not keep the previous item's text; the next two calls
        // pass the fields as they are.
        tvGoodsName.setText("");
        tvGoodsCount.setText("");

        tvGoodsName.setText(goodsInfo.goodsName);
        tvGoodsCount.setText(goodsInfo.goodsNum);
    }

}
