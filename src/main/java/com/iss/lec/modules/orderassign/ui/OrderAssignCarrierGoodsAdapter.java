/*
 * Nested adapter that OrderAssignCarrierAdapter creates for each carrier row; it binds one goods
 * name and its amount per item. Every position uses the same item layout, and nothing is formatted
 * or converted before display.
 */
package com.iss.lec.modules.orderassign.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.UpDownGoodsInfoVo;
import com.iss.ua.common.intf.ui.BaseMultiLayoutAdapter;

import java.util.List;

/** 物流方案货源列表 */
public class OrderAssignCarrierGoodsAdapter extends BaseMultiLayoutAdapter<UpDownGoodsInfoVo> {

    public OrderAssignCarrierGoodsAdapter(Context context, List<UpDownGoodsInfoVo> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId(int postion) {
        return R.layout.order_assign_carrier_goos_info_list_item;
    }

    @Override
    public void bindView(BaseMultiLayoutAdapter.ViewHolder viewHolder, UpDownGoodsInfoVo data, final int postion) {
        TextView goodsName = (TextView) viewHolder.getView(R.id.tv_goods_name);
        TextView goodsCount = (TextView) viewHolder.getView(R.id.tv_tol_goods_count);

        goodsName.setText(data.goodsName);
        goodsCount.setText(data.goodsAmount);
    }
}
