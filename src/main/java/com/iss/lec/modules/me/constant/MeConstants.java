/*
 * Groups string keys for address, price, goods, work time and vehicle selections, vehicle-source
 * values, request codes and a rate value.
 */
package com.iss.lec.modules.me.constant;

public class MeConstants {
    //选择地址时的要选择的区域的级别
    public static final String SELECT_AREA_TYPE = "selectAreaType";
    //选择地址得到的结果的
    public static final String SELECT_ADDR_AREA_INFO = "selectAddrAreaInfo";
    //已经选择了的基本地址信息
    public static final String SELECTED_BASE_ADDRESS = "selectedBaseAddress";
    //定价时的费用信息
    public static final String SELECT_PRICE_INFO = "selectPriceInfo";
    //选择的车辆服务类型
    public static final String SELECT_CAR_SERVICE_TYPE = "selectCarServiceType";
    //选择的货物信息
    public static final String SELECT_GOODS_INFO = "selecGoodsInfo";
    //选择的工作时间
    public static final String SELECT_WORK_TIME_INFO = "selectWorkTimeInfo";
    //选择的车辆信息
    public static final String SELECT_CAR_INFO = "selectCarInfo";

    //车源id
    public static final String CARSRC_ID = "carsrcId";
    public static final String CAR_SRC_ADDRESS = "carSrcAddress";

    /**
     * The private constructor stops instances; only the static members are meant to be used.
     */
    private MeConstants() {
    }

    /**
     * Codes in this nested class (100, 200) and the REQUEST_CODE constants below (400 to 403)
     * share no values, so they can be used side by side without clashing.
     */
    public static final class RequestCodes{
        public static final int CODE_100 = 100;
        public static final int CODE_200 = 200;
    }


    public static final int REQUEST_CODE_400 = 400;
    public static final int REQUEST_CODE_401 = 401;
    public static final int REQUEST_CODE_402 = 402;
    public static final int REQUEST_CODE_403 = 403;
    
    /**
     * Kept as a String, so callers must parse it before doing any arithmetic.
     */
    public static final String RATE = "0.006";
    
}
