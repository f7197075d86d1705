/*
 * Binds order rows for the bill list and tracks which orders the user has selected. Each row shows
 * the order number, time and three amounts, leaving a field blank when there is no positive value.
 * Tapping a row flips the order's isChecked flag and redraws the list, and getCheckedOrders later
 * collects the selected orders.
 */
package com.iss.lec.modules.me.ui.billmanager;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.SasOrderReport;
import com.iss.ua.common.intf.ui.CommonAdapter;
import com.iss.ua.common.util.date.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderReportAdapter extends CommonAdapter<SasOrderReport> {

    public OrderReportAdapter(Context context, List<SasOrderReport> list) {
        super(context, list);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.bill_manager_list_item;
    }

    /**
     * Returns a new list of the orders whose isChecked is TRUE, in list order. A null flag counts
     * as unchecked, and an empty or null data list gives an empty list.
     */
    public ArrayList<SasOrderReport> getCheckedOrders() {
        ArrayList<SasOrderReport> orders = new ArrayList<>();
        List<SasOrderReport> items = getDataList();
        if (items != null && items.size() > 0) {
            for (int index = 0; index < items.size(); index++) {
                if (items.get(index).isChecked != null && items.get(index).isChecked) {
                    orders.add(items.get(index));
                }
            }
        }
        return orders;
    }

    @Override
    public void convert(ViewHolder holder, final SasOrderReport order, int position) {
        CheckBox checkBox = (CheckBox) holder.getView(R.id.ck_select_order);
        TextView orderNoView = (TextView) holder.getView(R.id.tv_order_no);
        TextView orderTimeView = (TextView) holder.getView(R.id.tv_order_time);
        TextView serviceMoneyView = (TextView) holder.getView(R.id.tv_service_money);
        TextView disMoneyView = (TextView) holder.getView(R.id.tv_dis_money);
        TextView billMoneyView = (TextView) holder.getView(R.id.tv_bill_money);
        // Rows are recycled, so every text is cleared first; otherwise a row could keep values
        // from another order when a field has nothing to show.
        orderTimeView.setText("");
        orderNoView.setText("");
        serviceMoneyView.setText("");
        billMoneyView.setText("");
        disMoneyView.setText("");
        if (order != null) {
            // The checkbox only mirrors the order's flag, so the flag in the data is the source of
            // the selection.
            checkBox.setChecked(order.isChecked == null ? false : order.isChecked);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null flag is treated as false before flipping, so the first tap selects
                    // the order.
                    if (order.isChecked == null) {
                        order.isChecked = false;
                    }
                    order.isChecked = !order.isChecked ? true : false;
                    // Redrawing the list refreshes the checkbox from the updated flag.
                    notifyDataSetChanged();
                }
            });
            orderNoView.setText(order.orderNo);
            // A time of zero, a negative time or a missing time leaves the field blank.
            if (order.orderTimeLong != null && order.orderTimeLong > 0) {
                orderTimeView.setText(DateFormatUtils.format(order.orderTimeLong));
            }
            // A null amount counts as 0, and only positive values are shown. For example, a fee of
            // 0 or -1.5 leaves the field blank, while 12.5 is formatted as money.
            double serviceMoney = 0;
            if (order.platformBucklePointFee != null) {
                serviceMoney = order.platformBucklePointFee;
            }
            if (serviceMoney > 0) {
                serviceMoneyView.setText(NumberFormatUtils.formatMoney(getContext(), serviceMoney));
            }
            double disMoney = 0;
            if (order.platformDiscounFee != null) {
                disMoney = order.platformDiscounFee;
            }
            if (disMoney > 0) {
                disMoneyView.setText(NumberFormatUtils.formatMoney(getContext(), disMoney));
            }
            double billMoney = 0;
            if (order.actualPlatformDiscountFee != null) {
                billMoney = order.actualPlatformDiscountFee;
            }
            if (billMoney > 0) {
                billMoneyView.setText(NumberFormatUtils.formatMoney(getContext(), billMoney));
            }
        }
    }
}
