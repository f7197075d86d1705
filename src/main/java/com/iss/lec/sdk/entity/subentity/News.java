/*
 * One notification or news item with its type, push state, read flag, creator and update details.
 * NewsTypes gives the three type codes, and ReadFlags gives the read states that match the 0/1
 * values of isRead.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 新闻
 *
 */
public class News extends DriverBaseNetEntity {
	public String id;// 主键ID
	public String title;// 通知标题
	public String content;// 通知内容
	public String type;// 通知类型(有三种类型：【0|平台公告，1|系统消息，2|我的通知】)
	public String pushType;// 推送类型(0|消息中心推送 1|接口数据推送)
	public String isPush;// 是否推送(0|未推送，1|已推送)
	public String pushData;// 推送消息内容(Json对象)
	public String createDate;// 创建日期
	public String createUser;// 创建用户id
	public String lastUpdateDate;// 最后更新时间
	public String lastUpdateUser;// 最后更新用户id

	public String newsInfo;
	public String newsTitle;
	public String isRead;// 是否已读（0：未读，1：已读）

	public Integer userId;
	public String loginName;
	public String belong;

	public String[] newsIds;

	public News() {
	}

	public static class NewsTypes {
		private NewsTypes() {
		}

		/** 平台公告 */
		public static final String TypeZero = "0";
		/** 系统消息 */
		public static final String TypeOne = "1";
		/** 我的通知 */
		public static final String TypeTwo = "2";
	}

	/**
	 * FlagZero means unread and FlagOne means read, matching the isRead field's values.
	 */
	public static final class ReadFlags {
		public static final String FlagZero = "0";
		public static final String FlagOne = "1";
	}

}
