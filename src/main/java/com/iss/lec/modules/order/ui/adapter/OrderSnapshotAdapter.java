/*
 * Binds each order snapshot record to a timeline row showing its creation time and operator, with
 * a link that opens OrderModifyDetail for that record. The first row hides its upper connector
 * line.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.modules.order.ui.orderdetail.OrderModifyDetail;
import com.iss.lec.sdk.entity.subentity.OrderSnapshotRecord;
import com.iss.ua.common.intf.ui.SimpleListAdapter;

import java.util.List;

public class OrderSnapshotAdapter extends SimpleListAdapter<OrderSnapshotRecord> {

    public OrderSnapshotAdapter(Context context, List<OrderSnapshotRecord> items) {
        super(context, R.layout.order_snapshot_record_item, items);
    }

    @Override
    public void convert(SimpleListAdapter.ViewHolder viewHolder, final OrderSnapshotRecord record, int position) {
        TextView tvStartLine = (TextView) viewHolder.getView(R.id.tv_start_line);
        TextView tvOrderOperator = (TextView) viewHolder.getView(R.id.tv_order_operator);
        TextView tvUpdateTime = (TextView) viewHolder.getView(R.id.tv_order_update_time);
        TextView tvOrderDetail = (TextView) viewHolder.getView(R.id.tv_order_show_detail);

        // INVISIBLE keeps the line's space, so the first row stays aligned with the others while
        // showing no line above it.
        if (position == 0) {
            tvStartLine.setVisibility(View.INVISIBLE);
        } else {
            tvStartLine.setVisibility(View.VISIBLE);
        }
        // Cleared first so a null record leaves blank text rather than values left on a reused
        // row.
        tvUpdateTime.setText("");
        tvOrderOperator.setText("");
        if (record != null) {
            tvUpdateTime.setText(record.createTime);
            tvOrderOperator.setText(record.operator);
        }

        tvOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null record has no id to send, so the tap does nothing.
                if (record == null) {
                    return;
                }
                Intent i = new Intent(getContext(), OrderModifyDetail.class);
                // The detail screen receives the record id under the "snapshotOrderId" extra key.
                i.putExtra("snapshotOrderId", record.id);
                getContext().startActivity(i);
            }
        });
    }

}
