/*
 * Bundles a goods-source code with its transport requirements and the list of individual goods
 * items.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;

/**
 * Class Desc:(打包)货物
 */
public class GoodsDetail extends DriverBaseNetEntity {
    public String enquiryCode; // 货源编码	String(64)	否

    // 运输要求
    public List<Matter> transportRequire;

    public List<Goods> dataList;

    public GoodsDetail() {}
}
