/*
 * Describes an advertisement image slot with its position, image path, system code, link URL and
 * flag. A local drawable resource id can also be attached.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class Advertise extends DriverBaseNetEntity {

    /**
     * 图片标识
     * <p/>
     * "position": "C1",
     * "hireImgUrl": "6.png",
     * "sysCode": "10",
     */

    /**
     * 广告位位置
     * 软件加载广告图时  需要传此参数
     * 默认  C1
     */
    public String position;

    /**
     * 图片的下载路径
     */
    public String hireImgUrl;

    public String sysCode;

    public String url;

    public String flag;

    /**
     * A new instance already carries position "C1", sysCode "10" and an empty url. A caller that
     * loads the default slot needs to set nothing.
     */
    public Advertise() {

        position = Position.DEFAULT;
        sysCode = SysCodeType.DEFAULT;

        url = "";
    }


    public static final class Position {
        public static final String DEFAULT = "C1";
    }


    public static final class SysCodeType {
        public static final String DEFAULT = "10";
    }

    /**
     * 0  禁用
     * 1  启用
     */
    public static final class AdvertiseFlag {

        /**
         * These are String values, so they are compared with equals against flag.
         */
        public static final String ENABLED = "1";
        public static final String DISABLED = "0";

    }

    public Integer drawableRid;    //图片资源iD
}
