/*
 * Shows the VIP benefits screen from one presenter request. onCreate sets the layout and title,
 * then loadData starts the request with an empty VipInterestsInfoVO. The presenter reports back
 * through the callback methods. On success the data list feeds the content ListView and the rule
 * list feeds the category ListView, and the rule list is also published in a static field for
 * other code to read. Failures and generic results go to handleResult, and a logout request leads
 * to the login screen.
 */
package com.iss.lec.modules.me.ui.memberlevel.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.me.ui.memberlevel.callback.VipInterestsCallback;
import com.iss.lec.modules.me.ui.memberlevel.presenter.VipInterestsPresenter;
import com.iss.lec.sdk.entity.subentity.VipInterestsInfoVO;
import com.iss.lec.sdk.entity.subentity.VipInterestsRuleVO;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.util.List;

/**
 * VIP特权Activity
 */
public class VipInterestsActivity extends LecAppBaseActivity implements VipInterestsCallback {

    @ViewInject(id = R.id.lv_vip_interests_content)
    private ListView interestsContentList;

    @ViewInject(id = R.id.lv_type_benefits)
    private ListView benefitTypeList;

    /**
     * Replaced by a new presenter each time loadData runs.
     */
    private VipInterestsPresenter presenter;

    /**
     * 共享数据，一级VIP权益分类列表
     */
    public static List<VipInterestsRuleVO> vipInterestsRules;

    /**
     * Must run after setContentView, since the results are bound into list views from that layout.
     */
    private void loadData() {
        presenter = new VipInterestsPresenter(this, this);
        presenter.requestVipInterests(new VipInterestsInfoVO());
    }

    @Override
    public void onResult(ResultEntityV2 result) {
        handleResult(result);
    }

    @Override
    public void onVipInterestsLoaded(ResultEntityV2<VipInterestsInfoVO> result) {
        // A result with null data changes nothing on screen; each list is handled on its own, so
        // one may be bound while the other is skipped.
        if (null != result.data) {
            if (null != result.data.vipInterestsDataList) {
                VipInterestsDataAdapter dataAdapter = new VipInterestsDataAdapter(this, result.data.vipInterestsDataList);

                interestsContentList.setAdapter(dataAdapter);
            }

            if (null != result.data.vipInterestsRuleList) {
                VipInterestsRuleAdapter ruleAdapter = new VipInterestsRuleAdapter(this, result.data.vipInterestsRuleList);

                benefitTypeList.setAdapter(ruleAdapter);

                // Static and shared: it is assigned only when a rule list arrives, so a response
                // without one leaves the value from any earlier load in place.
                vipInterestsRules = result.data.vipInterestsRuleList;
            }


        }
    }

    @Override
    public void onVipInterestsFailed(ResultEntityV2 result) {
        handleResult(result);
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

    /**
     * Order matters: layout, then title, then loadData, so the views exist before any result is
     * bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mine_activity_vip_special_rule);

        setTitleRes(R.string.member_my_special);

        loadData();
    }
}
