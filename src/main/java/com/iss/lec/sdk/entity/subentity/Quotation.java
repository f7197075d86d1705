/*
 * Holds one quotation together with its nested lists and the code tables needed to present it.
 * Status, type and scheme codes arrive as strings; the show methods switch on them and return text
 * from AppResources.StringRes via a Context, returning null for codes they do not list.
 * contactInfoVisible and showTransPrice derive display decisions from status and transPrice on the
 * same instance. Quotations can nest: quotationList and noQuoteList hold further Quotation
 * objects, and the sourceGoods field points to a SourceGoods that itself holds a Quotation list.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.ArrayList;
import java.util.List;

public class Quotation extends DriverBaseNetEntity {

    /* 报价状态 【报价状态(1-自己预览 2-已报价 3-已成交 4-已放弃  5-未成交 6-已作废 8已过期 9推送未报价 */
    public static class QuotationStatusCode {
        /**
         * The private constructor keeps this constant holder from being instantiated.
         */
        private QuotationStatusCode() {
        }

        /**
         * Status codes compared against the status field; showQuotationStatus has cases for 1 to 6
         * and 8 only, so "0" and "9" give null.
         */
        public static final String code0 = "0";
        public static final String code1 = "1";
        public static final String code2 = "2";
        public static final String code3 = "3";
        public static final String code4 = "4";
        public static final String code5 = "5";
        public static final String code6 = "6";
        public static final String code8 = "8";
        public static final String code9 = "9";
    }

    /* 报价类型 */
    public static class QuotationType {
        /** 报价类型(01-议价) */
        public static final String negotiation = "01";
        /**  报价类型(02-报价)   */
        public static final String quote = "02";
    }

    /* 报价标志 */
    public static class QuoteFlag {
        private QuoteFlag() {
        }

        /**
         * 本平台报价
         */
        public static final String flag1 = "1";
        /**
         * 第三方报价
         */
        public static final String flag2 = "2";
    }


    /* 报价单号 */
    public String quotationNo;
    /* 子报价单号 */
    public String quotationSonNo;
    /* 总报价单号 */
    public String quotationMasterNo;
    /* 对应询价单号 */
    public String enquiryCode;
    public ArrayList<String> filterStatus;
    /* 来源单号 */
    public String sourceNo;
    /* 报价类型 */
    public String quotationType;
    public List<ImageURI> pohotoList;
    /* 承运人运费 */
    public Double price;
    /* 发出时间 */
    public String datetime;
    /* 备注 */
    public String remark;
    /* 运输要求 */
    public List<Matter> transportRequire;
    public List<Goods> dataList;
    /**
     * Child quotations of the same type; each element carries its own status and lists, so nesting
     * can go several levels deep.
     */
    public List<Quotation> quotationList;
    /* 货主详情 */
    public SourceGoods sourceGoods;
    /* 报价状态 */
    public String status;
    /* 报价方身份标志(1：本平台，2：第三方平台) */
    public String quoteFlag;
    /* 含税价 */
    public Double transPrice;
    /**
     * These boxed flags start as false rather than null, so a freshly constructed object can be
     * unboxed in a condition without a NullPointerException.
     */
    public Boolean needQuota = false;
    public Boolean expand = false;
    public Boolean priceExpand = false;
    //未报价货源单号
    public List<Quotation> noQuoteList;
    //物流类型
    public String schemeType;

    /** 物流获取方式 */
    public static final class SchemeType {
        /** 汽运 */
        public static final String road = "01";
        /** 空运 */
        public static final String plane = "02";
        /** 铁运 */
        public static final String train = "03";
        /** 铁路特惠批次 */
        public static final String trainBatch = "04";
        /** 铁路优选中转 */
        public static final String trainMiddle = "05";
        /** 铁路优选直达 */
        public static final String trainHigh = "06";
        /** 铁路特惠全列 */
        public static final String trainAll = "08";
        /** 铁路集装箱 */
        public static final String trainContainer = "10";
        /** 铁运专线 */
        public static final String trainSpecialLine = "11";
    }

    /** 显示物流类型 */
    public static String showSchemeType(Context context, String schemeType) {
        // Static so it can label any scheme code, not only this object's; showCurSchemeType passes
        // this.schemeType. Example: "04" gives the type_train_batch text, while "07", "09", any
        // unlisted code or null gives null. Unlike the quotation methods it tests only for null,
        // so an empty string reaches the switch and falls to the default, also returning null.
        String showingSchemeType = null;
        if (schemeType != null) {
            switch (schemeType) {
                case SchemeType.road:
                    showingSchemeType = context.getString(AppResources.StringRes.type_road);
                    break;
                case SchemeType.plane:
                    showingSchemeType = context.getString(AppResources.StringRes.type_plane);
                    break;
                case SchemeType.train:
                    showingSchemeType = context.getString(AppResources.StringRes.type_train);
                    break;
                case SchemeType.trainBatch:
                    showingSchemeType = context.getString(AppResources.StringRes.type_train_batch);
                    break;
                case SchemeType.trainMiddle:
                    showingSchemeType = context.getString(AppResources.StringRes.type_train_middle);
                    break;
                case SchemeType.trainHigh:
                    showingSchemeType = context.getString(AppResources.StringRes.type_train_high);
                    break;
                case SchemeType.trainAll:
                    showingSchemeType = context.getString(AppResources.StringRes.type_train_all);
                    break;
                case SchemeType.trainContainer:
                    showingSchemeType = context.getString(AppResources.StringRes.type_train_container);
                    break;
                case SchemeType.trainSpecialLine:
                    showingSchemeType = context.getString(AppResources.StringRes.transtype_railway_special_line);
                    break;
                default:
                    break;
            }
        }

        return showingSchemeType;
    }

    /** 新的物流类型 */
    public static String showNewSchemeType(Context context, String newSchemeType) {
        // Same code table as showSchemeType but reads the new_type resources, so the two methods
        // need updating together when a SchemeType code is added; an unlisted code or null again
        // returns null.
        String showingSchemeType = null;
        if (newSchemeType != null) {
            switch (newSchemeType) {
                case SchemeType.road:
                    showingSchemeType = context.getString(AppResources.StringRes.new_type_road);
                    break;
                case SchemeType.plane:
                    showingSchemeType = context.getString(AppResources.StringRes.new_type_plane);
                    break;
                case SchemeType.train:
                    showingSchemeType = context.getString(AppResources.StringRes.new_type_train);
                    break;
                case SchemeType.trainBatch:
                    showingSchemeType = context.getString(AppResources.StringRes.new_type_train_batch);
                    break;
                case SchemeType.trainMiddle:
                    showingSchemeType = context.getString(AppResources.StringRes.new_type_train_middle);
                    break;
                case SchemeType.trainHigh:
                    showingSchemeType = context.getString(AppResources.StringRes.new_type_train_high);
                    break;
                case SchemeType.trainAll:
                    showingSchemeType = context.getString(AppResources.StringRes.new_type_train_all);
                    break;
                case SchemeType.trainContainer:
                    showingSchemeType = context.getString(AppResources.StringRes.new_type_train_container);
                    break;
                case SchemeType.trainSpecialLine:
                    showingSchemeType = context.getString(AppResources.StringRes.new_type_train_special_line);
                    break;
                default:
                    break;
            }
        }

        return showingSchemeType;
    }

    /** 显示当前物流类型 */
    public String showCurSchemeType(Context context) {
        // Instance shortcut; a null schemeType returns null.
        return showSchemeType(context, this.schemeType);
    }

    /** 显示报价类型 */
    public String showQuotationType(Context context) {
        // TextUtils.isEmpty guards both null and the empty string, so only "01" and "02" produce
        // text and everything else yields null.
        String type = null;
        if (!TextUtils.isEmpty(this.quotationType)) {
            switch (this.quotationType) {
                case QuotationType.negotiation:
                    type = context.getString(AppResources.StringRes.negotiation);
                    break;
                case QuotationType.quote:
                    type = context.getString(AppResources.StringRes.quote);
                    break;
                default:
                    break;
            }
        }

        return type;
    }

    /** 显示报价状态 */
    public String showQuotationStatus(Context context) {
        // Reads this.status; null or empty returns null without switching. Case order does not
        // matter since each ends in break: "5" returns the undealed text and "9" matches nothing
        // and returns null.
        String quotationStatusStr = null;
        if (!TextUtils.isEmpty(this.status)) {
            switch (this.status) {
                case QuotationStatusCode.code1:
                    quotationStatusStr = context.getString(AppResources.StringRes.quote_status_preview);
                    break;
                case QuotationStatusCode.code2:
                    quotationStatusStr = context.getString(AppResources.StringRes.quote_status_quoted);
                    break;
                case QuotationStatusCode.code3:
                    quotationStatusStr = context.getString(AppResources.StringRes.quote_status_dealed);
                    break;
                case QuotationStatusCode.code5:
                    quotationStatusStr = context.getString(AppResources.StringRes.quote_status_undealed);
                    break;
                case QuotationStatusCode.code4:
                    quotationStatusStr = context.getString(AppResources.StringRes.quote_status_quited);
                    break;
                case QuotationStatusCode.code6:
                    quotationStatusStr = context.getString(AppResources.StringRes.quote_status_deleted);
                    break;
                case QuotationStatusCode.code8:
                    quotationStatusStr = context.getString(AppResources.StringRes.quote_status_invalid);
                    break;
                default:
                    break;
            }
        }
        return quotationStatusStr;
    }


    /**报价状态*/
    public String showQuotationStatus(Context context, String status) {
        // Takes the status as an argument instead of reading this.status, so it can label a status
        // belonging to another quotation while producing the same text table as the one-argument
        // form.
        String quotationStatusStr = null;

        // Unlike the one-argument form, this does not check for null. Switching on a null String
        // throws NullPointerException, so status must be non-null. Codes without a case return
        // null.
        switch (status) {
            case QuotationStatusCode.code1:
                quotationStatusStr = context.getString(AppResources.StringRes.quote_status_preview);
                break;
            case QuotationStatusCode.code2:
                quotationStatusStr = context.getString(AppResources.StringRes.quote_status_quoted);
                break;
            case QuotationStatusCode.code3:
                quotationStatusStr = context.getString(AppResources.StringRes.quote_status_dealed);
                break;
            case QuotationStatusCode.code5:
                quotationStatusStr = context.getString(AppResources.StringRes.quote_status_undealed);
                break;
            case QuotationStatusCode.code4:
                quotationStatusStr = context.getString(AppResources.StringRes.quote_status_quited);
                break;
            case QuotationStatusCode.code6:
                quotationStatusStr = context.getString(AppResources.StringRes.quote_status_deleted);
                break;
            case QuotationStatusCode.code8:
                quotationStatusStr = context.getString(AppResources.StringRes.quote_status_invalid);

        }
        return quotationStatusStr;
    }


    /** 该条报价是否显示联系方式 */
    public boolean contactInfoVisible() {
        // True only for statuses 2, 3 and 5; for example "1" or "4" returns false, as do null and
        // an empty status, which the isEmpty check turns away before any comparison.
        if (!TextUtils.isEmpty(this.status)) {
            if (QuotationStatusCode.code5.equals(this.status) || QuotationStatusCode.code2.equals(this.status)
                    || QuotationStatusCode.code3.equals(this.status)) {
                return true;
            }
        }
        return false;
    }

    /** 含税价 */
    public String showTransPrice(Context context) {
        // A null transPrice shows the not-quoted text; otherwise the Double is turned into a
        // string with String.valueOf and passed as the format argument of yuan_value, so 1200.5
        // appears as "1200.5" and 1200 as "1200.0", with no rounding or currency formatting.
        return this.transPrice == null ? context.getString(AppResources.StringRes.quote_price_not_quote) :
                context.getString(AppResources.StringRes.yuan_value, String.valueOf(transPrice));
    }


}
