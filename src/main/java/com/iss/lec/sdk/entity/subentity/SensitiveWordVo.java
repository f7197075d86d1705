package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 敏感词
 */
public class SensitiveWordVo extends DriverBaseNetEntity {

    /** 敏感词属性 */
    public String sensitiveWordValue;
    /** 敏感词 */
    public String sensitiveWord;

    /**敏感词包含标志*/
    public static final class SensitiveWordFlag {
        /**包含*/
        public static final String flagYes = "1";
        /**不包含*/
        public static final String flagNo = "0";
    }
}
