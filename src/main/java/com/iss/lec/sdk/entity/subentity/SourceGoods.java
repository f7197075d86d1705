/*
 * Describes one published goods listing on top of GoodsBase: route and addresses, timing, owner,
 * goods, vehicle, quotation lists and display flags. Two address builders join startAddr or
 * endAddr with the most specific detail field that is set. Three checks walk owner and its nested
 * auth records to decide whether a verification passed, and three methods switch on a code and
 * return text from AppResources.StringRes via a Context. Each method reads only this object's
 * fields or its arguments and assigns nothing.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.sdk.AppResources;

import java.util.ArrayList;
import java.util.List;

public class SourceGoods extends GoodsBase {

    /**
     * Codes for businessType, read by getBusinessTypeDesc.
     */
    public static final class BusinessType {
        public static final String fullCarDeliver = "01";
        public static final String partCarDeliver = "02";
    }

    /**
     * Codes passed to showPickUpType; any other value, or null, is shown as the dayBefore text.
     */
    public static final class PickUpType {
        /** 提前一天 */
        public static final String dayBefore = "01";
        /** 提前一工作日 */
        public static final String dayBeforeWorkday = "02";
        /** 提前一周末（双休日） */
        public static final String dayBeforeWeekday = "03";
        /** 当天 */
        public static final String day = "04";
        /** 当天上午 */
        public static final String dayOfMorning = "05";
        /** 当天下午 */
        public static final String dayOfAfternoon = "06";
    }

    /**
     * 发布状态（1-发布中，2-已取消，3-待发布,4交易中,5已过期,6保存货源待确认,7已删除.8已关闭,9已下架)）
     */
    public static final class PublishStatus {
        /**
         * String codes for publishStatus; each has a case in showPublishStatus.
         */
        public static final String on = "1";
        public static final String canceled = "2";
        public static final String toPublish = "3";
        public static final String dealed = "4";
        public static final String overdue = "5";
        public static final String toConfirm = "6";
        public static final String deleted = "7";
        public static final String closed = "8";
        public static final String adminDelete = "9";
    }

    /**
     * 平台自提时间
     */
    public String pickUpTime;

    /**
     * Code from PublishStatus, turned into text by showPublishStatus.
     */
    public String publishStatus;
    /* 发货人地址 */
    public Address shipper;
    /* 收货人 */
    public Address receiver;
    /* 运输时效 */
    public String transitTime;
    /* 发货单号 */
    public String sourceNo;
    /* 是否需要确定运费(Y/N) */
    public String deliveryType;
    /* 始发地 */
    public String startAddr;
    /* 目的地 */
    public String endAddr;
    /* 目的地详细地址 */
    public String deliveryAddr;
    /* 有效期 */
    public String validity;
    /* 用户备注 */
    public String remark;
    /* 货源图片信息 */
    public List<ImageURI> pohotoList;
    /* 货物自提时间 */
    public String pickUpTimeType;
    /* 发布时间 */
    public String datetime;
    /* 货主基本信息 */
    public GoodsOwner owner;
    /* 最终发送的报价货源单号列表 */
    public ArrayList<OrderTransGoods> goodsList;

    public String enquiryCode;
    /* 货主预计送货时间 */
    public String planDeliverDate;

    /** 货物的实体 */
    public Goods goods;
    /** 车辆信息 */
    public Car car;
    /** 平台自提实际时间 */
    public String loadTime;

    /**
     * Quotations of this listing; Quotation in turn holds a SourceGoods, so the two types refer to
     * each other.
     */
    public List<Quotation> noQuoteList;
    /** 询价次数 */
    public String orderCount;
    /** 询价数量 */
    public String goodsInqueryCount;
    public Integer inquiryCount;
    /** 业务类型(01-整车发货，02-零担发货) */
    public String businessType;

    public Double totalVolume;
    public Double totalWeight;
    public String sendAddrDetail;
    public String receiveAddrDetail;
    /**
     * Separate from the pickUpTimeType field above; the two names differ in more than case.
     */
    public String pickupType;
    public Integer totalCount;
    /** 转成自提省份 */
    public String pickUpAddr;
    /** 预计接货时间，格式如 yyyy.MM.dd HH:mm-HH:mm */
    public String planRecieveTime;
    /** 转成自提的具体地址 */
    public String detailAddr;
    /** 坐标 */
    public String latitude;
    /** 坐标 */
    public String longitude;
    /** 参考运费最低价 */
    public String referenceRateMin;
    /** 参考运费最高价 */
    public String referenceRateMax;

    public String commentStat;

    public Integer dealCount;

    /**
     * A RealNameAuth kept on the listing itself; realNameAuthentication does not read it and
     * checks owner.nameAuth instead.
     */
    public RealNameAuth nameAuth;

    /**
     * Boxed flag that starts as false rather than null.
     */
    public Boolean expand = false;

    /** 最新筛选条件 */
    public FilterItem filter;

    /** 获取详细的整段地址（始发地） */
    public String getFullStartAddress() {
        // Returns null whenever startAddr is empty, even if detail fields are set. Otherwise
        // pickUpAddr wins over sendAddrDetail: with startAddr "A", pickUpAddr "B" and
        // sendAddrDetail "C" the result is "AB"; with pickUpAddr empty it is "AC", and with both
        // empty just "A". Parts are joined with no separator.
        String fullAddress = null;
        if (!TextUtils.isEmpty(this.startAddr)) {
            fullAddress = this.startAddr;
            if (!TextUtils.isEmpty(this.pickUpAddr)) {
                fullAddress = fullAddress + pickUpAddr;
                return fullAddress;
            }
            if (!TextUtils.isEmpty(this.sendAddrDetail)) {
                fullAddress = fullAddress + sendAddrDetail;
            }
        }

        return fullAddress;
    }

    /** 获取详细的整段地址（目的地） */
    public String getFullEndAddress() {
        // Same rule for the destination: endAddr is required, deliveryAddr takes precedence over
        // receiveAddrDetail, and at most one of them is appended.
        String fullAddress = null;
        if (!TextUtils.isEmpty(this.endAddr)) {
            fullAddress = this.endAddr;
            if (!TextUtils.isEmpty(this.deliveryAddr)) {
                fullAddress = fullAddress + this.deliveryAddr;
                return fullAddress;
            }
            if (!TextUtils.isEmpty(this.receiveAddrDetail)) {
                fullAddress = fullAddress + this.receiveAddrDetail;
            }
        }

        return fullAddress;
    }

    /**
     * 实名认证是否通过
     */
    public boolean realNameAuthentication() {

        // True only when owner exists with a non-empty type and owner.nameAuth has checkStatus
        // equal to CheckStatus.checkSuccess; unlike the two checks below, it accepts any owner
        // type.
        if (this.owner != null && !TextUtils.isEmpty(this.owner.type)) {
            if (this.owner.nameAuth != null && !TextUtils.isEmpty(this.owner.nameAuth.checkStatus)) {
                if (RealNameAuth.CheckStatus.checkSuccess.equals(this.owner.nameAuth.checkStatus)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 运输资质认证是否通过 */
    public boolean transportLicenAuthentication() {
        // Requires owner.type to be "2" and the transportLicensingAuth checkStatus to be the
        // literal "4"; a missing owner, type or auth record gives false.
        if (this.owner != null && !TextUtils.isEmpty(this.owner.type)) {
            if ("2".equals(this.owner.type)) {
                if (this.owner.transportLicensingAuth != null
                        && !TextUtils.isEmpty(this.owner.transportLicensingAuth.checkStatus)) {
                    if ("4".equals(this.owner.transportLicensingAuth.checkStatus)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 真实地址认证是否通过 */
    public boolean realAddressAuthentication() {
        // Same shape as transportLicenAuthentication, but reads owner.addrAuth and compares its
        // checkStatus with the literal "31".
        if (this.owner != null && !TextUtils.isEmpty(this.owner.type)) {
            if ("2".equals(this.owner.type)) {
                if (this.owner.addrAuth != null && !TextUtils.isEmpty(this.owner.addrAuth.checkStatus)) {
                    if ("31".equals(this.owner.addrAuth.checkStatus)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 发布状态 */
    public String showPublishStatus(Context context) {
        // The local variable shadows the publishStatus field: the switch reads this.publishStatus
        // and the local holds the text. A null or empty status, or any code outside "1" to "9",
        // returns null.
        String publishStatus = null;
        if (!TextUtils.isEmpty(this.publishStatus)) {
            switch (this.publishStatus) {
                case PublishStatus.on:
                    publishStatus = context.getString(AppResources.StringRes.publish_status_on);
                    break;
                case PublishStatus.canceled:
                    publishStatus = context.getString(AppResources.StringRes.publish_status_canceled);
                    break;
                case PublishStatus.toPublish:
                    publishStatus = context.getString(AppResources.StringRes.publish_status_to_publish);
                    break;
                case PublishStatus.dealed:
                    publishStatus = context.getString(AppResources.StringRes.publish_status_dealed);
                    break;
                case PublishStatus.overdue:
                    publishStatus = context.getString(AppResources.StringRes.publish_status_overdue);
                    break;
                case PublishStatus.toConfirm:
                    publishStatus = context.getString(AppResources.StringRes.publish_status_to_confirm);
                    break;
                case PublishStatus.deleted:
                    publishStatus = context.getString(AppResources.StringRes.publish_status_deleted);
                    break;
                case PublishStatus.closed:
                    publishStatus = context.getString(AppResources.StringRes.publish_status_closed);
                    break;
                case PublishStatus.adminDelete:
                    publishStatus = context.getString(AppResources.StringRes.publish_status_admin_delete);
                    break;
                default:
                    break;
            }
        }
        return publishStatus;
    }

    /** 提货时间方式 */
    public String showPickUpType(Context context, String pickUpType) {
        // Ignores the pickUpTimeType and pickupType fields and uses only the argument. Never
        // returns null: null, an unknown code and an empty string all produce the day_before text,
        // while "05" gives day_of_morning.
        String pickUpTypeStr = null;
        if (pickUpType == null) {
            pickUpTypeStr = context.getString(AppResources.StringRes.day_before);
        } else {
            switch (pickUpType) {
                case PickUpType.dayBefore:
                    pickUpTypeStr = context.getString(AppResources.StringRes.day_before);
                    break;
                case PickUpType.dayBeforeWorkday:
                    pickUpTypeStr = context.getString(AppResources.StringRes.day_before_workday);
                    break;
                case PickUpType.dayBeforeWeekday:
                    pickUpTypeStr = context.getString(AppResources.StringRes.day_before_weekday);
                    break;
                case PickUpType.day:
                    pickUpTypeStr = context.getString(AppResources.StringRes.day);
                    break;
                case PickUpType.dayOfMorning:
                    pickUpTypeStr = context.getString(AppResources.StringRes.day_of_morning);
                    break;
                case PickUpType.dayOfAfternoon:
                    pickUpTypeStr = context.getString(AppResources.StringRes.day_of_afternoon);
                    break;
                default:
                    pickUpTypeStr = context.getString(AppResources.StringRes.day_before);
                    break;
            }
        }
        return pickUpTypeStr;
    }

    /** 货源类型 */
    public String getBusinessTypeDesc(Context context) {
        // Only "01" and "02" produce text; null skips the switch and any other code reaches the
        // empty default, both returning null.
        String businessStr = null;
        if (businessType != null) {
            switch (businessType) {
                case BusinessType.fullCarDeliver:
                    businessStr = context.getString(AppResources.StringRes.full_car_deliver);
                    break;
                case BusinessType.partCarDeliver:
                    businessStr = context.getString(AppResources.StringRes.part_car_deliver);
                    break;
                default:
                    break;
            }
        }
        return businessStr;
    }


}
