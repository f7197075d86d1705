/*
 * A screen that lists the carriers of an order under a header showing the route's start and end
 * addresses. onCreate takes a serialized Order from the "order" extra and closes the screen when
 * that Order is missing or has no order number. Otherwise it builds a CarrierInfo query holding
 * that number, adds the header and adapter, and starts the query. Results arrive through
 * loadCarriers and failures through carrierResult.
 */
package com.iss.lec.modules.order.ui.orderdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.order.callback.CarrierListCallback;
import com.iss.lec.modules.order.presenter.CarrierInfoPresenter;
import com.iss.lec.modules.order.ui.adapter.CarrierListAdapter;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * 承运商信息列表页面
 *
 */
public class OrdersPreNexCarrierListActivity extends LecAppBaseActivity<CarrierInfo> implements CarrierListCallback {

    /**
     * Set only in onCreate. addRouteHeader reads it, so it must be non-null before initAdapter
     * runs.
     */
    private Order order;
    private CarrierInfoPresenter carrierPresenter;
    private CarrierListAdapter carrierAdapter;

    @ViewInject(id = R.id.iv_list_empty)
    private ImageView emptyImage;

    @ViewInject(id = R.id.lv_record_list)
    private RefreshListView carrierListView;

    /**
     * 初始化列表
     */
    private void initAdapter() {
        // The header goes in before the adapter is set, which is the order older Android releases
        // require for addHeaderView.
        addRouteHeader();
        carrierAdapter = new CarrierListAdapter(appContext, null);
        carrierListView.setAdapter(carrierAdapter);
    }

    /**
     * 加载数据
     */
    private void queryCarriers() {
        // A new presenter is created on each call and detached in onDestroy. The query uses the
        // entity built in onCreate.
        carrierPresenter = new CarrierInfoPresenter(appContext, this);
        carrierPresenter.queryUpperCarrier(this.entity, true);
    }

    @Override
    public void loadCarriers(List<CarrierInfo> carriers) {
        // A null or empty list shows the empty image and keeps the current rows.
        if (carriers == null || carriers.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            // setData replaces whatever rows the adapter held.
            carrierAdapter.setData(carriers);
            carrierAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void carrierResult(ResultEntityV2<CarrierInfo> result) {
        // The message is swapped for a local string before the base class reports it.
        result.resultMsg = this.getString(R.string.str_get_carrier_error);
        handleResult(result);
    }

    /**
     * 设置头部
     */
    public void addRouteHeader() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated without a parent, then added with addHeaderView's default, which makes it a
        // selectable item.
        View headerView = mInflater.inflate(R.layout.pre_nex_carrier_header, null);

        TextView startAddr = (TextView) headerView.findViewById(R.id.tv_start_addr);
        TextView endAddr = (TextView) headerView.findViewById(R.id.tv_end_addr);
        startAddr.setText(this.order.showStartAddr());
        endAddr.setText(this.order.showEndAddr());

        this.carrierListView.addHeaderView(headerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.order_common_list);

        this.setTitleRes(R.string.order_add_transport_list);

        Serializable serializable = getIntent().getSerializableExtra("order");
        // The instanceof check means an extra of the wrong type leaves order null, and the check
        // below then finishes the screen.
        if (serializable != null && serializable instanceof Order) {
            this.order = (Order) serializable;
        }

        if (this.order == null || TextUtils.isEmpty(this.order.orderNo)) {
            Logger.e("页面传递参数为空，关闭页面", new String[0]);
            this.finish();
            // The return stops onCreate before initAdapter, which would otherwise dereference the
            // null order in addRouteHeader.
            return;
        }
        // The entity carries only the order number into the carrier query.
        this.entity = new CarrierInfo();
        this.entity.orderNo = this.order.orderNo;
        this.initAdapter();
        this.queryCarriers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early, hence the check.
        if (carrierPresenter != null) {
            carrierPresenter.detachView();
        }
    }

}
