package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;

/**
 * 货源筛选条件
 */
public class FilterItem extends DriverBaseNetEntity {
    public String time;// 配载时间排序
    public String distance;// 距离排序
    public String credit;// 信用要求
    public String nameAuth;// 实名认证要求
    public List<String> goodsType;// 货物类型编码
    public List<String> weight;// 货物重量编码
    public List<String> volume;// 货物体积编码
    public String deliverDate;// 配载时间编码
}
