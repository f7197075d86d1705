/*
 * Lists an order's modification records inside one pager tab. initView builds the request entity
 * from the "orderNo" argument and attaches an empty adapter. loadData sends that entity through a
 * presenter created once and reused, whose callbacks either fill the list or hand a failure to
 * handleResult. The presenter is detached in onDestroy.
 */
package com.iss.lec.modules.order.ui.orderdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.modules.order.callback.SnapshotListCallback;
import com.iss.lec.modules.order.presenter.OrderSnapshotPresenter2;
import com.iss.lec.modules.order.ui.adapter.OrderSnapshotAdapter;
import com.iss.lec.sdk.entity.subentity.OrderSnapshotRecord;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.util.List;

/**
 * 订单详情-运输节点-修改记录tab页: the order's modification records (snapshots); each opens the
 * order as it was then.
 */
public class OrdersDetailSnapshotTab extends LecAppBaseFragment<OrderSnapshotRecord> implements SnapshotListCallback {

    @ViewInject(id = R.id.iv_list_empty)
    private ImageView emptyImage;

    @ViewInject(id = R.id.lv_record_list)
    private RefreshListView recordListView;

    private OrderSnapshotAdapter recordAdapter;
    private OrderSnapshotPresenter2 recordPresenter;

    public static OrdersDetailSnapshotTab newInstance(Bundle params) {
        OrdersDetailSnapshotTab tab = new OrdersDetailSnapshotTab();
        tab.setArguments(params);
        return tab;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.order_common_list);
        hideTitleBar();
        // loadData sends the inherited entity field as its request, so it relies on initView
        // having set it first.
        entity = new OrderSnapshotRecord();
        entity.orderNo = getArguments().getString("orderNo");
        // The adapter starts with no data; loadSnapshots supplies the rows.
        recordAdapter = new OrderSnapshotAdapter(appContext, null);
        recordListView.setAdapter(recordAdapter);
    }

    @Override
    protected void loadData() {
        // Created on the first load and reused on later loads, so onDestroy has a single presenter
        // to detach.
        if (recordPresenter == null) {
            recordPresenter = new OrderSnapshotPresenter2(appContext, this);
        }
        recordPresenter.loadSnapshotRecords(entity);
    }

    @Override
    public void loadSnapshots(List<OrderSnapshotRecord> list) {
        // The empty picture shows for a null or an empty list. The list is passed to the adapter
        // even when it is null.
        emptyImage.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        recordAdapter.setData(list);
    }

    @Override
    public void snapshotResult(ResultEntityV2<OrderSnapshotRecord> result) {
        // The server's message is replaced by the fixed snapshot-failure text.
        result.resultMsg = getString(R.string.order_get_snapshot_fail);
        handleResult(result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null when loadData never ran.
        if (recordPresenter != null) {
            recordPresenter.detachView();
        }
    }
}
