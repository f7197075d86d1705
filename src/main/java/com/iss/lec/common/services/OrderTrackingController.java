/*
 * Public entry point for tracked orders: callers add, remove or clear orders, and the controller
 * updates OrderCache and then starts or stops BaiduIotMonitorService to match. The service is
 * started only when a login token exists, the cached map has at least one order, the service is
 * not already running, and the account id is non-empty. The formatted id becomes the entity name,
 * and the account's belong value becomes the description. Stopping goes through stopService only
 * when the service is seen running.
 */
package com.iss.lec.common.services;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.util.log.Logger;

import java.util.HashMap;

/**
 * 定位订单轨迹控制器
 */


public class OrderTrackingController {
    private static final String TAG = OrderTrackingController.class.getSimpleName();

    private static OrderTrackingController instance;

    private OrderTrackingController() {
    }

    public static OrderTrackingController getInstance() {
        if (instance == null)
            instance = new OrderTrackingController();
        return instance;
    }

    public synchronized void clearAllOrders(Context context) {

        // 签收后删除跟踪订单
        Logger.info(TAG, "无订单需要跟踪，清空需要定位的订单，防止在PC签收，app 还在定位，关闭定时上报订单位置服务。");
        OrderCache.getInstance().clearOrders(context.getApplicationContext());
        // Stops the monitor service right away instead of waiting for its timer to find no orders.
        stopUploadService(context);
    }

    /**
     *
     * @param context
     * @param order
     */
    public synchronized void addOrder(Context context, Order order) {
        // Orders without a number are rejected because the number is the cache key.
        if (order == null || TextUtils.isEmpty(order.orderNo)) {
            Logger.error(">> addOrderNo() orderNo  is null or empty; ");
        } else {
            OrderCache.getInstance().addOrder(context, order);
            ensureUploadServiceStarted(context);
        }
    }

    public synchronized void removeOrderNo(Context context, String orderNo) {
        if (TextUtils.isEmpty(orderNo)) {
            Logger.error(TAG, "addOrderNo() orderId Or transId  is null or empty; ");
        } else {
            OrderCache.getInstance().removeOrder(context.getApplicationContext(), orderNo);

            //从缓存中获取最新的订单列表
            HashMap<String, Order> orders = OrderCache.getInstance().loadFromPrefs(context);

            if (orders != null && orders.size() == 0) {
                Logger.info(TAG, "暂无订单需要跟踪，关闭定时上报订单位置服务。");
                stopUploadService(context);
            } else {
                ensureUploadServiceStarted(context);
            }

        }
    }

    public void ensureUploadServiceStarted(Context context) {
        if (TextUtils.isEmpty(AccountCache.getLoginToken(context))) {
            Logger.error(TAG, "用户未登录，不开启服务上传服务。");
        } else {
            // getOrders reloads from preferences, so this sees the latest saved list.
            HashMap<String, Order> orders = OrderTrackingController.getInstance().getOrders(context);
            if (orders == null || orders.size() == 0) {
                Logger.info(TAG, "需要定位的订单为空，不启动上传轨迹服务。");
                stopUploadService(context);
            } else {
                // A running service is left alone, so a changed account id does not reach it until
                // it restarts.
                if (!BaiduIotTrackManager.getInstance().isTrackServiceRunning(context)) {
                    // getAccount must return non-null here. Example: id "42" becomes entity name
                    // "CARRIER_42".
                    String entityName = AccountCache.getAccount(context).id;
                    if (TextUtils.isEmpty(entityName)) {
                        Logger.error(TAG, "userId is null or Empty, 不启动上传服务。");
                    } else {
                        String carrierTag = BaiduIotTrackManager.getInstance().getCarrierTag(entityName);
                        String belongTag = BaiduIotTrackManager.getInstance().getBelongTag(AccountCache.getAccount(context).belong);
                        Intent trackServiceIntent = new Intent(context, BaiduIotMonitorService.class);
                        trackServiceIntent.putExtra(BaiduIotTrackManager.INTENT_ENTITY_NAME_KEY, carrierTag);
                        trackServiceIntent.putExtra(BaiduIotTrackManager.INTENT_ENTITY_DESC_KEY, belongTag);
                        // 需要定位的订单不为空，则启动 BaiduIotMonitorService；如果 BaiduIotMonitorService 启了，则忽略。
                        context.startService(trackServiceIntent);
                    }
                } else {
                    Logger.info(TAG, "百度天工服务正在运行，不需要重新启动");
                }
            }
        }
    }

    public void stopUploadService(Context context) {
        // Running state is checked by class name in the running-services list; a service not
        // listed there is not stopped.
        if (BaiduIotTrackManager.getInstance().isTrackServiceRunning(context)) {
            // 没有需要定位的订单，暂停定时器和服务。
            Intent trackServiceIntent = new Intent(context, BaiduIotMonitorService.class);
            context.stopService(trackServiceIntent);
        }
    }

    public synchronized HashMap<String, Order> getOrders(Context context) {
        return OrderCache.getInstance().loadFromPrefs(context);
    }


}
