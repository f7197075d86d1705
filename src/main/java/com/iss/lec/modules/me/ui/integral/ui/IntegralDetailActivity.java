/*
 * Shows a paged, pull-to-refresh list of points records under a total passed in by the calling
 * screen. initView shows the total and makes this activity the list's refresh and load-more
 * listener, then calls loadPoints. loadPoints builds one query and one presenter on first use and
 * sends the current pageNum. Results come back through the PointsDetailListener callbacks:
 * onPointsLoaded clears rows on page 1 and appends the rest, and onPointsFailed rolls the page
 * back. pageNum is the shared state: load-more raises it before each request, and an empty or
 * failed page lowers it again, so the next load-more asks for the same page.
 */
package com.iss.lec.modules.me.ui.integral.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.me.ui.integral.presenter.PointsDetailPresenter;
import com.iss.lec.modules.me.ui.integral.view.PointsDetailListener;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.PointsDetails;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.util.List;

/**
 * 积分详情
 */
public class IntegralDetailActivity extends LecAppBaseActivity<PointsDetails>
        implements PointsDetailListener, RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    @ViewInject(id = R.id.lv_points_detail)
    private RefreshListView pointsList;
    @ViewInject(id = R.id.iv_integral_list_empty)
    private ImageView emptyView;
    @ViewInject(id = R.id.tv_credit_value)
    private TextView creditValue;

    private PointsDetailAdapter adapter;
    /**
     * Built once and reused for every request; only pageNum changes between calls.
     */
    private PointsDetails pointsQuery;
    private PointsDetailPresenter presenter;
    /**
     * Stays true until the first successful page arrives; onResult uses it to choose between the
     * no-data image and handleResult.
     */
    private boolean firstLoad = true;
    /**
     * One-based index of the last requested page, kept in step with the rows the adapter holds.
     */
    private int pageNum = 1;

    /**
     * refresh forces page 1; onRefresh passes false but sets pageNum to 1 itself, so both paths
     * ask for the first page.
     */
    private void loadPoints(boolean refresh) {
        if (pointsQuery == null) {
            pointsQuery = new PointsDetails();
            // Page parameters are initialised before the filters are set; pageNum is overwritten
            // below on every call anyway.
            pointsQuery.initPageParam();
            // integral system type
            pointsQuery.integSysType = "01";
            // The cached account's belong value scopes the query; it is read only once, when the
            // query is first built.
            pointsQuery.belong = AccountCache.getAccount(this).belong;
        }
        if (refresh) pageNum = 1;
        if (presenter == null) {
            presenter = new PointsDetailPresenter(this, this);
        }
        pointsQuery.pageNum = pageNum;
        presenter.submitDetails(pointsQuery, refresh);
    }

    private void initView() {
        setTitleRes(R.string.integral_detail);
        // The total arrives as text the caller has already formatted; when the extra is absent,
        // the layout's own text stays.
        String pointValueString = getIntent().getStringExtra("pointValue");
        if (pointValueString != null) {
            creditValue.setText(pointValueString);
        }
        // The adapter starts with no rows; only onPointsLoaded adds any.
        adapter = new PointsDetailAdapter(this, null);
        pointsList.setAdapter(adapter);
        pointsList.setOnLoadMoreListener(this);
        pointsList.setOnRefreshListener(this);
        loadPoints(true);
    }

    /**
     * Called after every load result, so the empty image tracks the adapter's row count.
     */
    private void updateEmptyView() {
        if (adapter.getCount() < 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(ResultEntityV2 resultEntityV2) {
        // Before any page has loaded, a generic result replaces the whole list with the no-data
        // image; after that it goes to handleResult.
        if (firstLoad) {
            emptyView.setImageResource(R.drawable.ic_no_data);
            emptyView.setVisibility(View.VISIBLE);
            pointsList.setVisibility(View.GONE);
        } else {
            handleResult(resultEntityV2);
        }
    }

    @Override
    public void onPointsLoaded(ResultEntityV2<PointsDetails> resultsEntity) {
        pointsList.stopRefresh();
        pointsList.stopLoadMore();
        // Page 1 means a fresh list, so old rows are dropped before new ones are added; on later
        // pages rows accumulate.
        if (pageNum == 1) {
            adapter.clearData();
        }
        List<PointsDetails> data = resultsEntity.dataList;
        if (data != null && data.size() >= 1) {
            adapter.addData(data);
        } else {
            showToast(R.string.no_more_data);
            // Example: a load-more for page 3 returns no rows, so pageNum drops back to 2 and the
            // next load-more asks for page 3 again.
            pageNum--;
        }
        updateEmptyView();
        // Cleared only after a successful page, so later generic results go through handleResult.
        firstLoad = false;
    }

    @Override
    public void onPointsFailed(ResultEntityV2<PointsDetails> resultsEntity) {
        pointsList.stopLoadMore();
        pointsList.stopRefresh();
        // Only pages after the first are rolled back, so a failed page-1 request leaves pageNum at
        // 1.
        if (pageNum > 1) {
            pageNum--;
        }
        // With no rows shown, the failure appears on the empty image with a list-specific message
        // in place of the server's; rows already shown stay, and the server result is handled as
        // is.
        if (adapter.getCount() < 1) {
            resultsEntity.resultMsg = getString(R.string.hint_get_commentinfo_list_failed);
            handleResultWithImage(resultsEntity, emptyView);
        } else {
            handleResult(resultsEntity);
        }
        updateEmptyView();
    }

    /**
     * The page is advanced before the request; an empty or failed reply undoes it.
     */
    @Override
    public void onLoadMore() {
        pageNum++;
        loadPoints(false);
    }

    @Override
    public void onLoadingStarted() {
        showProgressDialog();
    }

    @Override
    public void onLoadingFinished() {
        dismissProgressDialog();
    }

    @Override
    public void logout() {
        gotoLogin();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes onPointsLoaded clear the old rows when the reply arrives.
        pageNum = 1;
        loadPoints(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_points_detail);
        // initView runs after setContentView because it uses this layout's views and starts the
        // first request.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches this activity from the presenter and drops the reference.
            presenter.detachView();
            presenter = null;
        }
    }
}
