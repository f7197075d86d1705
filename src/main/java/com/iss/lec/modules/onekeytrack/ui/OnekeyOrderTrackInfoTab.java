/*
 * A fragment tab that shows the status timeline of a main order, which is the first entry of an
 * order list taken from its arguments or from setOrders. showStatusList runs a fixed pipeline.
 * buildStatusList turns the main order's statuses into rows, dropping code "11" and adding a "999"
 * row after each "2". ensureStatuses adds placeholder rows for missing codes, and mergeOtherOrders
 * attaches matching statuses of the other orders to each row. syncOperTime copies the parent
 * order's "9" time. The fields orders, mainOrder and parentOrder are shared by all these steps and
 * must be set before showStatusList runs.
 */
package com.iss.lec.modules.onekeytrack.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.modules.onekeytrack.constants.TrackExtraKeys;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrWayBillInfo;
import com.iss.lec.sdk.onekeytrack.entity.OrderStatusDetail;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnekeyOrderTrackInfoTab extends LecAppBaseFragment<OrderStatusDetail> {
    @ViewInject(id = R.id.lv_order_track)
    private ListView trackListView;

    @ViewInject(id = R.id.iv_list_empty)
    private ImageView emptyImageView;

    private StatusDetailAdapter adapter;
    /**
     * Index 0 is the main order. Entries from index 1 on only contribute statuses merged into the
     * main order's rows.
     */
    private ArrayList<OrderOrWayBillInfo> orders;
    /**
     * Only the time of this order's "9" status is used, copied onto the main timeline.
     */
    private OrderOrWayBillInfo parentOrder;

    public static OnekeyOrderTrackInfoTab newInstance(Bundle bundle) {
        OnekeyOrderTrackInfoTab tab = new OnekeyOrderTrackInfoTab();
        tab.setArguments(bundle);
        return tab;
    }

    //状态码, 缺失的会被补充到列表中
    private static final String STATUS_CODES[] = new String[]{
            "10",
            "12",
            "999",
            "2",
            "3",
            "4",
            "9"};

    /**
     * Non-null whenever buildStatusList runs, because fillFromOrder reads its transport fields.
     * showStatusList returns early when it is null.
     */
    private OrderOrWayBillInfo mainOrder;

    /**
     * Returns a new list and mutates the input entities, giving each one a pageOrderStatusDetail
     * holding itself if it has none yet. Transport fields from mainOrder are copied only when
     * buildPageItemList is true. Example: codes ["2","11","3"] give rows ["2","999","3"], where
     * "999" takes operTime and operator from "2".
     */
    private ArrayList<OrderStatusDetail> buildStatusList(List<OrderStatusDetail> entities, boolean buildPageItemList) {
        ArrayList<OrderStatusDetail> list = new ArrayList<>();
        if (entities == null || entities.size() <= 0) {
            return list;
        }

        for (int i = 0; i < entities.size(); i++) {
            OrderStatusDetail entity = entities.get(i);

            if ("11".equals(entity.orderStatus)) {
                continue;
            }
            //初始化页面展示的状态
            if (entity.pageOrderStatusDetail == null) {
                entity.pageOrderStatusDetail = new ArrayList<>();
                if (buildPageItemList) {
                    fillFromOrder(entity, this.mainOrder);
                }
                entity.pageOrderStatusDetail.add(entity);
            }
            list.add(entity);

            //状态"2"之后追加一条"999"状态
            if ("2".equals(entity.orderStatus)) {
                // The synthesized row always takes mainOrder's transport fields, even when
                // building rows for another order.
                OrderStatusDetail receiveState = new OrderStatusDetail("999");
                receiveState.operTime = entity.operTime;
                receiveState.operator = entity.operator;
                fillFromOrder(receiveState, this.mainOrder);
                //初始化页面展示的状态
                if (receiveState.pageOrderStatusDetail == null) {
                    receiveState.pageOrderStatusDetail = new ArrayList<>();
                    receiveState.pageOrderStatusDetail.add(receiveState);
                }
                list.add(receiveState);
            }
        }
        return list;
    }

    /**
     * The transport fields are always overwritten. waybillNumber is filled only when empty, so a
     * number already on the entity is kept.
     */
    private void fillFromOrder(OrderStatusDetail entity, OrderOrWayBillInfo order) {
        entity.transportModeIndex = order.transportModeIndex;
        entity.transportName = order.transportName;
        if (TextUtils.isEmpty(entity.waybillNumber)) {
            entity.waybillNumber = order.waybillNumber;
        }
    }

    /**
     * With fewer than two orders nothing changes. Otherwise, for each row, every other order's
     * statuses are rebuilt, and the first status with the same code is tagged with that order's
     * transport data and appended to the row's pageOrderStatusDetail.
     */
    private void mergeOtherOrders(ArrayList<OrderStatusDetail> list) {
        if (this.orders == null || this.orders.size() <= 1) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            OrderStatusDetail status = list.get(i);
            //loop order(skip the main order)
            for (int j = 1; j < this.orders.size(); j++) {
                OrderOrWayBillInfo order = this.orders.get(j);
                ArrayList<OrderStatusDetail> detailList = buildStatusList(order.statusDatas, false);
                if (detailList != null && detailList.size() > 0) {
                    //loop order status
                    for (int k = 0; k < detailList.size(); k++) {
                        OrderStatusDetail otherOrderStatusDetail = detailList.get(k);
                        if (status.orderStatus != null && status.orderStatus.equals(otherOrderStatusDetail.orderStatus)) {
                            fillFromOrder(otherOrderStatusDetail, order);

                            // A row keeps its own time. Only an empty time is filled, by the first
                            // other order that matches.
                            if (TextUtils.isEmpty(status.operTime)) {
                                status.operTime = otherOrderStatusDetail.operTime;
                            }
                            status.pageOrderStatusDetail.add(otherOrderStatusDetail);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the operTime of the parent's "9" status onto the main list's "9" row and stops after
     * the first copy. A null parent list, an empty main list or no "9" on either side leaves
     * everything unchanged.
     */
    private void syncOperTime(ArrayList<OrderStatusDetail> list, ArrayList<OrderStatusDetail> parentOrderStatuses) {
        if (parentOrderStatuses == null || list.size() <= 0) {
            return;
        }

        for (int i = 0; i < parentOrderStatuses.size(); i++) {
            OrderStatusDetail parentStatus = parentOrderStatuses.get(i);
            for (int j = 0; j < list.size(); j++) {
                OrderStatusDetail mainOrderStatus = list.get(j);
                if ("9".equals(parentStatus.orderStatus)
                        && parentStatus.orderStatus.equals(mainOrderStatus.orderStatus)) {

                    mainOrderStatus.operTime = parentStatus.operTime;
                    return;
                }
            }
        }
    }

    /**
     * For each code missing from the list, "10" is appended at the end with the time of an
     * existing "12" row, and any other code is inserted at index 0. Example with STATUS_CODES on
     * rows [2,999,3]: "10" is appended, then "12", "4" and "9" go to the front, giving
     * [9,4,12,2,999,3,10]. Because "10" is checked first, it only gets a time when "12" came from
     * the data.
     */
    private void ensureStatuses(ArrayList<OrderStatusDetail> list, String... statuses) {

        if (statuses == null || list == null) {
            return;
        }

        for (int i = 0; i < statuses.length; i++) {
            if (!containsStatus(list, statuses[i])) {

                if ("10".equals(statuses[i])) {
                    OrderStatusDetail detail = new OrderStatusDetail(statuses[i]);
                    OrderStatusDetail dealStatus = findStatus(list, "12");
                    if (dealStatus != null) {
                        detail.operTime = dealStatus.operTime;
                    }
                    list.add(detail);
                } else {
                    list.add(0, new OrderStatusDetail(statuses[i], true));
                }
            }
        }
    }


    /**
     * code must be non-null because code.equals is called on it. Rows with a null status never
     * match.
     */
    private boolean containsStatus(List<OrderStatusDetail> details, String code) {
        boolean containsStatus = false;
        for (int i = 0; i < details.size(); i++) {
            OrderStatusDetail detail = details.get(i);
            if (code.equals(detail.orderStatus)) {
                containsStatus = true;
                break;
            }
        }

        return containsStatus;
    }

    /**
     * Returns the first row with the code, or null when none matches.
     */
    private OrderStatusDetail findStatus(List<OrderStatusDetail> details, String code) {
        OrderStatusDetail detail;
        for (int i = 0; i < details.size(); i++) {
            detail = details.get(i);
            if (code.equals(detail.orderStatus)) {
                return detail;
            }
        }

        return null;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.order_track_activity);
        hideTitleBar();

        // Assumes arguments were set, as newInstance does. mainOrder is only assigned for a
        // non-empty list.
        Serializable serializable = getArguments().getSerializable(TrackExtraKeys.onkKeyTrackOrdersKey);
        if (serializable != null) {
            this.orders = (ArrayList<OrderOrWayBillInfo>) serializable;
            if (this.orders != null && this.orders.size() > 0) {
                mainOrder = this.orders.get(0);
            }
        }

        Serializable parentOrderSerializable = getArguments().getSerializable(TrackExtraKeys.parentTrackOrdersKey);
        if (parentOrderSerializable != null) {
            this.parentOrder = (OrderOrWayBillInfo) parentOrderSerializable;
        }

        // Draws right away from the arguments. With no orders, only the empty view is wired up.
        showStatusList();
    }

    @Override
    protected void initData() {

    }

    private void showStatusList() {
        // The empty view is set before the early return, so it still shows when there is no main
        // order.
        trackListView.setEmptyView(emptyImageView);

        if (mainOrder == null) {
            return;
        }

        ArrayList<OrderStatusDetail> list = buildStatusList(mainOrder.statusDatas, true);
        // Placeholders are added before merging and syncing, so they take part in both steps. The
        // sync runs last and overwrites the "9" time, whereas merging only fills empty times.
        ensureStatuses(list, STATUS_CODES);
        mergeOtherOrders(list);
        if (parentOrder != null) {
            syncOperTime(list, parentOrder.statusDatas);
        }

        // A new adapter each time replaces any earlier list.
        adapter = new StatusDetailAdapter(appContext, list);
        trackListView.setAdapter(adapter);
    }

    /**
     * parentOrder is replaced only when the given one reports showIsParentOrder. Orders are taken
     * only if none are set yet, so a later call never changes the list, and a parent passed after
     * that point is stored but not redrawn.
     */
    public void setOrders(ArrayList<OrderOrWayBillInfo> orders, OrderOrWayBillInfo parentOrder) {
        if (parentOrder != null && parentOrder.showIsParentOrder()) {
            this.parentOrder = parentOrder;
        }
        if (this.orders == null) {
            this.orders = orders;
            if (this.orders != null && this.orders.size() > 0) {
                mainOrder = this.orders.get(0);
            }

            showStatusList();
        }
    }
}
