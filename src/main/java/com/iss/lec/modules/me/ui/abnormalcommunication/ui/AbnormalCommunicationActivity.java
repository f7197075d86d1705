/*
 * Shows a paged, pull-to-refresh list of abnormal-communication records split into two tabs, and
 * opens a detail screen or a create screen. onCreate wires the list and selects tab 1. switchTab
 * and the list's refresh and load-more callbacks all go through loadData, which reuses one query
 * entity and hands it to AbnormalCommunicationSavePresenter. The presenter answers through
 * showList or showListError, which use pageNum to decide whether to clear the adapter and whether
 * to undo a page step.
 */
package com.iss.lec.modules.me.ui.abnormalcommunication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.me.ui.abnormalcommunication.presenter.AbnormalCommunicationSavePresenter;
import com.iss.lec.modules.me.ui.abnormalcommunication.view.AbnormalCommunicationListView;
import com.iss.lec.sdk.entity.subentity.AbnormalCommunication;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.util.List;

/**
 * 异常沟通列表
 */
public class AbnormalCommunicationActivity extends LecAppBaseActivity<AbnormalCommunication> implements
        AdapterView.OnItemClickListener,
        AbnormalCommunicationListView,
        RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    public static final String EXTRA_ENTITY = "abnormal_communication_entity";
    @ViewInject(id = R.id.lv_abnormal_communication)
    private RefreshListView listView;
    @ViewInject(id = R.id.iv_abnormal_communication)
    private ImageView emptyView;
    @ViewInject(id = R.id.tv_abnormal_communication_invited, click = "onClick")
    private TextView invitedTab;
    @ViewInject(id = R.id.tv_tv_abnormal_communication_created, click = "onClick")
    private TextView createdTab;
    /**
     * 1:邀请我的，2:我发起的
     */
    private int queryType;
    /**
     * Page to request next. It starts at 1, moves up on load-more, and moves back down when a
     * later page comes back empty or fails.
     */
    private int pageNum = 1;
    private AbnormalCommunicationSavePresenter presenter;
    /**
     * One query entity is created on the first load and reused, and each call overwrites its
     * queryType and pageNum.
     */
    private AbnormalCommunication entity;

    private AbnormalCommunicationAdapter adapter;


    private void loadData(boolean showLoading) {

        if (null == presenter) {
            presenter = new AbnormalCommunicationSavePresenter(this, this);
        }

        if (null == entity) {
            entity = new AbnormalCommunication();
            entity.initPageParam();
        }
        entity.queryType = queryType;
        // A load that shows the loading indicator, such as a tab switch, always restarts from page
        // 1, so showList clears the old tab's rows.
        if (showLoading) {
            pageNum = 1;
        }
        entity.pageNum = pageNum;
        presenter.submit(entity, showLoading, 640);
    }

    /** 刷新主界面 */
    private void switchTab(int queryType) {
        this.queryType = queryType;
        invitedTab.setSelected(1 == queryType);
        createdTab.setSelected(2 == queryType);
        loadData(true);
    }

    private void updateEmptyView() {
        if (adapter.getCount() < 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void showList(ResultEntityV2<AbnormalCommunication> result) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Page 1 replaces the rows, and later pages append to them.
        if (pageNum == 1) {
            adapter.clearData();
        }
        List<AbnormalCommunication> list = result.dataList;
        if (null != list && list.size() >= 1) {
            adapter.addData(list);
        } else {
            // An empty page undoes the increment from onLoadMore, so the next load-more asks for
            // the same page again. For example, if page 3 returns nothing, pageNum drops to 2 and
            // the next onLoadMore requests 3 again.
            pageNum--;
        }
        updateEmptyView();
    }

    @Override
    public void showListError(ResultEntityV2 result) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // A failed later page rolls back its increment, and page 1 stays at 1.
        if (pageNum > 1) {
            pageNum--;
        }
        // With no rows shown, the error appears on the empty-state image with its own message.
        // Otherwise handleResult reports it.
        if (adapter.getCount() < 1) {
            result.resultMsg = getString(R.string.str_order_communication_error);
            handleResultWithImage(result, emptyView);
        } else {
            handleResult(result);
        }
        updateEmptyView();
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        loadData(false);
    }

    @Override
    public void logout() {
        gotoLogin();
    }

    @Override
    public void stopRefreshing() {
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 without the loading dialog.
        pageNum = 1;
        loadData(false);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_abnormal_communication_invited:
                switchTab(1);
                break;
            case R.id.tv_tv_abnormal_communication_created:
                switchTab(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal_communication);
        setTitleRes(R.string.abnormal_communication);
        setRightButtonRes(R.string.str_order_communication_add);

        // The adapter must exist before switchTab starts the first load, because that reply
        // reaches showList and updateEmptyView.
        adapter = new AbnormalCommunicationAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);

        switchTab(1);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(appContext, OrderAddExceptionCommunicationActivity.class);
                appContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes any later loadData build a fresh presenter.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows, so subtracting their count gives the adapter index.
        // For example, with one header, a tap at position 3 gives item 2.
        final int contentPosition = position - listView.getHeaderViewsCount();
        AbnormalCommunication abnormal = adapter.getItem(contentPosition);

        Intent intent = new Intent(this, OrderCommunicationListActivity.class);
        intent.putExtra("orderNo", abnormal.orderNumber);
        intent.putExtra("errorNO", abnormal.errorNumber);
        intent.putExtra("createId", abnormal.createPartnerId);
        startActivity(intent);
    }
}
