/*
 * Shows a paged order list for one statusType, with an optional fixed order number when opened
 * from search. Loading starts in onLazyLoad, and onResume refreshes on a first-page or search
 * visit. Pull-to-refresh rebuilds requestEntity from the first page, and load-more increments
 * pageNum on the same object. isRefresh decides whether a result replaces or extends orderList and
 * how a failure is shown. The adapter reports row actions back here: cancelling sends status "15",
 * a TDS report goes to its own presenter, and a long press copies the order number, with each
 * success reloading the list.
 */
package com.iss.lec.modules.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentTab;
import com.iss.lec.common.services.OrderTrackingController;
import com.iss.lec.common.util.ClipboardUtils;
import com.iss.lec.modules.order.callback.OrderDeleteCallback;
import com.iss.lec.modules.order.callback.OrderRefundCallback;
import com.iss.lec.modules.order.callback.OrderStateCallback;
import com.iss.lec.modules.order.presenter.OrderListPresenter;
import com.iss.lec.modules.order.presenter.OrderStatusUpdatePresenter;
import com.iss.lec.modules.order.presenter.OrderTdsUpdatePresenter;
import com.iss.lec.modules.order.ui.adapter.OrderListAdapter;
import com.iss.lec.modules.order.widget.OrderActionHandler;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrdersTab extends LecAppBaseFragmentTab<Order> implements OrderRefundCallback, OrderStateCallback, OrderDeleteCallback, OrderActionHandler.OrderActionListener {

    /**
     * Used as a minimum count: a list with fewer entries than this counts as empty in
     * orderListResult.
     */
    public static final int DEFAULT_FLAG = 1;
    /**
     * These argument keys are read in initView; "orderNo" is read there as a literal key.
     */
    public static final String STATUS_TYPE_KEY = "statusType";
    public static final String FIRST_PAGE_KEY = "isFirstPage";
    public static final String SEARCH_KEY = "isSearch";

    /*** 状态类型 */
    private String statusType;

    /*** 是否为首页跳转 用于刷新数据 */
    private boolean isFirstPage;

    /*** 是否从搜索页进入订单列表 */
    private boolean isSearch;

    /*** 要查询的单号 */
    private String orderNoFilter;

    /**
     * 列表
     */
    @ViewInject(id = R.id.lv_record_list)
    private RefreshListView listView;

    /**
     * 空布局
     */
    @ViewInject(id = R.id.iv_list_empty)
    private ImageView emptyView;

    /**
     * 列表适配器
     */
    private OrderListAdapter listAdapter;

    /**
     * 已获取到的列表数据
     */
    private List<Order> orderList;

    /*** 获取订单列表 */
    private OrderListPresenter listPresenter;

    /*** 取消订单 */
    private OrderStatusUpdatePresenter cancelPresenter;

    /**
     * 是否下拉刷新
     */
    private boolean isRefresh = true;

    /*** TDS 状态更新 */
    private OrderTdsUpdatePresenter updatePresenter;

    /**
     * args must carry statusType. Without it, initView never sets up the list.
     */
    public static OrdersTab newInstance(Bundle args) {
        OrdersTab fragment = new OrdersTab();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * SEARCH_KEY makes onResume reload on every resume; the order number becomes a fixed filter on
     * each query.
     */
    public static OrdersTab newSearchInstance(String orderNo, String statusType) {
        Bundle args = new Bundle();
        OrdersTab fragment = new OrdersTab();
        args.putString("orderNo", orderNo);
        args.putBoolean(SEARCH_KEY, true);
        args.putString(STATUS_TYPE_KEY, statusType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLazyLoad() {
        // Lazy load always starts from the first page, with the progress dialog.
        isRefresh = true;
        loadOrders(true);
    }

    private synchronized void loadOrders(boolean isShowDialog) {
        String mobile = AccountCache.getMobilePhone(getActivity());
        // No cached mobile number means no login, so the user is logged out instead of a query
        // being sent.
        if (TextUtils.isEmpty(mobile)) {
            Logger.e(new String[]{"account is no login"});
            logout();
        } else {
            buildQueryParams();
            if (listPresenter == null) {
                listPresenter = new OrderListPresenter(getActivity(), this);
            }
            listPresenter.loadOrders(requestEntity, isShowDialog);
        }
    }

    @Override
    protected void initView() {
        setContentLayout(R.layout.order_common_list);
        Bundle bundle = this.getArguments();
        // getArguments is used without a null check, so the fragment must be built with arguments,
        // as the factory methods do.
        statusType = bundle.getString(STATUS_TYPE_KEY);
        isFirstPage = bundle.getBoolean(FIRST_PAGE_KEY, false);
        isSearch = bundle.getBoolean(SEARCH_KEY, false);
        String orderNo = bundle.getString("orderNo");
        if (TextUtils.isEmpty(statusType)) {
            Logger.e(new String[]{"statusType is null"});
        } else {
            // An empty orderNo leaves orderNoFilter unset, so queries cover the whole status.
            if (!TextUtils.isEmpty(orderNo)) {
                orderNoFilter = orderNo;
            }
            initListView();
        }
    }

    private void handleOrderList(ResultEntityV2<Order> result) {
        List<Order> orderList = result.dataList;
        // totalSize is kept on requestEntity so hasNextPage can decide whether load-more may fetch
        // further.
        requestEntity.totalSize = result.totalSize;//list的总条数

        // A null dataList leaves the list, the empty view and the adapter unchanged.
        if (orderList != null) {
            // The first result creates the list even when it came from load-more; later refresh
            // results clear it, and load-more results append. For example, 10 items plus a next
            // page of 10 makes 20, and a refresh brings it back to the new first page.
            if (this.orderList == null) {
                this.orderList = new ArrayList<>();
            } else if (isRefresh) {// 重新刷新订单
                this.orderList.clear();
            }

            this.orderList.addAll(orderList);
            // The empty state is decided after merging, so it appears only when no orders are held
            // at all.
            if (this.orderList != null && this.orderList.size() < 1) {
                emptyView.setVisibility(View.VISIBLE);
                showNoOrderTip();
            } else {
                emptyView.setVisibility(View.GONE);
            }
            listAdapter.setData(this.orderList);
        }
    }

    private void initListView() {
        // orderList may still be null here; handleOrderList hands the real list over through
        // setData.
        listAdapter = new OrderListAdapter(context, orderList, this);
        listView.setAdapter(listAdapter);
        listView.setOnRefreshListener(new RefreshListener());
        listView.setOnLoadMoreListener(new LoadMoreListener());
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so they are subtracted; with one header,
                // position 1 maps to item 0.
                Order order = listAdapter.getItem(position - listView.getHeaderViewsCount());
                if (order != null) {
                    ClipboardUtils.setClipboardText(order.orderNo, getActivity());
                    showToast(R.string.str_order_is_copy);
                    return true;
                }
                return false;
            }
        });
    }

    private void buildQueryParams() {
        // Only a refresh creates a new request with initPageParam. Load-more keeps the existing
        // object, so the pageNum it incremented reaches the presenter.
        if (isRefresh) {
            requestEntity = new Order();
            requestEntity.initPageParam();
        }
        requestEntity.filterStatus = statusType;
        if (!TextUtils.isEmpty(orderNoFilter)) {
            requestEntity.orderNo = orderNoFilter;
        }

        // Status "09" adds payStatus "2" to the filter.
        if ("09".equals(statusType)) {
            requestEntity.payStatus = "2";
        }
    }

    @Override
    public void onReportStatus(Order order) {
        if (updatePresenter == null) {
            updatePresenter = new OrderTdsUpdatePresenter(getActivity(), this);
        }
        updatePresenter.updateTdsStatus(order);
    }


    @Override
    public void onCancelOrder(Order order) {
        Logger.debug(new String[]{"cancelOrder >>> 取消订单 "});
        if (TextUtils.isEmpty(order.orderNo)) {
            Logger.e("取消订单参数 orderNo isEmpty", new String[0]);
        } else {
            Order cancelOrder = new Order();
            cancelOrder.orderNo = order.orderNo;
            cancelOrder.orderStatus = "15";
            if (hasSession()) {
                Account account = new Account();
                account.userName = AccountCache.getAccount(getActivity()).userName;
                cancelOrder.carrier = account;
            }
            if (cancelPresenter == null) {
                cancelPresenter = new OrderStatusUpdatePresenter(getActivity(), this);
            }
            cancelPresenter.updateOrderStatus(cancelOrder);
        }
    }

    @Override
    public void stateResult(ResultEntityV2<Order> result) {
        // The server message is logged, then replaced by a local error string before display.
        Logger.e("提交修改订单状态失败-server", new String[]{result.resultMsg});
        result.resultMsg = getString(R.string.order_commit_status_error);
        onChangeFailure(result);
    }

    @Override
    public void tdsResult(ResultEntityV2<Order> result) {
        Logger.e("changeTDSStatusFailed", new String[0]);
        onChangeFailure(result);
    }

    @Override
    public void onMessage(String msg) {
        showMessage(msg);
    }

    @Override
    public void onTdsUpdated() {
        Logger.info("修改TDS 状态修改成功", new String[0]);
    }

    @Override
    public void onOrdersLoaded(ResultEntityV2<Order> result) {
        // Both indicators are ended because this callback serves refresh and load-more alike.
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        listAdapter.setPermissions(result.authEntitys);
        handleOrderList(result);
    }

    public void showNoOrderTip() {
        // Only the "03" tab clears the tracked orders in OrderTrackingController, and only when
        // its list comes back empty.
        if ("03".equals(statusType)) {
            OrderTrackingController.getInstance().clearAllOrders(getActivity());
        }
    }

    @Override
    public void orderListResult(ResultEntityV2<Order> result) {
        // On refresh with nothing shown, the error appears as an image in the empty view; if data
        // is already shown, it is kept and only a failure message appears.
        if (isRefresh) {
            result.resultMsg = getString(R.string.order_get_list_error);
            if (orderList == null || orderList.size() < DEFAULT_FLAG) {
                emptyView.setVisibility(View.VISIBLE);
                handleResultWithImage(result, emptyView);
            } else {
                Logger.e(getString(R.string.order_get_list_error), new String[0]);
                onChangeFailure(result);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            onChangeFailure(result);
        }
        // This undoes the increment made by load-more; for example, a failed request for page 3
        // drops back to 2, so the next load-more asks for page 3 again.
        requestEntity.pageNum--;
    }

    public void refreshOrders() {
        isRefresh = true;
        loadOrders(true);
    }

    @Override
    public void onStateUpdated() {
        emptyView.setVisibility(View.GONE);
        isRefresh = true;
        loadOrders(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On the "02" tab a successful result broadcasts a request to refresh the statistic
        // counts.
        if (resultCode == Activity.RESULT_OK && "02".equals(statusType)) {
            getActivity().sendBroadcast(new Intent("action_get_statistic_count"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirstPage is cleared after the first refresh, but isSearch is never cleared, so a
        // search tab reloads on every resume.
        if (isFirstPage || isSearch) {
            isFirstPage = false;
            refreshOrders();
        }
    }



    /**
     * 下拉刷新监听器
     */
    private final class RefreshListener implements RefreshListView.OnRefreshListener {
        @Override
        public void onRefresh() {
            emptyView.setVisibility(View.GONE);
            isRefresh = true;
            loadOrders(false);
        }
    }

    /**
     * 加载更多监听器
     */
    private final class LoadMoreListener implements RefreshListView.OnLoadMoreListener {
        @Override
        public void onLoadMore() {
            // With nothing loaded there is no page to follow, so the indicator just stops.
            if (orderList == null || orderList.size() == 0) {
                listView.onLoadMoreComplete();
                return;
            }
            if (!requestEntity.hasNextPage()) {
                // The end-of-data toast and the stop of the indicator wait 1000 ms so the loading
                // footer is visible briefly.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.no_more_data);
                        listView.onLoadMoreComplete();
                    }
                }, 1000);
            } else {
                // isRefresh is set false before loadOrders so buildQueryParams keeps the current
                // request and its incremented page.
                isRefresh = false;
                requestEntity.pageNum++;
                loadOrders(false);
            }
        }
    }
}
