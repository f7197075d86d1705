/*
 * Binds each OrderLogisticsTrack to a row of the onekey_tracknode_item layout, filling three text
 * views from the entity's action name, time and operator name. Both helpers hide their view when
 * the value is null or empty, so every bind sets the visibility of all three views from the
 * current entity alone.
 */
package com.iss.lec.modules.onekeytrack.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.onekeytrack.entity.OrderLogisticsTrack;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

/**
 * 追单运输轨迹部分主条目的adapter
 */
public class LogisticsTrackAdapter extends CommonAdapter<OrderLogisticsTrack> {

    public LogisticsTrackAdapter(Context context, List<OrderLogisticsTrack> entityList) {
        super(context, entityList);
    }

    /**
     * Formats value with the given string resource before showing it; a null or empty value hides
     * the view.
     */
    private void setFormattedText(String value, int format, TextView target) {
        if (!TextUtils.isEmpty(value)) {
            target.setVisibility(View.VISIBLE);
            target.setText(getContext().getString(format, value));
        } else {
            target.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the value as it is when it has text and hides the view otherwise. This is the same
     * rule as setFormattedText, without the format resource.
     */
    private void setTextIfPresent(String value, TextView target) {
        if (!TextUtils.isEmpty(value)) {
            target.setVisibility(View.VISIBLE);
            target.setText(value);
        } else {
            target.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.onekey_tracknode_item;
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, OrderLogisticsTrack entity, int position) {
        TextView content = (TextView) holder.getView(R.id.tv_content_1);
        TextView company = (TextView) holder.getView(R.id.tv_content_2);
        TextView contentTime = (TextView) holder.getView(R.id.tv_content_time);

        setTextIfPresent(entity.operatActionName, content);
        setTextIfPresent(entity.operatTime, contentTime);
        // Only the operator name goes through the string resource, so it appears inside the
        // resource's wording; an empty name hides the whole line, label included.
        setFormattedText(entity.operatName, R.string.onekey_track_node_company, company);
    }

}
