/*
 * Holds an order's data as public fields and derives yes/no checks and display strings from them.
 * Most transport checks read quotation.schemeType and map it through the nested code classes,
 * returning a default (and often logging) when the quotation or its type is missing or not
 * matched. Display methods turn codes into localized text through a Context and return null or an
 * empty string for codes they do not map. The pay checks share showIsAddPayComplete, so
 * checkIsPayCompleted, showPayDes and the adjustment text agree on when a supplementary payment is
 * still due. No call order is required; each method only reads fields filled in beforehand.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.sdk.AppResources;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 订单实体
 */
public class Order extends OrderBase {

    /**
     * Compared with childOrders in checkSingleCarrier: an assignment order counts as
     * single-carrier only when exactly one child order exists.
     */
    public static final int SINGLE_CARRIER_COUNT = 1;
    /**
     * Values of orderCategory; the check methods and showOrderTypeDesc test for null before
     * comparing, because unboxing a null Integer throws.
     */
    public static final class OrderCategoryCode {
        /**
         * 订单大类 > 普通订单
         */
        public static final int CATEGORY_NORMAL = 1;
        /**
         * 订单大类 > 被转单订单
         */
        public static final int CATEGORY_ASSIGNMENT = 2;
        /**
         * 订单大类 > 目标订单
         */
        public static final int CATEGORY_TARGET = 3;
    }

    /**
     * Values of orderStatus turned into text by showOrderStatusDes; STATUS_UNKNOWN has no case
     * there, so like any unlisted code it yields null.
     */
    public static class OrderStatusCode {
        // 运单已生成
        public static final String STATUS_2 = "2";
        // 运输中
        public static final String STATUS_3 = "3";
        // 已签收
        public static final String STATUS_4 = "4";
        // 订单完成
        public static final String STATUS_9 = "9";
        // 待提交状态
        public static final String STATUS_10 = "10";
        // 待确认状态
        public static final String STATUS_11 = "11";
        // 已生成订单状态
        public static final String STATUS_12 = "12";
        // 退单申请
        public static final String STATUS_13 = "13";
        // 退货申请
        public static final String STATUS_14 = "14";
        // 订单关闭状态
        public static final String STATUS_15 = "15";
        // 争议仲裁状态
        public static final String STATUS_16 = "16";
        // 运单生成中
        public static final String STATUS_20 = "20";
        // 未知状态
        public static final String STATUS_UNKNOWN = "999";
    }

    private final static class AdjustFlag {
        public static final String ENABLED = "1";
        public static final String DISABLED = "0";
    }

    /**
     * Values of adjustModel; together with adjustStatus they decide showIsAddPayComplete and which
     * wording showAdjustModelStr picks.
     */
    public static class AdjustModelCode {
        // 补款
        public static final String ADJUST_ADD_PAY = "1";
        // 退款
        public static final String ADJUST_RETURN = "2";
    }

    /**
     * Values of adjustStatus; the methods below treat "1" as still pending and "2" as handled,
     * matching the comment on each constant.
     */
    public static final class AdjustStatusCode {
        // 待处理
        public static final String ADJUST_STATUS_ADD_PAY = "1";
        // 已处理
        public static final String ADJUST_STATUS_RETURN = "2";
    }

    // 支付状态
    public static final class PayStatusCode {
        /**
         * Only "1" and "2" are turned into text by showPayDes; "2" is also the only status under
         * which checkIsPayCompleted consults showIsAddPayComplete for pay type "01".
         */
        public static final String PAY_STATUS_0 = "0";
        public static final String PAY_STATUS_1 = "1";
        public static final String PAY_STATUS_2 = "2";
        public static final String PAY_STATUS_3 = "3";
    }

    public static final class CarrierModeCode {
        public static final String CARRIER_MODE_1 = "1";
        public static final String CARRIER_MODE_2 = "2";
    }

    public static final class CategoryNumberCode {
        public static final int NUMBER_1 = 1;
        public static final int NUMBER_2 = 2;
        public static final int NUMBER_3 = 3;
    }

    /**
     * Values of quotation.schemeType. The switches below also match "04", "08", "10" and "11" as
     * literals, while "07" and "09" reach their default branches.
     */
    public static class SchemeTypeCode {
        public static final String SCHEME_01 = "01";
        public static final String SCHEME_02 = "02";
        public static final String SCHEME_03 = "03";
        public static final String SCHEME_05 = "05";
        public static final String SCHEME_06 = "06";
        public static final String SCHEME_07 = "07";
        public static final String SCHEME_09 = "09";
    }

    public static final class TransportRequireCode{
        public static final String TRANS_LOAD_FIXED = "3";
        public static final String TRANS_LOAD_FREE = "4";
    }

    // 运输方式码：1 铁路，2 航空，其他按公路展示
    public static final class TransWayCode {
        /**
         * Returned for scheme type 01; showTransWay has no case for it, so it is shown with the
         * road label.
         */
        public static final String WAY_RAILWAY_OR_ROAD = "0";
        // 铁路
        public static final String WAY_RAILWAY = "1";
        // 航空
        public static final String WAY_AIR = "2";
        // 无法判别运输方式时的默认值
        public static final String WAY_ROAD = "3";
    }

    public static final class DeliveryTypeCode{
        public static final String DELIVERY_STATION = "01";
        public static final String DELIVERY_DOOR = "02";
    }

    public static final class PickUpTimeTypeCode{
        // 前1天
        public static final String PICKUP_BEFORE_DAY = "01";
        // 前1工作日
        public static final String PICKUP_BEFORE_WORKDAY = "02";
        public static final String PICKUP_BEFORE_WEEKDAY = "03";
        // 当天
        public static final String PICKUP_DAY = "04";
        // 当天上午
        public static final String PICKUP_MORNING = "05";
        // 当天下午
        public static final String PICKUP_AFTERNOON = "06";
    }

    // 货运单查询方式码
    public static final class QueryModeCode {
        // 默认
        public static final String QUERY_MODE_DEFAULT = "0";
        // 根据订单号或者货运单号查询
        public static final String QUERY_MODE_BY_ORDER_OR_WAYBILL = "queryByOrderIdOrWaybill";
    }

    // 货运单查询类型码
    public static final class QueryTypeCode {
        // 根据订单查询
        public static final String QUERY_TYPE_ORDER = "order";
        // 根据货运单查询
        public static final String QUERY_TYPE_AIRWAYBILL = "airwaybill";
    }

    // 是否为逻辑订单
    public static final class SourceOrderFlag {
        /**
         * Compared with sourceOrder by showIsLogicOrder; equals is called on this constant, so a
         * null sourceOrder gives false.
         */
        public static final String SOURCE_ORDER_LOGIC = "1";
    }

    public static class ReceiveTypeCode{
        // 接货方式码 >> 网点
        public static final String RECEIVE_TYPE_STATION = "01";
        // 接货方式码 >> 送货上门
        public static final String RECEIVE_TYPE_DOOR = "02";
        // 接货方式码 >> 其他
        public static final String RECEIVE_TYPE_OTHER = "03";
    }

    // 获取报价计划方式类型
    public String findSchemeType() {
        // Stays null when there is no quotation, and the quotation's schemeType may itself be
        // null, so callers must treat null as "no type".
        String schemeType = null;
        if ( quotation != null ) {
            schemeType = quotation.schemeType;
        }
        return schemeType;
    }

    /**
     * Prefers the final paid amount and falls back to the quotation's transport price, with null
     * counted as 0. Example: finallyPayAmount 0 and transPrice 120 gives 120; finallyPayAmount 95
     * gives 95.
     */
    public double calTransPrice(){
        // quotation is read without a null test here, so it must be set before this is called.
        double quotationTransPrice = quotation.transPrice == null ? 0D : quotation.transPrice;

        double finallyPayAmount = this.finallyPayAmount == null ? 0D : this.finallyPayAmount;

        return finallyPayAmount != 0D ? finallyPayAmount : quotationTransPrice;
    }

    /**
     * Method: 判定是否为普通订单
     * @return Boolean 是否为普通订单
     */
    public boolean checkIsNormalOrder(){
        // The null test guards the unboxing of orderCategory; a null category counts as not
        // normal.
        return this.orderCategory != null && OrderCategoryCode.CATEGORY_NORMAL == this.orderCategory;
    }

    /**
     * Method: 判定是否为被转单订单
     * @return Boolean 是否为被转单订单
     */
    public boolean checkIsAssOrder(){
        return this.orderCategory != null && OrderCategoryCode.CATEGORY_ASSIGNMENT == this.orderCategory;
    }

    /**
     * Method: 校验是否为单承运商
     * @return boolean 是否为单承运商
     */
    public boolean checkSingleCarrier(){
        // True only for an assignment order whose childOrders equals SINGLE_CARRIER_COUNT; normal
        // or target orders and a null count give false.
        boolean singleCarrier = false;
        if ( checkIsAssOrder() ) {
            if ( this.childOrders != null && SINGLE_CARRIER_COUNT == this.childOrders ) {
                singleCarrier = true;
            }
        }
        return singleCarrier;
    }

    /**
     * Method: 判定是否为目标订单
     * @return Boolean 是否为目标订单
     */
    public boolean checkIsAssTargetOrder(){
        return this.orderCategory != null && OrderCategoryCode.CATEGORY_TARGET == this.orderCategory;
    }

    /**
     * Method: 判定支付是否完成，支付方式码不是 01 或 02 时视为未完成
     * @return boolean 是否支付完成
     */
    public boolean checkIsPayCompleted() {
        boolean payCompleted = true;
        // Pay type "02" counts as complete; "01" is complete only when payStatus is "2" and
        // showIsAddPayComplete is true; null or any other pay type logs an error with the order
        // number and counts as incomplete.
        if ( payType != null && ("02".equals(payType) || "01".equals(payType)) ) {
            if ( !"02".equals(payType) ) {
                // For "01" with payStatus "1" (or any status but "2") the result is false even
                // when no supplementary payment is pending.
                payCompleted = "01".equals(payType) && PayStatusCode.PAY_STATUS_2.equals(payStatus) ? showIsAddPayComplete() : false;
            }
        } else {
            Logger.error(new String[]{"支付方式 Code 错误 > 订单号：" + orderNo});
            payCompleted = false;
        }
        return payCompleted;
    }

    /**
     * Method: 判定是否为铁路运输
     * @return Boolean 是否为铁路运输
     */
    public boolean checkIsRailway(){
        boolean isRailway = false;
        // Railway only when findTransWayBySchemeType returns "1", that is for scheme types 03, 04,
        // 05, 06, 08, 10 or 11; the "0" returned for 01 does not count.
        String transWay = findTransWayBySchemeType();
        if ( transWay != null && TransWayCode.WAY_RAILWAY.equals(transWay) ) {
            isRailway = true;
        }
        return isRailway;
    }


    /**
     * Method: 根据报价中的方式类型判定运输方式，无法判别时返回 WAY_ROAD
     * @return 运输方式
     */
    public String findTransWayBySchemeType(){
        // Starts at WAY_ROAD, so a missing quotation, an empty schemeType or an unmatched type all
        // end as road. Example: "02" gives WAY_AIR, while "07" logs an error and stays "3".
        String transWay = TransWayCode.WAY_ROAD;
        if ( this.quotation != null && !TextUtils.isEmpty(this.quotation.schemeType) ) {
            switch (this.quotation.schemeType) {
                case SchemeTypeCode.SCHEME_01:
                    transWay = TransWayCode.WAY_RAILWAY_OR_ROAD;
                    break;
                case SchemeTypeCode.SCHEME_02:
                    transWay = TransWayCode.WAY_AIR;
                    break;
                case SchemeTypeCode.SCHEME_03:
                case "04":
                case SchemeTypeCode.SCHEME_05:
                case SchemeTypeCode.SCHEME_06:
                case "08":
                case "10":
                case "11":
                    transWay = TransWayCode.WAY_RAILWAY;
                    break;
                default:
                    Logger.error("错误的运输方式类型：" + this.quotation.schemeType, new String[0]);
                    break;
            }
        }
        return transWay;
    }

    /**
     * Method: 根据报价中的方式类型判定是否需要校验货单编号
     * @return boolean 是否需要校验货单编号
     * */
    public boolean needCheckGoodNoSchemeType() {
        // True for the same seven scheme types that findTransWayBySchemeType maps to railway; 01,
        // 02 and every other type log an error and give false.
        boolean validateGoodNo = false;
        if ( this.quotation != null && !TextUtils.isEmpty(this.quotation.schemeType) ) {
            switch (this.quotation.schemeType) {
                case SchemeTypeCode.SCHEME_03:
                case "04":
                case "08":
                case "10":
                case "11":
                case SchemeTypeCode.SCHEME_06:
                case SchemeTypeCode.SCHEME_05:
                    validateGoodNo = true;
                    break;
                default:
                    Logger.error("错误的运输方式类型：" + this.quotation.schemeType, new String[0]);
                    break;
            }
        }
        return validateGoodNo;
    }

    /**
     * Method: 判定报价方式类型是否为 05 或 06
     * @return boolean
     * */
    public boolean checkIsChinaTrain() {
        boolean isChinaTrain = false;
        // findSchemeType returns null without a quotation, and TextUtils.isEmpty treats null as
        // empty, so that case gives false without reaching the switch.
        String schemeType = findSchemeType();
        if ( !TextUtils.isEmpty(schemeType) ) {
            switch (schemeType) {
                case SchemeTypeCode.SCHEME_05:
                case SchemeTypeCode.SCHEME_06:
                        isChinaTrain = true;
                    break;
                default:
                    Logger.debug("其他方式类型：" + schemeType);
                    break;
            }
        }
        return isChinaTrain;
    }

    /**
     * Method: 判定方式类型是否为 04、08 或 10
     * @return boolean 是否为以上类型
     * */
    public static boolean checkIsTrainAllOrContainer(String schemeType) {
        // Static form usable without an Order; true for "04", "08" and "10", false for null, empty
        // or any other type, which is only logged at debug level.
        boolean isTrainAllOrContainer = false;
        if ( !TextUtils.isEmpty(schemeType) ) {
            switch (schemeType) {
                case "08":
                case "10":
                case "04":
                    isTrainAllOrContainer = true;
                    break;
                default:
                    Logger.debug("其他方式类型：" + schemeType);
                    break;
            }
        }
        return isTrainAllOrContainer;
    }

    /**
     * Delegates to the static overload; the null-quotation guard here keeps quotation from being
     * dereferenced when absent.
     */
    public boolean checkIsTrainAllOrContainer() {
        boolean isTrainAllOrContainer = false;
        if ( this.quotation != null && !TextUtils.isEmpty(this.quotation.schemeType) ) {
            isTrainAllOrContainer = checkIsTrainAllOrContainer(this.quotation.schemeType);
        }
        return isTrainAllOrContainer;
    }

    /**
     * Method: 判定报价方式类型是否为 11
     * @return 是否为 11
     */
    public boolean checkIsSpecialRailway() {
        // Only "11" qualifies; a null or empty type can never equal "11", so the earlier tests
        // only short-circuit.
        return this.quotation != null && !TextUtils.isEmpty(this.quotation.schemeType) && "11".equals(this.quotation.schemeType);
    }

    /**
     * Method: 判定报价方式类型是否为 01 或 02
     * @return 是否为 01 或 02
     */
    public boolean checkIsPlaneOrRoad() {
        // Types 01 and 02 qualify; these are exactly the two types findTransWayBySchemeType does
        // not map to railway.
        boolean isPlaneOrRoad = false;
        if ( this.quotation != null && !TextUtils.isEmpty(this.quotation.schemeType) ) {
            switch (this.quotation.schemeType) {
                case SchemeTypeCode.SCHEME_01:
                case SchemeTypeCode.SCHEME_02:
                    isPlaneOrRoad = true;
                    break;
                default:
                    Logger.debug("其他方式类型：" + this.quotation.schemeType);
                    break;
            }
        }
        return isPlaneOrRoad;
    }

    /**
     * Formats the region part with getTargetAddr and appends detailAddr; when addr is null the
     * result is null and the detail is dropped. The address must be non-null, which both callers
     * check first.
     */
    private String joinAddress(Address address) {
        String joinAddr = getTargetAddr(address.addr);
        if ( joinAddr != null && !TextUtils.isEmpty(address.detailAddr) ) {
            joinAddr = joinAddr + address.detailAddr;
        }
        return joinAddr;
    }

    // 发货方地址
    public String showStartAddr() {
        String addr = null;
        // Each link from quotation to sourceGoods to shipper is tested, so any missing one yields
        // null instead of an exception.
        if ( this.quotation != null && this.quotation.sourceGoods != null && this.quotation.sourceGoods.shipper != null ) {
            addr = joinAddress(this.quotation.sourceGoods.shipper);
        }

        return addr;
    }

    // 收货方地址
    public String showEndAddr() {
        String addr = null;

        if ( this.quotation != null && this.quotation.sourceGoods != null && this.quotation.sourceGoods.receiver != null ) {
            addr = joinAddress(this.quotation.sourceGoods.receiver);
        }

        return addr;
    }

    // 发货方 - 市
    public String getSendAddrCity(Context ctx) {
        // Starts as an empty string, not null, so a missing shipper shows as blank text; the city
        // text itself comes from the address's getCityString.
        String city = "";
        if ( this.quotation != null && this.quotation.sourceGoods != null && this.quotation.sourceGoods.shipper != null ) {
            city = this.quotation.sourceGoods.shipper.getCityString(ctx);
        }
        return city;
    }

    public String getReceiverAddrCity(Context ctx) {
        // Same chain as getSendAddrCity but through the receiver; an empty string when any link is
        // missing.
        String city = "";
        if ( this.quotation != null && this.quotation.sourceGoods != null && this.quotation.sourceGoods.receiver != null ) {
            city = this.quotation.sourceGoods.receiver.getCityString(ctx);
        }
        return city;
    }

    public Double showTotalVolme() {
        // Returns the goods volume as a boxed Double; null when quotation, source goods or goods
        // is missing, or when the volume itself is null.
        Double volme = null;
        if ( this.quotation != null && this.quotation.sourceGoods != null && this.quotation.sourceGoods.goods != null ) {
            volme = this.quotation.sourceGoods.goods.volume;
        }
        return volme;
    }

    public static String showDeliveryType(Context ctx, String code) {
        String targetName = null;
        // "01" and "02" get localized labels; a null code or any other code returns null.
        if ( code != null ) {
            switch (code) {
                case DeliveryTypeCode.DELIVERY_STATION:
                    targetName = ctx.getString(AppResources.StringRes.order_deliverytype_station);
                    break;
                case DeliveryTypeCode.DELIVERY_DOOR:
                    targetName = ctx.getString(AppResources.StringRes.order_deliverytype_door);
                    break;
                default:
                    break;
            }
        }
        return targetName;
    }

    public static String showPickUpType(Context ctx, String code){
        String targetName;
        // A null code, "01" and any unrecognized code all give the day_before label, so the result
        // is always one of the six labels.
        if ( code == null ) {
            targetName = ctx.getString(AppResources.StringRes.day_before);
        } else {
            switch (code) {
                case PickUpTimeTypeCode.PICKUP_BEFORE_DAY:
                    targetName = ctx.getString(AppResources.StringRes.day_before);
                    break;
                case PickUpTimeTypeCode.PICKUP_BEFORE_WORKDAY:
                    targetName = ctx.getString(AppResources.StringRes.day_before_workday);
                    break;
                case PickUpTimeTypeCode.PICKUP_BEFORE_WEEKDAY:
                    targetName = ctx.getString(AppResources.StringRes.day_before_weekday);
                    break;
                case PickUpTimeTypeCode.PICKUP_DAY:
                    targetName = ctx.getString(AppResources.StringRes.day);
                    break;
                case PickUpTimeTypeCode.PICKUP_MORNING:
                    targetName = ctx.getString(AppResources.StringRes.day_of_morning);
                    break;
                case PickUpTimeTypeCode.PICKUP_AFTERNOON:
                    targetName = ctx.getString(AppResources.StringRes.day_of_afternoon);
                    break;
                default:
                    targetName = ctx.getString(AppResources.StringRes.day_before);
                    break;
            }
        }

        return targetName;
    }

    /**
     * Method: 是否混仓
     * @return boolean
     */
    public boolean arrowMixGoods() {
        // transportRequire 1 satisfies both this and arrowMustOnTime; 2 means only mixed goods, 3
        // only on time, and null or any other value neither.
        return this.transportRequire != null && (1 == this.transportRequire || 2 == this.transportRequire);
    }

    /**
     * Method: 是否指定到达时间
     * @return boolean
     */
    public boolean arrowMustOnTime() {
        return this.transportRequire != null && (1 == this.transportRequire || 3 == this.transportRequire);
    }

    /**
     * Method: 拼接以"-"分隔的地址，前两段相同时只保留一段，最多取前三段
     * @param addr 以"-"分隔的地址
     * @return String 拼接后的地址
     */
    public static String getTargetAddr(String addr) {
        // Example: "A-A-B-C" splits into four parts; the equal first two collapse to "A", "B" is
        // appended and the fourth part is dropped, giving "AB". "A-B" gives "AB". Null or a string
        // without "-" is returned unchanged.
        String targetAddr = addr;
        if ( addr != null && addr.contains("-") ) {
            String[] addrArray = addr.split("-");
            // String.split drops trailing empty parts, so "A-" yields a single part and the input
            // is returned as it is.
            if ( addrArray.length > 1 ) {
                targetAddr = addrArray[0];
                if ( !addrArray[0].equals(addrArray[1]) ) {
                    targetAddr = targetAddr + addrArray[1];
                }
                if ( addrArray.length > 2 ) {
                    targetAddr += addrArray[2];
                }
            }
        }
        return targetAddr;
    }

    public String showTransWay(String transway, Context ctx) {
        String transwayDesc;
        // Only "1" and "2" have their own labels; "0", "3", null and anything else all show the
        // road label.
        if ( TransWayCode.WAY_RAILWAY.equals(transway) ) {
            transwayDesc = ctx.getString(AppResources.StringRes.transway_raiway);
        } else if ( TransWayCode.WAY_AIR.equals(transway) ) {
            transwayDesc = ctx.getString(AppResources.StringRes.transway_fly);
        } else {
            transwayDesc = ctx.getString(AppResources.StringRes.transway_road);
        }
        return transwayDesc;
    }

    // 逻辑订单
    public boolean showIsLogicOrder() {
        return SourceOrderFlag.SOURCE_ORDER_LOGIC.equals(this.sourceOrder);
    }

    /**
     * Method: 展示订单状态描述
     * @param ctx ctx
     * @param orderStatus 订单状态码
     * @return String 状态描述
     */
    public static String showOrderStatusDes(Context ctx, String orderStatus) {
        // Each listed status is resolved through ctx.getResources(); STATUS_UNKNOWN, null and
        // unlisted codes return null, so callers must handle a missing description.
        String desc = null;
        if ( orderStatus != null ) {
            switch (orderStatus) {
                case OrderStatusCode.STATUS_2:
                    desc = ctx.getResources().getString(AppResources.StringRes.order_status_waybill_generate);
                    break;
                case OrderStatusCode.STATUS_20:
                    desc = ctx.getResources().getString(AppResources.StringRes.order_status_waybill_ing);
                    break;
                case OrderStatusCode.STATUS_3:
                    desc = ctx.getResources().getString(AppResources.StringRes.order_status_transing);
                    break;
                case OrderStatusCode.STATUS_4:
                    desc = ctx.getResources().getString(AppResources.StringRes.order_status_sign_over);
                    break;
                case OrderStatusCode.STATUS_9:
                    desc = ctx.getResources().getString(AppResources.StringRes.order_status_complete);
                    break;
                case OrderStatusCode.STATUS_10:
                    desc = ctx.getResources().getString(AppResources.StringRes.order_status_commit);
                    break;
                case OrderStatusCode.STATUS_11:
                    desc = ctx.getResources().getString(AppResources.StringRes.order_ass_status_no_confirm);
                    break;
                case OrderStatusCode.STATUS_12:
                    desc = ctx.getResources().getString(AppResources.StringRes.order_status_create);
                    break;
                case OrderStatusCode.STATUS_13:
                    desc = ctx.getResources().getString(AppResources.StringRes.order_status_return_order);
                    break;
                case OrderStatusCode.STATUS_14:
                    desc = ctx.getResources().getString(AppResources.StringRes.order_status_return_goods);
                    break;
                case OrderStatusCode.STATUS_15:
                    desc = ctx.getResources().getString(AppResources.StringRes.order_status_close);
                    break;
                case OrderStatusCode.STATUS_16:
                    desc = ctx.getResources().getString(AppResources.StringRes.order_status_arbitrament);
                    break;
                default:
                    break;
            }
        }
        return desc;
    }

    /**
     * Method: 展示当前订单的状态描述
     *
     * @param ctx ctx
     * @return String 状态描述
     */
    public String showOrderStatusDes(Context ctx) {
        // Applies the static overload to this order's orderStatus field.
        return showOrderStatusDes(ctx, this.orderStatus);
    }

    /**
     * Method: 展示订单大类描述
     * @param ctx ctx
     * @return String 订单大类描述
     */
    public String showOrderTypeDesc(Context ctx) {
        String desc = null;
        // Switching on a null Integer would throw, hence the null test; categories other than 1 to
        // 3 return null.
        if ( orderCategory != null ) {
            switch (orderCategory) {
                case OrderCategoryCode.CATEGORY_NORMAL:
                    desc = ctx.getString(AppResources.StringRes.order_type_get);
                    break;
                case OrderCategoryCode.CATEGORY_ASSIGNMENT:
                    desc = ctx.getString(AppResources.StringRes.order_type_assignment);
                    break;
                case OrderCategoryCode.CATEGORY_TARGET:
                    desc = ctx.getString(AppResources.StringRes.order_type_target);
                    break;
                default:
                    break;
            }
        }
        return desc;
    }

    /**
     * Method: 展示支付状态描述
     * @param ctx ctx
     * @return String 支付状态描述
     */
    public String showPayDes(Context ctx) {
        String desc = null;
        // "1" shows unpaid; "2" shows paid unless a supplementary payment is pending, in which
        // case it shows partly paid; "0", "3", null and others return null.
        if ( payStatus != null ) {
            switch (payStatus) {
                case PayStatusCode.PAY_STATUS_1:
                    desc = ctx.getResources().getString(AppResources.StringRes.str_no_pay);
                    break;
                case PayStatusCode.PAY_STATUS_2:
                    desc = showIsAddPayComplete() ? ctx.getResources().getString(AppResources.StringRes.str_is_pay) : ctx.getResources().getString(AppResources.StringRes.str_no_pay_part);
                    break;
                default:
                    break;
            }
        }
        return desc;
    }

    /**
     * Method: 判定补款是否完成，仅补款模式且调整状态为待处理时视为未完成
     *
     * @return boolean 是否已补款
     */
    public boolean showIsAddPayComplete() {
        // Defaults to complete; only adjustModel "1" together with adjustStatus "1" makes it
        // false. Example: model "2" with status "1" stays true, and so does model "1" with status
        // "2".
        boolean isAddPayComplete = true;
        if ( this.adjustModel != null && AdjustModelCode.ADJUST_ADD_PAY.equals(this.adjustModel) ) {
            if ( this.adjustStatus != null  && AdjustStatusCode.ADJUST_STATUS_ADD_PAY.equals(this.adjustStatus) ) {
                isAddPayComplete = false;
            }
        }
        return isAddPayComplete;
    }

    /**
     * Method: 展示改价金额文字信息
     * @param ctx ctx
     * @param money 调整金额
     * @return String 改价金额描述，无改价描述时返回空字符串
     */
    public String showAdjustMoney(Context ctx, String money) {
        String adjustModelStr = showAdjustModelStr(ctx);
        if ( !TextUtils.isEmpty(adjustModelStr) ) {
            // The model text is the first format argument and money the second for
            // order_adjust_money_num; when showAdjustModelStr gives "" no formatting happens and
            // "" is returned.
            adjustModelStr  = ctx.getString(AppResources.StringRes.order_adjust_money_num, adjustModelStr, money);
        }
        return adjustModelStr;
    }

    public String showAdjustModelStr(Context ctx) {
        // Model "1" with status "1" gives the to-add-pay text; model "2" with status "2" gives the
        // returned text; model "2" with status "1" gives the to-return text; every other
        // combination, nulls included, leaves "".
        String desc = "";
        // 是否展示改价建议
        if ( adjustModel != null ) {
            if ( AdjustModelCode.ADJUST_ADD_PAY.equals(adjustModel) ) {
                if ( adjustStatus != null && AdjustStatusCode.ADJUST_STATUS_ADD_PAY.equals(adjustStatus) ) {
                    desc = ctx.getString(AppResources.StringRes.str_money_to_add_pay);
                } else if ( AdjustStatusCode.ADJUST_STATUS_RETURN.equals(adjustStatus) ) {
                    desc = "";
                }
            } else if ( AdjustModelCode.ADJUST_RETURN.equals(adjustModel) ) {
                if ( adjustStatus != null && AdjustStatusCode.ADJUST_STATUS_RETURN.equals(adjustStatus) ) {
                    desc = ctx.getString(AppResources.StringRes.str_money_returned);
                } else if ( AdjustStatusCode.ADJUST_STATUS_ADD_PAY.equals(adjustStatus) ) {
                    desc = ctx.getString(AppResources.StringRes.str_money_to_return);
                }
            }
        }
        return desc;
    }

    /**
     * Method: 判定是否展示空的货单编号，需要校验货单编号且货单编号为空时展示
     * @return boolean 是否展示空的货单编号
     */
    public boolean showEmptyGoodNo() {
        boolean isShowEmptyGoodNo = false;
        // Only scheme types that need a goods number are considered; for them an empty or null
        // waybillNo (not waybillNumber) means the empty goods number is shown.
        if ( needCheckGoodNoSchemeType() ) {
            isShowEmptyGoodNo = TextUtils.isEmpty(this.waybillNo);
        }
        return isShowEmptyGoodNo;
    }

    public String waybillNumber;
    public String reportType;

    public Double amount;
    public Double transPrice;
    public Double insuredAmount;
    public Double insuredPoundage;
    public Double insurance;
    public Double insurancePoundage;
    public String orderNo;
    public String createTime;           // 创建时间
    public String datetime;
    public String pickUpTime;           // 提货时间
    public String planSendTime;
    public String planRecieveTime;
    public String transferTime;         // 转单操作时间
    public String payStatus;            // 支付状态
    public String orderStatus;          // 订单状态
    public Contacter receiver;
    public String isNeedInvoice;
    public String orderId;              // 订单id
    public String goodsBusinessCode;
    public String transportId;
    public String requirementNo;
    /**
     * Read by showIsLogicOrder, which compares it with SOURCE_ORDER_LOGIC.
     */
    public String sourceOrder;          // 是否逻辑单 1逻辑单
    public String receivingPerson;
    public String remark;
    public String shipper;
    public String startAddr;
    public String endAddr;
    public Integer orderCategory;       // 订单大类 普通订单 => 1 被转单订单 => 2 目标订单 => 3

    /**
     * Read as 1, 2 or 3 by arrowMixGoods and arrowMustOnTime; 1 sets both flags.
     */
    public Integer transportRequire;    // 运输要求
    public String getGoodsLat;
    public String getGoodsLng;
    public String tempFlag;
    public String filterStatus;         // 过滤状态
    public String adjustModel;          // 调整模式
    public String adjustStatus;         // 调整状态
    /**
     * calTransPrice uses this in preference to quotation.transPrice whenever it is non-null and
     * non-zero.
     */
    public Double finallyPayAmount;     // 实际金额
    public Double adjustAmount;         // 改价金额

    /**
     * Tested for emptiness by showEmptyGoodNo.
     */
    public String waybillNo;
    public String parentId;
    public String transNo;
    public String receiveAddDetail;
    public String pickUpTimeType;
    public String containerNo;          // 集装箱编号
    public String userfh;
    public String sourceSysCode;
    public String deliveryPerson;
    public String receiveGoodsLat;
    public String receiveGoodsLng;
    public String fileId;
    public String commentStatus;        // 评论状态
    public String shipperCommentStatus; // 发货人评论状态
    public String parentOrderNo;        // 父订单号
    public String shipperId;            // 发货人id
    public String transportType;        // 运输类型
    /**
     * Compared with SINGLE_CARRIER_COUNT by checkSingleCarrier, and only for assignment orders.
     */
    public Integer childOrders;         // 该订单有几个分承运商
    public Long operTime;
    public List<Matter> matters;
    public List<OrderTrack> orderTracks;
    public List<Goods> goodsList;
    public List<CarrierInfo> orderTransferList;
    public Account carrier;
    public ArrayList<EnumObject> transRequireList;

    /**
     * Source of schemeType, transPrice and the shipper and receiver addresses; most checks treat a
     * null quotation as the default case.
     */
    public Quotation quotation;         // 报价计划

    public String sendAddress;
    public String receiverAddress;

    public EnumObject receipt;          // 回单信息
    public String sendAddDetail;
    public Integer receiptCount;        // 回单数量

    public Boolean ifChangeApply;

    public Boolean goodsLoaded;         // 装车情况
    public Boolean goodsUnloaded;       // 卸车情况

    public static boolean checkIsChinaTrain(String schemeType) {
        // Static counterpart of the instance checkIsChinaTrain for callers holding only a scheme
        // type; the same 05/06 rule applies, and null or empty gives false.
        boolean isChinaTrain = false;
        if ( !TextUtils.isEmpty(schemeType) ) {
            switch (schemeType) {
                case Order.SchemeTypeCode.SCHEME_05:
                case Order.SchemeTypeCode.SCHEME_06:
                    isChinaTrain = true;
                    break;
                default:
                    Logger.debug("其他方式类型：" + schemeType);
                    break;
            }
        }

        return isChinaTrain;
    }
}
