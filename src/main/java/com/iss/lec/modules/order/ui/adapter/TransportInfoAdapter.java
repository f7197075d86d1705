/*
 * Binds each transport-info record to a row showing its update date, its remark and its operate
 * time.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.OrderTransportInfoEntity;
import com.iss.ua.common.intf.ui.SimpleListAdapter;

import java.util.List;

public class TransportInfoAdapter extends SimpleListAdapter<OrderTransportInfoEntity> {

    public TransportInfoAdapter(Context context, List<OrderTransportInfoEntity> items) {
        super(context, R.layout.order_transinfo_item, items);
    }

    @Override
    public void convert(SimpleListAdapter.ViewHolder viewHolder, OrderTransportInfoEntity record, int position) {
        TextView orderChangeTime = (TextView) viewHolder.getView(R.id.tv_order_change_time);
        TextView transinfoRemark = (TextView) viewHolder.getView(R.id.tv_transportinfo_remark);

        TextView orderOperatorTime = (TextView) viewHolder.getView(R.id.tv_order_operator_time);


        orderChangeTime.setText("");
        transinfoRemark.setText("");
        orderOperatorTime.setText("");

        // Values are set as given; a null field shows as empty text, since TextView treats a null
        // text as empty.
        orderChangeTime.setText(record.updateDate);
        transinfoRemark.setText(record.remark);
        orderOperatorTime.setText(record.operateTime);

    }

}
