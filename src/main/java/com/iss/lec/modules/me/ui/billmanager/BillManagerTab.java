/*
 * Loads paged order reports through SasOrderReportPresenter, shows them in a pull-to-refresh list,
 * and sends the checked orders to InvoiceOrderActivity for invoicing. The isRefreshing flag
 * decides whether loadData rebuilds the query at the first page and whether showResult replaces or
 * appends to the accumulated orders list. An order number from the arguments, present only on the
 * search screen, is applied to every query. A successful invoice sets invoiced and reloads the
 * list, and the host activities read isInvoiced to tell their callers.
 */
package com.iss.lec.modules.me.ui.billmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentTab;
import com.iss.lec.modules.me.callback.SasOrderReportCallback;
import com.iss.lec.modules.me.presenter.SasOrderReportPresenter;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.SasOrderReport;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票管理 列表代码
 */
public class BillManagerTab extends LecAppBaseFragmentTab<SasOrderReport> implements SasOrderReportCallback {

    /**
     * Argument key for search mode, written by both factory methods and read back in initView.
     */
    public static final String IS_SEARCH_PAGE = "isSearchPage";

    /**
     * 唯一标识 : 跳转到开发票的页面
     */
    private static final int REQUEST_INVOICE = 123;

    private boolean isSearchPage = false;

    @ViewInject(id = R.id.lv_bill_list)
    private RefreshListView listView;
    @ViewInject(id = R.id.iv_car_source_list_empty)
    private ImageView emptyImage;
    @ViewInject(click = "toInputInvoice", id = R.id.btn_next_step)
    private TextView nextButton;
    @ViewInject(id = R.id.tv_select_hit)
    private TextView selectHitText;

    private OrderReportAdapter adapter;

    private SasOrderReportPresenter presenter;

    /**
     * True means the next response replaces the list and loadData resets paging; load-more sets it
     * false so pages are appended.
     */
    private boolean isRefreshing = true;

    /**
     * Stays null until the first non-null page arrives, then accumulates pages and is handed to
     * the adapter.
     */
    private List<SasOrderReport> orders;

    /**
     * 是否已成功开具发票
     */
    private boolean invoiced = false;

    /**
     * Set only when a non-empty search text was passed; loadData copies it into each query after
     * any rebuild.
     */
    private String orderNo;

    public static BillManagerTab newInstance() {
        BillManagerTab tab = new BillManagerTab();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SEARCH_PAGE, false);
        tab.setArguments(bundle);
        return tab;
    }

    public static BillManagerTab newSearchInstance(String searchNo) {
        BillManagerTab tab = new BillManagerTab();
        Bundle bundle = new Bundle();
        // Empty text is left out, so initView reads null and no filter is applied.
        if (!TextUtils.isEmpty(searchNo)) {
            bundle.putString("orderNo", searchNo);
        }
        bundle.putBoolean(IS_SEARCH_PAGE, true);
        tab.setArguments(bundle);
        return tab;
    }

    /**
     * 获取到从上级页面传过来的参数
     */
    @Override
    protected void initView() {
        setContentLayout(R.layout.order_invoice_bill_list);

        // Requires arguments, which both newInstance and newSearchInstance set.
        Bundle bundle = getArguments();
        isSearchPage = bundle.getBoolean(IS_SEARCH_PAGE, false);
        orderNo = bundle.getString("orderNo");
        // The adapter and listeners must exist before the first load, because showResult writes to
        // the adapter.
        this.initListView();
        onRefreshData();
    }

    private void initListView() {
        // orders is usually still null here; real data reaches the adapter later through setData.
        adapter = new OrderReportAdapter(context, orders);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new RefreshListener());
        listView.setOnLoadMoreListener(new LoadMoreListener());
    }

    protected void onRefreshData() {
        isRefreshing = true;
        // On the first call queryEntity is still null; loadData builds it anyway because
        // isRefreshing is true.
        if (queryEntity != null) {
            queryEntity.pageNum = 1;
        }
        // Only this path shows a progress indicator; pull-to-refresh and load-more pass false.
        this.loadData(true);
    }


    @Override
    public void onChangeFailure(ResultEntityV2 rs) {
        super.onChangeFailure(rs);
    }

    public boolean isInvoiced() {
        return invoiced;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 开具发票成功, 重新触发加载列表的功能, 显示列表
        if (REQUEST_INVOICE == requestCode && resultCode == Activity.RESULT_OK) {
            // Set before the reload so a host leaving right afterwards still sees it.
            invoiced = true;
            this.reload();
        }
    }

    /**
     * 触发刷新
     */
    public void reload() {
        isRefreshing = true;
        onRefreshData();
    }

    /**
     * 获取上下页面的数据
     */
    private class LoadMoreListener implements RefreshListView.OnLoadMoreListener {

        @Override
        public void onLoadMore() {
            // 上拉加载更多
            if (orders == null || orders.size() == 0) {
                // With nothing loaded there is no page to extend, so the loading footer is closed
                // at once.
                listView.stopLoadMore();
                return;
            } else if (!queryEntity.hasNextPage()) {
                // On the last page the footer stays for one second, then the no-more-data toast
                // appears and loading stops.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.no_more_data);
                        listView.stopLoadMore();
                    }
                }, 1000);
            } else {
                // Keeps the current query and its filter so the next response is appended instead
                // of replacing the list.
                isRefreshing = false;

                // Advanced before the request; onSasOrderReportError steps it back if the request
                // fails.
                queryEntity.pageNum++;

                loadData(false);
            }
        }

    }

    /**
     * 下拉刷新
     */
    private class RefreshListener implements RefreshListView.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Hides the empty image while pulling so it does not overlap the refresh header.
            emptyImage.setVisibility(View.GONE);
            isRefreshing = true;

            // Because isRefreshing is true, loadData rebuilds the query at the first page, without
            // a progress indicator.
            loadData(false);
        }
    }

    /**
     * method desc：收集选中的订单，开发票
     */
    public void toInputInvoice(View v) {

        // At least one order must be checked; otherwise a hint is shown and nothing is opened.
        ArrayList<SasOrderReport> checkedOrders = adapter.getCheckedOrders();
        if (checkedOrders.isEmpty()) {
            showToast(R.string.str_select_order_hit);
            return;
        }

        // 订单对象
        ArrayList<SasOrderReport> orderInvoiceInfos = new ArrayList<>();
        for (int i = 0; i < checkedOrders.size(); i++) {
            SasOrderReport checkedOrder = checkedOrders.get(i);
            // Each order is copied into a fresh object with just the fields the invoice page
            // needs: orderNo goes into orderNumber and actualPlatformDiscountFee becomes
            // invoiceMoney.
            SasOrderReport order = new SasOrderReport();
            order.orderNumber = checkedOrder.orderNo;
            order.invoiceMoney = checkedOrder.actualPlatformDiscountFee;
            // 平台抵现金额
            order.platformBucklePointFee = checkedOrder.platformBucklePointFee;
            // 平台优惠金额
            order.platformDiscounFee = checkedOrder.platformDiscounFee;
            orderInvoiceInfos.add(order);
        }

        // 加载开发票的页面
        Intent intent = new Intent(getActivity(), InvoiceOrderActivity.class);
        intent.putExtra("orderInvoiceInfos", orderInvoiceInfos);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with REQUEST_INVOICE.
        startActivityForResult(intent, REQUEST_INVOICE);

    }

    /**
     * 回调方法:加载发票管理的数据
     */
    @Override
    public void onSasOrderReportResult(ResultEntityV2<SasOrderReport> rs) {
        // Both indicators are stopped because one response can answer either a refresh or a
        // load-more.
        listView.stopRefresh();
        listView.stopLoadMore();
        this.showResult(rs);
    }

    private void loadData(boolean showProgress) {
        // Without a login token no request is sent and the user is sent to log in.
        if (TextUtils.isEmpty(AccountCache.getLoginToken(context))) {
            Logger.e(new String[]{"account is no login"});
            this.goToLogin();
            return;
        }

        // A refresh throws the old query away, so paging starts again from initPageParam.
        if (isRefreshing) {
            //重新初始化分页参数
            queryEntity = new SasOrderReport();
            queryEntity.initPageParam();
        }
        // Reapplied after every rebuild so refreshes on the search screen stay filtered.
        if (!TextUtils.isEmpty(orderNo)) {
            queryEntity.orderNo = orderNo;
        }

        // A new presenter is created on each load; onDestroy detaches only the latest one.
        presenter = new SasOrderReportPresenter(getActivity(), this);
        presenter.loadOrderReport(queryEntity, showProgress);
    }

    /**
     * 显示加载结果
     */
    private void showResult(ResultEntityV2<SasOrderReport> rs) {
        List<SasOrderReport> pageOrders = rs.dataList;
        queryEntity.totalSize = rs.totalSize;

        // A null page clears the list and shows the empty image only on refresh; a null load-more
        // page leaves the shown data as it is.
        if (pageOrders == null) {
            if (isRefreshing) {
                nextButton.setVisibility(View.GONE);
                selectHitText.setVisibility(View.GONE);
                adapter.clearData();
                emptyImage.setVisibility(View.VISIBLE);
            }
        } else {
            // The first page creates the list, a refresh empties it, and load-more appends; with
            // pages of 10, two pages leave 20 rows.
            if (orders == null) {
                orders = new ArrayList<>();
            } else if (isRefreshing) {
                orders.clear();
            }

            orders.addAll(pageOrders);

            // An empty result shows the no-data image and hides the invoice button and the
            // selection hint.
            if (orders.size() < 1) {
                nextButton.setVisibility(View.GONE);
                selectHitText.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.ic_no_data);
                emptyImage.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
                selectHitText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
            }
            adapter.setData(orders);
        }
    }

    /**
     * 请求失败的回调方法
     */
    @Override
    public void onSasOrderReportError(ResultEntityV2<SasOrderReport> rs) {
        // On refresh the server message is replaced by a fixed error text; with nothing loaded it
        // is shown next to the empty image, otherwise the existing list stays.
        if (isRefreshing) {
            rs.resultMsg = this.getString(R.string.error_get_bill_list);
            if (orders == null || orders.size() < 1) {
                nextButton.setVisibility(View.GONE);
                selectHitText.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
                handleResultWithImage(rs, emptyImage);
            } else {
                Logger.e(this.getString(R.string.error_get_bill_list), new String[0]);
                onChangeFailure(rs);
            }
        } else {
            // A failed load-more keeps the rows already shown together with the invoice button.
            emptyImage.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            selectHitText.setVisibility(View.VISIBLE);
            onChangeFailure(rs);
        }
        // Undoes the increment made before load-more; a failed request for page 3 leaves pageNum
        // at 2, so the next pull-up asks for page 3 again.
        queryEntity.pageNum = queryEntity.pageNum - 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is still null if no request was ever sent, for example when the user was
        // not logged in.
        if (presenter != null) {
            presenter.detachView();
        }
    }


}
