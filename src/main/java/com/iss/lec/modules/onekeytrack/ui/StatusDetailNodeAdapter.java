/*
 * Binds each OrderStatusDetail sub-entry to a row of the onekey_tracknode_item layout, showing its
 * carrier name and, when enabled, its time. Both constructor flags are fixed per adapter. showTime
 * decides whether the time view is touched at all. withCarrierLabel decides whether the name is
 * wrapped in the onekey_carrier_name_2 string or shown bare.
 */
package com.iss.lec.modules.onekeytrack.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.onekeytrack.entity.OrderStatusDetail;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

/**
 * 订单状态节点条目的adapter
 */
public class StatusDetailNodeAdapter extends CommonAdapter<OrderStatusDetail> {
    private boolean withCarrierLabel;
    private boolean showTime;

    public StatusDetailNodeAdapter(Context context, List<OrderStatusDetail> entityList ,boolean showTime,boolean withCarrierLabel) {
        super(context, entityList);
        this.showTime = showTime;
        this.withCarrierLabel= withCarrierLabel;
    }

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
    public void convert(CommonAdapter.ViewHolder holder, OrderStatusDetail entity, int position) {
        TextView content = (TextView) holder.getView(R.id.tv_content_1);
        TextView time = (TextView) holder.getView(R.id.tv_content_time);
        // With showTime false, the time view is neither filled nor hidden, so it keeps the state
        // it already has.
        if (showTime) {
            setTextIfPresent(entity.operTime, time);
        }
        if(withCarrierLabel) {
            // The label is shown only when transportName itself is non-empty.
            if (!TextUtils.isEmpty(entity.transportName)) {
                setTextIfPresent(getContext().getString(R.string.onekey_carrier_name_2, entity.transportName), content);
            } else {
                content.setVisibility(View.GONE);
            }
        }else{
            // Without the label, an empty transportName hides the content view through the helper.
            setTextIfPresent(entity.transportName, content);
        }

    }

}
