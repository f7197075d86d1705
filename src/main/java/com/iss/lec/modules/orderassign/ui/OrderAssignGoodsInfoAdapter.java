/*
 * Binds goods rows on the plan detail screen, showing each item's name, type and total weight in a
 * single layout.
 */
package com.iss.lec.modules.orderassign.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.GoodsInfoVo;
import com.iss.ua.common.intf.ui.BaseMultiLayoutAdapter;

import java.util.List;

/**
 * 物流方案货源列表
 */
public class OrderAssignGoodsInfoAdapter extends BaseMultiLayoutAdapter<GoodsInfoVo> {

    public OrderAssignGoodsInfoAdapter(Context context, List<GoodsInfoVo> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId(int postion) {
        return R.layout.order_assign_detail_goos_info_list_item;
    }

    @Override
    public void bindView(BaseMultiLayoutAdapter.ViewHolder viewHolder, GoodsInfoVo data, final int postion) {
        TextView goodsName = (TextView) viewHolder.getView(R.id.tv_goods_name);
        TextView goodsType = (TextView) viewHolder.getView(R.id.tv_goods_type);
        TextView goodsWeight = (TextView) viewHolder.getView(R.id.tv_goods_weight);

        goodsName.setText(data.goodsName);
        goodsType.setText(data.goodsType);
        // Total weight is the unit weight divided by 1000, multiplied by the amount, formatted
        // with grouping and at most four decimals. For example, 2500 and 4 give 2.5 × 4 = 10,
        // shown as "10". Both fields must be non-null because doubleValue is called on each.
        String weightDes = NumberFormatUtils.formatNumber(data.goodsWeight.doubleValue() / 1000.0 * data
                .goodsAmount.doubleValue(), "###,###.####");

        // The weight text is inserted into the string template.
        goodsWeight.setText(getContext().getString(R.string.order_goods_unit_ton, weightDes));

    }
}
