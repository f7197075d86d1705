/*
 * Plain data for one in-site reminder message, with no methods; flag fields such as isPush and
 * isRead hold two-digit string codes.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;

public class StationRemind extends DriverBaseNetEntity {

    /**
     * Declares its own id, which hides the id field inherited through DriverBaseNetEntity; code
     * that reaches this object through a base-class reference reads the inherited field, not this
     * one.
     */
    public String id        ;
    /** 消息类型(01,发件公司02,物流商司机) */
    public String type      ;
    /** 标题 */
    public String title     ;
    /** 内容 */
    public String content   ;
    /** 是否推送(01)是(02)否(03)进行中 */
    public String isPush    ;
    /** 推送时间(如果isPush=02则为null，立即推送则为设置时间) */
    public String pushData  ;
    /** 操作于 */
    public String belong    ;
    /** 是否已读(01)是,(02)否 */
    public String isRead    ;
    /** 站内提醒id集合(支持批量删除操作) */
    public String stationIds    ;
    /** 附件id集合(多个使用逗号分隔) */
    public String attachIds ;
    public List attachList   ;
    public String createDate ;
    public String createUser ;
    public String lastUpdateDate ;
    public String lastUpdateUser ;

}
