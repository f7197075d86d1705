/*
 * Wraps internal service results with a single payload, a payload list, a ReturnData holder, a
 * message and a local PDF path; payload types must extend Entity.
 */
package com.iss.ua.common.entity;

import java.util.List;

/**
 * 内部服务返回结果封装对象.
 */
public class ResultEntityV2<T extends Entity> extends NetEntity
{

    private static final long serialVersionUID = -5193565791959649800L;

    /**
     * 处理返回的转换后的对象，ms返回多个值时使用此处
     */
    public T                  data;

    public List<T>            dataList;

    public ReturnData         returnData;
    
    public String returnMsg;

    /**
     * 模板库下载下来的pdf在Sd卡保存的全路径
     */
    public String             pdfLocalPath;

    public ResultEntityV2()
    {

    }

    public ResultEntityV2(int rcode)
    {
        // Sets rcode and leaves resultMsg null.
        this(rcode, null);
    }

    public ResultEntityV2(int rcode, String resultMsg)
    {
        this.rcode = rcode;
        this.resultMsg = resultMsg;
    }
}
