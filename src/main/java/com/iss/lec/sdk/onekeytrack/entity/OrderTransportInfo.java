/*
 * Holds one shipment entry of an order: its dates, creator and reviewer, remarks, status, scheme
 * type, requirement, waybill and container numbers, and its order category. It also turns the
 * category into display text.
 */
package com.iss.lec.sdk.onekeytrack.entity;

import android.content.Context;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class OrderTransportInfo extends DriverBaseNetEntity
{
    public String orderId;
    public String updateDate;// 业务版本
    public String createDate;// 发运时间
    public String createUser;// 发运人
    public String updateUser;// 审核人
    public String remark;// 备注
    public String remarks;// 调度备注
    public String orderStatus;// 订单状态
    public String schemeType;// 运输类型 01汽运单式 02汽运联储 03铁路整列 04铁路分组 05铁路单式 06铁路单(新版) 08 汽车散货
    public String requirementNo;// 汽车订单需求编号
    public String waybillNo;// 大秦运单号
    public String parentOrderId;// 单证订单父订单编号
    public String status;// 滞留状态-1；正常-0；
    public String containerNo;// 车/箱号
    public Integer orderCategory;// 1-落货，2-单证派送，3-达标单

    public static String showOrderStatusDes(Context context, String orderStatus)
    {
        String result = null;

        return result;
    }

    public String showOrderStatusDes(Context context)
    {
        return showOrderStatusDes(context, orderStatus);
    }

    /**
     * 订单类型
     *
     * @param context
     * @return
     */
    public String showOrderTypeDesc(Context context)
    {
        // Returns null when orderCategory is null or is not 1, 2 or 3; for example, orderCategory
        // 2 gives the assignment text.
        String type = null;
        if (orderCategory != null)
        {
            // Switching on the Integer unboxes it, which is why the null check above comes first.
            switch (orderCategory)
            {
                case OrderCategory.GET:
                    type = context.getString(AppResources.StringRes.order_type_get);
                    break;

                case OrderCategory.ASSIGNMENT:
                    type = context.getString(AppResources.StringRes.order_type_assignment);
                    break;

                case OrderCategory.TARGET:
                    type = context.getString(AppResources.StringRes.order_type_target);
                    break;
            }

        }
        return type;
    }

    /**
     * Category values are ints so that they can serve as switch labels for the unboxed
     * orderCategory.
     */
    public static final class OrderCategory
    {
        public static final int GET = 1;// 落货
        public static final int ASSIGNMENT = 2;// 单证派送
        public static final int TARGET = 3;// 达标单
    }

}
