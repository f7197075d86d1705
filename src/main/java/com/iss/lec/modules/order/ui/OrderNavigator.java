/*
 * Static helpers that build explicit Intents for the order screens, attach order data as extras
 * under fixed string keys, and start the target screen. Most of them call startActivityForResult,
 * so the caller's onActivityResult receives the outcome under the given request code.
 * startOrderGoodsDetail, startOrderDetail and startPreCarrierList start their screens without a
 * result. Target screens look their extras up by these keys, so a key changed here must change on
 * the receiving side too.
 */
package com.iss.lec.modules.order.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iss.lec.modules.order.ui.orderdetail.OrderDetailMainActivity;
import com.iss.lec.modules.order.ui.orderdetail.OrdersPreNexCarrierListActivity;
import com.iss.lec.modules.order.ui.transbill.GoodsNameSearchActivity;
import com.iss.lec.modules.order.ui.transbill.OrderAddressEditActivity;
import com.iss.lec.modules.order.ui.transbill.OrderGoodsEditActivity;
import com.iss.lec.modules.order.ui.transbill.OrderTimeRequiredActivity;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.OrderTransGoods;
import com.iss.lec.sdk.entity.subentity.TimeRequrid;

import java.util.ArrayList;

/**
 * 导航跳转
 */
public class OrderNavigator {
    /**
     * Used only by startAddTransInfo; callers compare against it in onActivityResult to recognise
     * that result.
     */
    public static final int ORDER_REQUEST_CODE = 9090;
    /**
     * Private so the class is used only through its static methods.
     */
    private OrderNavigator() {
    }

    public static void startGoodsNameSearch(Activity activity, int requestCode) {
        Intent it = new Intent(activity, GoodsNameSearchActivity.class);
        activity.startActivityForResult(it, requestCode);
    }

    public static void startAddressEdit(Activity activity, Address address, int requestCode) {
        Intent it = new Intent(activity, OrderAddressEditActivity.class);
        // The address is put even when null, in which case the target finds no value under the
        // key.
        it.putExtra("recieiverAddr", address);
        activity.startActivityForResult(it, requestCode);
    }

    public static void startAddTransInfo(Activity activity, Order order) {
        Intent it = new Intent(activity, OrderAddTransInfoActivity.class);
        it.putExtra("order", order);
        // startAddTransInfo always sends this flag as true.
        it.putExtra("orderFromSign", true);
        activity.startActivityForResult(it, ORDER_REQUEST_CODE);
    }

    public static void startTimeRequired(Activity activity, TimeRequrid timeRequrid, int requestCode) {
        Intent it = new Intent(activity, OrderTimeRequiredActivity.class);
        // A null value leaves the extra out entirely rather than storing null.
        if (timeRequrid != null) {
            it.putExtra("orderTimeRequired", timeRequrid);
        }
        activity.startActivityForResult(it, requestCode);
    }

    /**
     * 跳转
     */
    public static void startOrderActivity(Activity activity, Class activityClass, Order order) {
        // The order extra is set even when order is null. The other extras are added only when the
        // order and the field exist, so the target must cope with their absence. The result
        // returns under the fixed request code 1.
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra("order", order);
        if (order != null) {
            if (!TextUtils.isEmpty(order.orderNo)) {
                intent.putExtra("orderNo", order.orderNo);
            }
            if (order.orderCategory != null) {
                intent.putExtra("orderType", order.orderCategory);
            }
            if (order.commentStatus != null) {
                intent.putExtra("commentStatus", order.commentStatus);
            }
            intent.putExtra("orderTotalVolume", order.showTotalVolme());
        }
        activity.startActivityForResult(intent, 1);
    }

    public static void startGoodsEdit(Activity activity, ArrayList<OrderTransGoods> goodsList, boolean isAgreementOrder, boolean isAssOrder, int requestCode) {
        Intent intent = new Intent(activity, OrderGoodsEditActivity.class);
        // Both flags are sent only together with a non-null list; otherwise the target sees
        // neither.
        if (goodsList != null) {
            intent.putExtra("orderGoodsInfo", goodsList);
            intent.putExtra("isAgreementOrder", isAgreementOrder);
            intent.putExtra("isAssOrder", isAssOrder);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转货物明细
     */
    public static void startOrderGoodsDetail(Context context, Order order, double orderTotalVolume) {
        // Takes a Context so callers outside an Activity can use it, and no result comes back. The
        // volume is passed in by the caller but is added only when order is non-null.
        Intent intent = new Intent(context, OrderGoodsDetail.class);
        if (order != null) {
            if (!TextUtils.isEmpty(order.orderNo)) {
                intent.putExtra("orderNo", order.orderNo);
            }
            if (order.orderCategory != null) {
                intent.putExtra("orderType", order.orderCategory);
            }
            intent.putExtra("orderTotalVolume", orderTotalVolume);
        }
        context.startActivity(intent);
    }

    /**
     * 新订单详情
     */
    public static void startOrderDetail(Context context, String orderNo) {
        // orderNo is passed through unchecked, null included.
        Intent intent = new Intent(context, OrderDetailMainActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }


    /**
     * Starts without a result, unlike startAddTransInfo, which takes the same order.
     */
    public static void startPreCarrierList(Activity activity, Order order) {
        Intent intent = new Intent(activity, OrdersPreNexCarrierListActivity.class);
        intent.putExtra("order", order);
        activity.startActivity(intent);
    }
}
