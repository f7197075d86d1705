package com.iss.lec.sdk.entity.subentity;

import java.util.List;

/**
 * Class Desc:货主实例
 */
public class GoodsOwner extends Contacter {
    public String linkTel;// String    否    联系人电话
    /**
     * The values '1' and '2' correspond to ComTypes.TypeOne and ComTypes.TypeTwo.
     */
    public String comCategory;// Int(5)	否	公司性质数据字典 '1'个体'2'公司
    /**
     * type also uses '1' and '2', but with a different meaning from comCategory, so do not compare
     * it against ComTypes.
     */
    public String type;// 认证身份 Int(5)	否	认证身份 '1'货主 ‘2’承运商
public String credit;// String	否	信用等级
    public String linker;// String	否	联系人
    public CreditLevel creditLevel;// 否	信用等级
    public String shipper;

    public RealNameAuth nameAuth;// 是 实名信息
    public TransportLicensingAuth transportLicensingAuth;// 是	运输相关认证
    public AddrAuth addrAuth;// 是	地址信息
    public List<QualityParam> qualityServerList;

    public GoodsOwner() {}

    //-----------------------

    /**
     * 认证码
     */
    public static final class AuthCodes {
        /** 修改手机号认证码 */
        public static final String AuthCode31 = "31";
        /** 忘记密码认证码 */
        public static final String AuthCode32 = "32";
    }

    /**
     * 货主类型
     */
    public static final class ComTypes {
        /** 货主类型,个人 */
        public static final String TypeOne = "1";
        /** 货主类型,公司 */
        public static final String TypeTwo = "2";
    }
}
