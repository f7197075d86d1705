/*
 * Binds each storage record to a timeline row: a time label built from the record's storage
 * status, the time, a storage location name, the operator and a remark. The first row hides its
 * upper connector line, and every text is cleared before filling, so a null record leaves the row
 * blank apart from the time label.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.OrderStorageRecord;
import com.iss.ua.common.intf.ui.SimpleListAdapter;

import java.util.List;

/**
 * @ClassName: OrderStorageAdapter
 * @Description: 入库记录adapter
 */

public class OrderStorageAdapter extends SimpleListAdapter<OrderStorageRecord> {

    public OrderStorageAdapter(Context context, List<OrderStorageRecord> items) {
        super(context, R.layout.order_storage_record_item, items);
    }

    @Override
    public void convert(SimpleListAdapter.ViewHolder viewHolder, final OrderStorageRecord record, int position) {
        TextView tvStartLine = (TextView) viewHolder.getView(R.id.tv_start_line);
        TextView tvOrderOutTime = (TextView) viewHolder.getView(R.id.tv_order_out_time);
        TextView tvStorageName = (TextView) viewHolder.getView(R.id.tv_storage_name);
        TextView tvOrderOperator = (TextView) viewHolder.getView(R.id.tv_order_operator);
        TextView tvOrderRemark = (TextView) viewHolder.getView(R.id.tv_order_remark);

        // INVISIBLE rather than GONE keeps the line's space, so the first row lines up with the
        // rest.
        if (position == 0) {
            tvStartLine.setVisibility(View.INVISIBLE);
        } else {
            tvStartLine.setVisibility(View.VISIBLE);
        }

        tvOrderOutTime.setText("");
        tvStorageName.setText("");
        tvOrderOperator.setText("");
        tvOrderRemark.setText("");


        TextView timeLabel = (TextView) viewHolder.getView(R.id.tv_time_label);
        // 设置时间标识
        String stShowStatus = record != null ? record.showStorageStatus(getContext()) : null;
        // A null record or status becomes an empty string, so the label format still gets a value.
        if (stShowStatus == null) stShowStatus = "";
        String stShowTimeLabel = getContext().getString(R.string.order_storage_out_time, stShowStatus);
        timeLabel.setText(stShowTimeLabel);

        if (record != null) {
            tvOrderOutTime.setText(record.time);
            // Park and store names are joined with no separator and empty parts skipped: park "A1"
            // with store "B2" gives "A1B2", store "B2" alone gives "B2", and neither gives "".
            String stShowStoreNameLabel = "";
            if (!TextUtils.isEmpty(record.parkName)) {
                stShowStoreNameLabel = stShowStoreNameLabel + record.parkName;
            }
            if (!TextUtils.isEmpty(record.storeName)) {
                stShowStoreNameLabel = stShowStoreNameLabel + record.storeName;
            }

            tvStorageName.setText(stShowStoreNameLabel);
            tvOrderOperator.setText(record.operator);
            tvOrderRemark.setText(record.remark);
        }
    }
}
