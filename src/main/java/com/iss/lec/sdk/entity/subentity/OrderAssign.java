/*
 * Holds one assigned transport task as public fields filled from the server, and turns its coded
 * fields into display text. It extends OrderBase, so it also carries the payment-type and
 * payment-method fields and their label helpers. The nested holder classes list the code values
 * those fields carry. Each show method switches on one field and looks up a string resource
 * through the passed Context. Fields must be populated before the helpers are called, and the
 * helpers treat bad input differently: some return null, some return an empty string, and some
 * require a non-null field.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;

import com.iss.lec.sdk.AppResources;
import com.iss.ua.common.util.log.Logger;

import java.util.List;

public class OrderAssign extends OrderBase {

    /**
     * Values for isNeedInvoice and isRealName. NEED_INVOICE and REAL_NAME_SUCCESS share the value
     * 1 but belong to different fields, so compare each field only with its own constants.
     * InvoiceFlag repeats the invoice values.
     */
    public static final int NEED_INVOICE = 1;
    public static final int REAL_NAME_SUCCESS = 1;
    public static final int REAL_NAME_UNSUCESS = 2;
    public static final int UNNEED_INVOICE = 0;

    /**
     * String codes carried in businessType. showBusinessType maps each of these ten codes to its
     * own string resource, and the match is an exact, case-sensitive string comparison.
     */
    public static class BusinessType {
        public final static String BUSINESS_ROAD = "ROAD"; // 干线公路
        public final static String BUSINESS_AIRWAY = "AIRWAY"; // 干线航空
        public final static String BUSINESS_SAN_JIN = "SAN_JIN"; // 干线三金
        public final static String BUSINESS_ZHONG_TIE_PU_TONG = "ZHONG_TIE_PU_TONG"; // 中铁普通货运
        public final static String BUSINESS_ZHONG_TIE_GAO_TIE = "ZHONG_TIE_GAO_TIE"; // 中铁高铁货运
        public final static String BUSINESS_RAILWAY_FIXED_PRICE = "RAILWAY_FIXED_PRICE"; // 定价货运
        public final static String BUSINESS_RAILWAY_SPECIAL = "RAILWAY_SPECIAL"; // 特铁
        public final static String BUSINESS_ROAD_SPECIAL = "ROAD_SPECIAL"; // 汽运定价
        public final static String BUSINESS_CARLOAD = "CARLOAD"; // 整车
        public final static String BUSINESS_CONTAINER = "CONTAINER"; // 集装箱

    }

    /**
     * Codes carried in productType, each mapped by showProductType to one string resource.
     */
    public static class ProductType {
        public final static String PRODUCT_SAME_DAY = "SAME_DAY";
        public final static String PRODUCT_NEXT_MORNING = "NEXT_MORNING";
        public final static String PRODUCT_NEXT_DAY = "NEXT_DAY";
        public final static String PRODUCT_THIRD_DAY = "THIRD_DAY";
        public final static String PRODUCT_FIX_TIME = "FIX_TIME";
        public final static String PRODUCT_NORMAL = "NORMAL";
    }

    /**
     * Codes carried in missionStatus. showOrderAssStatusDes has labels for 0 to 4 only, so
     * STATUS_OTHER yields null there.
     */
    public static class MissionStatus {
        public final static int STATUS_NO_CONFIRM = 0; // 待确认
        public final static int STATUS_CONFIRMED = 1; // 已确认
        public final static int STATUS_REJECT = 2; // 已拒绝
        public final static int STATUS_OVERTIME = 3; // 已过期
        public final static int STATUS_CANCEL = 4; // 已取消
        public final static int STATUS_OTHER = 5; // 其他
        public final static int STATUS_MAX = 100000;
    }

    /**
     * Three-way agree codes. Unlike the 1/0 flags below, 0 here means still pending rather than
     * no.
     */
    public static class AgreeStatus {
        public final static int AGREE_PENDING = 0;//同意状态->待定
        public final static int AGREE_YES = 1;//同意状态->是
        public final static int AGREE_NO = 2;//同意状态->否
    }

    /**
     * Here 1 means yes and 0 means no, the same 1/0 convention as PolicyFlag and InvoiceFlag.
     */
    public static class ToDoorFlag {
        public final static int TO_DOOR_YES = 1;//上门状态->是
        public final static int TO_DOOR_NO = 0;//上门状态->否
    }

    /**
     * Values compared with policyInsured in showInsuredStatus, which also handles a third value,
     * 2, that has no constant here.
     */
    public static class PolicyFlag {
        public final static int POLICY_YES = 1;//保险状态->保单
        public final static int POLICY_NO = 0;//保险状态->非保单
    }

    /**
     * Values of transportModeIndex, 0 to 3; showTransportModeIndex maps each one to a label.
     */
    public static final class TransportMode {
        public static final int TRANS_MODE_ALL = 0;
        public static final int TRANS_MODE_RECEIVE = 1;
        public static final int TRANS_MODE_GAN = 2;
        public static final int TRANS_MODE_SEND = 3;
    }

    /**
     * Same 1/0 values as NEED_INVOICE and UNNEED_INVOICE at the top of the class.
     */
    public static final class InvoiceFlag {
        public static final int INVOICE_YES = 1;
        public static final int INVOICE_NO = 0;
    }

    /**
     * 运输方式 0全外包，1接干，2干，3干送
     */
    public Integer transportModeIndex;

    /**
     * 任务下发时间(格式：yyyy-MM-dd HH:mm:ss)
     */
    public String transitTime;
    /**
     * 上门接货时间(格式：yyyy-MM-dd HH:mm:ss)
     */
    public String pickupTime;
    /**
     * 流水号
     */
    public String serialNo;
    /**
     * 承运方同意状态
     */
    public Integer carrierAgreeStatus;
    public Integer creditLevel;
    /**
     * 任务状态
     */
    public Integer missionStatus;
    /**
     * 产品类型
     */
    public String productType;
    /**
     * 产品描述
     */
    public String productDesc;
    /**
     * 运输种类
     */
    public String businessType;
    /**
     * 投保价格（保值费）
     */
    public Double insuredAmount;
    /**
     * 投保费率（保险费）
     */
    public Double insuredAmountRate;
    /**
     * 是否保险
     */
    public Integer policyInsured;
    /**
     * 是否上门揽货
     */
    public Integer isToDoorSend;
    /**
     * 是否上门配送
     */
    public Integer isToDoorRecieve;
    /**
     * 是否需要发票
     */
    public Integer isNeedInvoice;
    /**
     * 是否实名认证
     */
    public Integer isRealName;
    public String requirement;
    /**
     * 开始地址
     */
    public String startAddr;
    /**
     * 经办人
     */
    public String sender;
    /**
     * 经办人电话
     */
    public String senderPhone;
    /**
     * 经办人地址
     */
    public String senderAddr;
    /**
     * 经办人信用等级
     */
    public SenderCreditLevel senderCreditLevel;
    /**
     * 经办人帐户
     */
    public String senderAccount;
    /**
     * 收货人
     */
    public String reciever;
    /**
     * 收货人电话
     */
    public String recieverPhone;
    /**
     * 收货人地址
     */
    public String recieverAddr;
    /**
     * 货物种类
     */
    public String goodsType;
    /**
     * 货物重量
     */
    public Double goodsWeight;
    /**
     * 货物体积
     */
    public Double goodsCubage;
    /**
     * 运费
     */
    public Double price;
    /**
     * 其他费用
     */
    public Double transPrice;
    /**
     * 费用总计
     */
    public Double tolPrice;
    /**
     * 备注
     */
    public String remark;
    public String planSendTime;
    public String planRecieveTime;
    /**
     * 车辆信息
     */
    public List<VehicleInfo> vehicleInfo;
    /**
     * 承运方信息
     */
    public List<CarrierInfoDsVo> upCarrierInfo;
    /**
     * 运输方信息
     */
    public List<CarrierInfoDsVo> nextCarrierInfo;
    /**
     * 电子平台货物信息
     */
    public List<GoodsInfoVo> goodsInfo;
    public String schemaStartAddr;
    public String schemaEndAddr;
    public List<OrderAssMatter> transportRequire;

    /**
     * Per-item goods rows for this task, each with its own weight, volume and dimensions. The
     * task-level goodsWeight and goodsCubage are separate fields and are not computed from this
     * list here.
     */
    public List<OrderAssignGoods> dataList;
    public String endAddr;

    /**
     * Static, so a caller holding only a status code can get the label; the instance overload
     * delegates here. A null code logs an error and returns null. STATUS_OTHER, or any value
     * outside 0 to 4, also returns null but without logging. Rejected and cancelled reuse the
     * publish_status resources. Example: 3 gives order_ass_status_overtime.
     */
    public static String showOrderAssStatusDes(Context context, Integer missionStatus) {
        String statusDes = null;
        if (missionStatus == null) {
            Logger.e(">>showOrderAssStatusDes  orderStatus is null");
            return statusDes;
        }
        switch (missionStatus) {
            case MissionStatus.STATUS_NO_CONFIRM:
                statusDes = context.getResources().getString(AppResources.StringRes.order_ass_status_no_confirm);
                break;
            case MissionStatus.STATUS_CONFIRMED:
                statusDes = context.getResources().getString(AppResources.StringRes.order_ass_status_confirmed);
                break;
            case MissionStatus.STATUS_REJECT:
                statusDes = context.getResources().getString(AppResources.StringRes.publish_status_is_reject);
                break;
            case MissionStatus.STATUS_CANCEL:
                statusDes = context.getResources().getString(AppResources.StringRes.publish_status_is_cancel);
                break;
            case MissionStatus.STATUS_OVERTIME:
                statusDes = context.getResources().getString(AppResources.StringRes.order_ass_status_overtime);
                break;
            default:
                break;
        }
        return statusDes;
    }

    /**
     * Passes this task's missionStatus to the static version, so the same null cases apply.
     */
    public String showOrderAssStatusDes(Context context) {
        return showOrderAssStatusDes(context, missionStatus);
    }

    /**
     * The null check must come first, because comparing a null Integer with an int constant
     * unboxes it and throws NullPointerException. Null, 2 or any value other than 1 gives false.
     */
    public boolean realNameAuthentication() {
        return isRealName != null && isRealName == REAL_NAME_SUCCESS;
    }

    /**
     * Returns an empty string, not null, for a null or unrecognised index, so the result can be
     * shown directly. For example, 2 gives trans_road_gan and 9 gives an empty string.
     */
    public String showTransportModeIndex(Context context) {
        String result = "";
        if (transportModeIndex == null) {
            return result;
        }
        switch (transportModeIndex) {
            case TransportMode.TRANS_MODE_ALL:
                result = context.getString(AppResources.StringRes.trans_road_all);
                break;
            case TransportMode.TRANS_MODE_RECEIVE:
                result = context.getString(AppResources.StringRes.trans_road_receive);
                break;
            case TransportMode.TRANS_MODE_GAN:
                result = context.getString(AppResources.StringRes.trans_road_gan);
                break;
            case TransportMode.TRANS_MODE_SEND:
                result = context.getString(AppResources.StringRes.trans_road_send);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * businessType must be non-null before calling, because a switch on a null String throws
     * NullPointerException. A code not in BusinessType, including one in a different case such as
     * "road", gives an empty string.
     */
    public String showBusinessType(Context context) {
        String result = "";
        switch (businessType) {
            case BusinessType.BUSINESS_ROAD:
                result = context.getString(AppResources.StringRes.road);
                break;
            case BusinessType.BUSINESS_AIRWAY:
                result = context.getString(AppResources.StringRes.airway);
                break;
            case BusinessType.BUSINESS_SAN_JIN:
                result = context.getString(AppResources.StringRes.san_jin);
                break;
            case BusinessType.BUSINESS_ZHONG_TIE_PU_TONG:
                result = context.getString(AppResources.StringRes.train_normal);
                break;
            case BusinessType.BUSINESS_ZHONG_TIE_GAO_TIE:
                result = context.getString(AppResources.StringRes.train_high);
                break;
            case BusinessType.BUSINESS_RAILWAY_FIXED_PRICE:
                result = context.getString(AppResources.StringRes.train_fix_price);
                break;
            case BusinessType.BUSINESS_RAILWAY_SPECIAL:
                result = context.getString(AppResources.StringRes.train_special);
                break;
            case BusinessType.BUSINESS_ROAD_SPECIAL:
                result = context.getString(AppResources.StringRes.road_special);
                break;
            case BusinessType.BUSINESS_CARLOAD:
                result = context.getString(AppResources.StringRes.railway_whole);
                break;
            case BusinessType.BUSINESS_CONTAINER:
                result = context.getString(AppResources.StringRes.railway_container);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * policyInsured must be non-null, because the switch unboxes it. 0 and any unlisted value both
     * give insurance_none, 1 gives insurance_bao_xian and 2 gives insurance_bao_jian; for example,
     * 5 is shown as no insurance.
     */
    public String showInsuredStatus(Context context) {
        String result = "";
        switch (policyInsured) {
            case PolicyFlag.POLICY_NO:
                result = context.getString(AppResources.StringRes.insurance_none);
                break;
            case PolicyFlag.POLICY_YES:
                result = context.getString(AppResources.StringRes.insurance_bao_xian);
                break;
            case 2:
                result = context.getString(AppResources.StringRes.insurance_bao_jian);
                break;
            default:
                result = context.getString(AppResources.StringRes.insurance_none);
                break;
        }
        return result;
    }

    /**
     * productType must be non-null, because a switch on a null String throws NullPointerException.
     * Unknown codes give an empty string; for example, "WEEKEND" returns an empty string.
     */
    public String showProductType(Context context) {
        String result = "";
        switch (productType) {
            case ProductType.PRODUCT_SAME_DAY:
                result = context.getString(AppResources.StringRes.same_day);
                break;
            case ProductType.PRODUCT_NEXT_MORNING:
                result = context.getString(AppResources.StringRes.next_morning);
                break;
            case ProductType.PRODUCT_NEXT_DAY:
                result = context.getString(AppResources.StringRes.next_day);
                break;
            case ProductType.PRODUCT_THIRD_DAY:
                result = context.getString(AppResources.StringRes.third_day);
                break;
            case ProductType.PRODUCT_FIX_TIME:
                result = context.getString(AppResources.StringRes.fix_time);
                break;
            case ProductType.PRODUCT_NORMAL:
                result = context.getString(AppResources.StringRes.normal);
                break;
            default:
                break;
        }
        return result;
    }
}
