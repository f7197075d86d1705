/*
 * Lists the waybill nodes of the child orders. Orders arrive either from the "onkKeyTrackOrders"
 * argument in initView or later through setOrders. splitWaybillTracks splits each order's
 * waybillNo on ";" into one OrderWaybillTrack per waybill. Each of these collects the entries of
 * orderWaybillDatas whose goodsTicketNo matches, and the result is stored in
 * pageOrderWaybillDatas. setupList then binds the orders to an OrderTrackAdapter, with an image
 * shown when the list is empty.
 */
package com.iss.lec.modules.onekeytrack.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrWayBillInfo;
import com.iss.lec.sdk.onekeytrack.entity.OrderWaybillTrack;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一键追踪里面的节点内容.
 */
public class OnekeyTrackNodeTab extends LecAppBaseFragment<OrderOrWayBillInfo> {
    /**
     * 运单分隔符.
     */
    public static final String WAYBILL_SEPARATOR = ";";

    /**
     * 列表视图内容.
     */
    @ViewInject(id = R.id.lv_trans_node_main)
    private ListView nodeList;

    /**
     * 列表为空时显示的视图.
     */
    @ViewInject(id = R.id.iv_trans_node_main_empty)
    private ImageView emptyView;

    /**
     * 子订单列表数据源.
     */
    private ArrayList<OrderOrWayBillInfo> orders;

    /**
     * 节点列表适配器.
     */
    private OrderTrackAdapter adapter;

    /**
     * newInstance.
     * 
     * @param bundle bundle
     * @return OnekeyTrackNodeTab
     */
    public static OnekeyTrackNodeTab newInstance(Bundle bundle) {
        // Takes the bundle built by OnekeyTrackDetailActivity's pager as the fragment arguments.
        OnekeyTrackNodeTab fragment = new OnekeyTrackNodeTab();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 将列表中与该运单号相同的节点并入该运单的节点列表.
     * 
     * @param tracks 运单节点列表
     * @param track 并入节点的运单
     */
    private void attachTracks(ArrayList<OrderWaybillTrack> tracks, OrderWaybillTrack track) {
        OrderWaybillTrack waybillTrack;
        if (tracks != null && tracks.size() > 0) {
            for (int i = 0; i < tracks.size(); i++) {
                waybillTrack = tracks.get(i);
                // Matching is by goodsTicketNo equality. Example: tracks with numbers [A, B, A]
                // and a track A collect entries 0 and 2. A track without a number collects
                // nothing.
                if (track.goodsTicketNo != null && track.goodsTicketNo.equals(waybillTrack.goodsTicketNo)) {
                    // The child list is created lazily, so it stays null when nothing matches.
                    if (track.pageOrderWaybillTrackArrayList == null) {
                        track.pageOrderWaybillTrackArrayList = new ArrayList<>();
                    }
                    track.pageOrderWaybillTrackArrayList.add(waybillTrack);
                }
            }
        }

    }

    /**
     * 按运单号拆分各订单的节点数据.
     */
    private void splitWaybillTracks() {
        OrderWaybillTrack waybillTrack;
        if (orders != null && orders.size() > 0) {
            for (int i = 0; i < orders.size(); i++) {
                OrderOrWayBillInfo order = orders.get(i);
                // Orders with an empty waybillNo keep their pageOrderWaybillDatas unchanged.
                if (!TextUtils.isEmpty(order.waybillNo)) {
                    ArrayList<OrderWaybillTrack> trackList = new ArrayList<>();
                    if (order.waybillNo.contains(WAYBILL_SEPARATOR)) {
                        // Example: "W1;;W2" splits into "W1", "" and "W2"; the empty piece is
                        // skipped, so two tracks are built.
                        String[] arrays = order.waybillNo.split(WAYBILL_SEPARATOR);
                        if (arrays.length > 0) {
                            for (int j = 0; j < arrays.length; j++) {
                                if (!TextUtils.isEmpty(arrays[j])) {
                                    waybillTrack = new OrderWaybillTrack(arrays[j]);
                                    attachTracks(order.orderWaybillDatas, waybillTrack);
                                    trackList.add(waybillTrack);
                                }
                            }
                        }
                    } else {
                        waybillTrack = new OrderWaybillTrack(order.waybillNo);
                        attachTracks(order.orderWaybillDatas, waybillTrack);
                        trackList.add(waybillTrack);
                    }
                    // A fresh list is assigned on each run, so splitting again replaces entries
                    // instead of adding duplicates.
                    order.pageOrderWaybillDatas = trackList;
                }
            }
        }

    }

    /**
     * 初始化列表.
     */
    private void setupList() {

        // The empty view shows whenever the adapter has no rows, including when orders is null.
        nodeList.setEmptyView(emptyView);
        adapter = new OrderTrackAdapter(getContext(), orders);
        nodeList.setAdapter(adapter);
    }

    /**
     * 填充订单列表.
     * 
     * @param orders 子订单列表
     */
    public void setOrders(ArrayList<OrderOrWayBillInfo> orders) {
        // Only the first non-null list is accepted. Once orders came from the arguments or an
        // earlier call, later calls are ignored.
        if (this.orders == null) {
            this.orders = orders;
            splitWaybillTracks();
            setupList();
        }
    }

    @Override
    protected void initView() {
        this.setContentView(R.layout.onekey_trans_node_activity);
        // Views must be injected before setupList uses nodeList and emptyView.
        this.injectViews();
        Serializable o = this.getArguments().getSerializable("onkKeyTrackOrders");
        if (o != null) {
            this.orders = (ArrayList<OrderOrWayBillInfo>) o;
            splitWaybillTracks();
        }
        // The list is built even without arguments, so the empty view shows until setOrders
        // supplies data.
        setupList();
    }

    @Override
    protected void initData() {
    }

}
