/*
 * Lists order liquidations that match criteria passed in from OrderSearchActivity, with the same
 * paging, refresh and detail navigation as OrderLiquidationActivity. onCreate takes the search
 * entity from the intent and uses it as the query for every page. onRefresh and onLoadMore change
 * only firstPage and entity.pageNum before loadLiquidations sends a fresh request through a new
 * OrderLiquidationPresenter. The two result handlers replace or append adapter rows and undo the
 * page step when a later page is empty or fails.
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

public class OrderResultActivity extends LecAppBaseActivity<OrderLiquidation>
        implements AdapterView.OnItemClickListener,OrderLiquidationView,
        RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener{

    @ViewInject(id = R.id.lv_order_liquidation)
    private RefreshListView listView;

    @ViewInject(id = R.id.iv_order_liquidation)
    private ImageView emptyView;

    private OrderLiquidationAdapter adapter;
    private OrderLiquidationPresenter presenter;
    /**
     * Decides whether the next result replaces the rows or is appended; it is cleared after every
     * result and set again by onRefresh.
     */
    private boolean firstPage = true;
    private boolean firstLoad = true;

    private void loadLiquidations() {
        if(entity==null){
            entity = new OrderLiquidation();
        }
        // A first-page load resets paging through initPageParam; a load-more keeps the page number
        // that onLoadMore raised.
        if(firstPage){
            entity.initPageParam();
        }
        // A new presenter is made for each load, and the field holds only the latest one.
        presenter = new OrderLiquidationPresenter(this,this);
        presenter.requestLiquidation(entity);
    }

    @Override
    public void onLoadSuccess(ResultEntityV2<OrderLiquidation> result) {
        firstLoad = false;
        listView.stopRefresh();
        listView.stopLoadMore();
        List<OrderLiquidation> liquidations = result.dataList;
        // A null or empty page means no data on a first load, which clears the list and shows the
        // empty image, or the end of the list on a load-more.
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
        // A failed later page is rolled back the same way, so the next load-more asks for it
        // again.
        if(entity.pageNum > 1){
            entity.pageNum--;
        }
        // With no rows on screen, the failure is shown on the empty image with a fixed message
        // that replaces the server's resultMsg; with rows present, only handleResult is used.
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
        Intent intent = getIntent();
        // The extra is written by OrderSearchActivity under EXTRA_ORDER_LIQUIDATION. If it is
        // absent, entity stays null and loadLiquidations queries with a new, empty
        // OrderLiquidation.
        entity = (OrderLiquidation)intent.getSerializableExtra("OrderLiquidationDetail");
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
        // Header views count toward the list position, so they are subtracted to reach the adapter
        // index.
        OrderLiquidation liquidation = adapter.getItem(position - listView.getHeaderViewsCount());
        intent.putExtra("order_liquidation",liquidation);
        startActivity(intent);

    }

    @Override
    public void onLoadMore() {
        // entity is non-null here because onCreate already called loadLiquidations, which creates
        // it if the intent carried none.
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
        // Progress is shown only before the first result; firstLoad is cleared by both result
        // handlers.
        if(firstLoad){
            showProgress();
        }
    }

    @Override
    public void logout() {

    }
}
