/*
 * Binds each Vehicle to a row of a car-source list and turns its three action buttons into
 * confirmed operations. fillView sets the number, online status, addresses and capacity, and gives
 * each button a VehicleActionListener that carries that row's vehicle. A click maps the button to
 * an action code: 200 for revoke, 201 for shelf-down and 202 for publish. confirmAction then asks
 * for confirmation in a CommonDialog. On confirm, it either hands the vehicle to the select
 * listener or starts a PaymentStatusPresenter with this adapter as its GoodsActionView. The
 * presenter reports back through the GoodsActionView callbacks, which forward to the fragment's
 * handler.
 */
package com.iss.lec.modules.transport.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.modules.transport.presenter.PaymentStatusPresenter;
import com.iss.lec.modules.transport.view.GoodsActionView;
import com.iss.lec.sdk.entity.subentity.SourceCar;
import com.iss.lec.sdk.entity.subentity.Vehicle;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

public class VehicleListAdapter extends CommonAdapter<Vehicle> implements GoodsActionView {
    public DriverBaseNetTask<SourceCar, ResultEntityV2<SourceCar>> netTask;
    private CarSourceListFragment.VehicleSelectListener listener;
    /**
     * Receives the completion messages. It is set only by the four-argument constructor.
     */
    private CarSourceListFragment.CarSourceHandler handler;
    /**
     * Used for the dialog, the presenter and the status colours.
     */
    private Context context;

    /**
     * Leaves context, listener and handler null. fillView, confirmAction and the completion
     * callbacks read these fields, so rows must be bound through the four-argument constructor.
     */
    public VehicleListAdapter() {

    }

    public VehicleListAdapter(Context context, List<Vehicle> vehicles,
                              CarSourceListFragment.VehicleSelectListener listener, CarSourceListFragment.CarSourceHandler handler) {
        super(context, vehicles);
        this.context = context;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.trans_car_source_list_item;
    }

    /**
     * Keeps the row's vehicle so one listener class can serve all three buttons; onClick
     * dispatches on the clicked view's id.
     */
    private class VehicleActionListener implements View.OnClickListener {
        private Vehicle vehicle;

        public VehicleActionListener(Vehicle vehicle) {
            this.vehicle = vehicle;
        }

        @Override
        public void onClick(View v) {

            // A click from any other view id matches no case and does nothing.
            switch (v.getId()) {
                case R.id.tv_trans_car_source_item_revoke:
                    // Revoke and shelf-down are confirmed only while the vehicle is enabled
                    // (online). Any other status just shows a hint.
                    if (Vehicle.EnableStatus.ENABLED.equals(vehicle.enableStatus)) {
                        confirmAction(200, vehicle);
                    } else {
                        Toast.makeText(getContext(), R.string.error_car_cancel_hint, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tv_trans_car_source_item_publish:
                    // Publish is confirmed whatever the vehicle's enableStatus is, unlike revoke
                    // and shelf-down.
                    confirmAction(202, vehicle);
                    break;
                case R.id.tv_trans_car_source_item_down:
                    if (Vehicle.EnableStatus.ENABLED.equals(vehicle.enableStatus)) {
                        confirmAction(201, vehicle);
                    } else {
                        Toast.makeText(getContext(), R.string.error_car_shelf_hint, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    @Override
    public void fillView(CommonAdapter.ViewHolder viewHolder, final Vehicle model, int position) {
        TextView tvCarNo = (TextView) viewHolder.getView(R.id.tv_trans_car_source_no);
        TextView tvCarStatus = (TextView) viewHolder.getView(R.id.tv_trans_car_status);
        TextView tvDeliveryAddr = (TextView) viewHolder.getView(R.id.tv_trans_car_source_item_start_addr);
        TextView tvArrivalAddr = (TextView) viewHolder.getView(R.id.tv_trans_car_source_item_end_addr);
        TextView tvCancel = (TextView) viewHolder.getView(R.id.tv_trans_car_source_item_revoke);
        TextView tvPublish = (TextView) viewHolder.getView(R.id.tv_trans_car_source_item_publish);
        TextView tvDown = (TextView) viewHolder.getView(R.id.tv_trans_car_source_item_down);

        // A fresh listener per button on every fill replaces any listener bound for a previous
        // model, so actions always target the vehicle shown in the row.
        tvCancel.setOnClickListener(new VehicleActionListener(model));
        tvPublish.setOnClickListener(new VehicleActionListener(model));
        tvDown.setOnClickListener(new VehicleActionListener(model));
        tvCarNo.setText(getContext().getString(R.string.trans_car_source_no, model.vehicleNo));
        // Only an enabled vehicle ("1") counts as online. Any other value, including null, shows
        // offline, greys out revoke and shelf-down, and disables both.
        if (Vehicle.EnableStatus.ENABLED.equals(model.enableStatus)) {
            tvCarStatus.setText(R.string.on_line);
            tvCarStatus.setTextColor(context.getResources().getColor(R.color.dim_gray));
            tvCancel.setEnabled(true);
            tvDown.setEnabled(true);
            tvCancel.setBackgroundResource(R.drawable.bg_common_red_btn);
            tvDown.setBackgroundResource(R.drawable.bg_common_red_btn);
        } else {
            tvCarStatus.setText(R.string.off_line);
            tvCarStatus.setTextColor(context.getResources().getColor(R.color.red));
            tvCancel.setEnabled(false);
            tvDown.setEnabled(false);
            tvCancel.setBackgroundResource(R.drawable.bg_common_gray_btn);
            tvDown.setBackgroundResource(R.drawable.bg_common_gray_btn);
        }
        // The delivery address is shown as is. TextUtils.isEmpty treats a null and an empty
        // arrival address alike, and both show the nationwide label.
        tvDeliveryAddr.setText(model.deliveryAddress);
        if (TextUtils.isEmpty(model.arrivalAddress)) {
            tvArrivalAddr.setText(R.string.str_label_nationwide);
        } else {
            tvArrivalAddr.setText(model.arrivalAddress);
        }

        fillVehicleDetails(viewHolder, model);
    }

    /**
     * Fill Vehicle details.
     */
    private void fillVehicleDetails(CommonAdapter.ViewHolder viewHolder, Vehicle model) {
        if (null != model) {
            TextView tvCarModel = (TextView) viewHolder.getView(R.id.tv_trans_car_source_item_car_model);
            TextView tvCarVolume = (TextView) viewHolder.getView(R.id.tv_trans_car_source_item_car_volume);
            TextView tvCarLoad = (TextView) viewHolder.getView(R.id.tv_trans_car_source_item_car_load);

            // showCarType builds the model text from the vehicle and a Context.
            tvCarModel.setText(model.showCarType(getContext()));

            String carWeight;
            // A null weight becomes "0" and hides the load view. Otherwise the value is grouped
            // with up to two decimals, so "2500" shows as "2,500".
            if (null == model.availableVehicleWeight) {
                carWeight = "0";
            } else {
                carWeight = NumberFormatUtils.formatNumber(NumberFormatUtils.parseDoubleSafely(model.availableVehicleWeight), "###,###.##");
            }

            String carVolumn;
            if (null == model.availableVehicleCapacity) {
                carVolumn = "0";
            } else {
                carVolumn = NumberFormatUtils.formatNumber(NumberFormatUtils.parseDoubleSafely(model.availableVehicleCapacity), "###,###.##");
            }

            // As with weight, anything that formats to exactly "0" hides the volume view rather
            // than showing zero.
            if (null != carVolumn && !"0".equals(carVolumn)) {
                tvCarVolume.setVisibility(View.VISIBLE);
                tvCarVolume.setText(getContext().getString(R.string.trans_car_source_length_value_no_desc, carVolumn));
            } else {
                tvCarVolume.setVisibility(View.GONE);
            }

            if (null != carWeight && !"0".equals(carWeight)) {
                tvCarLoad.setVisibility(View.VISIBLE);
                // Load uses its own string resource; volume above shares the length-value resource
                // with the goods list.
                tvCarLoad.setText(getContext().getString(R.string.car_source_load_value_no_desc, carWeight));
            } else {
                tvCarLoad.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 确认是否执行对应操作
     */
    private void confirmAction(final int action, final Vehicle vehicle) {
        // The dialog is shown first and then given its buttons and title.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        dialog.showDoubleButtons(R.string.cancel, R.string.confirm);


        // The title follows the action code. Any code other than 201 or 200 gets the publish
        // prompt, which matches 202 from the publish button.
        if (201 == action) {
            dialog.setTitleText(R.string.delete_srccar_down);
        } else if (200 == action) {
            dialog.setTitleText(R.string.str_conform_cancel_carsource);
        } else {
            dialog.setTitleText(R.string.publish_srccar_tips);
        }
        // Cancel only closes the dialog; nothing is sent.
        dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm runs the action before dismissing. 201 maps to MODE_UNSHELVE and 200 to
                // MODE_CANCEL, while any other code selects the vehicle through the listener
                // without a presenter.
                if (201 == action) {
                    changeVehicleStatus(vehicle, PaymentStatusPresenter.MODE_UNSHELVE);
                } else if (200 == action) {
                    changeVehicleStatus(vehicle, PaymentStatusPresenter.MODE_CANCEL);
                } else {
                    onVehicleSelected(vehicle);
                }
                dialog.dismiss();
            }
        });
    }

    private void applyTabStyle(TextView textView, boolean isSelected) {
        textView.setSelected(isSelected);
        if (isSelected) {
            textView.setTextColor(getContext().getResources().getColor(R.color.orange));
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.c_555555));
        }
    }

    /**
     * 选择车源
     */
    private void onVehicleSelected(Vehicle vehicle) {
        // With no listener set, a confirmed publish has no effect.
        if (listener != null) listener.onVehicleSelected(vehicle);
    }

    /**
     * 修改车源状态
     */
    private void changeVehicleStatus(Vehicle vehicle, int status) {
        // Each request builds a new presenter with this adapter as its view and the chosen mode,
        // and passes it only the vehicle's id. Results come back through the callbacks below.
        new PaymentStatusPresenter(context, this, status).updateVehicleStatus(vehicle.vehicleId);

    }

    @Override
    public void showCancelDone() {
        // showCancelDone and showUnshelve both post the same empty message 1000. The fragment's
        // handler decides what it means, and this requires the handler passed to the four-argument
        // constructor.
        handler.sendEmptyMessage(1000);
    }

    /**
     * The result, cancel, failure and loading callbacks are empty, so the list shows no progress
     * or error for these requests.
     */
    @Override
    public void onResult(ResultEntityV2 result) {

    }

    @Override
    public void showCancel() {

    }

    @Override
    public void showUnshelve() {
        handler.sendEmptyMessage(1000);
    }

    @Override
    public void showUnshelveFailed() {

    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onLoadingFinished() {

    }
}
