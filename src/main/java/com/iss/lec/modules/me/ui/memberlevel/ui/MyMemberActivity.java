/*
 * Lists the member's growth value records page by page through VipLevelDetailPresenter, with pull
 * refresh and load more on one RefreshListView. loadGrowthList reuses one query object and copies
 * pageNum into it; the detail callbacks replace the adapter data on page 1 and append it on later
 * pages. A failure or generic result on page 1 shows the empty image and hides the list. The rules
 * text opens VipRuleListActivity.
 */
package com.iss.lec.modules.me.ui.memberlevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.me.ui.memberlevel.callback.VipLevelDetailCallback;
import com.iss.lec.modules.me.ui.memberlevel.presenter.VipLevelDetailPresenter;
import com.iss.lec.sdk.entity.subentity.VipLevelDetailVO;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * 功能描述: 我的会员
 */
public class MyMemberActivity extends LecAppBaseActivity<VipLevelDetailVO> implements VipLevelDetailCallback,
        RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    /**
     * 我的成长值列表
     */
    @ViewInject(id = R.id.lv_my_member_growth)
    private RefreshListView growthListView;

    @ViewInject(id = R.id.iv_trans_source_car_list_empty)
    private ImageView emptyImageView;

    /**
     * 获取增长值规则
     */
    @ViewInject(click = "getRules", id = R.id.tv_get_growth_rules)
    private TextView rulesButton;

    private VipLevelDetailAdapter detailAdapter;
    private VipLevelDetailVO queryParam;
    /**
     * Starts at 0, but the first loadGrowthList(true) sets it to 1 before any request.
     */
    private int pageNum;
    private VipLevelDetailPresenter detailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_my_member);
        setTitleRes(R.string.my_member);

        // 初始化数据
        detailAdapter = new VipLevelDetailAdapter(this, null);
        growthListView.setAdapter(detailAdapter);
        growthListView.setOnRefreshListener(this);
        growthListView.setOnLoadMoreListener(this);
        // The first load runs as a refresh so it asks for page 1.
        loadGrowthList(true);
    }

    /**
     * @param isRefresh:Boolean
     * @Description 功能说明：加载成长值列表
     */
    private void loadGrowthList(boolean isRefresh) {
        // The query object is built once with its page parameters and reused for every page.
        if (queryParam == null) {
            queryParam = new VipLevelDetailVO();
            queryParam.initPageParam();
        }
        if (isRefresh) {
            pageNum = 1;
        }
        if (detailPresenter == null) {
            detailPresenter = new VipLevelDetailPresenter(this, this);
        }
        queryParam.pageNum = pageNum;
        // Results come back through onVipLevelDetailLoaded or onVipLevelDetailFailed.
        detailPresenter.requestVipLevelDetail(queryParam, isRefresh);
    }

    @Override
    public void onResult(ResultEntityV2 result) {
        // Only a first-page result changes the screen: the list is hidden behind the empty image,
        // and no message is shown.
        if (pageNum == 1) {
            emptyImageView.setImageResource(R.drawable.ic_no_data);
            emptyImageView.setVisibility(View.VISIBLE);
            growthListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVipLevelDetailLoaded(ResultEntityV2<VipLevelDetailVO> result) {
        growthListView.stopLoadMore();
        growthListView.stopRefresh();
        // Both loaders are stopped whichever gesture started the request.
        if (pageNum == 1) {
            // A null or empty first page clears the adapter and shows the empty image; a non-empty
            // one replaces the data and hides the image.
            if (result.dataList == null || result.dataList.isEmpty()) {
                emptyImageView.setImageResource(R.drawable.ic_no_data);
                emptyImageView.setVisibility(View.VISIBLE);
                detailAdapter.setData(null);
            } else {
                emptyImageView.setVisibility(View.GONE);
                detailAdapter.setData(result.dataList);
                detailAdapter.notifyDataSetChanged();
            }
        } else {
            /**
             * 追加数据到显示列表
             */
            detailAdapter.appendData(result.dataList);
        }
    }

    @Override
    public void onVipLevelDetailFailed(ResultEntityV2 result) {
        growthListView.stopLoadMore();
        growthListView.stopRefresh();
        if (pageNum == 1) {
            emptyImageView.setImageResource(R.drawable.ic_no_data);
            emptyImageView.setVisibility(View.VISIBLE);
            growthListView.setVisibility(View.GONE);
        } else {
            // A failed load more steps back, for example from 3 to 2, so the next load more asks
            // for page 3 again.
            pageNum--;
        }
    }

    @Override
    public void onRefresh() {
        // pageNum is set here, so loadGrowthList is called with false and page 1 is still
        // requested.
        pageNum = 1;
        loadGrowthList(false);
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before the request; onVipLevelDetailFailed undoes this on
        // failure.
        pageNum++;
        loadGrowthList(false);
    }

    @Override
    public void onLoadingStarted() {
        showLoadingDialog();
    }

    public void getRules(View v) {
        // Bound to the rules text by its injection annotation.
        startActivity(new Intent(this, VipRuleListActivity.class));
    }

    @Override
    public void onLoadingFinished() {
        dismissLoadingDialog();
    }

    @Override
    public void logout() {
        goToLogin();
    }
}
