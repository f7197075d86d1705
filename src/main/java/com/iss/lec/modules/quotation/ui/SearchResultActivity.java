/*
 * Activity that searches quotations by the enquiry code passed as SEARCH_KEY, always filtered by
 * statuses 1, 2, 3, 4, 5 and 8, and shows paged results in a pull-to-refresh list.
 * requestQuotations builds a new request entity only until the first response; after that,
 * refresh, load-more and handler message 1000 change pageNum on the same entity. Presenter answers
 * stop the spinners, then replace or append rows, or show the error state and step a load-more
 * page back. Before each new presenter is made, the previous one is detached, and onDestroy
 * detaches the last one.
 */
package com.iss.lec.modules.quotation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.quotation.callback.QuotationSaveView;
import com.iss.lec.modules.quotation.presenter.QuotationSavePresenter;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends LecAppBaseActivity<Quotation> implements QuotationSaveView {

    /**
     * Intent extra read on every request and copied into the entity's enquiryCode.
     */
    public static final String SEARCH_KEY = "search_key";

    @ViewInject(id = R.id.lv_quotations, itemClick = "onItemDetailClick")
    private RefreshListView listView;
    @ViewInject(id = R.id.iv_quotation_list_empty)
    private ImageView emptyView;

    private QuotationListAdapter adapter;
    private List<Quotation> quotations;
    private QuotationSavePresenter loader;
    /**
     * True only until the first response arrives. After that, every request reuses requestEntity;
     * pull-to-refresh sets its pageNum back to 1.
     */
    private boolean firstLoad = true;

    private Handler handler = new SearchResultHandler(this);
    private RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Only the page goes back to 1; the enquiry code and other fields of the entity are
            // kept.
            requestEntity.pageNum = 1;
            requestQuotations(false);
        }
    };
    private RefreshListView.OnLoadMoreListener loadMoreListener = new RefreshListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // With no rows there is nothing to page past, so the footer is just stopped.
            if (quotations == null || quotations.size() == 0) {
                listView.stopLoadMore();
                return;
            }
            if (requestEntity.hasNextPage()) {
                requestEntity.pageNum++;
                requestQuotations(false);
            } else {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.stopLoadMore();
                        showToast(R.string.no_more_data);
                    }
                }, 1000);
            }
        }
    };

    /**
     * Page 1 replaces all rows; any later page is added after the rows already shown.
     */
    private void appendQuotations(List<Quotation> list) {
        if (quotations == null) {
            quotations = new ArrayList<>();
        }
        if (requestEntity.pageNum == 1) {
            quotations.clear();
            adapter.clearData();
        }
        quotations.addAll(list);
        adapter.setData(quotations);
    }

    private void requestQuotations(boolean needLoading) {
        if (firstLoad) {
            requestEntity = new Quotation();
            requestEntity.initPageParam();
        }
        Intent intent = getIntent();
        // Read on every request, so the code is set again even when the entity is reused.
        if (intent != null && intent.hasExtra(SEARCH_KEY)) {
            requestEntity.enquiryCode = intent.getStringExtra(SEARCH_KEY);
        }
        ArrayList<String> filterStatus = new ArrayList<>();
        filterStatus.add("1");
        filterStatus.add("2");
        filterStatus.add("3");
        filterStatus.add("4");
        filterStatus.add("5");
        filterStatus.add("8");
        requestEntity.filterStatus = filterStatus;
        // The previous presenter is detached before it is replaced; onDestroy does the same for
        // the last one.
        if (null != loader) {
            loader.detachView();
        }
        loader = new QuotationSavePresenter(this, this);
        loader.loadQuotations(requestEntity);
        if (needLoading) {
            showLoading();
        }
    }

    private void updateEmptyState(ResultEntityV2<Quotation> resultEntity) {
        if (quotations != null && quotations.size() >= 1) {
            emptyView.setVisibility(View.GONE);
            onChangeFailure(resultEntity);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            handleResultWithImage(resultEntity, emptyView);
        }
    }

    @Override
    public void showQuotationList(ResultEntityV2<Quotation> resultEntity) {
        hideLoading();
        firstLoad = false;
        listView.stopRefresh();
        listView.stopLoadMore();
        if (resultEntity != null) {
            // Any non-zero or missing rcode goes to showQuotationListError, so it gets the same
            // empty-state handling and page step-back.
            if (resultEntity.rcode != null && resultEntity.rcode == 0) {
                requestEntity.totalSize = resultEntity.totalSize;
                // With a total below 1, the list is hidden and the no-data image takes its place.
                if (requestEntity.totalSize >= 1) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setImageResource(R.drawable.ic_no_data);
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                appendQuotations(resultEntity.dataList);
            } else {
                showQuotationListError(resultEntity);
            }
        } else {
            Logger.error("获取报价列表数据失败-error 获取数据为 null 估计或可能为异常中断请求");
            // Steps back only above page 1; for example, a failed load-more for page 3 returns
            // pageNum to 2, so the next try asks for page 3 again.
            if (requestEntity.pageNum > 1) {
                requestEntity.pageNum--;
            }
        }
    }

    @Override
    public void showQuotationListError(ResultEntityV2<Quotation> resultEntity) {
        hideLoading();
        firstLoad = false;
        listView.stopRefresh();
        listView.stopLoadMore();
        Logger.error(getString(R.string.get_quotation_list_error));
        updateEmptyState(resultEntity);
        // Tells the list the load failed, so the footer can show its failed state.
        listView.onLoadFailed();
        if (requestEntity.pageNum > 1) {
            requestEntity.pageNum--;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotation_search_result);
        setTitleRes(R.string.str_order_search_result);
        // Tab type 2 is the same type QuotedFragmentTab uses for its multi-status tab.
        adapter = new QuotationListAdapter(this, 2, quotations, handler);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadMoreListener(loadMoreListener);
        requestQuotations(true);
    }

    @Override
    protected void onDestroy() {
        if (null != loader) {
            loader.detachView();
        }
        super.onDestroy();
    }

    public void onItemDetailClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, QuotationDetailActivity.class);
        // Header views are subtracted because list positions count them.
        intent.putExtra("quotation_no", adapter.getItem(position
                - listView.getHeaderViewsCount()).quotationNo);
        startActivity(intent);
    }

    /**
     * Static with a weak reference, so a queued message does not keep the activity alive; a
     * collected activity makes the message do nothing.
     */
    static class SearchResultHandler extends Handler {

        private WeakReference<SearchResultActivity> activityRef;

        public SearchResultHandler(SearchResultActivity activity) {
            this.activityRef = new WeakReference<SearchResultActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchResultActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1000:
                    // Message 1000 reloads from page 1 with the loading dialog.
                    activity.requestEntity.pageNum = 1;
                    activity.requestQuotations(true);
                    break;
            }
        }
    }
}
