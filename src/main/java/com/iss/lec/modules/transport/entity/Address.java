/*
 * Address record with a contact name and phone, a free-text detail, and a four-level region
 * hierarchy held as code-plus-name pairs. Coordinates and the default flag are strings.
 */
package com.iss.lec.modules.transport.entity;

import com.iss.ua.common.entity.Entity;

public class Address extends Entity {


    /**
     * The flags are the strings "1" and "0", not booleans; the private constructor stops
     * instances.
     */
    public static final class DefaultFlag {
        public static final String YES = "1";
        public static final String NO = "0";

        private DefaultFlag() {}
    }

    public String addrId;
    public String contactName;
    public String contactPhone;
    public String detailAddr;

    public String provinceCode;//省份编码
    public String province;//省份名称

    public String cityCode;//城市代码
    public String city;//城市名称

    public String areaCode;//区县代码
    public String area;//区县名称

    public String addrCode;//城镇代码
    public String addr;//城镇名称

    public String latitude;
    public String longitude;

    public String isDefault;
    public String keywords;


}
