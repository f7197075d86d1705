/*
 * Holds the detail of an order or waybill, with its code fields, and turns those codes into
 * display text. Lists hang off it for transport entries, status history, railway waybill tracks,
 * route tracks and logistics tracks, along with the sender and receiver addresses and coordinates.
 * The show methods read only these fields and the given Context's string resources, so once the
 * fields are filled they can be called in any order. showLogisticsTrack uses sourceOrder to choose
 * between the returned logistics list and a list it builds from statusDatas.
 */
package com.iss.lec.sdk.onekeytrack.entity;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;

/**
 * 订单|运单详情-实体类
 */
public class OrderOrWayBillInfo extends DriverBaseNetEntity
{
    public String orderId;
    public Integer orderCategory;// 1-落货，2-单证派送，3-达标单
    public ArrayList<OrderTransportInfo> orderTransportDatas;// 发运单信息
    public ArrayList<OrderStatusDetail> statusDatas;// 订单状态列表
    public ArrayList<OrderWaybillTrack> orderWaybillDatas;// 铁路运单运输轨迹
    public ArrayList<OrderOrbit> tdsTrackList;// 线路轨迹
    public String parentId;// 单证订单 父订单编号 值为0则标示主单
    public String sourceOrder;// 0非物流平台订单 1物流平台订单
    public ArrayList<OrderLogisticsTrack> orderLogisticsTrackDatas;// 物流平台订单物流信息

    public String transportModeIndex;// 运输方式索引
    public String transportName;// 司机姓名

    public String waybillNo;// 大秦运单号
    public String waybillNumber;// 铁路运单号
    public String schemeType;// 运输方式 01-汽运单式 02-汽运联储 03-铁路整列 04-铁路分组
    // 05-铁路单式 06-铁路单(新) 10-高铁散捆 11-高铁集捆

    public Double receiveGoodsLat;//发货地址经纬度
    public Double receiveGoodsLng;
    public Double getGoodsLat;// 收货地址经纬度
    public Double getGoodsLng;
    public String sendAddressName;// 发送地址名称
    public String receiveAddressName;// 接收地址名称
    public String sendAddDetail;// 发送地址详细地址
    public String receiveAddDetail;// 接收地址详细地址
    public String containerNo;// 车/箱号

    public ArrayList<OrderWaybillTrack> pageOrderWaybillDatas;

    /**
     * @param context
     * @return 运输方式描述
     */
    public String showSchemeTypeDesc(Context context)
    {
        String s = Quotation.showSchemeType(context, schemeType);
        // Falls back to the road-type text whenever the scheme lookup gives null or an empty
        // string.
        if (TextUtils.isEmpty(s))
        {
            s = context.getResources().getString(AppResources.StringRes.type_road);
        }
        return s;
    }

    public String showSendAddr()
    {
        // Joins the name and the detail with no separator and skips parts that are null or empty;
        // when both are missing the result is an empty string, never null.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(sendAddressName))
        {
            sb.append(sendAddressName);
        }
        if (!TextUtils.isEmpty(sendAddDetail))
        {
            sb.append(sendAddDetail);
        }
        return sb.toString();
    }

    public String showReceiveAddr()
    {
        // Joins the receiving name and detail the same way showSendAddr does.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(receiveAddressName))
        {
            sb.append(receiveAddressName);
        }
        if (!TextUtils.isEmpty(receiveAddDetail))
        {
            sb.append(receiveAddDetail);
        }
        return sb.toString();

    }

    /**
     * 判断运输方式所属的类别是否与给定值一致
     *
     * @param schemeTypeStr
     * @return
     */
    public boolean checkIsTargetSchemeType(String schemeTypeStr)
    {
        // Maps schemeType to a category code: "01" gives "0", "02" gives "2", and the railway and
        // high-speed codes give "1". For example, schemeType "05" checked against "1" returns
        // true.
        String type = "0";
        if (this.schemeType != null)
        {
            switch (this.schemeType)
            {
                case "01":
                    type = "0";
                    break;

                case "02":
                    type = "2";
                    break;

                case "03":
                case "04":
                case "05":
                case "06":
                case "08":
                case "10":
                case "11":
                    type = "1";
                    break;

                default:
                    // Unknown codes are only logged, so type keeps its default "0"; a null
                    // schemeType skips the switch entirely, so both cases match a query for "0".
                    Logger.e("错误的运输方式类型：" + this.schemeType);

                    break;
            }
        }
        // A null or empty schemeTypeStr returns false whatever the mapping produced.
        if (!TextUtils.isEmpty(schemeTypeStr))
        {
            return schemeTypeStr.equals(type);
        }
        return false;
    }

    /**
     * 判断是否是物流平台的订单
     *
     * @return
     */
    public boolean showIsLogicOrder()
    {
        // The constant is on the left, so a null sourceOrder returns false instead of throwing.
        return SourceOrder.LOGIC.equals(sourceOrder);
    }

    /**
     * 判断是否是主订单
     *
     * @return
     */
    public boolean showIsParentOrder()
    {
        // Only a parentId of exactly "0" counts as a parent order; a null parentId does not.
        return ORDER_NO_PARENT.equals(parentId);
    }

    /**
     * 判断是否是子订单
     *
     * @return
     */
    public boolean showIsChildOrder()
    {
        // The exact negation of showIsParentOrder, so a null parentId makes the order count as a
        // child.
        return !ORDER_NO_PARENT.equals(parentId);
    }

    /**
     * 展示物流轨迹数据
     *
     * @return
     */
    public ArrayList<OrderLogisticsTrack> showLogisticsTrack(Context context)
    {
        ArrayList<OrderLogisticsTrack> logisticsTrackDatas;
        // 非物流平台的订单状态进行转换
        if (showIsLogicOrder())
        {
            // Platform orders return the field's own list object, which may be null, so a caller
            // that changes the result changes this entity.
            logisticsTrackDatas = orderLogisticsTrackDatas;
        }
        else
        {
            // For other orders a new list is built, and it stays empty rather than null when
            // statusDatas is null or empty.
            logisticsTrackDatas = new ArrayList<>();

            if (null != statusDatas && statusDatas.size() > 0)
            {
                for (int i = 0; i < statusDatas.size(); i++)
                {
                    OrderStatusDetail statusDetail = statusDatas.get(i);

                    String orderStatus = statusDetail.orderStatus;

                    if (orderStatus != null)
                    {
                        OrderLogisticsTrack track = null;
                        // Only statuses "3" and "4" produce entries. Each entry gets its matching
                        // text, the status's operTime, and this order's transportName as the
                        // operator. Other statuses and null statuses are skipped, and the output
                        // keeps the order of statusDatas; for example, statuses "2", "3", "4" give
                        // two entries.
                        switch (orderStatus)
                        {
                            case "3":
                                track = new OrderLogisticsTrack();
                                track.operatActionName = context.getString(AppResources.StringRes.onekey_status_out_car);
                                track.operatTime = statusDetail.operTime;
                                track.operatName = transportName;

                                break;

                            case "4":
                                track = new OrderLogisticsTrack();
                                track.operatActionName = context.getString(AppResources.StringRes.onekey_status_out_single);
                                track.operatTime = statusDetail.operTime;
                                track.operatName = transportName;

                                break;

                        }
                        if (track != null)
                        {
                            logisticsTrackDatas.add(track);
                        }
                    }
                }
            }
        }

        return logisticsTrackDatas;
    }

    /**
     * 展示运输方式
     * @param context
     * @return
     */
    public String showTransportModeIndex(Context context)
    {
        // Delegates to the static overload with this entity's own transportModeIndex.
        return showTransportModeIndex(context, transportModeIndex);
    }

    /**
     * 展示运力发运清单上的路段
     *
     * @param transportModeIndex
     * @return
     */
    public static String showTransportModeIndex(Context context, String transportModeIndex)
    {
        String index = "";
        // A null or empty index, "0", and any unrecognised value all give the whole-route text.
        // "1", "2" and "3" give the receive, trunk and send texts; for example, "2" gives the
        // trunk text and "7" gives the whole-route text.
        if (TextUtils.isEmpty(transportModeIndex))
        {
            index = context.getString(AppResources.StringRes.trans_road_all);
        }
        else
        {
            switch (transportModeIndex)
            {
                case TransportModeIndex.TRANS_RECEIVE:
                    index = context.getString(AppResources.StringRes.trans_road_receive);
                    break;

                case TransportModeIndex.TRANS_TRUNK:

                    index = context.getString(AppResources.StringRes.trans_road_gan);
                    break;

                case TransportModeIndex.TRANS_SEND:
                    index = context.getString(AppResources.StringRes.trans_road_send);
                    break;

                case TransportModeIndex.TRANS_ALL:
                    index = context.getString(AppResources.StringRes.trans_road_all);

                    break;

                default:
                    index = context.getString(AppResources.StringRes.trans_road_all);

                    break;
            }
        }
        return index;
    }

    /**
     * 运输方式索引
     */
    public static final class TransportModeIndex
    {
        public static final String TRANS_ALL = "0";// 全程
        public static final String TRANS_RECEIVE = "1";// 接货
        public static final String TRANS_TRUNK = "2";// 干线
        public static final String TRANS_SEND = "3";// 送货
    }

    /**
     * Value of parentId that marks a parent order; both the parent check and the child check
     * compare against it.
     */
    public static final String ORDER_NO_PARENT = "0";

    /**
     * 是否是物流订单枚举
     */
    public static final class SourceOrder
    {
        /**
         * Only LOGIC is ever compared, so any other sourceOrder, including NON_LOGIC and null, is
         * treated as a non-platform order.
         */
        public static final String NON_LOGIC = "0";// 非物流订单
        public static final String LOGIC = "1";// 物流订单
    }

}
