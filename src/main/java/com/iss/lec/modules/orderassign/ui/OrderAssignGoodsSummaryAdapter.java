/*
 * Binds a goods summary row, reusing the carrier goods item layout. It shows the goods name and a
 * count text made of the formatted amount followed by the packaging text.
 */
package com.iss.lec.modules.orderassign.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.GoodsInfoVo;
import com.iss.ua.common.intf.ui.BaseMultiLayoutAdapter;

import java.util.List;

/** 物流方案货源列表 */
public class OrderAssignGoodsSummaryAdapter extends BaseMultiLayoutAdapter<GoodsInfoVo> {

    public OrderAssignGoodsSummaryAdapter(Context context, List<GoodsInfoVo> datas) {
        super(context, datas);
    }

    @Override public int getLayoutId(int postion) {
        return R.layout.order_assign_carrier_goos_info_list_item;
    }

    @Override public void bindView(BaseMultiLayoutAdapter.ViewHolder viewHolder, GoodsInfoVo data,
            final int postion) {
        TextView goodsName = (TextView) viewHolder.getView(R.id.tv_goods_name);
        TextView goodsTolCont = (TextView) viewHolder.getView(R.id.tv_tol_goods_count);
        goodsName.setText(data.goodsName);
        // The amount gets grouping and no decimals, then the packaging text is appended with no
        // separator. For example, 1200 with " boxes" gives "1,200 boxes".
        String goodAmount = NumberFormatUtils.formatNumber(data.goodsAmount, "###,###");
        goodsTolCont.setText(goodAmount + data.goodsPackageInfo);
    }
}
