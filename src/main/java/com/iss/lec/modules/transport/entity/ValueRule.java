/*
 * Billing rule record with numeric type and cost codes, enable and cost values, and timestamps.
 */
package com.iss.lec.modules.transport.entity;

import com.iss.ua.common.entity.Entity;

import java.sql.Timestamp;

public class ValueRule extends Entity {

    public static class RuleTypeConst {
        public static final int RULE_TYPE_1 = 1;
        public static final int RULE_TYPE_2 = 2;
        public static final int RULE_TYPE_3 = 3;
    }

    public static class RuleCostTypeConst {
        public static final int COST_TYPE_1 = 1;
        public static final int COST_TYPE_2 = 2;
        public static final int COST_TYPE_3 = 3;
    }

    public String id;
    public String ruleCode;
    public String recordId;
    public String remark;
    public Integer enableValue;
    public Integer costValue;
    /**
     * An Integer that may be null, unlike the int constants in RuleTypeConst; comparing a null
     * typeCode to one with == unboxes it and throws NullPointerException.
     */
    public Integer typeCode;
    public String enableStatus;
    public Timestamp createDate;
    public Timestamp lastUpdateDate;
}
