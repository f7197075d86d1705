package com.iss.lec.modules.transport.entity;

import com.iss.ua.common.entity.Entity;

public class OrderProcedures extends Entity {


    public String id;

    public String orderId;

    //总共支付= 应该支付 + 办理支付
    public String orderPay;

    //处理支付
    public String processPay;

    //交易类型 1:司机管理 2:信息部 3:保险理赔
    public String typePay;

    //返回成功费用
    public String returnPay;

    //实际支付费用=总金额-返回成功费用
    public String actuallyPay;

    //父Id
    public String pid;

    //支付标识0,没有通过1,已通过
    public String payflag;
}
