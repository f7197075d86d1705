package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 评论
 */
public class CommentVO extends DriverBaseNetEntity {
    public String orderNo;// 订单号
    public String overall;// 总体评价 1：好评；2：中评；3：差评
    public String commenter;// 评价人
    public String evaluatedPerson;// 被评价人
    public String comments;// 评价内容
    public long createTime;// 评价时间（毫秒）
}
