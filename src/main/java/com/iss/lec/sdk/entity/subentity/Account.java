/*
 * The user account entity. It carries login credentials, phone numbers, company data, image
 * references, credit and level values, nested contact, linker and real-name records, and quality
 * parameters. Nested flag classes hold the string codes that several of these fields are compared
 * against. Two helpers derive display values: a railway check from comCategory and a localized sex
 * label from sex. Every code field is a String, so comparisons must use equals with the constants
 * rather than numeric checks.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.sdk.R;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.util.SharedPrefsUtils;

import java.util.List;

/**
 * Implements SharedPrefsUtils.PrefsEntity, the same marker that Car and AccountCompanyAuth carry.
 */
public class Account extends DriverBaseNetEntity implements SharedPrefsUtils.PrefsEntity {
    public String appId;

    /**
     * 用户ID,唯一标识
     */
    public String userId;

    /**
     * 用户名称
     */
    public String userName;

    /**
     * 用户登录名称
     */
    public String loginName;


    /**
     * 用户密码
     */
    public String password;


    public String newPassword;

    /**
     * 真实姓名
     */
    public String actualName;


    /**
     * 手机
     */
    public String mobilePhone;


    public String newPhone;

    /**
     * 旧手机号
     */
    public String oldPhone;

    /**
     * 短信验证码（重置密码用到）
     */
    public String smsCode;

    /**
     * 企业名称
     */
    public String companyName;

    public String comName;

    public String memberName;


    /**
     * 注册时间
     */
    public String registered;


    /**
     * 归属地或者区域
     */
    public String belong;

    /**
     * 账号ID
     */
    public String accountId;

    /**
     * 头像URI地址
     */
    public String uri;


    /**
     * 个人头像URI地址
     */
    public ImageVo photoURI;

    /**
     * 头像Id
     */
    public String photoId;

    /**
     * 用户类型
     */
    public String userType;

    /**
     * 剩余积分
     */
    public String points;
    /**
     * 用户状态
     */
    public String status;

    public String jsessionId;

    /**
     * 公司类型
     */
    public String schemeType;


    /**
     * 信用积分
     */
    public String creditValue;

    /**
     * 等级积分
     */
    public String levelValue;

    /**
     * 信用图标
     */
    public ImageVo credit;

    /**
     * 等级图标
     */
    public ImageVo level;


    public String vipName;

    public String vipImgURL;

    /**
     * 公司类型  用户类型
     */
    public Integer comType;

    /**
     * 公司分类
     * 31,普通
     * 32,铁路
     */
    public String comCategory;

    /**
     * 性别
     * 1:男,0:女
     */
    public String sex;

    /**
     * This flag is held as a String, not a Boolean, so it is compared against string constants
     * such as "1".
     */
    public String isBalance;


    public static final class Grade {
        public static final int FOUR = 4;
    }

    /**
     * 纠纷授权标记
     */
    public String keywords;

    /**
     * 邀请信息
     */
    public AccountLinkerEntity linkerInfo;

    /**
     * 资质参数信息
     */
    public List<QualityParam> qualityParams;


    public String walletStatus;

    /**
     * 1:开启模式
     * 0:关闭模式
     */
    public static class ModeFlag {
        /**
         * Mode flags are String constants, so compare them with equals. For example,
         * "1".equals(flag) matches ON.
         */
        public static final String ON = "1";
        public static final String OFF = "0";

        private ModeFlag() {
        }
    }


    /**
     * 1:通过
     * 0:没通过
     */
    public static class AuthFlag {
        /**
         * These string pass codes are separate from Auth.AuthStatus.PASS ("4") and must not be
         * mixed with it.
         */
        public static final String ON = "1";
        public static final String OFF = "0";

        private AuthFlag() {
        }
    }


    public static class TypeTwoFlag {
        public static final String FIRST = "1";
        public static final String SECOND = "2";

        private TypeTwoFlag() {
        }
    }


    /*****联系人实体****/
    public Linkman linkman;


    /*****实名认证信息******/
    public RealNameAuth nameAuth;

    public static class StatusFlag {

        /**
         * Both values are one-character strings. A field holding "01" or " 1" matches neither of
         * them.
         */
        public static final String ENABLED = "1";   //ENABLED
        public static final String DISABLED = "0";  //DISABLED

    }


    public static final class BalanceFlag {
        /**
         * These carry the same "1" and "0" values as StatusFlag, but they are separate constants,
         * so either set can change without affecting the other.
         */
        public static final String ENABLED = "1";   //ENABLED
        public static final String DISABLED = "0";  //DISABLED
    }


    public static final class ComCategory {
        public static final String RAILWAY = "32";
        public static final String CATEGORY_31 = "31";
    }

    public boolean showIsRailWay() {


        // Returns true only when comCategory is exactly "32". The value "31", any other string, or
        // null gives false.
        return comCategory != null && ComCategory.RAILWAY.equals(comCategory);
    }


    /**
     * 公司地址
     */
    public String comAddr;


    /**
     * 性别
     */
    public String showSex(Context context) {

        // Any non-empty value other than "1" is shown as female, so both "0" and "2" return the
        // female string. A null or empty sex returns null.
        if (!TextUtils.isEmpty(sex)) {
            return ("1".equals(sex)) ? context.getString(R.string.male) : context.getString(R.string.female);
        }

        return null;
    }

}
