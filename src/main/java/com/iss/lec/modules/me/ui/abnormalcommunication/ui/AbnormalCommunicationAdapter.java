/*
 * Renders a list of abnormal-communication records with one shared row layout, filling each row's
 * order number, content and creation time from the matching item.
 */
package com.iss.lec.modules.me.ui.abnormalcommunication.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.AbnormalCommunication;
import com.iss.ua.common.intf.ui.MultiLayoutAdapter;

import java.util.List;

public class AbnormalCommunicationAdapter extends MultiLayoutAdapter<AbnormalCommunication> {

    public AbnormalCommunicationAdapter(Context context, List<AbnormalCommunication> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_abnormal_communication;
    }

    /**
     * The order number goes through a formatted string resource so it gets its label, while
     * content and creation time are shown as received. The row's text views are looked up again on
     * every bind.
     */
    @Override
    public void bindView(MultiLayoutAdapter.ViewHolder holder, AbnormalCommunication item, int position) {
        ((TextView) holder.findView(R.id.tv_abnormal_communication_item_orderno)).setText(getContext().getString(R.string.srcgoods_order_no, item.orderNumber));
        ((TextView) holder.findView(R.id.tv_abnormal_communication_item_content)).setText(item.content);
        ((TextView) holder.findView(R.id.tv_abnormal_communication_item_createtime)).setText(item.createTime);
    }
}
