package com.iss.lec.sdk.entity.subentity;

/**
 * Class Desc:货物
 */
public class Goods extends GoodsBase {
    public String name;//货物名称
    public Double volume;// 体积Int(7)    否	体积
    public Double weight;// 重量Int(7)    否	重量
    public Double goodsLength;// 货物长度Int(7)    否	货物长度
    public Double goodsHeight;// 货物高度Int(7)    否	货物高度
    public Double goodsWidth;// 货物宽度Int(7)    否	货物宽度
    public Long number;// 货物数量Varchar(64)    否	货物数量
    public String packing;// 包装 #{packing}
    public Integer count;
    /**
     * endCount and endCountStr, like startCount and startCountStr, are set independently. Nothing
     * in this class keeps each pair in step.
     */
    public Integer endCount;
    public String endCountStr;
    public String typeIcon;//货物类型分类图标

    public boolean isStart;

    public Integer startCount;
    public String startCountStr;

    public String orderNo;// 货运号String(64)    否	货运号

    public Goods() {}
}
