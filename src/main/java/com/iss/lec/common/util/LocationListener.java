package com.iss.lec.common.util;

import com.baidu.location.BDLocation;

/**
 * 获取定位信息监听器
 */
public interface LocationListener {

    /**
     * 定位失败事件
     */
     void onLocationFailed();

    /**
     * 接收定位事件
     *
     * @param location 定位信息
     */
     void onLocationReceived(BDLocation location);

    /**
     * 定位无效事件
     */
     void onLocationInvalid();
}
