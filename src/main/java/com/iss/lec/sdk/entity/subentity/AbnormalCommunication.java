/*
 * A request and response entity for exception communication on an order. It carries order and
 * exception identifiers, note content, an attachment id, and the list of message details returned
 * for the record.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;

public class AbnormalCommunication extends DriverBaseNetEntity {

    public String url;

    /**
     * 查询类型
     */
    public Integer queryType;

    /**
     * 订单编号
     */
    public String orderNumber;

    public String orderNo;


    /**
     * 订单状态
     */
    public String orderStatus;

    /**
     * 异常单号
     */
    public String errorNumber;

    public String createId;

    public String createPartnerId;

    /**
     * 备注信息
     */
    public String content;

    /**
     * 附件id
     */
    public String fileId;

    public String createTime;

    /**
     * Each detail carries its own role code, which AbnormalCommunicationDetail.showRoleDesc turns
     * into display text.
     */
    public List<AbnormalCommunicationDetail> errorDetails;

    /**
     * 查询类型
     */
    public static final class QueryType {

        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
    }
}
