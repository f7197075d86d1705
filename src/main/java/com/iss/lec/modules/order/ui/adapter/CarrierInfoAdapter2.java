/*
 * Binds each CarrierInfo to one row of the carrier item layout, filling the carrier, delivery and
 * receiver names and the receive date and, when showRemark is set, a remark line under a changed
 * date label. Both constructors pass the list to the base adapter and then run ensureItems, which
 * replaces a null list with an empty one and hands it back through setData. getCarriers and
 * getItems build a new list on each call, so a caller that changes the result leaves the adapter's
 * own list as it was.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.ua.common.intf.ui.MultiLayoutAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarrierInfoAdapter2 extends MultiLayoutAdapter<CarrierInfo> {
    private List<CarrierInfo> carriers;
    /**
     * Read on every convert call, so changing it after construction affects rows bound afterwards;
     * false keeps the remark view hidden and leaves the date label untouched.
     */
    public boolean showRemark;

    public CarrierInfoAdapter2(Context context, List<CarrierInfo> carriers) {
        super(context, carriers);
        this.carriers = carriers;
        ensureItems();
    }

    public CarrierInfoAdapter2(Context context, List<CarrierInfo> carriers, boolean showRemark) {
        super(context, carriers);
        this.carriers = carriers;
        this.showRemark = showRemark;
        ensureItems();
    }

    /**
     * Runs after super, so the base adapter may first receive a null list; setData then receives
     * the non-null one.
     */
    private void ensureItems() {
        if (this.carriers == null) {
            this.carriers = new ArrayList<>();
        }
        setData(carriers);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.order_track_carrier_item;
    }

    /**
     * Returns a copy rather than the field, and an empty list when no carriers were given.
     */
    public ArrayList<CarrierInfo> getCarriers() {
        ArrayList<CarrierInfo> ret = new ArrayList<CarrierInfo>();
        if (carriers != null) ret.addAll(carriers);
        return ret;
    }

    @Override
    public void convert(MultiLayoutAdapter.ViewHolder vHolder, CarrierInfo carrierInfo, int position) {
        TextView tvCarrierName = (TextView) vHolder.getView(R.id.tv_carrier_name);

        TextView tvReceiverGoodsDate = (TextView) vHolder.getView(R.id.tv_receive_goods_date);

        TextView tvCreateTransPreCarrierName = (TextView) vHolder.getView(R.id.tv_create_trans_pre_carrier_name);

        TextView tvReceiverGoodsPerson = (TextView) vHolder.getView(R.id.tv_receiver_goods_person);

        TextView labelView = (TextView) vHolder.getView(R.id.tv_show_date_label);

        TextView remarkView = (TextView) vHolder.getView(R.id.tv_get_remarks);

        // Hidden before the check so the remark only appears when showRemark is true, whatever
        // state the view held before.
        remarkView.setVisibility(View.GONE);
        if (showRemark) {
            labelView.setText(R.string.order_chang_goods_date_2);
            remarkView.setVisibility(View.VISIBLE);
            // A null remark is formatted into the quotation_desc text as an empty string rather
            // than as null.
            String stDesc = carrierInfo.remark == null ? "" : carrierInfo.remark;
            remarkView.setText(getContext().getString(R.string.quotation_desc, stDesc));
        }

        // Null name fields show as empty text, and receiveDate is passed to
        // DateUtils.stripFraction only when it is present.
        tvCarrierName.setText(carrierInfo.name == null ? "" : carrierInfo.name);
        tvCreateTransPreCarrierName.setText(carrierInfo.deliveryName == null ? "" : carrierInfo.deliveryName);
        tvReceiverGoodsPerson.setText(carrierInfo.receiveName == null ? "" : carrierInfo.receiveName);
        tvReceiverGoodsDate.setText(carrierInfo.receiveDate == null ? "" : DateUtils.stripFraction(carrierInfo.receiveDate));
    }

    @Override
    public List getItems() {
        return getCarriers();
    }
}
