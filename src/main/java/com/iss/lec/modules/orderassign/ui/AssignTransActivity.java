/*
 * Shows the transport details of one OrderAssign, read from the serializable "trans_assign_info"
 * extra. onCreate sets the layout and title, then bindAssign fills the injected text views with
 * transport mode, business type, start and end addresses, and the first vehicle's duration,
 * distance and plate number. When that vehicle has goods, it also fills a goods list with weight
 * and volume totals. Nothing is bound when the extra is absent.
 */
package com.iss.lec.modules.orderassign.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.NoScrollListView;
import com.iss.lec.common.intf.ui.ListViewUtils;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.OrderAssign;
import com.iss.lec.sdk.entity.subentity.VehicleInfo;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

public class AssignTransActivity extends LecAppBaseActivity {

    @ViewInject(id = R.id.tv_assign_trans_road_type)
    private TextView roadTypeText;
    @ViewInject(id = R.id.tv_assign_trans_type)
    private TextView transTypeText;

    @ViewInject(id = R.id.tv_trans_startLocate)
    private TextView startLocateText;
    @ViewInject(id = R.id.tv_trans_endLocate)
    private TextView endLocateText;
    @ViewInject(id = R.id.tv_assign_trans_time)
    private TextView timeText;
    @ViewInject(id = R.id.tv_assign_trans_distance)
    private TextView distanceText;
    @ViewInject(id = R.id.tv_car_plate_no)
    private TextView plateNoText;
    /*货物详情*/
    @ViewInject(id = R.id.lv_assign_goods_info)
    private NoScrollListView goodsListView;
    @ViewInject(id = R.id.tv_order_total_weight)//总重量
    private TextView totalWeightText;
    @ViewInject(id = R.id.tv_order_total_volume)//体积
    private TextView totalVolumeText;



    private void bindAssign(OrderAssign assign){
        // Mode and business type are turned into display text by the OrderAssign entity, using
        // this activity as context.
        roadTypeText.setText(assign.showTransportModeIndex(this));
        transTypeText.setText(assign.showBusinessType(this));
        startLocateText.setText(assign.schemaStartAddr);
        endLocateText.setText(assign.schemaEndAddr);
        // 用车详情
        VehicleInfo vehicleInfo = assign.vehicleInfo.get(0);
        timeText.setText(DateUtils.formatDuration(this,vehicleInfo.duration));
        // The distance is shown divided by 1000.
        distanceText.setText(String.valueOf(vehicleInfo.distance/1000));
        plateNoText.setText(vehicleInfo.vehicleNo);
        // Without goods, the list and both totals keep whatever the layout supplies.
        if (vehicleInfo.goodsList != null && vehicleInfo.goodsList.size() > 0) {
            OrderAssignGoodsSummaryAdapter assignGoodsSummaryAdapter = new OrderAssignGoodsSummaryAdapter(this, vehicleInfo.goodsList);
            goodsListView.setAdapter(assignGoodsSummaryAdapter);
            // 设置listView的高度
            ListViewUtils.setListViewHeight(goodsListView);
            // 计算总重量和总体积
            Double weightValue = 0.0, volumeValue = 0.0;
            for (int i = 0; i < vehicleInfo.goodsList.size(); i++) {
                weightValue = weightValue + vehicleInfo.goodsList.get(i).goodsWeight * vehicleInfo.goodsList.get(i).goodsAmount;
                volumeValue = volumeValue + vehicleInfo.goodsList.get(i).goodsCubage * vehicleInfo.goodsList.get(i).goodsAmount;
            }
            // The DecimalFormat-style pattern groups thousands and allows up to four decimals.
            totalWeightText.setText(NumberFormatUtils.formatNumber(weightValue, "###,###.####"));
            totalVolumeText.setText(NumberFormatUtils.formatNumber(volumeValue, "###,###.####"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_assign_trans_detail);
        setTitleRes(R.string.assign_trans_case);
        // Cast back from Serializable; a missing extra yields null, which the check below handles.
        OrderAssign assign = (OrderAssign)getIntent().getSerializableExtra("trans_assign_info");
        if (assign!=null){
            bindAssign(assign);
        }
    }
}
