/*
 * Paging and result fields shared by network responses, with a check for whether a further page
 * exists.
 */
package com.iss.ua.common.entity;

import java.util.Map;

public class NetEntity extends Entity
{

    private static final long serialVersionUID = 5671685918851076095L;

    /** 页码 **/
    public Integer            pageNum;

    public Integer            rcode;

    /** 页大小 **/
    public Integer            pageSize;

    /** 总大小 **/
    public Integer            totalSize;

    /** 单对象id **/
    public Integer            _id;

    /** 单对象id **/
    public String             id;

    public String             resultMsg;
    
    /**
     * 某些请求需要返回形如user_create:true等权限标记
     */
    public Map<String, Boolean> authEntitys;


    private static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * 是否有下一页
     * 
     * @return boolean
     */
    public boolean hasNextPage()
    {
        if (totalSize == null || pageNum == null || pageSize == null)
        {
            return false;
        }

        // Page numbers start at 1, as initPageParam sets. With totalSize 25 and pageSize 10, page
        // 2 gives 25 > 20 (true) and page 3 gives 25 > 30 (false).
        return totalSize > pageNum * pageSize;
    }

    public void initPageParam()
    {
        pageSize = DEFAULT_PAGE_SIZE;
        pageNum = 1;
    }
}
