package com.iss.ua.common.component.crash;

/**
 * Crash信息实体类
 */
public class CrashInfo {

    /**
     * 本地生成的时间
     */
    public Long time;
    /**
     * 异常堆栈数据
     */
    public String message;
    /**
     * 异常类型：1异常数据
     */
    public Integer type;
}
