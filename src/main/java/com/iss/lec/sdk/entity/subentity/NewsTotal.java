/*
 * Message counts held as strings for read, deleted and unread items.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 消息统计
 *
 */
public class NewsTotal extends DriverBaseNetEntity {
    public String readed;
    public String deleted;
    public String unread;

}
