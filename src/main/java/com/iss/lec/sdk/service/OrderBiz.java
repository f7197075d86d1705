/*
 * Sends Order requests to the order endpoints in ApiConfig.ServerUrls through postEntity, one
 * method per endpoint constant. Most methods post the Order exactly as the caller built it.
 * getOrderList and queryOrderDetail first call addDefaultPermissionKeys, which assigns a new fixed
 * key list to the passed object. The generic refresh, update, save, remove and load calls are
 * routed to the named methods. resultType describes the parsed response as ResultEntityV2<Order>
 * by way of a fastjson TypeReference.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 订单操作接口实现
 */

public class OrderBiz extends BaseBiz {
    public OrderBiz(Context context) {
        super(context);
    }

    /**
     * Posts to UPDATE_ORDER_QUOTATION_PRICE; modifyOrderQuotationPrice below uses the separate
     * MODIFY_ORDER_QUOTATION_PRICE constant.
     */
    public ResultEntityV2<Order> updateOrderQuotationPrice(Order order) {
        return postEntity(context, order, ApiConfig.ServerUrls.UPDATE_ORDER_QUOTATION_PRICE);
    }

    public ResultEntityV2<Order> getOrderGoodsDetail(Order order) {
        return postEntity(context, order, ApiConfig.ServerUrls.GET_ORDER_GOODS_DETAIL);
    }

    /**
     * Sends the caller's permissionKeys as they stand; this is also the target of the generic load
     * call.
     */
    public ResultEntityV2<Order> updateOrderStatus(Order order) {
        return postEntity(context, order, ApiConfig.ServerUrls.UPDATE_ORDER_STATUS);
    }

    public ResultEntityV2<Order> getOrderList(Order order) {
        // Only getOrderList and queryOrderDetail attach this key list. The other calls send whatever
        // permissionKeys the caller set.
        addDefaultPermissionKeys(order);
        return postEntity(context, order, ApiConfig.ServerUrls.GET_ORDER_LIST);
    }

    /**
     * Assigns a new ArrayList each time, so calling it twice on one Order does not grow the list.
     * The ArrayList keeps every add in order, repeats included, for 19 entries in all.
     */
    private void addDefaultPermissionKeys(Order order) {
        order.permissionKeys = new ArrayList<>();

        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus");
        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:query");

        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:query");
        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:query");
        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:view");
        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:evaluate");

        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:query");
        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:query");
        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:query");
        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:bujia");

        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:query");
        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:query");
        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:query");
        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:dayinyundan");

        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:query");

        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus");
        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus");
        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus");
        order.permissionKeys.add("com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus");
    }

    /**
     * Posts the order unchanged to GET_ORDER_WAYBILL_NUMBER.
     */
    public ResultEntityV2<Order> getOrderWaybillNumber(Order order) {
        return postEntity(context, order, ApiConfig.ServerUrls.GET_ORDER_WAYBILL_NUMBER);

    }

    public ResultEntityV2<Order> getOrderStatus(Order query) {
        return null;
    }

    /**
     * Declared with a raw ResultEntityV2 return type, unlike the other methods, which return
     * ResultEntityV2<Order>.
     */
    public ResultEntityV2 getOrderSnapshotDetail(Order order) {
        return postEntity(context, order, ApiConfig.ServerUrls.ORDER_SNAPSHOT_DETAIL);
    }

    public ResultEntityV2<Order> queryOrderDetail(Order order) {
        // The key list is set before posting, so the request carries the fixed list whatever the
        // caller had set.
        addDefaultPermissionKeys(order);
        return postEntity(context, order, ApiConfig.ServerUrls.GET_ORDER_DETAIL);
    }

    public ResultEntityV2<Order> modifyOrderQuotationPrice(Order order) {
        return postEntity(context, order, ApiConfig.ServerUrls.MODIFY_ORDER_QUOTATION_PRICE);
    }

    public ResultEntityV2<Order> getOrderTrackInfo(Order order) {
        return postEntity(context, order, ApiConfig.ServerUrls.GET_ORDER_TRACK_INFO);
    }

    /**
     * Posts the order unchanged to EXPORT_ORDER_PDF.
     */
    public ResultEntityV2<Order> exportOrderPdf(Order order) {
        return postEntity(context, order, ApiConfig.ServerUrls.EXPORT_ORDER_PDF);
    }

    public ResultEntityV2<Order> getOrderDetail(Order query) {
        return null;
    }

    @Override
    protected Type resultType() {
        // Anonymous TypeReference subclass that keeps the Order type argument, which a class
        // literal would lose to erasure.
        return new TypeReference<ResultEntityV2<Order>>() {
        }.getType();
    }

    /**
     * Generic calls map to: refresh to queryOrderDetail, update to getOrderList, save to getOrderDetail,
     * remove to getOrderStatus and load to updateOrderStatus. Both refresh and update overwrite
     * permissionKeys on the passed entity.
     */
    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return queryOrderDetail((Order) entity);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return getOrderList((Order) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return getOrderDetail((Order) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return getOrderStatus((Order) entity);
    }

    @Override
    public ResultEntityV2 load(Entity entity) {
        return updateOrderStatus((Order) entity);
    }
}
