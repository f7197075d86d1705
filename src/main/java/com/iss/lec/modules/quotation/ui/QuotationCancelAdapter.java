/*
 * Binds each Quotation to a list row that shows its scheme type, formatted price, optional remark
 * and a cancel control, and passes cancel clicks to an OnCancelListener. Only the row at
 * selectedPosition gets the checked icon, and that row shows its cancel control only when the
 * quotation's status equals "2". When checkable is false, every row loses its icon and its cancel
 * control, whatever the selection.
 */
package com.iss.lec.modules.quotation.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

public class QuotationCancelAdapter extends CommonAdapter<Quotation> {

    /**
     * Starts at 0, so the first row is checked until setSelectedPosition changes it; setting it
     * only stores the index, and rows show it the next time convert runs.
     */
    private int selectedPosition = 0;
    private OnCancelListener listener;
    private boolean checkable = false;

    public interface OnCancelListener {
        void onCancel(Quotation quotation);
    }

    /**
     * Holds the quotation bound to its row, so a click reports that row's item; listener is read
     * at click time, so a later setListener also applies to rows already bound.
     */
    class CancelClickListener implements View.OnClickListener {

        private Quotation quotation;

        CancelClickListener(Quotation quotation) {
            this.quotation = quotation;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCancel(quotation);
            }
        }
    }

    public QuotationCancelAdapter(Context context, List<Quotation> quotations, OnCancelListener listener,
                                  boolean checkable) {
        super(context, quotations);
        this.listener = listener;
        this.checkable = checkable;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.quotation_cancel_list_item;
    }

    public void setListener(OnCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(CommonAdapter.ViewHolder viewHolder, Quotation quotation, int position) {
        TextView schemeTypeView = (TextView) viewHolder.getView(R.id.tv_quotation_cancel_item_name);
        TextView priceView = (TextView) viewHolder.getView(R.id.tv_quotation_cancel_item_price);
        TextView remarkView = (TextView) viewHolder.getView(R.id.tv_quotation_desc);
        TextView cancelView = (TextView) viewHolder.getView(R.id.tv_quotation_cancel);
        schemeTypeView.setText(Quotation.showNewSchemeType(getContext(), quotation.schemeType));
        if (quotation.price != null) {
            priceView.setText(NumberFormatUtils.formatMoney(getContext(), quotation.price));
        } else {
            // Clearing the text keeps a recycled row from showing the price of the item it held
            // before.
            priceView.setText("");
        }
        if (position == selectedPosition) {
            schemeTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ck_blue_checked, 0, 0, 0);
            if ("2".equals(quotation.status)) {
                cancelView.setVisibility(View.VISIBLE);
            } else {
                cancelView.setVisibility(View.GONE);
            }
        } else {
            schemeTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comm_ck_normal, 0, 0, 0);
            cancelView.setVisibility(View.GONE);
        }
        // The padding value is in pixels, between the icon and the scheme text.
        schemeTypeView.setCompoundDrawablePadding(10);
        if (quotation.remark != null) {
            remarkView.setText(getContext().getString(R.string.quotation_desc, quotation.remark));
            remarkView.setVisibility(View.VISIBLE);
        } else {
            remarkView.setVisibility(View.GONE);
        }
        // Set on every bind because a recycled view still carries the listener of its previous
        // row.
        cancelView.setOnClickListener(new CancelClickListener(quotation));
        // Runs last so it overrides the icon and cancel visibility chosen above, even for the
        // selected row.
        if (!checkable) {
            schemeTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            cancelView.setVisibility(View.GONE);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
