/*
 * Lists member levels, showing each VipLevelVO's name through a formatted string resource.
 */
package com.iss.lec.modules.me.ui.memberlevel.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.VipLevelVO;
import com.iss.ua.common.intf.ui.MultiLayoutAdapter;

import java.util.List;

/**
 * 会员等级列表适配器
 */
public class VipLevelAdapter extends MultiLayoutAdapter<VipLevelVO> {
    public VipLevelAdapter(Context context, List<VipLevelVO> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.mine_activity_my_member_level_item;
    }

    /**
     * Uses the second hyphen-separated part of vipname; for example "VIP-3" gives "3", and "A-B-C"
     * gives "B". vipname must be non-null and contain a hyphen for index 1 to exist.
     */
    @Override
    public void bindView(MultiLayoutAdapter.ViewHolder viewHolder, VipLevelVO item, int position) {
        TextView textView = (TextView) viewHolder.getView(R.id.tv_member_level_item_name);
        String name = item.vipname.split("-")[1];
        // The extracted part fills the placeholder of vip_level_name.
        textView.setText(getContext().getString(R.string.vip_level_name,name));
    }
}
