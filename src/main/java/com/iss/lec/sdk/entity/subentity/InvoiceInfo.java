package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 发票
 *
 */
public class InvoiceInfo extends DriverBaseNetEntity {
    public String chineseInvoiceAddress;
    public String chineseMailAddress;
    /**
     * The IDs here are held as Strings, although the notes describe them as Int(11).
     */
    public String userId;// 最后操作人Id	Int(11)    否    最后操作人Id
    public String belong;//	Int(11)    否    用户Id,
    public String createTime;// 创建时间String    否    创建时间
    /**
     * Compare with the int InvoiceTypes constants through equals or after a null check. Unboxing a
     * null invoiceType throws NullPointerException.
     */
    public Integer invoiceType;// 发票类型    Int(5)    否    发票类型数据字典
    public String linkTel;//	联系电话	String(24)    是    联系电话
    public String linkAdd;//	联系地址	String(256)    是    联系地址
    public String acceptor;// 受票单位String    是    受票单位
    public String acceptorAdress;// 受票单位地址String    是    受票单位地址
    public String bankName;
    public String bankCard;
    public String taxpayerId;// 纳税人识别号String    是    纳税人识别号
    public String sendProvinceId;// 邮寄发送省Id	Int(11)    否    邮寄发送省
    public String sendCityId;//	Int(11)    否    邮寄发送市
    public String sendDistrictId;//	Int(11)    否    邮寄发送区域
    public String sendAdress;//	邮寄地址	String(256)    否    邮寄地址
    public String sendDetailAdd;//	邮寄详细地址	String(256)    否    邮寄详细地址
    /**
     * Compare against NeedSendFlags.Yes and No. The flags are Strings, not booleans.
     */
    public String isNeedSend;//	是否需要寄送	String(2)    否    是否需要寄送
    public String receiverName;//	收发票人姓名	String(128)    否    收发票人姓名
    public String receiverPhone;//	收发票人联系电话	String(256)    否    收发票人联系电话
    public String provinceId;//	省份ID	Int(11)    否    省份ID
    public String cityId;//	城市ID	Int(11)    否    城市ID
    public String districtId;//	区ID	Int(11)    否    区ID
    public String invoiceRemark;//	备注信息	String(256)    否    备注信息

    public InvoiceInfo() {}

    /**
     * 发票类型
     */
    public static final class InvoiceTypes {
        /** 二：增值税专用发票 */
        public static final int TypeTwo = 2;
        /** 三：增值税普通发票 */
        public static final int TypeThree = 3;

    }

    /**
     * 是否需要寄送
     */
    public static final class NeedSendFlags {
        /**
         * Yes and No are the Strings "1" and "0", so Boolean.parseBoolean gives false for both.
         */
        public static final String Yes = "1";
        public static final String No = "0";

    }


}
