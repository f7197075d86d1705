package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * Class Desc: 运输要求
 */
public class Matter extends DriverBaseNetEntity {
    public static class AttrTypes {
        /** 关 */
        public static final int Off = 0;
        /** 开 */
        public static final int On = 1;
    }

    public String attr;// String	否	属性名
    /**
     * isChecked is an Integer. Compare it with AttrTypes.Off (0) and On (1), checking for null
     * before unboxing.
     */
    public Integer isChecked;// Bollean	否	是否选中 0 否  1是
}
