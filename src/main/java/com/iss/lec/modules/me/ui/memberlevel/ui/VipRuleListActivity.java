/*
 * Shows the growth-value rules in a ListView. onCreate builds an empty PointsRuleAdapter and
 * attaches it before loadData asks PointsRulePresenter for the rules. A successful non-empty list
 * is pushed into that adapter. Failures and generic results go to handleResultWithImage with the
 * empty-state image.
 */
package com.iss.lec.modules.me.ui.memberlevel.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.me.ui.memberlevel.callback.PointsRuleCallback;
import com.iss.lec.modules.me.ui.memberlevel.presenter.PointsRulePresenter;
import com.iss.lec.sdk.entity.subentity.PointsRule;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * 成长值规则ui
 */
public class VipRuleListActivity extends LecAppBaseActivity<PointsRule> implements PointsRuleCallback {

    private PointsRulePresenter presenter;

    private PointsRuleAdapter adapter;

    @ViewInject(id = R.id.lv_points_detail)
    private ListView pointsList;

    @ViewInject(id = R.id.iv_integral_list_empty)
    private ImageView emptyImage;

    private void loadData() {
        // The presenter is created lazily and reused by later calls.
        if (presenter == null)
            presenter = new PointsRulePresenter(this, this);

        presenter.requestPointsRule(new PointsRule());
    }

    @Override
    public void onResult(ResultEntityV2 result) {
        handleResultWithImage(result, emptyImage);
    }

    @Override
    public void onPointsRuleLoaded(ResultEntityV2<PointsRule> result) {
        // A null or empty list leaves the adapter's current data as it was.
        if (result.dataList != null && result.dataList.size() > 0) {
            adapter.setData(result.dataList);
        }
    }

    @Override
    public void onPointsRuleFailed(ResultEntityV2 result) {
        handleResultWithImage(result, emptyImage);
    }

    @Override
    public void onLoadingStarted() {
        showLoadingDialog();
    }

    @Override
    public void onLoadingFinished() {
        hideLoadingDialog();
    }

    @Override
    public void logout() {
        gotoLogin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_points_rule);

        setTitleRes(R.string.growth_rule_list_title);

        // Starts with null data and must exist before loadData, since onPointsRuleLoaded writes
        // into it.
        adapter = new PointsRuleAdapter(this, null);

        pointsList.setAdapter(adapter);

        loadData();
    }
}
