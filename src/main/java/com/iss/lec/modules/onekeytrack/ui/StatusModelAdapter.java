/*
 * Binds each transport sub-entry of a status row: transport mode with its icon, waybill number,
 * carrier, time and, when enabled, a block of waybill numbers that can be folded. A long block
 * starts folded to two lines with a down arrow, and a tap toggles it. The state is kept in the
 * entity's showMoreGoodsNo, so rebinding the same entity restores it.
 */
package com.iss.lec.modules.onekeytrack.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrWayBillInfo;
import com.iss.lec.sdk.onekeytrack.entity.OrderStatusDetail;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

/**
 * 订单状态中运输条目的adapter
 */
public class StatusModelAdapter extends CommonAdapter<OrderStatusDetail> {

    /**
     * StatusDetailAdapter passes true for status "3" and false for status "2".
     */
    private boolean showWaybillNo;

    public StatusModelAdapter(Context context, List<OrderStatusDetail> models, boolean showWaybillNo) {
        super(context, models);
        this.showWaybillNo = showWaybillNo;
    }

    /**
     * Unlike the helpers in LogisticsTrackAdapter and StatusDetailNodeAdapter, an empty value
     * leaves the view's visibility as it is rather than hiding it.
     */
    private void setTextIfPresent(String value, TextView target) {
        if (!TextUtils.isEmpty(value)) {
            target.setVisibility(View.VISIBLE);
            target.setText(value);
        }
    }

    /**
     * Splits on semicolons: "a;b;c;d;e" gives 5 parts and true, while "a;b;c;d" gives 4 and false.
     * String.split drops trailing empty parts, so "a;b;c;d;" also gives 4.
     */
    private boolean hasMoreThanFourParts(String str) {
        return str.split(";").length > 4;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.onekey_statusdetail_model_item;
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, final OrderStatusDetail model, int position) {
        TextView carMode = (TextView) holder.getView(R.id.tv_model_name);
        TextView carsignNum = (TextView) holder.getView(R.id.tv_goods_no);
        LinearLayout carsignNumLayout = (LinearLayout) holder.getView(R.id.ll_goods_no);
        TextView orderTransportInfo = (TextView) holder.getView(R.id.tv_carrier_name); // 承运商
        TextView carTime = (TextView) holder.getView(R.id.tv_opration_time);
        TextView tvTransNo = (TextView) holder.getView(R.id.tv_trans_no);

        // Texts are cleared and the waybill block hidden first, so each bind starts from empty
        // views before this entity's values are written.
        carsignNum.setText("");
        orderTransportInfo.setText("");
        tvTransNo.setText("");
        carTime.setText("");
        carsignNumLayout.setVisibility(View.GONE);
        tvTransNo.setText(model.waybillNumber);
        orderTransportInfo.setText(model.transportName);
        setTextIfPresent(model.operTime, carTime);
        carMode.setText(OrderOrWayBillInfo.showTransportModeIndex(getContext(),model.transportModeIndex));
        // Only mode "2" gets the railway icon; every other value, null included, gets the car
        // icon.
        if("2".equals(model.transportModeIndex)){
            carMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_railway,0,0,0);
        }else{
            carMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_car,0,0,0);
        }
        if (showWaybillNo && !TextUtils.isEmpty(model.waybillNo)) {
            carsignNumLayout.setVisibility(View.VISIBLE);
            setTextIfPresent(model.waybillNo, carsignNum);
            // 判断运单号是否超长
            if (!TextUtils.isEmpty(model.waybillNo) && hasMoreThanFourParts(model.waybillNo)) {
                // A null showMoreGoodsNo counts as folded, so a long block first appears with two
                // lines and the down arrow.
                if(model.showMoreGoodsNo != null && model.showMoreGoodsNo) {
                    carsignNum.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_up, 0);
                    carsignNum.setMaxLines(500);
                }else {
                    carsignNum.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_down, 0);
                    carsignNum.setMaxLines(2);
                }
                carsignNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView view = (TextView) v;
                        // Toggles from the entity's current flag, treating null as folded, and
                        // updates the tapped view at once without rebinding the list.
                        if (model.showMoreGoodsNo != null && model.showMoreGoodsNo) {
                            model.showMoreGoodsNo = false;
                            view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.arrow_down, 0);
                            view.setMaxLines(2);
                        } else {
                            model.showMoreGoodsNo = true;
                            view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.arrow_up, 0);
                            view.setMaxLines(500);
                        }

                    }
                });
            } else {
                // When the waybill list is not long, any arrow, line limit and tap handler left
                // over from an earlier bind of this row are cleared.
                carsignNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                carsignNum.setMaxLines(Integer.MAX_VALUE);
                carsignNum.setOnClickListener(null);
            }
        }
    }

}
