/*
 * Lists the communication entries for one order, loading them page by page through a presenter
 * that calls back into the view methods here. A refreshing flag chooses between building a fresh
 * query and asking for the next page. The query object, its page number and the stored total are
 * shared by loadData, showResult and the undo path. A failed next-page request rolls back the page
 * number and total, and an open image preview is closed by the back key before the screen is.
 */
package com.iss.lec.modules.me.ui.abnormalcommunication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.me.ui.abnormalcommunication.presenter.AbnormalCommunicationSavePresenter;
import com.iss.lec.modules.me.ui.abnormalcommunication.view.AbnormalCommunicationListView;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.AbnormalCommunication;
import com.iss.lec.sdk.entity.subentity.AbnormalCommunicationDetail;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoView;
import com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class OrderCommunicationListActivity extends LecAppBaseActivity<AbnormalCommunication> implements AbnormalCommunicationListView, AbnormalCommunicationDetailAdapter.OnImageClickListener {

    /**
     * Order, error and creator identifiers from the launching intent, passed on when the add
     * screen is opened.
     */
    private String orderNumber;

    private String errorNumber;

    private String createId;

    @ViewInject(id = R.id.lv_order_communication)
    private RefreshListView listView;

    @ViewInject(id = R.id.iv_order_communication_list_empty)
    private ImageView emptyView;

    private ArrayList<AbnormalCommunicationDetail> details;

    private AbnormalCommunicationDetailAdapter adapter;

    private AbnormalCommunicationSavePresenter presenter;

    private ImageCacheManager imageCache;
    private PhotoView photoView;

    /**
     * True for the first load or a pull-to-refresh, false for load-more. It decides whether a
     * response replaces or extends the list and whether failures are rolled back.
     */
    private boolean refreshing = true;

    /**
     * Holds the total from before a load-more request, so it can be put back if that request fails.
     */
    private Integer previousTotal;

    /**
     * 显示加载到的一页评论
     */
    private synchronized void showResult(ResultEntityV2<AbnormalCommunication> result) {

        // A response without data is handled like a failed request.
        if (result.data == null) {
            if (!refreshing) {
                undoLoadMore();
            }
            showMessage(R.string.str_order_communication_error);
        } else {
            AbnormalCommunication data = result.data;
            String orderStatus = data.orderStatus;
            List<AbnormalCommunicationDetail> errorDetails = data.errorDetails;
            entity.totalSize = data.totalSize;
            // The right button gets the argue label once any entry exists, and the add label when
            // there are none and the order status code is "3". Otherwise it is hidden. Its click
            // opens the add screen with the three intent values.
            if (data.totalSize != null && data.totalSize >= 1) {
                setRightButtonRes(R.string.str_order_communication_argue);
            } else if ("3".equals(orderStatus)) {
                setRightButtonRes(R.string.str_order_communication_add);
            } else {
                rightButton.setVisibility(View.GONE);
            }

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(appContext, OrderAddExceptionCommunicationActivity.class);
                    intent.putExtra("orderNo", orderNumber);
                    intent.putExtra("errorNO", errorNumber);
                    intent.putExtra("createId", createId);
                    appContext.startActivity(intent);
                }
            });


            // details is still null when the adapter is built, so the list is created on the first
            // response with data.
            if (details == null) {
                details = new ArrayList<AbnormalCommunicationDetail>();
            }

            // A refresh drops the old rows before adding the new page; load-more appends to them.
            if (refreshing) {
                details.clear();
                if (errorDetails == null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            if (errorDetails != null) {
                details.addAll(errorDetails);
            }

            // Empty-view visibility follows the merged list. For example, a load-more page with no
            // details, added to ten rows already shown, keeps it hidden.
            if (details.size() < 1) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter.setData(details);
        }
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        orderNumber = getIntent().getStringExtra("orderNo");
        errorNumber = getIntent().getStringExtra("errorNO");
        createId = getIntent().getStringExtra("createId");
        // Without an order number there is nothing to query, so the screen is closed.
        if (TextUtils.isEmpty(orderNumber)) {
            Logger.e("订单号为空，关闭页面。");
            finish();
        }

        imageCache = ImageCacheManager.getInstance();
    }

    /**
     * 绑定页面元素
     */
    private void bindTitleViews() {
        setTitleText(getString(R.string.str_order_btn_exception_title, orderNumber));
        adapter = new AbnormalCommunicationDetailAdapter(appContext, details, this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new RefreshListener());
        listView.setOnLoadMoreListener(new LoadMoreListener());
    }

    /**
     * 加载评论列表
     */
    private void loadData() {
        // A refresh builds a new first-page query, tagged with the logged-in account id when one
        // is cached. Load-more keeps the existing query, whose page number onLoadMore has already
        // raised.
        if (refreshing) {
            entity = new AbnormalCommunication();
            entity.orderNo = orderNumber;
            entity.errorNumber = errorNumber;
            Account account = AccountCache.getAccount(appContext);
            if (account != null) {
                entity.createId = account.id;
            }
            entity.initPageParam();
        } else {
            // The total is stashed before it is cleared, so undoLoadMore can restore it if this
            // page fails.
            previousTotal = entity.totalSize;
            entity.totalSize = null;
        }
        if (presenter == null) {
            presenter = new AbnormalCommunicationSavePresenter(this, this);
        }
        presenter.submit(entity, refreshing, 641);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_exception_communication);
        initParams();
        bindTitleViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list after returning from the add screen.
        refreshing = true;
        loadData();
    }

    // 刷新时显示空视图
    @Override
    public void onResult(ResultEntityV2 result) {
        // In this callback, a refresh shows the empty view and a load-more is rolled back.
        super.onResult(result);
        if (refreshing) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            undoLoadMore();
        }

    }

    /** A failed load-more puts back the page number and total it changed. */
    private void undoLoadMore() {
        // For example, page 2 is loaded and the total is 20. onLoadMore raises the page to 3, and
        // loadData stashes 20 and clears the total. On failure, this sets the page back to 2 and
        // the total to 20.
        entity.pageNum--;
        entity.totalSize = previousTotal;
    }

    @Override
    public void onImageClick(String imageUrl) {
        // The preview view is created once, laid over the content and then reused.
        if (photoView == null) {
            photoView = PhotoPreview.create(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(photoView, params);
        }
        photoView.setVisibility(View.VISIBLE);
        PhotoPreview.show(photoView);
        // The placeholder is shown first so the previous preview's image is not seen while the new
        // one loads.
        photoView.setImageResource(R.drawable.ic_default_img);
        imageCache.displayImage(imageUrl, photoView);
    }

    @Override
    public void showList(ResultEntityV2<AbnormalCommunication> result) {
        showResult(result);
    }

    @Override
    public void showListError(ResultEntityV2 result) {
        Logger.e("getOrderCommunicationListFail >>");
        if (!refreshing) {
            undoLoadMore();
        }
        showMessage(R.string.str_order_communication_error);
    }

    @Override
    public void logout() {
        gotoLogin();
    }

    @Override
    public void stopRefreshing() {
        // Both are stopped because the same callback ends either kind of request.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * 下拉刷新监听器
     */
    private final class RefreshListener implements RefreshListView.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Hides the empty view while reloading; showResult decides it again.
            emptyView.setVisibility(View.GONE);
            refreshing = true;
            loadData();
        }
    }

    /**
     * 上拉加载更多监听器
     */
    private final class LoadMoreListener implements RefreshListView.OnLoadMoreListener {

        @Override
        public void onLoadMore() {
            // This is set before any branch, so even a request that is never sent marks later
            // responses as load-more.
            refreshing = false;
            // With no rows yet there is nothing to page after, so the indicator just stops.
            if (details == null || details.size() == 0) {
                listView.stopLoadMore();
            } else if (!entity.hasNextPage()) {
                // The delay keeps the load-more indicator visible briefly before the no-more-data
                // message appears.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(R.string.no_more_data);
                        listView.stopLoadMore();
                    }
                }, 1000L);
            } else {
                // The page is raised before loading, and undoLoadMore lowers it again if the
                // request fails.
                entity.pageNum++;
                loadData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (photoView != null && photoView.getVisibility() == View.VISIBLE) {
            PhotoPreview.hide(photoView);
        } else {
            super.onBackPressed();
        }
    }
}
