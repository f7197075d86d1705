/*
 * Binds each OrderWaybillTrack to a row of the onekey_tracknode_item layout, joining operator and
 * flow name into one line above the creation time.
 */
package com.iss.lec.modules.onekeytrack.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.onekeytrack.entity.OrderWaybillTrack;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

/**
 * 追单运输轨迹部分普通条目的adapter
 */
public class WaybillTrackAdapter extends CommonAdapter<OrderWaybillTrack> {

    public WaybillTrackAdapter(Context context, List<OrderWaybillTrack> entityList) {
        super(context, entityList);
    }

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
    public void convert(CommonAdapter.ViewHolder holder, OrderWaybillTrack entity, int position) {
        TextView content = (TextView) holder.getView(R.id.tv_content_1);
        TextView contentTime = (TextView) holder.getView(R.id.tv_content_time);

        // A null operator becomes "" and the flow name is appended with no separator. For example,
        // a null operator with flow name "X" gives "X". Both empty give "", which leaves the
        // content view unchanged.
        String actionName = entity.statusOperater == null ? "": entity.statusOperater;
        if(!TextUtils.isEmpty(entity.flowName)) {
            actionName += entity.flowName;
        }
        setTextIfPresent(actionName, content);
        setTextIfPresent(entity.createTime, contentTime);
    }

}
