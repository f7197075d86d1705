package com.iss.lec.sdk.proxybook.entity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 委托书
 */
public class ProxyBookVo extends DriverBaseNetEntity {

    /** 委托书条码的加密内容 */
    public String encData;
    /** 校验结果，1为有效 */
    public Integer code;
    /** 委托书文件地址 */
    public String fileUrl;
}
