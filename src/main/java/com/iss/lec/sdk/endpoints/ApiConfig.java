/*
 * Holds fixed SDK constants and builds the server endpoint URLs at runtime. The outer class and
 * its nested Flags and ResultCodes groups hold only compile-time constants. ServerUrls keeps one
 * mutable static String per endpoint. ServerUrls.initRequestUrl must run with a Context before any
 * endpoint field is read. It reads a root address from the application's manifest meta-data,
 * appends a fixed base segment, and assigns each endpoint as that base plus a relative path. Until
 * that call succeeds the endpoint fields keep their default null, and after one success later
 * calls change nothing.
 */
package com.iss.lec.sdk.endpoints;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import com.iss.ua.common.util.log.Logger;

/**
 * Used only through its static members and nested classes; the constants here need no instance or
 * setup, unlike ServerUrls.
 */
public class ApiConfig {

    /**
     * Static final String constants set from literals are compile-time constants, so the compiler
     * copies their values into calling classes; changing one means recompiling those callers too.
     */
    public static final String ENVIRONMENT_ID = "val-bos-01";

    /**
     * Private, so no code outside this class can create an instance of the holder.
     */
    private ApiConfig() {
    }

    public static final String APP_TAG = "lec";

    public static final String SEPARATOR = "-";

    public static final String FILE_TYPE = "file";

    /**
     * Static nested class, so its constant is reached as ApiConfig.Flags.FLAG_ONE without any
     * instance of either class.
     */
    public static class Flags {
        public static final int FLAG_ONE = 1;
    }

    // Numeric status codes returned by the server
    public static class ResultCodes {

        /**
         * Each name carries its own number, so callers compare codes by value alone. The
         * declarations are not in numeric order (206 comes before 203, and 100 after 502), and
         * moving them changes nothing. Changing a value would leave its name pointing at a
         * different number.
         */
        public static final int CODE_128 = 128;
        public static final int CODE_129 = 129;
        public static final int CODE_130 = 130;
        public static final int CODE_131 = 131;
        public static final int CODE_132 = 132;
        public static final int CODE_133 = 133;

        /**
         * Like every block here, these are plain int constants that the compiler inlines into
         * callers; nothing in this class checks that a received code is one of them.
         */
        public static final int CODE_199 = 199;
        public static final int CODE_200 = 200;
        public static final int CODE_201 = 201;
        public static final int CODE_202 = 202;
        public static final int CODE_206 = 206;
        public static final int CODE_203 = 203;
        public static final int CODE_204 = 204;
        public static final int CODE_205 = 205;
        public static final int CODE_207 = 207;
        public static final int CODE_299 = 299;

        public static final int CODE_300 = 300;
        public static final int CODE_301 = 301;
        public static final int CODE_302 = 302;
        public static final int CODE_303 = 303;
        public static final int CODE_304 = 304;
        public static final int CODE_306 = 306;
        public static final int CODE_399 = 399;

        public static final int CODE_500 = 500;
        public static final int CODE_501 = 501;
        public static final int CODE_502 = 502;
        public static final int CODE_100 = 100;

        /**
         * This run is interleaved with other ranges (503 to 599 sits below 624 to 715), so search
         * by value rather than by position when looking for a code.
         */
        public static final int CODE_624 = 624;
        public static final int CODE_625 = 625;
        public static final int CODE_626 = 626;
        public static final int CODE_627 = 627;
        public static final int CODE_628 = 628;
        public static final int CODE_629 = 629;
        public static final int CODE_630 = 630;
        public static final int CODE_631 = 631;
        public static final int CODE_632 = 632;
        public static final int CODE_633 = 633;
        public static final int CODE_634 = 634;
        public static final int CODE_635 = 635;
        public static final int CODE_636 = 636;
        public static final int CODE_637 = 637;
        public static final int CODE_639 = 639;
        public static final int CODE_640 = 640;
        public static final int CODE_641 = 641;
        public static final int CODE_642 = 642;
        public static final int CODE_699 = 699;
        public static final int CODE_700 = 700;
        public static final int CODE_701 = 701;
        public static final int CODE_711 = 711;
        public static final int CODE_712 = 712;
        public static final int CODE_713 = 713;
        public static final int CODE_714 = 714;
        public static final int CODE_715 = 715;
        public static final int CODE_503 = 503;
        public static final int CODE_504 = 504;
        public static final int CODE_505 = 505;
        public static final int CODE_506 = 506;
        public static final int CODE_507 = 507;
        public static final int CODE_508 = 508;
        public static final int CODE_509 = 509;
        public static final int CODE_511 = 511;
        public static final int CODE_512 = 512;
        public static final int CODE_513 = 513;
        public static final int CODE_514 = 514;
        public static final int CODE_515 = 515;
        public static final int CODE_516 = 516;
        public static final int CODE_517 = 517;
        public static final int CODE_518 = 518;
        public static final int CODE_599 = 599;

        public static final int CODE_600 = 600;
        public static final int CODE_601 = 601;
        public static final int CODE_602 = 602;
        public static final int CODE_605 = 605;
        public static final int CODE_612 = 612;
        public static final int CODE_613 = 613;
        public static final int CODE_614 = 614;
        public static final int CODE_621 = 621;
        public static final int CODE_622 = 622;
        public static final int CODE_623 = 623;
        public static final int CODE_101 = 101;

        /**
         * The last block mixes the 1003 to 1299 range with 716 to 1002 and 102 to 126; only each
         * name and value pair matters, not where it appears.
         */
        public static final int CODE_1003 = 1003;
        public static final int CODE_1004 = 1004;
        public static final int CODE_1005 = 1005;
        public static final int CODE_1099 = 1099;
        public static final int CODE_1100 = 1100;
        public static final int CODE_1101 = 1101;
        public static final int CODE_1102 = 1102;
        public static final int CODE_1103 = 1103;
        public static final int CODE_1199 = 1199;
        public static final int CODE_1200 = 1200;
        public static final int CODE_1201 = 1201;
        public static final int CODE_1202 = 1202;
        public static final int CODE_1203 = 1203;
        public static final int CODE_1204 = 1204;
        public static final int CODE_1205 = 1205;
        public static final int CODE_1299 = 1299;
        public static final int CODE_716 = 716;
        public static final int CODE_719 = 719;
        public static final int CODE_720 = 720;
        public static final int CODE_721 = 721;
        public static final int CODE_722 = 722;
        public static final int CODE_723 = 723;
        public static final int CODE_724 = 724;
        public static final int CODE_725 = 725;
        public static final int CODE_799 = 799;
        public static final int CODE_800 = 800;
        public static final int CODE_801 = 801;
        public static final int CODE_802 = 802;
        public static final int CODE_803 = 803;
        public static final int CODE_804 = 804;
        public static final int CODE_805 = 805;
        public static final int CODE_806 = 806;
        public static final int CODE_899 = 899;
        public static final int CODE_900 = 900;
        public static final int CODE_901 = 901;
        public static final int CODE_902 = 902;
        public static final int CODE_903 = 903;
        public static final int CODE_904 = 904;
        public static final int CODE_999 = 999;
        public static final int CODE_1000 = 1000;
        public static final int CODE_1001 = 1001;
        public static final int CODE_1002 = 1002;
        public static final int CODE_102 = 102;
        public static final int CODE_103 = 103;
        public static final int CODE_104 = 104;
        public static final int CODE_105 = 105;
        public static final int CODE_106 = 106;
        public static final int CODE_107 = 107;
        public static final int CODE_108 = 108;
        public static final int CODE_109 = 109;
        public static final int CODE_110 = 110;
        public static final int CODE_112 = 112;
        public static final int CODE_113 = 113;
        public static final int CODE_114 = 114;
        public static final int CODE_115 = 115;
        public static final int CODE_116 = 116;
        public static final int CODE_117 = 117;
        public static final int CODE_118 = 118;
        public static final int CODE_119 = 119;
        public static final int CODE_120 = 120;
        public static final int CODE_121 = 121;
        public static final int CODE_122 = 122;
        public static final int CODE_123 = 123;
        public static final int CODE_124 = 124;
        public static final int CODE_125 = 125;
        public static final int CODE_126 = 126;

    }


    /**
     * Each public String below is null until initRequestUrl succeeds and then holds a full
     * endpoint address. The fields are not final, so they act as one process-wide shared state
     * that any code can read once the URLs are built.
     */
    public static class ServerUrls {
        /**
         * Reading a field before initialization gives null, and Java string concatenation turns
         * null into the text "null", so an early caller builds an address beginning with "null"
         * rather than failing at once.
         */
        public static String QUERY_MISSION_LIST;
        public static String MISSION_DETAIL;
        public static String MISSION_GOODS_DETAIL;
        public static String UPDATE_CA_STATUS;
        public static String GET_ORDER_LIST;
        public static String GET_ORDER_DETAIL;
        public static String GET_ORDER_GOODS_DETAIL;
        public static String GET_ORDER_TRACK_INFO;
        public static String UPDATE_ORDER_STATUS;
        public static String GET_ORDER_COMMENT_INFO;
        public static String GET_APPRAISAL_TYPES;
        public static String APPRAISE;
        public static String UPDATE_ORDER_QUOTATION_PRICE;
        public static String MODIFY_ORDER_QUOTATION_PRICE;
        public static String GET_ORDER_WAYBILL_NUMBER;
        public static String EXPORT_ORDER_PDF;
        public static String FIND_PREV_CARRIER_INFO;
        public static String CARRIER_INFO_LIST;
        public static String ADD_TRANSPORT_INFO;
        public static String ORDER_INFO_STORAGE_RECORD_LIST;
        public static String ORDER_LIST_STORAGE_RECORD_LIST;
        public static String ORDER_SNAPSHOT_LIST;
        public static String ORDER_SNAPSHOT_DETAIL;
        public static String ORDER_ADJUST_LIST;
        public static String ORDER_ADJUST_DETAIL;
        public static String ORDER_ADJUST_AUDIT;
        public static String UPDATE_ORDER_INFO;
        public static String LIST_TRANSPORT_INFO;
        public static String UPDATE_DISPATCH_ORDER_INFO;
        public static String GET_INSURANCE;
        public static String GET_INSURED;
        public static String QUERY_USER_IS_MONTHLY;
        public static String CARRIER_INVOICE_LIST;
        public static String CARRIER_INVOICE_ADD;
        public static String VALIDATE_RULES;
        public static String OPERATOR_TDS_INFO;
        public static String GET_DECLARED_VALUE;
        public static String QUOTE_QUOTATION_PRICE;
        public static String QUOTE_GOODS_SOURCE_PRICE;
        public static String GET_ALL_QUOTATION_PRICE;
        public static String GET_QUOTATION_PRICE_DETAIL;
        public static String GET_SOURCE_GOODS_LIST;
        public static String MODIFY_QUOTATION_STATUS;
        public static String MODIFY_QUOTE_SON_STATUS;
        public static String GET_NEARBY_SOURCE_GOODS;
        public static String GET_ALL_SOURCE_GOODS;
        public static String GET_INDEX_SOURCE_GOODS;
        public static String GET_SOURCE_GOODS_DETAIL;
        public static String GET_STATISTIC_COUNT;
        public static String LOGIN;
        public static String AUTO_LOGIN;
        public static String LOGOUT;
        public static String REGISTER;
        public static String GET_VERIFY_MSG;
        public static String CHECK_VERIFY_MSG;
        public static String MODIFY_PASSWORD;
        public static String FORGET_PASSWORD;
        public static String SEND_APP_ID;
        public static String VALIDATE_ACCOUNT;
        public static String SEARCH_COMPANY_NAME_LIST_BY_KEY;
        public static String GET_ACCOUNT_INFO;
        public static String SUBMIT_CAR;
        public static String GET_CAR_INFO;
        public static String UPDATE_ACCOUNT_INFO;
        public static String UPDATE_ACCOUNT_PHONE_AS_LOGIN;
        public static String GET_ACCOUNT_AUTH_INFO;
        public static String GET_COMPANY_NAME_AUTH_INFO;
        public static String UPDATE_COMPANY_NAME_AUTH;
        public static String ACCOUNT_UPDATE_COMPANY_NAME_AUTH;
        public static String UPDATE_PERSON_NAME_AUTH;
        public static String POINTS_RULES_LIST;
        public static String POINTS_TOTAL;
        public static String POINTS_DETAIL_LIST;
        public static String VIP_LEVEL_INFO;
        public static String VIP_LEVEL_DETAIL;
        public static String VIP_CREDIT_LEVEL_INFO;
        public static String VIP_COMMENT_INFO;
        public static String VIP_POINTS_RULES_LIST;
        public static String VIP_POINTS_TOTAL;
        public static String VIP_POINTS_DETAIL_LIST;
        public static String VIP_INTERESTS_INFO;
        public static String QUOTE_COUNT;
        public static String GET_MY_INVOICE_INFO;
        public static String SAVE_MY_INVOICE_INFO;
        public static String GET_MY_INFO;
        public static String DELETE_NEWS_INFO;
        public static String QUERY_STATION_MESSAGE;
        public static String DELETE_NOTICES_BY_IDS;
        public static String SET_READ_STATUS;
        public static String QUERY_QUALITY_INFOS_BY_BELONG;
        public static String SUBMIT_QUALITY_INFO;
        public static String GET_QUALITY_INFO;
        public static String GET_BE_INVITED_OR_CREATED_BY_ME_LIST;
        public static String GET_ERROR_RECORD_LIST;
        public static String SUBMIT_ERROR_RECORD;
        public static String GET_CAROUSEL_ADS;
        public static String GET_SOME_NOTICE;
        public static String UPLOAD_SIMPLE;
        public static String GET_DICT_PROVINCE;
        public static String GET_DICT_CITY;
        public static String GET_DICT_AREA;
        public static String GET_AREAS_CODE;
        public static String GET_ADDRESS_BY_CODE;
        public static String GET_ENUM_LIST_VALUE_BY_PARAM;
        public static String GET_ENUM_VALUE_BY_PARAM;
        public static String GET_NEWS_TOTAL;
        public static String GET_AGREEMENT_BY_TYPE;
        public static String GET_ORDER_AGREEMENT;
        public static String BALANCE_INFO;
        public static String EXCEPTION_IMAGE_URL;
        public static String PICKUP_SIGN_IMAGE_URL;
        public static String RESERVED_URL;
        /**
         * Unlike the other fields, this holds a directory prefix ending in a slash rather than a
         * full endpoint; VEHICLE_PAGE_LIST is built from it.
         */
        public static String MDIS_BASE_URL;
        public static String VEHICLE_PAGE_LIST;
        public static String CHECK_UPGRADE;
        public static String GOODS_INFO_LIST;
        public static String POWER_ATTORNEY_CODE_BAR_VALID;
        public static String QUERY_ORDER_INFO_OR_WAYBILL_INFO;
        public static String QUERY_ORDER_TRACK_INFO_LIST;
        public static String GET_HISTORY_TRACK_LIST;
        public static String CHECK_SENSITIVE_WORD;
        public static String UPLOAD_CRASH_LOG;
        public static String GET_CARS_INFO_LIST;
        public static String GET_CARS_INFO_DETAIL;
        public static String SAVE_CARS_INFO;
        public static String UPDATE_CARS_STATUS;
        public static String VERIFY_LICENSE_PLATE;
        /**
         * Name of the manifest meta-data entry whose string value is the server root. The value
         * must end with "/" because initRequestUrl appends the base segment without adding a
         * separator.
         */
        public static final String SERVER_ROOT_URL_KEY = "DRIVER_SERVER_ROOT_URL";
        /**
         * Static flag shared by every caller in the process. It is false until a call finds a
         * non-empty root, then stays true, so later calls return at once even when they pass a
         * different Context.
         */
        private static boolean initialized = false;


        /**
         * Loads the root from the manifest, appends "driver/mvc/" to make the base, then assigns
         * the endpoint fields as base plus path. For example, a meta-data value "api/" gives the
         * base "api/driver/mvc/" and the LOGIN value "api/driver/mvc/login/api/dlogin/login.json".
         * Call it before any request code reads a field. A failed call logs an error, assigns no
         * endpoint field and can be repeated later.
         */
        public static void initRequestUrl(Context context) {
            // Stays empty unless the meta-data lookup below supplies a root; the emptiness check
            // after the try block relies on that.
            String requestURLRoot = "";
            // Checked first so a repeated call does no lookup and never overwrites the URLs built
            // by the first successful call.
            if (initialized) {
                Logger.info(" 已经初始化 initRequestURL ，不需要重复初始化");
                return;
            }

            try {
                // The GET_META_DATA flag is required. Without it, the returned ApplicationInfo has
                // no metaData bundle and the root could never be found.
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                // metaData is null when the manifest declares no meta-data for the application.
                // The root then stays empty and the check after the try block ends the call.
                if (appInfo.metaData != null) {
                    // Bundle.getString returns null when the key is missing or its value is not a
                    // String. A manifest value that looks numeric is stored as a number, so it
                    // would also come back as null here.
                    String serverRoot = appInfo.metaData.getString(SERVER_ROOT_URL_KEY);
                    if (serverRoot != null) {
                        // The segment is appended directly. A manifest value "api" would give
                        // "apidriver/mvc/", so the value must already end with a slash.
                        requestURLRoot = serverRoot + "driver/mvc/";
                        Logger.info("initRequestURL Root:" + requestURLRoot);
                    }
                }
            } catch (Exception e) {
                // Any failure, such as getApplicationInfo throwing for an unknown package name,
                // returns before any field is assigned and leaves the flag false, so a later call
                // retries the lookup.
                Logger.error("initRequestURL error:" + e.getMessage());
                initialized = false;
                return;
            }

            // A missing key, a null metaData or an empty manifest value all reach this check.
            // Returning here keeps every endpoint field at its previous value, which is null on
            // the first run.
            if (TextUtils.isEmpty(requestURLRoot)) {
                Logger.error("初始化接口请求路径失败");
                initialized = false;
                return;
            }
            // Set before the fields are filled. Everything below is a plain string concatenation
            // with no failure path, so once the flag is true the assignments below have all run.
            initialized = true;

            // No relative path starts with a slash, and the base ends with one, so each URL has
            // exactly one slash between base and path.
            QUERY_MISSION_LIST = requestURLRoot + "dispatchmission/api/dispatchmission/queryMission.json";
            MISSION_DETAIL = requestURLRoot + "dispatchmission/api/dispatchmission/missionDetail.json";
            MISSION_GOODS_DETAIL = requestURLRoot + "dispatchmission/api/dispatchmission/missionGoodsDetail.json";
            UPDATE_CA_STATUS = requestURLRoot + "dispatchmission/api/dispatchmission/updateCAStatus.json";



            GET_ORDER_LIST = requestURLRoot + "order/list/api/orderlist/getOrderList.json";
            GET_ORDER_DETAIL = requestURLRoot + "order/detail/api/orderdetail/getOrderDetail.json";
            GET_ORDER_GOODS_DETAIL = requestURLRoot + "order/goodsdetail/api/ordergoodsdetail/getGoodsDetail.json";
            GET_ORDER_TRACK_INFO = requestURLRoot + "order/track/api/ordertrack/getOrderTrackInfo.json";
            UPDATE_ORDER_STATUS = requestURLRoot + "order/upstatus/api/updateorderstatus/updateOrderStatus.json";
            GET_ORDER_COMMENT_INFO = requestURLRoot + "order/commentdetail/api/commentdetail/getOrderCommentInfo.json";
            GET_APPRAISAL_TYPES = requestURLRoot + "appraise/getAppraisalTypes.json";
            APPRAISE = requestURLRoot + "appraise/appraise.json";
            UPDATE_ORDER_QUOTATION_PRICE = requestURLRoot + "order/subprice/api/order/updateOrderQuotationPrice.json";
            MODIFY_ORDER_QUOTATION_PRICE = requestURLRoot + "order/updateorderprice/api/updateorderprice/modifyOrderQuotationPrice.json";
            // Shares the updateorderstatus directory with UPDATE_ORDER_STATUS above; only the
            // final file name tells the two requests apart.
            GET_ORDER_WAYBILL_NUMBER = requestURLRoot + "order/upstatus/api/updateorderstatus/getOrderWillbillNumber.json";
            EXPORT_ORDER_PDF = requestURLRoot + "order/list/api/orderlist/expOrderForPDF.json";
            FIND_PREV_CARRIER_INFO = requestURLRoot + "order/list/api/orderlist/findPrevCarrierInfo.json";
            CARRIER_INFO_LIST = requestURLRoot + "order/api/orderinfo/carrierInfoList.json";

            ADD_TRANSPORT_INFO = requestURLRoot + "order/api/orderinfo/addTransportInfo.json";
            ORDER_INFO_STORAGE_RECORD_LIST = requestURLRoot + "order/api/orderinfo/storageRecordList.json";
            // Both storage-record fields end in storageRecordList.json but sit in different
            // directories (api/orderinfo versus list/api/orderlist), so they are distinct
            // endpoints.
            ORDER_LIST_STORAGE_RECORD_LIST = requestURLRoot + "order/list/api/orderlist/storageRecordList.json";

            ORDER_SNAPSHOT_LIST = requestURLRoot + "order/api/ordersnapshot/list.json";
            ORDER_SNAPSHOT_DETAIL = requestURLRoot + "order/api/ordersnapshot/detail.json";

            // The three order-adjust endpoints differ only in their final file name (list, detail,
            // audit) under one shared directory.
            ORDER_ADJUST_LIST = requestURLRoot + "order/api/orderadjust/list.json";
            ORDER_ADJUST_DETAIL = requestURLRoot + "order/api/orderadjust/detail.json";
            ORDER_ADJUST_AUDIT = requestURLRoot + "order/api/orderadjust/audit.json";

            UPDATE_ORDER_INFO = requestURLRoot + "order/api/orderinfo/updateOrderInfo.json";
            LIST_TRANSPORT_INFO = requestURLRoot + "order/api/orderinfo/listTransportInfo.json";
            UPDATE_DISPATCH_ORDER_INFO = requestURLRoot + "order/api/orderinfo/updateDispatchOrderInfo.json";
            GET_INSURANCE = requestURLRoot + "insurance/api/insuranceinfo/getInsurance.json";
            GET_INSURED = requestURLRoot + "insurance/api/insuranceinfo/getInsured.json";
            QUERY_USER_IS_MONTHLY = requestURLRoot + "order/api/orderinfo/queryUserisMonthly.json";

            CARRIER_INVOICE_LIST = requestURLRoot + "account/api/carrierinvoice/list.json";
            CARRIER_INVOICE_ADD = requestURLRoot + "account/api/carrierinvoice/add.json";

            VALIDATE_RULES = requestURLRoot + "order/api/ordervalidation/validaterules.json";
            OPERATOR_TDS_INFO = requestURLRoot + "tdstrack/operatorTdsInfo.json";
            GET_DECLARED_VALUE = requestURLRoot + "insurance/api/insuranceinfo/getDeclaredValue.json";

            //报价
            QUOTE_QUOTATION_PRICE = requestURLRoot + "price/quote/api/quotesave/quoteQuotationPrice.json";
            QUOTE_GOODS_SOURCE_PRICE = requestURLRoot + "price/quote/api/quotesave/quoteGoodsSourcePrice.json";
            GET_ALL_QUOTATION_PRICE = requestURLRoot + "price/list/api/quotelist/getAllQuotationPrice.json";
            GET_QUOTATION_PRICE_DETAIL = requestURLRoot + "price/detail/api/quotedetail/getQuotationPriceDetail.json";
            // Despite its list-style name, this points into the srcgoods/detail directory that
            // also serves GET_SOURCE_GOODS_DETAIL, not into srcgoods/list.
            GET_SOURCE_GOODS_LIST = requestURLRoot + "srcgoods/detail/api/goodsdetail/getGoodsList.json";
            MODIFY_QUOTATION_STATUS = requestURLRoot + "price/moditystatus/api/quotemodity/modifyQuotationStatus.json";
            MODIFY_QUOTE_SON_STATUS = requestURLRoot + "price/moditystatus/api/quotemodity/modifyQuoteSonStatus.json";
            GET_NEARBY_SOURCE_GOODS = requestURLRoot + "srcgoods/list/api/goods/getNearbySourceGoods.json";
            GET_ALL_SOURCE_GOODS = requestURLRoot + "srcgoods/list/api/goods/getAllSourceGoods.json";

            GET_INDEX_SOURCE_GOODS = requestURLRoot + "srcgoods/list/api/goods/getIndexSourceGoods.json";
            GET_SOURCE_GOODS_DETAIL = requestURLRoot + "srcgoods/detail/api/goodsdetail/getSourceGoodsDetail.json";

            GET_STATISTIC_COUNT = requestURLRoot + "order/list/api/orderlist/getStatisticCount.json";

            // The login, logout, register and password endpoints each live under their own
            // top-level module directory rather than under one shared account directory.
            LOGIN = requestURLRoot + "login/api/dlogin/login.json";
            AUTO_LOGIN = requestURLRoot + "autologin/api/autologin/autologin.json";
            LOGOUT = requestURLRoot + "logout/api/dlogout/logout.json";
            REGISTER = requestURLRoot + "regist/api/regist/regist.json";
            GET_VERIFY_MSG = requestURLRoot + "verifymsg/api/verifymsg/getVerifyMsg.json";
            CHECK_VERIFY_MSG = requestURLRoot + "verifymsg/api/verifymsg/checkVerifyMsg.json";
            MODIFY_PASSWORD = requestURLRoot + "modifypwd/api/modify/modifyPwd.json";
            FORGET_PASSWORD = requestURLRoot + "forgetpwd/api/forget/forgetPwd.json";
            SEND_APP_ID = requestURLRoot + "autologin/api/autologin/sendAppId.json";
            VALIDATE_ACCOUNT = requestURLRoot + "validate/api/validate/validateAccount.json";
            SEARCH_COMPANY_NAME_LIST_BY_KEY = requestURLRoot + "login/api/dlogin/searchComNameListByKey.json";
            GET_ACCOUNT_INFO = requestURLRoot + "account/api/me/getAccountInfo.json";
            SUBMIT_CAR = requestURLRoot + "subcar/api/submitcar/submitCar.json";
            GET_CAR_INFO = requestURLRoot + "carinfo/api/car/getCarInfo.json";
            UPDATE_ACCOUNT_INFO = requestURLRoot + "account/api/me/updateAccountInfo.json";
            // This path has no "api/" segment after "account/", unlike the neighbouring account
            // fields. It is built exactly as written.
            UPDATE_ACCOUNT_PHONE_AS_LOGIN = requestURLRoot + "account/account/updateAccountPhoneAsLogin.json";
            GET_ACCOUNT_AUTH_INFO = requestURLRoot + "account/api/nameauth/getAccountAuthInfo.json";
            GET_COMPANY_NAME_AUTH_INFO = requestURLRoot + "account/api/nameauth/getComNameAuthInfo.json";
            UPDATE_COMPANY_NAME_AUTH = requestURLRoot + "account/api/nameauth/updateComNameAuth.json";
            ACCOUNT_UPDATE_COMPANY_NAME_AUTH = requestURLRoot + "account/api/accountnameauth/updateComNameAuth.json";
            UPDATE_PERSON_NAME_AUTH = requestURLRoot + "account/api/accountnameauth/updatePersonNameAuth.json";
            POINTS_RULES_LIST = requestURLRoot + "points/api/points/pointsRulesList.json";
            POINTS_TOTAL = requestURLRoot + "points/api/points/pointsTotal.json";
            POINTS_DETAIL_LIST = requestURLRoot + "points/api/points/pointsDetailList.json";


            //会员等级
            VIP_LEVEL_INFO = requestURLRoot + "account/api/vipinfo/levelInfo.json";
            VIP_LEVEL_DETAIL = requestURLRoot + "account/api/vipinfo/levelDetail.json";
            VIP_CREDIT_LEVEL_INFO = requestURLRoot + "account/api/vipinfo/creditLevelInfo.json";
            VIP_COMMENT_INFO = requestURLRoot + "account/api/vipinfo/commentInfo.json";

            //积分
            VIP_POINTS_RULES_LIST = requestURLRoot + "points/api/points/pointsRulesList.json";
            VIP_POINTS_TOTAL = requestURLRoot + "points/api/points/pointsTotal.json";
            VIP_POINTS_DETAIL_LIST = requestURLRoot + "points/api/points/pointsDetailList.json";

            VIP_INTERESTS_INFO = requestURLRoot + "account/api/vipinfo/interestsInfo.json";

            QUOTE_COUNT = requestURLRoot + "account/api/accountinfo/quoteCount.json";

            /*发票信息*/
            QUOTE_COUNT = requestURLRoot + "account/api/accountinfo/quoteCount.json";
            GET_MY_INVOICE_INFO = requestURLRoot + "account/api/myinvoice/getMyInvoiceInfo.json";
            SAVE_MY_INVOICE_INFO = requestURLRoot + "account/api/myinvoice/saveMyInvoiceInfo.json";

            //消息
            GET_MY_INFO = requestURLRoot + "terminal/api/stationremind/getMyInfo.json";
            // Message deletion and read status use terminal/api/stationremind, while the station
            // message query and deletion by ids use notice/api/notice; the two groups are separate
            // server directories.
            DELETE_NEWS_INFO = requestURLRoot + "terminal/api/stationremind/deleteNewsInfo.json";
            QUERY_STATION_MESSAGE = requestURLRoot + "notice/api/notice/queryStationMessage.json";
            DELETE_NOTICES_BY_IDS = requestURLRoot + "notice/api/notice/deleteByIds.json";
            SET_READ_STATUS = requestURLRoot + "terminal/api/stationremind/setReadStatus.json";

            // The quality endpoints sit directly under myqualityserver/ with no api segment, one
            // level shallower than most paths here.
            QUERY_QUALITY_INFOS_BY_BELONG = requestURLRoot + "myqualityserver/queryQualityInfosByBelong.json";
            SUBMIT_QUALITY_INFO = requestURLRoot + "myqualityserver/submitQualityInfo.json";
            GET_QUALITY_INFO = requestURLRoot + "myqualityserver/getQualityInfo.json";

            GET_BE_INVITED_OR_CREATED_BY_ME_LIST = requestURLRoot + "order/api/orderexceptionhandler/getBeInvitedOrCreatedByMeList.json";
            GET_ERROR_RECORD_LIST = requestURLRoot + "order/api/orderexceptionhandler/getErrorRecordList.json";
            SUBMIT_ERROR_RECORD = requestURLRoot + "order/api/orderexceptionhandler/submitErrorRecord.json";

            GET_CAROUSEL_ADS = requestURLRoot + "notice/api/advertisenew/getCarouselAds.json";
            // Starts with "api/" directly under the base, like the address and enum endpoints
            // below, rather than with a module directory.
            GET_SOME_NOTICE = requestURLRoot + "api/notice/getSomeNotice.json";
            UPLOAD_SIMPLE = requestURLRoot + "upfile/api/terminal/uploadSimple.json";

            //省市区地址
            GET_DICT_PROVINCE = requestURLRoot + "api/addressmanager/getDictProvince.json";
            GET_DICT_CITY = requestURLRoot + "api/addressmanager/getDictCity.json";
            GET_DICT_AREA = requestURLRoot + "api/addressmanager/getDictArea.json";

            //码制查询
            GET_AREAS_CODE = requestURLRoot + "api/addressmanager/getAreasCode.json";
            GET_ADDRESS_BY_CODE = requestURLRoot + "api/addressmanager/getAddressByCode.json";

            //服务端枚举值
            GET_ENUM_LIST_VALUE_BY_PARAM = requestURLRoot + "api/enummanager/getEnumListValueByParam.json";
            GET_ENUM_VALUE_BY_PARAM = requestURLRoot + "api/enummanager/getEnumValueByParam.json";

            GET_NEWS_TOTAL = requestURLRoot + "terminal/api/stationremind/getNewsTotal.json";


            // The path's "getAgreemenByType" spelling is part of the endpoint and is sent exactly
            // as written.
            GET_AGREEMENT_BY_TYPE = requestURLRoot + "regist/api/regist/getAgreemenByType.json";
            GET_ORDER_AGREEMENT = requestURLRoot + "order/api/orderinfo/getAgreement.json";

            BALANCE_INFO = requestURLRoot + "account/api/balanceinfo/info.json";

            // Must be assigned before VEHICLE_PAGE_LIST, which concatenates it. Reversing the two
            // lines would build the vehicle address from null, giving text that begins with
            // "null".
            MDIS_BASE_URL = requestURLRoot + "logistics/mdis/";
            // The vehicle list of that service; VehicleApi appends the page number.
            VEHICLE_PAGE_LIST = MDIS_BASE_URL + "vehicle/?page=";
            CHECK_UPGRADE = requestURLRoot + "version/api/appversion/checkUpgrade.json";
            GOODS_INFO_LIST = requestURLRoot + "goods/api/goodsinfo/list.json";
            POWER_ATTORNEY_CODE_BAR_VALID = requestURLRoot + "order/api/powerattorney/codeBarValid.json";

            // Both one-key track endpoints sit directly under onekeytrackinfo/, while the history
            // track list shares tdstrack/ with OPERATOR_TDS_INFO.
            QUERY_ORDER_INFO_OR_WAYBILL_INFO = requestURLRoot + "onekeytrackinfo/queryOrderInfoOrWaybillInfo.json";
            QUERY_ORDER_TRACK_INFO_LIST = requestURLRoot + "onekeytrackinfo/queryOrderTrackInfoList.json";
            GET_HISTORY_TRACK_LIST = requestURLRoot + "tdstrack/getHistoryTrackList.json";
            CHECK_SENSITIVE_WORD = requestURLRoot + "sensitiveword/api/sensitiveword/checkSensitiveWord.json";
            // 崩溃日志上传（CrashReporter）
            UPLOAD_CRASH_LOG = requestURLRoot + "crashlog/api/crashlog/uploadCrashLog.json";

            // The vehicle-capacity endpoints sit directly under highwaycapacity/ with no api
            // segment. They are the last fields this method assigns, so once the flag is true they
            // are filled like the rest.
            GET_CARS_INFO_LIST = requestURLRoot + "highwaycapacity/getCarsInfoList.json";
            GET_CARS_INFO_DETAIL = requestURLRoot + "highwaycapacity/getCarsInfoDetail.json";
            SAVE_CARS_INFO = requestURLRoot + "highwaycapacity/saveCarsInfo.json";
            UPDATE_CARS_STATUS = requestURLRoot + "highwaycapacity/updateStatus.json";
            VERIFY_LICENSE_PLATE = requestURLRoot + "highwaycapacity/verifyLicensePlate.json";

        }


    }
}
