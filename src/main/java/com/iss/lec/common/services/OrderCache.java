/*
 * Keeps the tracked orders, keyed by order number, in memory and mirrors them as JSON to shared
 * preferences under one key per logged-in user name. Each add or remove first reloads from
 * preferences, then changes the map and writes it back, so the stored copy wins over the in-memory
 * one. Without a logged-in account, loads return null and saves are skipped with an error log.
 * Every order method is synchronized on the single instance.
 */
package com.iss.lec.common.services;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.TransOrderEntity;
import com.iss.ua.common.util.log.Logger;

import java.util.HashMap;

/**
 * 订单 缓存
 */


class OrderCache {
    private static final String TAG = "ReportOrderGPSDataCache";

    static final String PREFS_FILE_NAME = "orderNos_fileName";

    static final String PREFS_KEY_PREFIX = "orderNos_prefix_";

    /**
     * Replaced by the parsed map on each successful load, so a map handed out earlier may no
     * longer be the live one.
     */
    private HashMap<String, Order> orders;

    private static OrderCache instance;

    private OrderCache() {
        if (orders == null) {
            orders = new HashMap<>();
        }
    }

    static OrderCache getInstance() {
        if (instance == null) {
            instance = new OrderCache();
        }
        return instance;
    }

    synchronized void clearOrders(Context context) {
        // Saves the emptied map, so the current user's stored JSON becomes an empty order map.
        if (orders != null) {
            orders.clear();
            saveToPrefs(context);
        }
    }


    /**
     * 保存到 orders
     *
     * @param context
     * @param order
     */
    synchronized void addOrder(Context context, Order order) {
        // Reloading first applies the add to the stored list for the current user.
        loadFromPrefs(context);
        // Duplicate order numbers are ignored and the first stored Order is kept.
        if (!orders.containsKey(order.orderNo)) {
            orders.put(order.orderNo, order);
            saveToPrefs(context);
        }
    }

    /**
     * 从 orders 中移除
     *
     * @param context
     * @param orderNo
     */
    synchronized void removeOrder(Context context, String orderNo) {
        // Reload for the same reason as in addOrder. A missing order number makes no write.
        loadFromPrefs(context);
        if (orders != null && orders.containsKey(orderNo)) {
            orders.remove(orderNo);
            saveToPrefs(context);
        }
    }

    private synchronized void saveToPrefs(Context context) {
        if (orders != null) {
            Account account = AccountCache.getLoginAccount(context);
            if (account != null) {
                TransOrderEntity entity = new TransOrderEntity();
                // The map is wrapped as the ordersMap of a TransOrderEntity, so fastjson writes
                // and reads one object.
                entity.ordersMap = this.orders;
                // commit writes synchronously, so a load right after this sees the change.
                context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
                        .edit()
                        .putString(PREFS_KEY_PREFIX + account.userName, JSON.toJSONString(entity))
                        .commit();
            } else {
                Logger.error("saveCacheOrderNos()>> 用户未登录，无法保存 orderNos");
            }
        }
    }

    synchronized HashMap<String, Order> loadFromPrefs(Context context) {
        Account account = AccountCache.getLoginAccount(context);
        if (account != null) {
            String prefValue = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
                    .getString(PREFS_KEY_PREFIX + account.userName, null);
            // A missing or empty value keeps the current in-memory map, which is returned as-is.
            if (!TextUtils.isEmpty(prefValue)) {
                TransOrderEntity entity = JSON.parseObject(prefValue, TransOrderEntity.class);
                if (entity != null) {
                    this.orders = entity.ordersMap;
                }
            }
            return this.orders;
        } else {
            Logger.error(TAG, "getCacheOrders()>> 用户未登录，无法获取缓存的 Order ");
        }
        return null;
    }

}
