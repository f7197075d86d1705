/*
 * Shows the user's coupon purchase records in a paged list with pull-to-refresh and load-more. The
 * two listeners and onCreate set the shared refreshing flag and pageNumber, then call loadRecords,
 * which asks a new TicketOrderPresenter for that page. The results come back through showOrders. A
 * refresh replaces the adapter data, a load-more appends to it, and an empty load-more page moves
 * pageNumber back by one.
 */
package com.iss.lec.modules.transport.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.transport.presenter.TicketOrderPresenter;
import com.iss.lec.modules.transport.view.TicketOrderView;
import com.iss.lec.modules.transport.entity.InformationTicketOrder;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.util.List;

/**
 * @ClassName: BuyCouponHistoryActivity
 * @Description: 购买优券记录
 */
public class BuyCouponHistoryActivity extends LecAppBaseActivity implements
        TicketOrderView {
    // 是否首次加载
    private boolean firstLoad = true;
    // 是否正在刷新
    private boolean refreshing = false;
    // 页码
    private int pageNumber = 1;
    // 优券购买历史列表
    @ViewInject(id = R.id.rlv_buy_record)
    private RefreshListView recordListView;
    //列表为空提示
    @ViewInject(id = R.id.iv_list_empty)
    private ImageView emptyImage;
    // 适配器
    private TicketOrderAdapter recordAdapter;

    /**
     * Pull-to-refresh goes back to page 1 and sets refreshing, so showOrders replaces the whole
     * list.
     */
    private class BuyRecordActionCallback implements RefreshListView.OnRefreshListener {

        public BuyRecordActionCallback() {

        }

        @Override
        public void onRefresh() {
            refreshing = true;
            pageNumber = 1;
            loadRecords();
        }

    }

    /**
     * Load-more advances the page before requesting it, and showOrders undoes the step when the
     * page comes back empty.
     */
    private class BuyRecordLoadMoreCallback implements RefreshListView.OnLoadMoreListener {

        public BuyRecordLoadMoreCallback() {

        }

        @Override
        public void onLoadMore() {
            refreshing = false;
            pageNumber++;
            loadRecords();
        }
    }

    private BuyRecordActionCallback refreshListener = new BuyRecordActionCallback();

    private BuyRecordLoadMoreCallback loadMoreListener = new BuyRecordLoadMoreCallback();

    private void loadRecords() {
        // The loading view is shown only on the first request; later refreshes rely on the list's
        // own indicators.
        if (firstLoad) {
            showLoadingView();
            firstLoad = false;
        }
        TicketOrderPresenter ticketOrderLoader = new TicketOrderPresenter(this, this);
        ticketOrderLoader.loadTicketOrders(pageNumber);
    }

    @Override
    public void showOrders(List<InformationTicketOrder> orders) {
        // Both indicators are stopped because either gesture may have started this request.
        recordListView.stopRefresh();
        recordListView.stopLoadMore();
        // A refresh replaces the list and returns early, leaving refreshing true until
        // the next load-more clears it.
        if (refreshing) {
            if (orders == null || orders.size() == 0) {
                emptyImage.setImageResource(R.drawable.ic_no_data);
                emptyImage.setVisibility(View.VISIBLE);
                recordAdapter.setData(null);
                return;
            } else {
                emptyImage.setVisibility(View.GONE);
                recordAdapter.setData(orders);
                return;
            }
        }

        // A non-empty page is appended. An empty page moves pageNumber back so the next load-more
        // asks for the same page again: if page 3 is empty, pageNumber returns to 2 and the next
        // load-more requests 3 again.
        if (orders != null && orders.size() > 0) {
            recordAdapter.addData(orders);
        } else {
            pageNumber--;
            // The no-more-data toast and a second stopLoadMore are posted one second later instead
            // of being run at once.
            recordListView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    recordListView.stopLoadMore();
                    showToast(R.string.no_more_data);
                }
            }, 1000);
        }

        refreshing = false;
    }


    @Override
    public void showOrdersError() {
        // Only a failed refresh shows the no-data image. After a failed load-more the list is
        // unchanged and pageNumber is not moved back.
        if (refreshing) {
            emptyImage.setImageResource(R.drawable.ic_no_data);
            emptyImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_record);
        setTitleRes(R.string.trans_buy_info);
        // loadRecords runs before recordAdapter is assigned, so showOrders depends on its result
        // arriving after onCreate has finished.
        refreshing = true;
        pageNumber = 1;
        loadRecords();
        recordAdapter = new TicketOrderAdapter(BuyCouponHistoryActivity.this, null);
        recordListView.setAdapter(recordAdapter);
        recordListView.setOnRefreshListener(refreshListener);
        recordListView.setOnLoadMoreListener(loadMoreListener);
    }

}
