/*
 * Shows each VipInterestsRuleVO as one row whose only text is its benefitName, all rows sharing a
 * single layout.
 */
package com.iss.lec.modules.me.ui.memberlevel.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.VipInterestsRuleVO;
import com.iss.ua.common.intf.ui.MultiLayoutAdapter;

import java.util.List;

/**
 * VIP权益 规则列表适配器，主要用于展示VIP权益的一级分类列表
 */
public class VipInterestsRuleAdapter  extends MultiLayoutAdapter<VipInterestsRuleVO>{

    public VipInterestsRuleAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int position) {
        // Every position returns the same layout, so all rule rows look alike.
        return R.layout.vip_special_interest_title_list_item;
    }

    @Override
    public void bindView(MultiLayoutAdapter.ViewHolder viewHolder, VipInterestsRuleVO item, int position) {
        ((TextView) viewHolder.getView(R.id.tv_special_title_list_item)).setText(item.benefitName);
    }
}
