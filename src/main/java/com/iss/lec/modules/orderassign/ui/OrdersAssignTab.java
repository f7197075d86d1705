/*
 * Loads and pages the order-assignment list for one status, or for one order number, and carries
 * out accept and refuse. initView reads the arguments, and setupList wires the adapter and
 * listeners and then loads. loadList builds queryParam and starts a network task; requestCallback
 * stores the response's permission map in the static AUTH_ENTITYS read by OrderAssignAdapter, then
 * shows the page or steps back the page number. The shared refreshing flag decides whether a fresh
 * query is built and whether a page replaces or extends the list. Accept and refuse go to
 * OrderAssignUpdatePresenter, and a successful update reloads from the first page.
 */
package com.iss.lec.modules.orderassign.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentTab;
import com.iss.lec.common.listener.Callback2;
import com.iss.lec.common.listener.ListenerManager;
import com.iss.lec.common.util.ClipboardUtils;
import com.iss.lec.modules.orderassign.update.OrderAssignUpdatePresenter;
import com.iss.lec.modules.orderassign.view.OrderAssignView;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.OrderAssign;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.List;
import java.util.Map;

/**
 * 物流方案列表
 */
public class OrdersAssignTab extends LecAppBaseFragmentTab<OrderAssign> implements Callback2, OrderAssignView, OrderAssignAdapter.OnAssignActionListener {

    // 列表状态类型的参数键
    public static final String STATUS_TYPE_KEY = "statusType";

    @ViewInject(id = R.id.lv_record_list)
    private RefreshListView listView;
    // 空白图片
    @ViewInject(id = R.id.iv_list_empty)
    private ImageView emptyImage;

    private OrderAssignAdapter adapter;

    // 状态类型
    private int statusType;
    // 订单编号
    private String orderNo;
    /**
     * When true, the next request builds a fresh query and its response replaces the list. When
     * false, the response is appended as the next page.
     */
    private boolean refreshing = true;

    /**
     * Static, and overwritten by every non-null list response. OrderAssignAdapter reads it while
     * binding rows.
     */
    public static Map<String, Boolean> AUTH_ENTITYS;

    private OrderAssignUpdatePresenter assignTask;

    public static OrdersAssignTab newInstance(Bundle bundle) {
        OrdersAssignTab tab = new OrdersAssignTab();
        tab.setArguments(bundle);

        return tab;
    }

    /**
     * 100000 is the marker loadList checks to skip the status filter, so only the order number
     * narrows the query.
     */
    public static OrdersAssignTab newInstance(String serialNo) {
        Bundle bundle = new Bundle();
        OrdersAssignTab tab = new OrdersAssignTab();
        bundle.putString("orderNo", serialNo);
        bundle.putInt(STATUS_TYPE_KEY, 100000);
        tab.setArguments(bundle);

        return tab;
    }

    private void setupList() {
        // The adapter starts with no data; rows arrive with the first response.
        adapter = new OrderAssignAdapter(context, null);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        emptyImage.setVisibility(View.VISIBLE);
        // 设置刷新回调
        listView.setOnRefreshListener(new RefreshListener());
        // 设置加载更多的回调
        listView.setOnLoadMoreListener(new LoadMoreListener());
        // 单表项长按事件处理
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The list position counts header views, so the header count is subtracted to get
                // the record index. If no record is found, the press is not consumed.
                OrderAssign assign = adapter.getItem(position - listView.getHeaderViewsCount());
                if (assign != null) {
                    ClipboardUtils.setClipboardText(assign.serialNo, getActivity());
                    showToast(R.string.str_order_ass_is_copy);
                    return true;
                }
                return false;
            }
        });
        // 加载列表
        loadData();
    }

    // 显示列表
    private synchronized void showList(ResultEntityV2<OrderAssign> result) {
        // A null dataList leaves the list as it is. totalSize is stored so that hasNextPage can
        // decide on load-more.
        List<OrderAssign> dataList = result.dataList;
        queryParam.totalSize = result.totalSize;
        if (dataList != null) {
            // On refresh, an empty page shows the no-data image and a non-empty page replaces the
            // list. On load-more, rows are appended.
            if (refreshing) {
                // 刷新
                adapter.clear();
                if (result.dataList.size() < 1) {
                    emptyImage.setImageResource(R.drawable.ic_no_data);
                    emptyImage.setVisibility(View.VISIBLE);
                } else {
                    adapter.setData(result.dataList);
                    emptyImage.setVisibility(View.GONE);
                }

            } else {
                adapter.addData(result.dataList);
            }
        }
    }

    // 请求订单列表
    private void loadList() {
        // Without a login token the user is logged out and no request is sent.
        if (TextUtils.isEmpty(AccountCache.getLoginToken(context))) {
            // 未登录
            Logger.error(new String[]{"account is no login"});
            logout();
            return;
        }

        requestTask = new DriverBaseNetTask<>(getActivity(), requestCallback, 901);

        // Only a refresh creates a new query with initial paging. Load-more reuses queryParam,
        // whose pageNum LoadMoreListener has already advanced, so a query must exist before a
        // non-refresh call.
        if (refreshing) {
            queryParam = new OrderAssign();
            queryParam.initPageParam();
            if (AccountCache.getAccount(getActivity()) != null) {
            }
        }

        if (statusType != 100000) {
            queryParam.missionStatus = statusType;
        }
        if (!TextUtils.isEmpty(orderNo)) {
            queryParam.serialNo = orderNo;
        }
        // totalSize is cleared before sending; showList sets it again from the response.
        queryParam.totalSize = null;
        requestTask.start(new OrderAssign[]{queryParam});
    }

    @Override
    public void onNotify() {
        refreshing = true;
        loadData();
    }

    @Override
    public void onAccept(OrderAssign orderAssign) {
        // Only serialNo and the agree status are sent, in a new object, so the list item itself is
        // not changed.
        OrderAssign assign = new OrderAssign();
        assign.serialNo = orderAssign.serialNo;
        assign.carrierAgreeStatus = OrderAssign.AgreeStatus.AGREE_YES;
        // Each action gets a new presenter, which reports back through onAssignUpdated or
        // onAssignUpdateFailed.
        assignTask = new OrderAssignUpdatePresenter(getActivity(), this);
        assignTask.submitAssign(assign);
    }

    @Override
    public void onRefuse(OrderAssign orderAssign) {
        OrderAssign assign = new OrderAssign();
        assign.serialNo = orderAssign.serialNo;
        assign.carrierAgreeStatus = OrderAssign.AgreeStatus.AGREE_NO;
        assignTask = new OrderAssignUpdatePresenter(getActivity(), this);
        assignTask.submitAssign(assign);
    }

    @Override
    public void onAssignUpdated(ResultEntityV2<OrderAssign> result) {
        // Reloads from the first page so the changed status shows. Unlike loadData, this path
        // shows no loading indicator.
        refreshing = true;
        loadList();
    }

    @Override
    public void onAssignUpdateFailed(ResultEntityV2<OrderAssign> result) {
        // A failed update is only logged; the list is not reloaded.
        Logger.info(new String[]{"更新物流方案状态失败"});
    }

    private ResultListener<OrderAssign> requestCallback = new ResultListener<OrderAssign>() {
        @Override
        public void onResult(ResultEntityV2<OrderAssign> result) {
            hideLoading();
            requestTask = null;
            hideLoading();

            // Both indicators are stopped whatever the outcome, because the request may have come
            // from either refresh or load-more.
            listView.stopRefresh();
            listView.stopLoadMore();

            if (result != null) {
                AUTH_ENTITYS = result.authEntitys;
                // Only an rcode of 0 counts as success; a null rcode is handled as failure.
                if ((result.rcode != null) && (result.rcode == 0)) {
                    showList(result);
                } else {
                    if (refreshing) {
                        // 当刷新数据的时候如果获取数据失败则显示失败图片 与 吐丝错误信息
                        result.resultMsg = (getString(R.string.order_ass_get_list_error));
                        if ((result.dataList == null) || (result.dataList.size() < 1)) {
                            emptyImage.setVisibility(View.VISIBLE);
                            adapter.clear();
                            handleResultWithImage(result, emptyImage);
                        } else {
                            Logger.error(new String[]{getString(R.string.order_ass_get_list_error)});
                            onChangeFailure(result);
                        }
                    } else {
                        emptyImage.setVisibility(View.GONE);
                        onChangeFailure(result);
                    }

                    // Steps back the page number so the next load-more asks for the same page
                    // again. For example, if page 3 fails, pageNum goes back to 2 and the next
                    // load-more requests 3.
                    queryParam.pageNum -= 1;
                }

            } else {
                Logger.error(new String[]{"获取物流方案列表数据失败-error 获取数据为 null 估计，可能为异常中断请求"});
                // A null result gets the same page step-back.
                queryParam.pageNum -= 1;
            }
        }

        @Override
        public void onFinish() {

        }
    };

    // 刷新监听
    private class RefreshListener implements RefreshListView.OnRefreshListener {
        @Override
        public void onRefresh() {
            emptyImage.setVisibility(View.GONE);
            refreshing = true;
            loadList();
        }
    }

    // 加载更多监听
    private class LoadMoreListener implements RefreshListView.OnLoadMoreListener {
        @Override
        public void onLoadMore() {

            // With no next page, a toast is shown and load-more is stopped after one second.
            // Otherwise the page number is advanced and the next page is appended.
            if (!queryParam.hasNextPage()) {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.no_more_data);
                        listView.stopLoadMore();
                    }
                }, 1000);
            } else {
                refreshing = false;
                queryParam.pageNum += 1;
                loadList();
            }
        }
    }

    @Override
    protected void initView() {
        // 设置视图的布局
        setContentLayout(R.layout.order_common_list);
        Bundle bundle = getArguments();
        // Status defaults to 0 when absent. The arguments bundle must exist; both newInstance
        // methods set one.
        statusType = bundle.getInt(STATUS_TYPE_KEY, 0);
        orderNo = bundle.getString("orderNo");
        String string = bundle.getString("orderNo");
        if (!TextUtils.isEmpty(orderNo)) {
            orderNo = string;
        }

        setupList();
    }

    @Override
    protected void loadData() {
        // Always reloads from the first page with a loading indicator. onNotify also uses this
        // path.
        showLoading();
        refreshing = true;
        loadList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OrderAssignFragment.onResume asks the registered tabs to reload.
        ListenerManager.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters once the view is gone, since onNotify leads to code that touches views.
        ListenerManager.getInstance().unregister(this);
    }
}
