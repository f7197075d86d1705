/*
 * Describes one dictionary entry received over the network, and equality uses only its code and
 * display value. Nested classes supply the root parent id, a set of service code strings and
 * checked-state flags. Because equals and hashCode ignore id, parentId, status and the selection
 * fields, two entries with the same code and value collapse to one in a HashSet and act as the
 * same key in a HashMap.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 枚举类
 *
 */
public class EnumObject extends DriverBaseNetEntity {
    public String code;//枚举对象编码
    public String enumId;
    public String id; // T_DDD_ENUM    枚举Id    主键Id
    public String isChecked;
    public Boolean isSelected;// false 为选中 true
    public String key;
    public String parentId;
    public String status;
    public String value;//枚举对象名称

    public EnumObject() {
    }

    /**
     * Sets only the two fields that equals and hashCode compare; all other fields stay null.
     */
    public EnumObject(String code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * 业务数据
     */
    public static final class ParentIds {
        public static final String RootId = "0";
    }

    /**
     * 货源枚举
     */
    public static final class ServiceCodes {
        /** 交货准时率 */
        public static final String CodeFirst = "0063";
        /** 到货及时率 */
        public static final String CodeSecond = "0041";
        /** 破损率 */
        public static final String CodeThird = "0042";
        /** 严格管理 */
        public static final String CodeFourth = "0117";
        /** 业务辅导 */
        public static final String CodeFifth = "0008";
        /** 丢失率 */
        public static final String CodeSixth = "0045";
        /** 差错率0045 */
        public static final String CodeSeventh = "0045";
        /** 取货率 */
        public static final String CodeEighth = "0075";
        /** 贴心/热情

         */
        public static final String CodeNinth = "0097";
        /** 专业 */
        public static final String CodeTenth = "0098";
        /** 减免赔偿 */
        public static final String CodeEleventh = "0063";
        /** 减免罚款 */
        public static final String CodeTwelfth = "0107";
    }

    /**
     * 显示的checked状态
     */
    public static final class CheckedStates {
        /** 一个选项 */
        public static final String OptionOne = "1";
        /** 两个选项 */
        public static final String OptionTwo = "2";
    }
    public static final String TYPE_ALL = "00";
    /**
     * Same string as ParentIds.RootId.
     */
    public static final String DEFAULT_PARENTID = "0";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EnumObject)) return false;

        EnumObject that = (EnumObject) o;

        // Null-safe comparison: a null code matches only another null code, so new
        // EnumObject(null, "A") equals another new EnumObject(null, "A") but not new
        // EnumObject("01", "A").
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        return !(value != null ? !value.equals(that.value) : that.value != null);

    }

    @Override
    public int hashCode() {
        // Combines code and value with the usual 31 multiplier, treating null as 0, so it stays
        // consistent with equals; an entry with both fields null hashes to 0.
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
