/*
 * Keeps a string-keyed map of orders together with its JSON text, and converts between the two on
 * request; ordersMap and ordersMapJson match only after a caller runs one of the two methods.
 */
package com.iss.lec.sdk.entity.subentity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.util.SharedPrefsUtils;

import java.util.HashMap;

public class TransOrderEntity extends Entity implements SharedPrefsUtils.PrefsEntity{
    public String transId;
    public String orderId;
    public String ordersMapJson;
    public Double latitude;
    public Double longitude;
    public HashMap<String, Order> ordersMap;

    public void jsonToOrderMap(String json){
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeReference keeps the generic type, so fastjson builds Order values
            // instead of plain JSON objects. Null or empty input leaves ordersMap as it was.
            this.ordersMap = JSON.parseObject(json, new TypeReference<HashMap<String, Order>>(){});
            return;
        }

    }


    public void orderMapToJSON(){
        if (ordersMap != null) {
            // A null ordersMap leaves ordersMapJson unchanged rather than clearing it.
            this.ordersMapJson = JSON.toJSONString(ordersMap);
            return;
        }
    }


}
