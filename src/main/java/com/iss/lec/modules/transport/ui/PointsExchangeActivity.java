/*
 * Lets the user trade points for coupons. On creation, a ValueRuleListPresenter loads the value
 * rules. showRules(List) keeps only rules of type RULE_TYPE_3 and shows up to three of them in
 * three fixed slots, in list order. Tapping a slot marks it and records its index, and the
 * exchange button sends the matching rule through a ValueRuleSubmitPresenter. A successful
 * exchange closes the activity; a failure shows a toast.
 */
package com.iss.lec.modules.transport.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.transport.entity.ValueRule;
import com.iss.lec.modules.transport.presenter.ValueRuleListPresenter;
import com.iss.lec.modules.transport.presenter.ValueRuleSubmitPresenter;
import com.iss.lec.modules.transport.view.TransportMessageView;
import com.iss.lec.modules.transport.view.ValueRuleListView;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class PointsExchangeActivity extends LecAppBaseActivity implements TransportMessageView,
        ValueRuleListView {
    /**
     * 优惠券块
     */
    @ViewInject(click = "onClick", id = R.id.ll_coupon_info_one)
    private LinearLayout couponOneLayout;
    @ViewInject(click = "onClick", id = R.id.ll_coupon_info_two)
    private LinearLayout couponTwoLayout;
    @ViewInject(click = "onClick", id = R.id.ll_coupon_info_three)
    private LinearLayout couponThreeLayout;

    /**
     * 优惠券名称
     */
    @ViewInject(id = R.id.tv_coupon_one)
    private TextView couponOneView;
    @ViewInject(id = R.id.tv_coupon_two)
    private TextView couponTwoView;
    @ViewInject(id = R.id.tv_coupon_three)
    private TextView couponThreeView;

    /**
     * 积分提示文本
     */
    @ViewInject(id = R.id.tv_integral_one)
    private TextView integralOneView;
    @ViewInject(id = R.id.tv_integral_two)
    private TextView integralTwoView;
    @ViewInject(id = R.id.tv_integral_three)
    private TextView integralThreeView;

    /**
     * 选中
     */
    @ViewInject(id = R.id.iv_coupon_one)
    private ImageView couponOneCheck;
    @ViewInject(id = R.id.iv_coupon_two)
    private ImageView couponTwoCheck;
    @ViewInject(id = R.id.iv_coupon_three)
    private ImageView couponThreeCheck;
    /** 提交 */
    @ViewInject(click = "onClick", id = R.id.tv_exchange)
    private TextView exchangeButton;
    /** 选中的索引 */
    private Integer selectedIndex;
    public ValueRuleListPresenter valueRuleLoader;
    /**
     * Holds only RULE_TYPE_3 rules, in the order received. Each rules callback adds to it; nothing
     * here clears it.
     */
    private List<ValueRule> valueRules = new ArrayList<>();
    private ValueRuleSubmitPresenter exchangeLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_points_exchange);
        setTitleRes(R.string.trans_exchange_interval);
        loadRules();
    }

    public void loadRules() {
        valueRuleLoader = new ValueRuleListPresenter(this, this);
        // The answer arrives in showRules(List) or hideRules.
        valueRuleLoader.loadValueRules();
    }

    private void submitExchange() {
        // Guards against a slot with no rule behind it. For example, with two rules loaded and the
        // third slot chosen, index 2 is not below size 2, so a toast is shown and nothing is sent.
        if (selectedIndex >= valueRules.size()) {
            showToast(R.string.trans_get_value_rule_failed);
            return;
        }
        ValueRule rule = valueRules.get(selectedIndex);
        // The chosen rule is sent with its remark set to an empty string.
        rule.remark = "";
        // The answer arrives in showSubmitSuccess, showRetry or showMessage.
        exchangeLoader = new ValueRuleSubmitPresenter(this, this);
        exchangeLoader.submitValueRule(rule);
    }

    @Override
    public void showMessage(String message) {
        showToastMessage(message);
    }

    private void showRules() {
        // Slots are filled in order, and slots beyond the list size keep their layout text. With a
        // single rule, only slot one shows cost and coupon values.
        if (valueRules != null && valueRules.size() > 0) {
            integralOneView.setText(getString(R.string.trans_integral_type, String.valueOf(valueRules.get(0).costValue)));
            couponOneView.setText(getString(R.string.trans_coupon_type, String.valueOf(valueRules.get(0).enableValue)));
            if (valueRules.size() > 1) {
                integralTwoView.setText(getString(R.string.trans_integral_type, String.valueOf(valueRules.get(1).costValue)));
                couponTwoView.setText(getString(R.string.trans_coupon_type, String.valueOf(valueRules.get(1).enableValue)));
            }
            if (valueRules.size() > 2) {
                integralThreeView.setText(getString(R.string.trans_integral_type, String.valueOf(valueRules.get(2).costValue)));
                couponThreeView.setText(getString(R.string.trans_coupon_type, String.valueOf(valueRules.get(2).enableValue)));
            }
        }
    }

    @Override
    public void showRules(List<ValueRule> valueRules) {
        Logger.info(new String[]{getString(R.string.trans_get_balance_success)});
        if (valueRules != null && valueRules.size() > 0) {
            for (int index = 0; index < valueRules.size(); index++) {
                ValueRule valueRule = valueRules.get(index);
                // Only rules of this type are offered for exchange; all other types are dropped.
                if (valueRule.typeCode == ValueRule.RuleTypeConst.RULE_TYPE_3) {
                    this.valueRules.add(valueRule);
                }
            }
        }
        showRules();
    }

    @Override
    public void hideRules() {
        showToast(R.string.trans_get_value_rule_failed);
    }

    @Override
    public void showSubmitSuccess() {
        Logger.info(new String[]{getString(R.string.trans_points_exchange_success)});
        // Closing returns to the screen that started this one, which reloads the balance on
        // return.
        finish();
    }

    @Override
    public void showRetry() {
        showToast(R.string.trans_points_exchange_failed);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_coupon_info_one:
                // Exactly one check mark is visible after any slot tap; it marks the slot whose
                // index is stored.
                couponOneCheck.setVisibility(View.VISIBLE);
                couponTwoCheck.setVisibility(View.GONE);
                couponThreeCheck.setVisibility(View.GONE);
                selectedIndex = 0;
                break;
            case R.id.ll_coupon_info_two:
                couponOneCheck.setVisibility(View.GONE);
                couponTwoCheck.setVisibility(View.VISIBLE);
                couponThreeCheck.setVisibility(View.GONE);
                selectedIndex = 1;
                break;
            case R.id.ll_coupon_info_three:
                couponOneCheck.setVisibility(View.GONE);
                couponTwoCheck.setVisibility(View.GONE);
                couponThreeCheck.setVisibility(View.VISIBLE);
                selectedIndex = 2;
                break;
            case R.id.tv_exchange:
                // The null check comes first because submitExchange unboxes selectedIndex.
                if (selectedIndex == null) {
                    showToast(R.string.please_choose_type);
                } else {
                    submitExchange();
                }
                break;
        }
    }
}
