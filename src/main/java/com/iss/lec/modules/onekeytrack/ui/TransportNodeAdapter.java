/*
 * Binds each OrderTransportInfo to a row of the onekey_tracknode_item layout, with remarks in the
 * first text view and updateDate in the time view.
 */
package com.iss.lec.modules.onekeytrack.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.onekeytrack.entity.OrderTransportInfo;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

/**
 * @Type TransportNodeAdapter
 */
public class TransportNodeAdapter extends CommonAdapter<OrderTransportInfo> {

    public TransportNodeAdapter(Context context, List<OrderTransportInfo> entityList) {
        super(context, entityList);
    }

    /**
     * An empty value makes no change, so that view keeps the visibility and text it already has.
     */
    private void setTextIfPresent(String value, TextView target) {
        if (!TextUtils.isEmpty(value)) {
            target.setVisibility(View.VISIBLE);
            target.setText(value);
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.onekey_tracknode_item;
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, OrderTransportInfo entity, int position) {
        TextView content = (TextView) holder.getView(R.id.tv_content_1);
        TextView content2 = (TextView) holder.getView(R.id.tv_content_time);

        setTextIfPresent(entity.remarks, content);
        setTextIfPresent(entity.updateDate, content2);
    }

}
