/*
 * A scrolling tab that shows an order's tracking nodes as a list under a header holding the
 * shipper, the current status and a contact phone. initView reads the order number from the
 * fragment arguments and builds the header and adapter. Every onResume then runs loadData, which
 * wraps that number in a fresh Order and hands it to a new trace presenter. The presenter answers
 * through updateOrder, which fills the list and header, or updateOrderResult, which reports a
 * failure. Tapping an image tag in a row comes back through onTagSelected, which opens a photo
 * pager or warns that there is nothing to show.
 */
package com.iss.lec.modules.order.ui.orderdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.modules.order.callback.OrderUpdateCallback;
import com.iss.lec.modules.order.presenter.OrderStatusTracePresenter;
import com.iss.lec.modules.order.ui.adapter.OrderTrackAdapter;
import com.iss.lec.modules.other.ui.PhotosPagerActivity;
import com.iss.lec.sdk.entity.subentity.GoodsOwner;
import com.iss.lec.sdk.entity.subentity.ImageURI;
import com.iss.lec.sdk.entity.subentity.ImageVo;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.OrderTrack;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情-运输节点-滚动式tab页
 *
 */

public class OrdersDetailStatusInfoTab extends LecAppBaseFragment<Order> implements OrderUpdateCallback, OrderTrackAdapter.OnImageTagClickListener {

    /**
     * Replaced on each load and detached in onDestroyView; null until the first load.
     */
    private OrderStatusTracePresenter trackPresenter;

    @ViewInject(id = R.id.lv_order_track)
    private ListView trackListView;

    @ViewInject(id = R.id.iv_list_empty)
    private ImageView emptyImage;

    /**
     * Header views set in initTrackList, so updateOrder must not run before initView.
     */
    private TextView shipperText;
    private TextView statusText;
    private TextView driverPhoneText;
    private OrderTrackAdapter trackAdapter;
    private String orderNo;
    /**
     * Kept so onDestroyView can dismiss a dialog that is still showing.
     */
    private CommonDialog confirmDialog;

    public OrdersDetailStatusInfoTab() {
    }

    public static OrdersDetailStatusInfoTab newInstance(Bundle params) {
        OrdersDetailStatusInfoTab infoTab = new OrdersDetailStatusInfoTab();
        infoTab.setArguments(params);
        return infoTab;
    }

    /**
     * Returns a new list, never null: a null or empty input gives an empty list, and any track
     * whose orderStatus is "11" is dropped while the rest keep their order. For statuses
     * ["1","11","3"] the result holds the "1" and "3" tracks.
     */
    private List<OrderTrack> filterVisibleTracks(List<OrderTrack> tracks) {
        List<OrderTrack> visibleTracks = new ArrayList<OrderTrack>();
        if (tracks != null && tracks.size() > 0) {
            for (int i = 0; i < tracks.size(); i++) {
                // 状态为"11"的节点不显示
                if (!"11".equals(tracks.get(i).orderStatus)) {
                    visibleTracks.add(tracks.get(i));
                }
            }
        }
        return visibleTracks;
    }

    /**
     * 显示提示框
     */
    private void showConfirmDialog(String msg) {
        // A new dialog is built on each call, and the field then points only at the latest one.
        confirmDialog = new CommonDialog(getActivity());
        confirmDialog.show();
        confirmDialog.showSingleButton(R.string.confirm);
        confirmDialog.setTitleText(msg);
        confirmDialog.singleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    @Override
    public void updateOrder(final Order order) {
        // The rows use the filtered list, but the status text below reads the last element of the
        // unfiltered list. For statuses ["1","11"] only the "1" row shows, while the header still
        // describes "11".
        trackAdapter.setData(filterVisibleTracks(order.orderTracks));
        if (order.orderTracks != null && order.orderTracks.size() > 0) {
            statusText.setText(Order.showOrderStatusDes(this.getContext(), order.orderTracks.get(order.orderTracks.size() - 1).orderStatus));
        }
        // Each link of the chain is checked, and if any is null the shipper and phone texts keep
        // whatever they showed before.
        if (order.quotation != null && order.quotation.sourceGoods != null && order.quotation.sourceGoods.owner != null) {
            GoodsOwner owner = order.quotation.sourceGoods.owner;
            shipperText.setText(owner.shipper);
            driverPhoneText.setText(owner.linkTel);
        }
    }

    @Override
    public void onTagSelected(Object data) {
        // A null tag is treated like an empty list and leads to the dialog; a non-null tag is cast
        // to an ArrayList of ImageVo.
        ArrayList<ImageVo> images = new ArrayList<ImageVo>();
        if (data != null) {
            images = (ArrayList<ImageVo>) data;
        }
        if (images == null || images.size() == 0) {
            //没有可查看的图片，弹出提示框
            this.showConfirmDialog(this.getString(R.string.str_no_single_img));
        } else {
            // Each image is reduced to an ImageURI that carries only its URL, and the pager
            // receives the list under the key extraPhotosPager.
            ArrayList<ImageURI> photos = new ArrayList<ImageURI>();
            for (ImageVo img : images) {
                ImageURI photo = new ImageURI();
                photo.uri = img.imageUrl;
                photos.add(photo);
            }
            Intent intent = new Intent(getActivity(), PhotosPagerActivity.class);
            intent.putExtra("extraPhotosPager", photos);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void updateOrderResult(ResultEntityV2<Order> result) {
        Logger.e("获取订单跟踪信息失败-error", new String[0]);
        // The result's message is replaced by a local string before the base class handles it, so
        // the user sees this text instead of the message that came back.
        result.resultMsg = this.getString(R.string.order_trackinfo_error);
        handleResult(result);
    }


    @Override
    protected void initView() {
        this.setContentView(R.layout.order_track_activity);
        hideTitleBar();

        // The arguments are set by newInstance. When the number is empty the hosting activity is
        // finished, but initTrackList still runs below.
        this.orderNo = this.getArguments().getString("orderNo");
        if (TextUtils.isEmpty(this.orderNo)) {
            Logger.e(new String[]{"orderNo is empty"});
            getActivity().finish();
        }

        this.initTrackList();
    }

    @Override
    protected void loadData() {
        // The entity is rebuilt on every load and carries only the order number.
        this.entity = new Order();
        this.entity.orderNo = this.orderNo;
        this.loadTrackInfo();
    }

    private void initTrackList() {
        // Inflated without a parent. The header is added as not selectable, so taps on it do not
        // count as list item clicks.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.order_track_header, null, false);
        this.shipperText = (TextView) headerView.findViewById(R.id.tv_order_shipper);
        this.statusText = (TextView) headerView.findViewById(R.id.tv_order_status);
        this.driverPhoneText = (TextView) headerView.findViewById(R.id.tv_order_driver_phone);
        trackListView.addHeaderView(headerView, null, false);
        // Starts with no data, and this fragment is passed as the listener for image tag taps.
        trackAdapter = new OrderTrackAdapter(appContext, null, this.orderNo, this);
        trackListView.setAdapter(trackAdapter);
        // The list wraps the adapter together with the header. When the adapter has no rows, the
        // ListView shows the empty image and hides itself, header included.
        trackListView.setEmptyView(emptyImage);
    }

    /**
     * 加载订单的跟踪信息
     */
    private void loadTrackInfo() {
        //加载订单状态
        if (this.entity == null) {
            Logger.e(new String[]{"param order is null !"});
        } else {
            // A new presenter is created on every load, which means every onResume. The
            // previous one is detached before it is replaced.
            if (trackPresenter != null) {
                trackPresenter.detachView();
            }
            trackPresenter = new OrderStatusTracePresenter(appContext, this);
            trackPresenter.loadStatusTrace(this.entity);
        }
    }

    /**
     * Runs loadData on every resume, so returning from the photo pager or another screen fetches
     * the trace again.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.loadData();
    }

    /**
     * Dismisses a dialog that may still be on screen and detaches the current presenter from this
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (trackPresenter != null) {
            trackPresenter.detachView();
        }
    }
}
