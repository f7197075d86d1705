package com.iss.lec.sdk.onekeytrack.entity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;

/**
 * 轨迹数据
 */
public class OrderOrbit extends DriverBaseNetEntity
{

    public String orderNo;// 订单编号
    public String orderId;// 系统id
    /**
     * Compare against the SortType constants. The field is boxed, so it may be null, and unboxing
     * null throws.
     */
    public Integer sortType;// 排序类型 0-顺序排列 1-倒序排列
    public Integer total;// 轨迹点总数
    public Integer size;// 当前轨迹点数
    public OneKeyOrderPoints start_point;// 起点
    public OneKeyOrderPoints end_point;// 终点
    public Integer distance;// 配送距离
    public Integer toll_distance;// 收费距离
    public String appType;// 客户端类型

    public List<OneKeyOrderPoints> points;// 位置点

    /**
     * 轨迹排序方式
     */
    public static final class SortType
    {
        public static final int SORT_0 = 0;// 顺序排序
        public static final int SORT_1 = 1;// 倒序排列
    }

    /**
     * app 客户端类型
     */
    public static final class AppType
    {
        /**
         * The default appType is the two-character string "00", not a number.
         */
        public static final String APP_DEFAULT = "00";
    }

}
