/*
 * Holds one points or experience rule record, with most numeric values kept as strings and only
 * totalValue as a Double. checkNeedAddUnit reports whether ruleCode is one of the codes in
 * NEED_ADD_UNIT_ARRAY.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class Points extends DriverBaseNetEntity {

    /**
     * Codes matching the typeAddPoints values: "01" for points and "02" for experience.
     */
    public static final class PointsTypeCode {
        /**
         * 积分
         * */
        public static final String POINTS_TYPE_01 = "01";
        /**
         * 经验
         * */
        public static final String POINTS_TYPE_02 = "02";
    }

    /**
     * Rule codes for which checkNeedAddUnit returns true. Matching is exact, so "13" does not
     * match "0013".
     */
    public static final String[] NEED_ADD_UNIT_ARRAY = new String[]{"0013","0019"};

    /**
     * 积分规则ID
     * */
    public String ruleCode;

    /**
     * 客户ID
     * */
    public String belong;
    /**
     * 操作人
     * */
    public String createUser;
    /**
     * 创建时间
     * */
    public String createDate;
    /**
     * 积分规则描述
     * */
    public String ruleDesc;
    /**
     * 积分
     * */
    public String points;
    /**
     * 状态：0-有效，1-冻结
     * */
    public String enabled;
    /**
     * 角色：01-司机，02-托运方
     * */
    public String ruleRole;
    /**
     * 子系统
     * */
    public String integSysType;
    /**
     * 最大值
     * */
    public String maxOneDay;
    /**
     * 发布类型：01：积分，02:经验
     * */
    public String typeAddPoints;
    /**
     * 累计值
     * */
    public String totalVal;
    /**
     * 经验值
     */
    public Double totalValue;
    /**运输方IEC积分兑换*/
    public String pointIec;
    /**运输方LEC积分兑换*/
    public String pointLec;

    /**
     * Scans the array in order and stops at the first match. A null ruleCode gives false, since
     * equals is called on the array element. Example: "0019" gives true and "0020" gives false.
     */
    public boolean checkNeedAddUnit() {
        boolean isHas = false;
        for (int i=0;i < NEED_ADD_UNIT_ARRAY.length;i++) {
            if(NEED_ADD_UNIT_ARRAY[i].equals(ruleCode)) {
                isHas = true;
                break;
            }
        }
        return isHas;
    }

}
