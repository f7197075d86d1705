/*
 * Shared string key constants for vehicle-source data and the related railway service and
 * certificate types.
 */
package com.iss.lec.modules.me.constant;

/**
 * 车源信息相关的key值
 */
public class CarSourceKeys
{
    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private CarSourceKeys()
    {
    }

    // 车源信息key值，需要传递车源信息的地方需用到
    public static final String CARSOURCE_OBJECT_KEY = "carsouce_object";

    // 车源信息车型key值
    public static final String CARSOURCE_MODEL_KEY = "carsouce_model";

    // 车源信息车源id key值
    public static final String CARSRC_ID_KEY = "carsrc_id";
    
    //铁路服务类型key值
    public static final String RAILWAY_SERVICE_TYPE_KEY = "railWayServiceType";
    
    //铁路证类型key值
    public static final String RAILWAY_CER_TYPE_KEY = "railWayCerType";
    
}
