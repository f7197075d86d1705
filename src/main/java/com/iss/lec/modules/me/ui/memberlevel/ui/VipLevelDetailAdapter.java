/*
 * Draws a vertical growth-value history, one VipLevelDetailVO per row. The top row gets a
 * different icon and hides the connector line above it, so the entries read as a timeline. Each
 * row shows a rule description, the growth amount, an optional extra line and a formatted creation
 * time, with each null field replaced by a default.
 */
package com.iss.lec.modules.me.ui.memberlevel.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.sdk.entity.subentity.VipLevelDetailVO;
import com.iss.ua.common.intf.ui.MultiLayoutAdapter;

import java.util.List;

/**
 * 成长值明细
 */
public class VipLevelDetailAdapter extends MultiLayoutAdapter<VipLevelDetailVO> {

    public VipLevelDetailAdapter(Context context, List<VipLevelDetailVO> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.mine_vip_level_detail_list_item;
    }

    @Override
    public void bindView(MultiLayoutAdapter.ViewHolder viewHolder, VipLevelDetailVO item, int position) {
        ImageView startImage = (ImageView) viewHolder.getView(R.id.tv_order_track_location);
        TextView startLine = (TextView) viewHolder.getView(R.id.tv_start_line);
        TextView textRuleContent = ((TextView) viewHolder.getView(R.id.tv_rule_desc));
        TextView textDataSource = ((TextView) viewHolder.getView(R.id.tv_data_source));
        TextView textContent = ((TextView) viewHolder.getView(R.id.tv_growth_act));
        TextView textTime = ((TextView) viewHolder.getView(R.id.tv_time));

        // Position 0 starts the timeline: INVISIBLE hides the line but keeps its space, so the
        // icons stay aligned with the rows below.
        if (position == 0) {
            startImage.setImageResource(R.drawable.ic_flow_top);
            startLine.setVisibility(View.INVISIBLE);

        } else {
            startImage.setImageResource(R.drawable.ic_flow_bottom);
            startLine.setVisibility(View.VISIBLE);
        }
        // The rule description goes into the tv_data_source view; a null value clears it to "".
        textDataSource.setText(null != item.ruleDesc ? item.ruleDesc : "");
        // A null actgrowths is shown as "0", while a value of 12 is shown as "12".
        textContent.setText(null != item.actgrowths ? String.valueOf(item.actgrowths) : "0");
        // The extra line is removed from layout with GONE when lastUpdateUser is null or empty,
        // and made VISIBLE again otherwise, so recycled rows do not keep a stale state.
        if (!TextUtils.isEmpty(item.lastUpdateUser)) {
            textRuleContent.setText(item.lastUpdateUser);
            textRuleContent.setVisibility(View.VISIBLE);
        } else {
            textRuleContent.setVisibility(View.GONE);
        }
        // createDate is formatted as "yyyy-MM-dd HH:mm:ss"; a null date gives an empty string.
        textTime.setText(null != item.createDate ? DateUtils.formatTime(item.createDate.longValue(), "yyyy-MM-dd HH:mm:ss") : "");
    }
}
