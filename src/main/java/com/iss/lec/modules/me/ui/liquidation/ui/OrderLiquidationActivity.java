/*
 * Shows a paged, pull-to-refresh list of order liquidations and opens a detail screen for a tapped
 * row. Each load builds a fresh OrderLiquidationPresenter with this activity as its view and sends
 * the inherited entity as the query. onRefresh and onLoadMore only adjust firstPage and
 * entity.pageNum before calling loadLiquidations. onLoadSuccess and onLoadFailure stop the list's
 * refresh and load-more animations, then replace or append adapter data, and roll back pageNum
 * when a later page brings nothing or fails. The right title button opens OrderSearchActivity.
 */
package com.iss.lec.modules.me.ui.liquidation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.me.ui.liquidation.presenter.OrderLiquidationPresenter;
import com.iss.lec.modules.me.ui.liquidation.view.OrderLiquidationView;
import com.iss.lec.sdk.entity.subentity.OrderLiquidation;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 清算(或结算注单)信息汇总
 */
public class OrderLiquidationActivity extends LecAppBaseActivity<OrderLiquidation>
        implements AdapterView.OnItemClickListener,OrderLiquidationView,
        RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {

    @ViewInject(id = R.id.lv_order_liquidation)
    private RefreshListView listView;

    @ViewInject(id = R.id.iv_order_liquidation)
    private ImageView emptyView;

    private OrderLiquidationAdapter adapter;
    private OrderLiquidationPresenter presenter;
    /**
     * True while the next result should replace the list rather than be appended; onRefresh sets
     * it, and any result clears it.
     */
    private boolean firstPage = true;
    /**
     * Limits the progress dialog to the first request; pull-to-refresh and load-more rely on the
     * list's own indicators.
     */
    private boolean firstLoad = true;

    private void loadLiquidations() {
        if(entity==null){
            entity = new OrderLiquidation();
        }
        // Only a first-page load resets the paging fields; a load-more keeps the pageNum that
        // onLoadMore already raised.
        if(firstPage){
            entity.initPageParam();
        }
        presenter = new OrderLiquidationPresenter(this,this);
        presenter.requestLiquidation(entity);
    }

    @Override
    public void onLoadSuccess(ResultEntityV2<OrderLiquidation> result) {
        firstLoad = false;
        listView.stopRefresh();
        listView.stopLoadMore();
        List<OrderLiquidation> liquidations = result.dataList;
        if(liquidations == null || liquidations.size() < 1){
            if(firstPage){
                //第一页无数据
                adapter.setData(new ArrayList<OrderLiquidation>());
                emptyView.setVisibility(View.VISIBLE);
            }else{
                //没有更多数据
                if(entity.pageNum > 1){
                    showToast(R.string.no_more_data);
                    entity.pageNum--;
                }
            }
        }else{
            if(firstPage){
                emptyView.setVisibility(View.GONE);
                adapter.setData(liquidations);
            }else{
                adapter.addData(liquidations);
            }
        }
        firstPage = false;
    }

    @Override
    public void onLoadFailure(ResultEntityV2<OrderLiquidation> result) {
        firstLoad = false;
        listView.stopRefresh();
        listView.stopLoadMore();
        if(firstPage){
            emptyView.setVisibility(View.VISIBLE);
        }
        // The same rollback applies on failure, so a failed page 2 is asked for again as page 2 on
        // the next load-more.
        if(entity.pageNum > 1){
            entity.pageNum--;
        }
        // With an empty list, the error is shown on the empty image with a fixed message that
        // replaces the server's text; otherwise the existing rows stay and the result is handled
        // normally.
        if(adapter.getCount() < 1){
            result.resultMsg = getString(R.string.get_qs_list_failed);
            handleResultWithImage(result,emptyView);
        }else{
            handleResult(result);
        }
        firstPage = false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_liquidation);
        setTitleRes(R.string.order_liquidation);
        setRightButtonDrawables(R.drawable.ic_ass_order_find, 0, 0, 0);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(appContext,OrderSearchActivity.class);
                startActivity(intent);
            }
        });

        adapter = new OrderLiquidationAdapter(this,null);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        loadLiquidations();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this,OrderLiquidationDetailActivity.class);
        // List positions include header views, so the header count is subtracted to get the
        // adapter index.
        OrderLiquidation liquidation = adapter.getItem(position - listView.getHeaderViewsCount());
        intent.putExtra("order_liquidation",liquidation);
        startActivity(intent);

    }

    @Override
    public void onLoadMore() {
        entity.pageNum++;
        firstPage = false;
        loadLiquidations();
    }

    @Override
    public void onRefresh() {
        firstPage = true;
        loadLiquidations();
    }

    @Override
    public void onLoadingFinished() {
        dismissProgress();
    }

    @Override
    public void onLoadingStarted() {
        if(firstLoad){
            showProgress();
        }
    }

    @Override
    public void logout() {

    }
}
