/*
 * A screen that lists the transport records of one order, identified by the "orderNo" extra.
 * onCreate closes the screen when the number is empty. Otherwise it builds a query entity with the
 * number, sets up the adapter, and then creates the presenter, which starts loading straight away.
 * Rows arrive through loadTransports and failures through transportListResult.
 */
package com.iss.lec.modules.order.ui.orderdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.order.callback.TransportListCallback;
import com.iss.lec.modules.order.presenter.OrderTransportInfoPresenter;
import com.iss.lec.modules.order.ui.adapter.TransportInfoAdapter;
import com.iss.lec.sdk.entity.subentity.OrderTransportInfoEntity;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.List;

/**
 * 运输信息列表页面
 *
 */
public class OrdersTransInfoListActivity extends LecAppBaseActivity<OrderTransportInfoEntity> implements TransportListCallback {

    @ViewInject(id = R.id.iv_list_empty)
    private ImageView emptyImage;

    @ViewInject(id = R.id.lv_record_list)
    private RefreshListView transListView;

    private TransportInfoAdapter transAdapter;
    private OrderTransportInfoPresenter transPresenter;

    private void initAdapter() {
        // Starts empty, and must exist before initPresenter runs because loaded rows are handed to
        // it.
        transAdapter = new TransportInfoAdapter(appContext, null);
        transListView.setAdapter(transAdapter);
    }

    private void initPresenter() {
        // Creating the presenter and starting the load happen together, so this runs once per
        // onCreate.
        transPresenter = new OrderTransportInfoPresenter(appContext, this);
        transPresenter.loadTransportInfo(this.entity);
    }

    @Override
    public void loadTransports(List<OrderTransportInfoEntity> transInfos) {
        // A null or empty list shows the empty image and leaves the rows untouched.
        if (transInfos == null || transInfos.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            // addData appends to the rows already held.
            transAdapter.addData(transInfos);
            transAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void transportListResult(ResultEntityV2<OrderTransportInfoEntity> result) {
        Logger.e("获取运输信息失败-error", new String[0]);
        // The result's message is replaced by a local string before the base class handles it.
        result.resultMsg = this.getString(R.string.order_get_transport_info_fail);
        handleResult(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.order_common_list);
        this.setTitleRes(R.string.order_add_transport_list);

        String orderNo = getIntent().getStringExtra("orderNo");
        if (TextUtils.isEmpty(orderNo)) {
            Logger.e(new String[]{"OrdersTransInfoListActivity intent Order is empty"});
            this.finish();
            // Returning here skips the adapter and presenter, so transPresenter stays null for
            // onDestroy to check.
            return;
        }
        this.entity = new OrderTransportInfoEntity();
        this.entity.orderNo = orderNo;

        this.initAdapter();
        this.initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (transPresenter != null) {
            transPresenter.detachView();
        }
    }
}
