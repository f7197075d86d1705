/*
 * Dispatches order-related requests, numbered 101 to 133, to fourteen service objects created once
 * in the constructor from the caller's Context. handle first turns a null entity into a result
 * with rcode 1. It then picks a case by requestType, casts the entity to the subtype that service
 * method expects and returns the service's ResultEntityV2 as its own. Several services answer more
 * than one code: orderService takes ten, changeApplyService and transBillService three each, and
 * the comment, carrier, transport and insured services two each.
 */
package com.iss.lec.sdk.dispatch;

import android.content.Context;

import com.iss.lec.sdk.request.BaseRequestHandler;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.lec.sdk.entity.subentity.Comment;
import com.iss.lec.sdk.entity.subentity.CommentInfo;
import com.iss.lec.sdk.entity.subentity.Insurance;
import com.iss.lec.sdk.entity.subentity.Insured;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.OrderChangeApplyRecord;
import com.iss.lec.sdk.entity.subentity.OrderSnapshotRecord;
import com.iss.lec.sdk.entity.subentity.OrderStorageRecord;
import com.iss.lec.sdk.entity.subentity.OrderTransBill;
import com.iss.lec.sdk.entity.subentity.OrderTransportInfoEntity;
import com.iss.lec.sdk.entity.subentity.ValidateBeanVO;
import com.iss.lec.sdk.service.CarrierInfoService;
import com.iss.lec.sdk.service.CommentInfoService;
import com.iss.lec.sdk.service.CommentService;
import com.iss.lec.sdk.service.InsuranceService;
import com.iss.lec.sdk.service.InsuredService;
import com.iss.lec.sdk.service.OrderApi;
import com.iss.lec.sdk.service.OrderBiz;
import com.iss.lec.sdk.service.OrderChangeApplyRecordBiz;
import com.iss.lec.sdk.service.OrderService;
import com.iss.lec.sdk.service.OrderSnapshotRequest;
import com.iss.lec.sdk.service.OrderStorageRecordApi;
import com.iss.lec.sdk.service.OrderTransBillRequest;
import com.iss.lec.sdk.service.OrderTransportInfoRequest;
import com.iss.lec.sdk.service.ValidateBeanApi;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * Handler所有订单的请求
 */
public class OrderRequestHandler extends BaseRequestHandler {
    /**
     * Three fields take Order entities, and only requestType decides which one answers.
     * orderService handles 101 to 113 and 128, orderDetailService handles 120, and orderPayService
     * handles 131.
     */
    private OrderBiz orderService;
    private CommentService commentService;
    private CommentInfoService commentInfoService;
    private CarrierInfoService carrierService ;
    private OrderStorageRecordApi storageService;
    private OrderService orderDetailService;
    private OrderSnapshotRequest orderSnapshotService;
    private OrderChangeApplyRecordBiz changeApplyService;
    private OrderTransBillRequest transBillService;
    private InsuredService insuredService;
    private InsuranceService insuranceService;
    private OrderTransportInfoRequest orderTransportService;
    private ValidateBeanApi validateService;
    private OrderApi orderPayService;
    /**
     * The constructor builds every service with the same Context, so each handler instance owns
     * its own set. insuranceService and insuredService are assigned in a different order than they
     * are declared, but each constructor receives only the Context.
     */
    public OrderRequestHandler(Context context) {
        super(context);
        orderService= new OrderBiz(context);
        commentService = new CommentService(context);
        commentInfoService = new CommentInfoService(context);
        carrierService = new CarrierInfoService(context);
        storageService = new OrderStorageRecordApi(context);
        orderDetailService = new OrderService(context);
        orderSnapshotService = new OrderSnapshotRequest(context);
        changeApplyService = new OrderChangeApplyRecordBiz(context);
        transBillService = new OrderTransBillRequest(context);
        orderTransportService = new OrderTransportInfoRequest(context);
        validateService = new ValidateBeanApi(context);
        insuranceService = new InsuranceService(context);
        insuredService = new InsuredService(context);
        orderPayService = new OrderApi(context);


    }

    @Override
    public ResultEntityV2 handle(DriverBaseNetEntity entity, int requestType) {
        // This result is returned untouched when no case matches, for example 111 or 127, which
        // have no case here. The caller then gets the constructed ResultEntityV2 and no service is
        // called.
        ResultEntityV2 result = new ResultEntityV2();

        // The null check comes before the switch, so the rcode 1 result comes back for every
        // request type, whether or not a case exists for it.
        if (entity == null) {
            Logger.e("entity is null", new String[0]);
            result.rcode = 1;
            return result;
        }
        switch (requestType) {

            case 101: {
                // Every case casts without a type check. A mismatched entity, such as a Comment
                // sent with 101, throws ClassCastException instead of producing an error result.
                result = orderService.getOrderList((Order)entity);
                break;
            }
            case 102: {
                result = orderService.queryOrderDetail((Order)entity);
                break;
            }
            case 103: {
                result = orderService.getOrderGoodsDetail((Order)entity);
                break;
            }
            case 104: {
                result = orderService.getOrderTrackInfo((Order)entity);
                break;
            }
            case 105:{
                result = commentService.getOrderCommentInfo((Comment)entity);
                break;
            }
            case 106:{
                result = commentInfoService.listCommentType((CommentInfo)entity);
                break;
            }
            case 107:{
                result = commentService.addTradeComment((Comment)entity);
                break;
            }
            case 108: {
                result = orderService.updateOrderStatus((Order)entity);
                break;
            }
            case 109: {
                result = orderService.updateOrderQuotationPrice((Order)entity);
                break;
            }
            case 110: {
                result = orderService.modifyOrderQuotationPrice((Order)entity);
                break;
            }
            case 112: {
                result = orderService.getOrderWaybillNumber((Order)entity);
                break;
            }
            case 113: {
                result = orderService.exportOrderPdf((Order)entity);
                break;
            }
            case 114: {
                result = carrierService.queryCarrierInfo((CarrierInfo)entity);
                break;
            }
            case 115: {
                result = orderTransportService.addTransportInfo((OrderTransportInfoEntity)entity);
                break;
            }
            case 116: {
                result = changeApplyService.approveChangeApply((OrderChangeApplyRecord)entity);
                break;
            }
            case 117: {
                result = changeApplyService.queryChangeApply((OrderChangeApplyRecord)entity);
                break;
            }
            // 118 and 125 share one case body, so both codes go through submitTransBill with
            // identical handling. 133, on the same service, calls updateTransBill instead.
            case 118:
            case 125:{
                result = transBillService.submitTransBill((OrderTransBill)entity);
                break;
            }
            case 119:{
                result = storageService.queryStorageRecordList((OrderStorageRecord)entity);
                break;
            }
            case 120: {
                result = orderDetailService.queryOrder((Order)entity);
                break;
            }
            case 121: {
                // Snapshot requests need different entities. 121 lists snapshots and takes an
                // OrderSnapshotRecord, while 128 goes to orderService and takes an Order.
                result = orderSnapshotService.querySnapshotList((OrderSnapshotRecord)entity);
                break;
            }
            case 122: {
                // changeApplyService answers three codes, all with an OrderChangeApplyRecord: 116
                // approves, 117 queries one record and 122 queries a list.
                result = changeApplyService.queryChangeApplyList((OrderChangeApplyRecord)entity);
                break;
            }
            case 123:{
                result = insuredService.queryInsured((Insured)entity);
                break;
            }
            case 124:{
                result = insuranceService.queryInsurance((Insurance)entity);
                break;
            }
            case 126: {
                result = orderTransportService.queryTransportInfoList((OrderTransportInfoEntity)entity);
                break;
            }
            case 128: {
                result = orderService.getOrderSnapshotDetail((Order)entity);
                break;
            }
            case 129: {
                result = carrierService.queryCarrierInfoList((CarrierInfo)entity);
                break;
            }
            case 130:{
                result = validateService.validateBean((ValidateBeanVO)entity);
                break;
            }
            case 131: {
                // 131 also takes an Order but goes to orderPayService rather than orderService.
                // Changing the Order branches of OrderBiz does not affect this code.
                result = orderPayService.fetchOrder((Order)entity);
                break;
            }
            case  132:{
                result = insuredService.getDeclaredValue((Insured)entity);
                break;
            }
            case  133:{
                result = transBillService.updateTransBill((OrderTransBill)entity);
                break;
            }

        }

        // The service's result is returned without inspection, so its rcode and data are set
        // entirely by the service method that ran.
        return result;
    }
}
