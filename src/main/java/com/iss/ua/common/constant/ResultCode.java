/*
 * Integer result codes: 0 success, 1 failure, and five-digit codes for session expiry, locked
 * account, no permission and denied access.
 */
package com.iss.ua.common.constant;

public class ResultCode {

	/**
	 * 操作成功
	 */
	public static final int CODE_OK = 0;
	
	/**
	 * 操作失败
	 */
	public static final int CODE_FAILURE = 1;

	/**
	 * 会话过期
	 */
	public static final int CODE_SESSION_INVALID = 30003;

	
	/**
	 * 账号已锁定
	 */
	public static final int CODE_ACCOUNT_LOCKED = 40001;

	/**
	 * 无权限
	 */
	public static final int CODE_NO_PERMISSION = 20009;

	/**
	 * 拒绝访问
	 */
	public static final int CODE_PERMISSION_DENIED = 20010;

}
