/*
 * Adds carrier hooks to ResultCallback: loadCarriers receives a whole List of CarrierInfo, while
 * carrierResult receives a ResultEntityV2 typed on CarrierInfo.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.ua.common.entity.ResultEntityV2;

import java.util.List;

public interface CarrierListCallback extends ResultCallback {

    /**
     * 加载承运方列表
     */
    void loadCarriers(List<CarrierInfo> list);

    /**
     * 获取承运方信息Result
     */
    void carrierResult(ResultEntityV2<CarrierInfo> result);
}
