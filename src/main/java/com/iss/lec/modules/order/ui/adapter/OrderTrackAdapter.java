/*
 * Renders each OrderTrack as one step of a vertical timeline, with the marker icon and connector
 * lines chosen by position and the body text chosen by the track's orderStatus. convert first
 * hides every optional view and sets the status text and time, then a switch on the status code
 * turns on only the views that code uses, so state left on a reused row does not carry into the
 * next item. Some cases write into the OrderTrack itself, adding an image list or a carrier list,
 * so later binds of the same item take the already-filled path. Taps leave the adapter three ways:
 * the transport-info link starts OrdersTransInfoListActivity, the sign-photo view hands its tag to
 * OnImageTagClickListener, and the phone text dials through PhoneClickListener.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.ListViewUtils;
import com.iss.lec.common.util.PhoneUtils;
import com.iss.lec.modules.order.ui.orderdetail.OrdersTransInfoListActivity;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.lec.sdk.entity.subentity.ImageVo;
import com.iss.lec.sdk.entity.subentity.OrderTrack;
import com.iss.ua.common.intf.ui.MultiLayoutAdapter;
import com.iss.ua.common.util.date.DateFormatUtils;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline adapter for order tracking entries. What each row shows depends on its orderStatus
 * code. Status "2" rows list their carriers plainly, pick-up rows of status "12"/"20" with remarks.
 */
public class OrderTrackAdapter extends MultiLayoutAdapter<OrderTrack> {
    /**
     * Order number for the whole list, used by the transport-info link and the status "12"/"20"
     * text, not read from each track.
     */
    private String orderNo;
    /**
     * May be null, in which case a tap on the sign-photo view does nothing.
     */
    private OnImageTagClickListener listener;

    public OrderTrackAdapter(Context context, List<OrderTrack> mItems, String orderNo, OnImageTagClickListener listener) {
        super(context, mItems);
        this.orderNo = orderNo;
        this.listener = listener;
    }

    /**
     * Receives the tag of the tapped sign-photo view, which is the track's image list and may be
     * null.
     */
    public interface OnImageTagClickListener {
        void onTagSelected(Object tag);
    }

    /**
     * 设置运输信息跳转连接
     */
    private void bindTransInfoLink(TextView tvTransInfo) {
        // Made visible here because convert hides it before each switch; only status "2" calls
        // this.
        tvTransInfo.setVisibility(View.VISIBLE);
        tvTransInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), OrdersTransInfoListActivity.class);
                // The adapter-wide orderNo is sent, so every row links to the transport info of
                // the same order.
                intent.putExtra("orderNo", orderNo);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * 需要说明文本提示的文本，则必须有值才可显示【显示的是文本标题+内容信息】
     */
    private void setLabeledText(String text, int resId, TextView tvTextLabeld) {
        // Null or empty text leaves the view as it was and never hides it, so callers rely on
        // convert having hidden it beforehand.
        if (!TextUtils.isEmpty(text)) {
            tvTextLabeld.setVisibility(View.VISIBLE);
            tvTextLabeld.setText(getContext().getString(resId, text));
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.order_track_item;
    }

    @Override
    public void convert(MultiLayoutAdapter.ViewHolder viewHolder, final OrderTrack orderTrack, int position) {
        ImageView ivLocation = (ImageView) viewHolder.getView(R.id.tv_order_track_location);
        TextView tvStartLine = (TextView) viewHolder.getView(R.id.tv_start_line);
        TextView tvEndLine = (TextView) viewHolder.getView(R.id.tv_end_line);

        TextView tvOrderTrackStatus = (TextView) viewHolder.getView(R.id.tv_order_track_status);
        TextView tvshowSign = (TextView) viewHolder.getView(R.id.tv_order_show_sign);// 查看签收照片
        TextView tvShowTransInfo = (TextView) viewHolder.getView(R.id.tv_order_show_transInfo);// 查看运输信息

        TextView tvOrderTrackContent0 = (TextView) viewHolder.getView(R.id.tv_order_track_content0);
        TextView tvOrderTrackContent1 = (TextView) viewHolder.getView(R.id.tv_order_track_content1);
        TextView tvOrderTrackContent2 = (TextView) viewHolder.getView(R.id.tv_order_track_content2);
        TextView tvOrderTrackContent3 = (TextView) viewHolder.getView(R.id.tv_order_track_content3);
        TextView tvOrderTrackContent4 = (TextView) viewHolder.getView(R.id.tv_order_track_goods_no);
        TextView tvOrderTrackContent5 = (TextView) viewHolder.getView(R.id.tv_order_track_car_no);
        TextView tvOrderTrackContent6 = (TextView) viewHolder.getView(R.id.tv_order_track_box_no);

        // Cleared because setLabeledText writes only when it has text.
        tvOrderTrackContent4.setText("");
        tvOrderTrackContent5.setText("");
        tvOrderTrackContent6.setText("");

        ListView carrierListView = (ListView) viewHolder.getView(R.id.lv_carrier_list);

        TextView tvOrderTrackDatetime = (TextView) viewHolder.getView(R.id.tv_order_track_datetime);

        tvEndLine.setVisibility(View.VISIBLE);

        // Only the first row gets the active marker and loses the line above; the last row loses
        // the line below, so a one-item list shows neither line.
        if (position == 0) {//移动状态到最上
            ivLocation.setImageResource(R.drawable.ic_flow_on);
            tvStartLine.setVisibility(View.INVISIBLE);
        } else {
            tvStartLine.setVisibility(View.VISIBLE);
            ivLocation.setImageResource(R.drawable.ic_flow_off);
        }

        if (position == getCount() - 1) {
            tvEndLine.setVisibility(View.INVISIBLE);
        }

        String status = orderTrack.orderStatus;
        // A null status skips both the reset and the switch, so no body content is bound for that
        // row.
        if (status != null) {
            // 隐藏所有信息
            tvOrderTrackContent0.setVisibility(View.INVISIBLE);
            tvshowSign.setVisibility(View.GONE);
            tvShowTransInfo.setVisibility(View.GONE);
            tvOrderTrackContent1.setVisibility(View.GONE);
            // Drops a phone listener that a status "3" bind may have left on this reused view.
            tvOrderTrackContent1.setOnClickListener(null);
            tvOrderTrackContent2.setVisibility(View.GONE);
            tvOrderTrackContent3.setVisibility(View.GONE);
            tvOrderTrackContent4.setVisibility(View.GONE);
            tvOrderTrackContent5.setVisibility(View.GONE);
            tvOrderTrackContent6.setVisibility(View.GONE);

            carrierListView.setVisibility(View.GONE);
            tvOrderTrackStatus.setText(orderTrack.showOrderStatusTrackDesc(getContext()));
            // A null createTime shows an empty time.
            if (orderTrack.createTime != null) {
                tvOrderTrackDatetime.setText(DateFormatUtils.format(orderTrack.createTime.longValue()));
            } else {
                tvOrderTrackDatetime.setText("");
            }

            switch (status) {
                case "2":
                    tvOrderTrackContent0.setVisibility(View.VISIBLE);
                    tvOrderTrackContent1.setVisibility(View.VISIBLE);
                    tvOrderTrackContent0
                            .setText(getContext().getString(R.string.order_update_create_trans_persion_2, orderTrack.contacter != null && orderTrack.contacter.userName != null ? orderTrack.contacter.userName : ""));
                    tvOrderTrackContent1.setText(getContext().getString(R.string.order_update_transNo_3, orderTrack.transNO));

                    this.setLabeledText(orderTrack.waybillNo, R.string.str_order_track_goodsNo, tvOrderTrackContent4);
                    this.setLabeledText(orderTrack.requirementNo, R.string.str_order_track_carNo, tvOrderTrackContent5);
                    this.setLabeledText(orderTrack.containerNo, R.string.str_order_track_boxNo, tvOrderTrackContent6);

                    // 如果有添加承运商
                    if (orderTrack.orderTransferList != null && orderTrack.orderTransferList.size() > 0) {
                        carrierListView.setVisibility(View.VISIBLE);

                        carrierListView.setAdapter(new CarrierInfoAdapter2(getContext(), orderTrack.orderTransferList));
                        // 设置listview高度
                        ListViewUtils.setListViewHeightWithExtra(carrierListView, 0);
                    }
                    // 设置运输信息已经标识的跳转连接
                    bindTransInfoLink(tvShowTransInfo);
                    break;

                case "3":
                    tvOrderTrackContent0.setVisibility(View.VISIBLE);

                    // Unload tracks show the operator, the unload person, the transfer time and
                    // the remark; a missing operator name falls back to the format that takes no
                    // name.
                    if (orderTrack.showIsGoodsDown()) {// 如果是卸货信息，则需要展示部分信息
                        if (orderTrack.operUserName != null) {
                            tvOrderTrackContent0
                                    .setText(getContext().getString(R.string.order_update_create_trans_persion_2, orderTrack.operUserName));
                        } else {
                            tvOrderTrackContent0.setText(getContext().getString(R.string.order_update_create_trans_persion_1));
                        }
                        tvOrderTrackContent1.setVisibility(View.VISIBLE);
                        tvOrderTrackContent2.setVisibility(View.VISIBLE);
                        tvOrderTrackContent3.setVisibility(View.VISIBLE);
                        tvOrderTrackContent1.setText(getContext().getString(R.string.order_goods_down_person_2, orderTrack.unloadPerson));
                        tvOrderTrackContent2.setText(getContext().getString(R.string.order_goods_down_date_2, orderTrack.transferTime));
                        tvOrderTrackContent3.setText(getContext().getString(R.string.quotation_desc, orderTrack.remark));
                    } else {// 非卸货信息
                        // Cleared because setLabeledText writes nothing when the contacter or its
                        // name is missing, which would leave earlier text in place.
                        tvOrderTrackContent0.setText("");
                        if (orderTrack.contacter != null) {
                            this.setLabeledText(orderTrack.contacter.userName, R.string.auth_driver_3, tvOrderTrackContent0);
                            String stPhoneDesc = orderTrack.contacter.mobilePhone;

                            // 司机联系方式
                            if (!TextUtils.isEmpty(stPhoneDesc)) {
                                tvOrderTrackContent1.setVisibility(View.VISIBLE);
                                // The number is wrapped in font and link markup and rendered
                                // through Html.fromHtml; the tap is handled by PhoneClickListener
                                // set on the view, not by the link.
                                stPhoneDesc = getContext().getString(R.string.quotation_attr_contact_phone) +
                                        "<font color='#60adf8'>"
                                        + "<a href='" + "/" + "' >" + stPhoneDesc + "</a>"
                                        + "</font>";
                                tvOrderTrackContent1.setOnClickListener(new PhoneClickListener("1", orderTrack));
                                tvOrderTrackContent1.setText(Html.fromHtml(stPhoneDesc));
                            }
                        }
                    }
                    break;
                case "4":
                    tvOrderTrackContent0.setVisibility(View.VISIBLE);
                    tvshowSign.setVisibility(View.VISIBLE);
                    // 签名照片处理逻辑：如果从服务端获取到图片对象，则显示整个图片对象，否则将运单的remark包装成一个图片对象后显示
                    if (orderTrack.imageList != null) {
                        Logger.info(">> 签名图片包括:" + orderTrack.imageList.size(), new String[0]);
                    } else if (!TextUtils.isEmpty(orderTrack.remark)) {
                        // The remark is wrapped as one ImageVo and stored on the track, so the
                        // next bind of this item finds a list and only logs its size; a track with
                        // neither images nor a remark keeps a null list, which becomes the tag.
                        orderTrack.imageList = new ArrayList<>();
                        ImageVo signVo = new ImageVo(orderTrack.remark);
                        orderTrack.imageList.add(signVo);
                    }
                    tvshowSign.setTag(orderTrack.imageList);
                    tvshowSign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onTagSelected(v.getTag());
                        }
                    });
                    // Stays empty when the contacter or its user name is missing.
                    String name = "";
                    if (orderTrack.contacter != null && orderTrack.contacter.userName != null) {
                        name = orderTrack.contacter.userName;
                    }
                    tvOrderTrackContent0.setText(getContext().getString(R.string.order_track_receiver, name));
                    // Only a positive operTime shows the receive line, formatted as year-month-day
                    // hour:minute.
                    if (orderTrack.operTime != null && orderTrack.operTime > 0) {
                        tvOrderTrackContent1.setVisibility(View.VISIBLE);
                        String stReceiveTime = DateFormatUtils.format(orderTrack.operTime.longValue(), "yyyy-MM-dd HH:mm");
                        tvOrderTrackContent1.setText(getContext().getString(R.string.order_track_receiver_time, stReceiveTime));
                    }
                    break;
                // Codes "9" and "10" share the same operator line.
                case "9":
                case "10":
                    tvOrderTrackContent0.setVisibility(View.VISIBLE);
                    if (orderTrack.contacter != null) {
                        tvOrderTrackContent0
                                .setText(getContext().getString(R.string.order_update_create_trans_persion_2, orderTrack.contacter.userName));
                    } else {
                        tvOrderTrackContent0.setText(getContext().getString(R.string.order_update_create_trans_persion_1));
                    }
                    break;
                case "11":
                    // Matches the reset, so only the status and time show for this code.
                    tvOrderTrackContent0.setVisibility(View.INVISIBLE);
                    break;
                case "12":
                case "20":
                    tvOrderTrackContent0.setVisibility(View.VISIBLE);
                    // Pick-up tracks show the operator and the carrier list, while other tracks
                    // show the contacter and the order number.
                    if (orderTrack.showIsGoodsGet()) {// 显示是提货人信息
                        if (orderTrack.operUserName != null) {
                            tvOrderTrackContent0
                                    .setText(getContext().getString(R.string.order_update_create_trans_persion_2, orderTrack.operUserName));
                        } else {
                            tvOrderTrackContent0.setText(getContext().getString(R.string.order_update_create_trans_persion_1));
                        }
                        // 把货源端的承运商和收货人加到集合中
                        if (orderTrack.orderTransferList == null) {
                            // Built once from the track's own receiving person, delivery person,
                            // transfer time and remark and kept on the track, so later binds reuse
                            // it; an existing list, even an empty one, is left as it is.
                            orderTrack.orderTransferList = new ArrayList<>();
                            CarrierInfo carrierInfo = new CarrierInfo();
                            carrierInfo.receiveName = orderTrack.receivingPerson;
                            carrierInfo.deliveryName = orderTrack.deliveryPerson;
                            carrierInfo.receiveDate = orderTrack.transferTime;
                            carrierInfo.remark = orderTrack.remark;
                            orderTrack.orderTransferList.add(carrierInfo);
                        }
                        // An existing empty list leaves the nested carrier list hidden.
                        if (orderTrack.orderTransferList.size() > 0) {
                            carrierListView.setVisibility(View.VISIBLE);
                            // Each row has its own adapter (with the remarks), so rows keep their own carriers.
                            carrierListView.setAdapter(new CarrierInfoAdapter2(getContext(), orderTrack.orderTransferList, true));
                            // 设置listview高度
                            ListViewUtils.setListViewHeightWithExtra(carrierListView, 0);
                        }
                    } else {// 不显示提货人信息
                        tvOrderTrackContent1.setVisibility(View.VISIBLE);
                        if (orderTrack.contacter != null) {
                            tvOrderTrackContent0
                                    .setText(getContext().getString(R.string.order_update_create_trans_persion_2, orderTrack.contacter.userName));
                        } else {
                            tvOrderTrackContent0.setText(getContext().getString(R.string.order_update_create_trans_persion_1));
                        }
                        // Uses the adapter's orderNo, not a field of the track.
                        tvOrderTrackContent1.setText(getContext().getString(R.string.order_id_number_2, orderNo));
                    }
                    break;
                case "13":
                case "15":
                    tvOrderTrackContent0.setVisibility(View.VISIBLE);
                    tvOrderTrackContent1.setVisibility(View.VISIBLE);
                    if (orderTrack.contacter != null) {
                        tvOrderTrackContent0
                                .setText(getContext().getString(R.string.order_update_create_trans_persion_2, orderTrack.contacter.userName));
                    } else {
                        tvOrderTrackContent0.setText(getContext().getString(R.string.order_update_create_trans_persion_1));
                    }
                    // A null or empty reason gives an empty second line, which still stays
                    // visible.
                    if (!TextUtils.isEmpty(orderTrack.cancelReason)) {
                        tvOrderTrackContent1.setText(getContext().getString(R.string.order_info_reason, orderTrack.cancelReason));
                    } else {
                        tvOrderTrackContent1.setText("");
                    }
                    break;
            }
        }
    }

    /**
     * Tied to one track; the type string picks the action, and "1" is the only type handled.
     */
    private class PhoneClickListener implements View.OnClickListener {
        // 电话
        private static final String TYPE_PHONE = "1";
        public String type;
        public OrderTrack track;

        public PhoneClickListener(String type, OrderTrack data) {
            this.type = type;
            this.track = data;
        }

        @Override
        public void onClick(View view) {
            switch (type) {
                case TYPE_PHONE:// 点击电话号码
                    // 仅状态为3或4时拨打联系人电话
                    if ("3".equals(track.orderStatus) || "4".equals(track.orderStatus)) {

                        // Dials only for status "3" or "4"; any other status or type does nothing
                        // on tap.
                        PhoneUtils.dial(getContext(), track.contacter.mobilePhone);
                    }
                    break;
            }
        }
    }
}
