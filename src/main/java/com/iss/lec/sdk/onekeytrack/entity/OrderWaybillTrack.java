/*
 * Holds one railway waybill tracking entry: the goods ticket number, status and entry times, train
 * numbers, bureau codes, order number, goods flow, remark and station details, plus a nested list
 * for paged content. OrderOrWayBillInfo keeps lists of these entries.
 */
package com.iss.lec.sdk.onekeytrack.entity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.ArrayList;

/**
 * 铁路运单运输轨迹
 */
public class OrderWaybillTrack extends DriverBaseNetEntity
{
    public String goodsTicketNo;// 货票号
    public String createTime;// 实体创建时间
    public String statusTime;// 货票状态时间
    public String jjsj;// 进京时间
    public String jjcc;//进京车次
    public String departureDate;//预计发送时间
    public String trainNo;// 车次
    public String statusOperater;// 操作员
    public ArrayList<OrderWaybillTrack> pageOrderWaybillTrackArrayList;// 分页内容

    public String trainNum;// 车次
    public String inputTime;// 录入时间
    public String messageId;// 报文编号
    public String beginBureauCode;// 起运局码
    public String endBureauCode;// 到达局码
    public String orderNum;// 订单号
    public String remark;// 备注
    public String flowName;// 货物流向
    public OrderStationInfo stationInfo;// 车站信息

    public OrderWaybillTrack()
    {
    }

    /**
     * Sets only goodsTicketNo; every other field stays null.
     */
    public OrderWaybillTrack(String goodsTicketNo)
    {
        this.goodsTicketNo = goodsTicketNo;
    }

}
