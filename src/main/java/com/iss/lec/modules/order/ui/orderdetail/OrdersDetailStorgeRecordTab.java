/*
 * A tab that lists the storage in and out records of one order. initView works out the order
 * number, preferring the "orderNo" argument and falling back to the number inside a serialized
 * Order under "order", and then sets up the adapter. loadData creates the presenter once and asks
 * it for the records. They come back through loadStorageRecords, or through storageResult on
 * failure.
 */
package com.iss.lec.modules.order.ui.orderdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.modules.order.callback.StorageListCallback;
import com.iss.lec.modules.order.presenter.OrderStorageRecordPresenter;
import com.iss.lec.modules.order.ui.adapter.OrderStorageAdapter;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.OrderStorageRecord;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情-运输节点-入出库信息tab页
 *
 */
public class OrdersDetailStorgeRecordTab extends LecAppBaseFragment<OrderStorageRecord> implements StorageListCallback {

    @ViewInject(id = R.id.iv_list_empty)
    private ImageView emptyImage;

    @ViewInject(id = R.id.lv_record_list)
    private RefreshListView recordListView;

    private String orderNo;
    private OrderStorageAdapter recordAdapter;
    private OrderStorageRecordPresenter recordPresenter;

    public OrdersDetailStorgeRecordTab() {
    }

    public static OrdersDetailStorgeRecordTab newInstance(Bundle params) {
        OrdersDetailStorgeRecordTab recordTab = new OrdersDetailStorgeRecordTab();
        recordTab.setArguments(params);
        return recordTab;
    }

    private void initAdapter() {
        // Starts with no data; rows only arrive through addData in loadStorageRecords.
        recordAdapter = new OrderStorageAdapter(appContext, null);
        recordListView.setAdapter(recordAdapter);
    }

    @Override
    public void loadStorageRecords(List<OrderStorageRecord> records) {
        // A null or empty result shows the empty image and leaves the adapter as it was.
        if (records == null || records.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            // addData appends to the rows already held instead of replacing them.
            recordAdapter.addData(records);
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void storageResult(ResultEntityV2<OrderStorageRecord> result) {
        Logger.e("获取订单出入库记录失败-error", new String[0]);
        // The result's message is overwritten with a local string before the base class handles
        // it.
        result.resultMsg = this.getString(R.string.order_get_storage_record_fail);
        handleResult(result);
    }

    @Override
    protected void initView() {
        this.setContentView(R.layout.order_common_list);
        hideTitleBar();

        Serializable serializable = this.getArguments().getSerializable("order");
        this.orderNo = this.getArguments().getString("orderNo");
        // The explicit "orderNo" argument wins, and the Order's number is used only when that
        // argument is empty. With orderNo "" and an Order holding "A1", the tab loads "A1".
        if (serializable != null && serializable instanceof Order) {
            Order order = (Order) serializable;
            if (TextUtils.isEmpty(this.orderNo)) {
                this.orderNo = order.orderNo;
            }
        }

        // When neither source gives a number the activity is finished, though initAdapter still
        // runs.
        if (TextUtils.isEmpty(this.orderNo)) {
            Logger.e(new String[]{"orderNo is empty"});
            getActivity().finish();
        }
        this.initAdapter();
    }

    @Override
    protected void loadData() {
        // The query entity and presenter are created on the first call only. Later calls reuse
        // both and load the same order again.
        if (recordPresenter == null) {
            this.entity = new OrderStorageRecord();
            this.entity.orderNo = this.orderNo;
            recordPresenter = new OrderStorageRecordPresenter(appContext, this);
        }
        recordPresenter.loadStorageRecords(this.entity);
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter when the fragment itself is destroyed, not when its view is.
        super.onDestroy();
        if (recordPresenter != null) {
            recordPresenter.detachView();
        }
    }
}
