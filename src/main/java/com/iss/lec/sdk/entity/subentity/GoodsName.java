package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class GoodsName extends DriverBaseNetEntity {
    public String nameId;// String	否	货物名称Id
    public String name;// String	否	货物名称
    public String baseClassify;// String	否	基础分类
    /**
     * Both embargo flags are kept as Strings, so compare them as text rather than as numbers.
     */
    public String isHightSpeedEmbargo;// Integer	否	是否高速禁运,
    public String isGeneralSpeedEmbargo;// Integer	否	是否普通禁运，
    public String baseClassifyCode;// String	否	基础分类CODE
    public String businessModelClassify;// String	否	业务模式分类

    public GoodsName() {}
}
