/*
 * Agreement query and result, holding the query type, belong and the agreement content.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class Agreement extends DriverBaseNetEntity {


    /**
     * 查询类型
     */
    public Integer type;


    public String belong;


    /**
     * 服务商协议内容
     */
    public String content;


    public Agreement() {

    }


    /**
     * The int argument is boxed into the Integer field. The no-argument constructor leaves type
     * null.
     */
    public Agreement(int type) {

        this.type = type;
    }


    public static final class AgreementType {
        /**
         * 未选择查询类型
         */
        public static final int TYPE_1 = 1;

        /**
         * 服务商协议
         */
        public static final int TYPE_3 = 3;

    }
}
