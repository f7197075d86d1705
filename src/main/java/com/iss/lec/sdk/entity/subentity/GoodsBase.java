package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * Class Desc: 参与列表显示的货物的共同部分
 */
public class GoodsBase extends DriverBaseNetEntity {
    /**
     * type and goodsType are separate plain Strings, and either may be null.
     */
    public String type;// 运输要求, see: Matter
    /** 发布货源--"货物类型" */
    public String goodsType;
}
