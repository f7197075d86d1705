/*
 * Holds one entry of an order's status history: who changed it, when, and the related waybill,
 * vehicle and driver data, and it maps the status code to display text. Entries either come from
 * returned data or are created locally from a status code. The two-argument constructor marks an
 * inserted entry through cusAddStatus. OrderOrWayBillInfo.showLogisticsTrack reads orderStatus and
 * operTime from these entries.
 */
package com.iss.lec.sdk.onekeytrack.entity;

import android.content.Context;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.ArrayList;

/**
 * 订单状态列表
 */
public class OrderStatusDetail extends DriverBaseNetEntity
{
    public String orderId;
    public String operator;// 操作员
    public String operatorType;// 操作人员类型
    public String operTime;// 操作时间
    public String transportModeIndex;// 运输方式索引
    public String remark;// 备注
    public String waybillNo;// 大秦运单号
    public String requirementNo;// 运单需求编号
    public String plateNumber;// 车牌号
    public String transportName;// 司机姓名
    public String waybillNumber;// 铁路运单号
    public String orderStatus;// 订单状态
    public Boolean showMoreGoodsNo;// true:弹出更多货源  false:无更多货源信息
    public Boolean cusAddStatus;// 是否为补全插入的状态，不是接口数据

    public ArrayList<OrderStatusDetail> pageOrderStatusDetail;

    public OrderStatusDetail()
    {
    }

    /**
     * Sets only the status, so cusAddStatus stays null here rather than false.
     */
    public OrderStatusDetail(String orderStatus)
    {
        this.orderStatus = orderStatus;
    }

    /**
     * 插入补全数据的构造函数
     *
     * @param orderStatus
     * @param isCusAdd
     */
    public OrderStatusDetail(String orderStatus, boolean isCusAdd)
    {
        this.orderStatus = orderStatus;
        // cusAddStatus is a boxed Boolean: this constructor always sets it to true or false, while
        // the other constructors leave it null.
        this.cusAddStatus = isCusAdd;
    }

    public String showOrderStatusDes(Context context)
    {
        // Returns null when orderStatus is null or is not one of the listed codes, so callers must
        // handle null. For example, "9" gives the completed text and "5" gives null.
        String result = null;
        if (null != orderStatus)
        {
            switch (orderStatus)
            {
                case "2":
                    result = context.getResources().getString(AppResources.StringRes.onekey_status_createBill);

                    break;

                case "16":
                    result = context.getResources().getString(AppResources.StringRes.order_status_arbitrament);

                    break;

                case "13":
                    result = context.getResources().getString(AppResources.StringRes.order_status_return_order);
                    break;

                case "12":
                    result = context.getResources().getString(AppResources.StringRes.onekey_status_create);

                    break;

                case "10":
                    result = context.getResources().getString(AppResources.StringRes.onekey_status_quoted);
                    break;

                case "3":
                    result = context.getResources().getString(AppResources.StringRes.onekey_status_trans);

                    break;

                case "4":
                    result = context.getResources().getString(AppResources.StringRes.onekey_status_sender);

                    break;

                case "999":
                    result = context.getResources().getString(AppResources.StringRes.onekey_status_receive);

                    break;

                case "15":
                    result = context.getResources().getString(AppResources.StringRes.onekey_status_close);

                    break;

                case "9":
                    result = context.getResources().getString(AppResources.StringRes.onekey_status_completed);
                    break;

                case "20":
                    result = context.getResources().getString(AppResources.StringRes.order_status_waybill_ing);

                    break;

            }
        }
        return result;
    }

}
