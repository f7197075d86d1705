package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 公告通知实例
 *
 */
public class Notice extends DriverBaseNetEntity {
    /**
     * datetime is held as a Long and may be null, so unbox it with care.
     */
    public Long datetime;// String    否    时间
    public String title;// String    否    标题
    public String clickRate;// String    否    点击率
    public String abStract;
    /** 公告详情页地址 */
    public String url;

}
