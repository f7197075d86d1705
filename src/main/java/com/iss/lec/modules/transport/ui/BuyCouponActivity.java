/*
 * Lets the user buy coupon or card value rules, showing up to three rules of each kind in fixed
 * screen slots. loadRules asks ValueRuleListPresenter for the rules, and the list comes back
 * through showRules, which splits it by typeCode into integralRules and cardRules; showValueRules
 * then fills the slots. Tapping a slot layout runs its click method, which picks a rule by slot
 * index and passes it to a new ValueRulePayUrlPresenter. The answer reaches showMessage, which
 * splits the returned string into a payment URL and an order ID, opens the payment web page and
 * closes this screen. Failures end in a toast, through hideRules or showPayUrlError.
 */
package com.iss.lec.modules.transport.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.intf.ui.web.WebBrowser;
import com.iss.lec.modules.transport.presenter.ValueRuleListPresenter;
import com.iss.lec.modules.transport.presenter.ValueRulePayUrlPresenter;
import com.iss.lec.modules.transport.view.ValueRuleActionView;
import com.iss.lec.modules.transport.view.ValueRuleListView;
import com.iss.lec.modules.transport.entity.ValueRule;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BuyCouponActivity
 * @Description: 我要买券页面
 */
public class BuyCouponActivity extends LecAppBaseActivity implements
        ValueRuleActionView, ValueRuleListView {
    // 支付URL与订单ID的分隔符
    private static final String SEPARATOR = ";";
    // 获取积分规则
    private ValueRuleListPresenter valueRuleLoader;
    // 购买优券
    private ValueRulePayUrlPresenter couponBuyer;
    // 第一个积分规则金额
    @ViewInject(id = R.id.tv_integral_one)
    private TextView integralOneText;
    // 第一个积分规则可用值
    @ViewInject(id = R.id.tv_coupon_one)
    private TextView couponOneText;
    // 第二个积分规则金额
    @ViewInject(id = R.id.tv_integral_two)
    private TextView integralTwoText;
    // 第二个积分规则可用值
    @ViewInject(id = R.id.tv_coupon_two)
    private TextView couponTwoText;
    // 第三个积分规则金额
    @ViewInject(id = R.id.tv_integral_three)
    private TextView integralThreeText;
    // 第三个积分规则可用值
    @ViewInject(id = R.id.tv_coupon_three)
    private TextView couponThreeText;
    // 第一张优卡
    @ViewInject(id = R.id.tv_card_name_one)
    private TextView cardNameOneText;
    // 费用
    @ViewInject(id = R.id.tv_cost_value_one)
    private TextView costValueOneText;
    // 第二张优卡
    @ViewInject(id = R.id.tv_card_name_two)
    private TextView cardNameTwoText;
    // 费用
    @ViewInject(id = R.id.tv_cost_value_two)
    private TextView costValueTwoText;
    // 第三张优卡
    @ViewInject(id = R.id.tv_card_name_three)
    private TextView cardNameThreeText;
    // 费用
    @ViewInject(id = R.id.tv_cost_value_three)
    private TextView costValueThreeText;
    // 季卡布局
    @ViewInject(id = R.id.fl_season_card, click = "buySeasonCard")
    private FrameLayout seasonCardLayout;
    // 年卡布局
    @ViewInject(id = R.id.fl_year_card, click = "buyYearCard")
    private FrameLayout yearCardLayout;
    // 第一个积分券布局
    @ViewInject(id = R.id.fl_coupon_info_one, click = "buyCouponOne")
    private FrameLayout couponInfoOneLayout;
    // 第二个积分券布局
    @ViewInject(id = R.id.fl_coupon_info_two, click = "buyCouponTwo")
    private FrameLayout couponInfoTwoLayout;
    // 第三个积分券布局
    @ViewInject(id = R.id.fl_coupon_info_three, click = "buyCouponThree")
    private FrameLayout couponInfoThreeLayout;
    // 第一张优卡布局
    @ViewInject(id = R.id.fl_booyaka, click = "buyBooyaka")
    private FrameLayout booyakaLayout;
    // 积分规则
    private List<ValueRule> integralRules = new ArrayList<ValueRule>();
    // 优卡规则
    private List<ValueRule> cardRules = new ArrayList<ValueRule>();

    /**
     * @param position 积分规则的位置
     * @Title: buyIntegralRule
     * @Description: 购买积分规则对应的优券
     */
    private void buyIntegralRule(int position) {
        // Position is a slot index from 0 to 2. If the rules have not arrived yet, or fewer rules
        // came back than the slot needs, a toast is shown instead of letting get throw
        // IndexOutOfBoundsException.
        if (integralRules == null || integralRules.size() <= position) {
            showToast(R.string.trans_get_value_rule_failed);
            return;
        }

        ValueRule rule = integralRules.get(position);
        // Changes the rule object held in integralRules itself, so a later tap sends the same
        // object with the remark already emptied.
        rule.remark = "";
        // 购买优券
        couponBuyer = new ValueRulePayUrlPresenter(this, this);
        couponBuyer.requestPayUrl(rule);
    }

    /**
     * Works like buyIntegralRule but reads cardRules; slot 0 is the booyaka layout, 1 the season
     * card layout and 2 the year card layout.
     */
    private void buyCardRule(int position) {
        if (cardRules == null || cardRules.size() <= position) {
            showToast(R.string.trans_get_value_rule_failed);
            return;
        }

        ValueRule rule = cardRules.get(position);
        rule.remark = "";
        // 购买优券
        couponBuyer = new ValueRulePayUrlPresenter(this, this);
        couponBuyer.requestPayUrl(rule);
    }

    /**
     * @Title: showValueRules
     * @Description: 显示积分规则和优卡规则
     */
    private void showValueRules() {
        // Runs up to the longer of the two lists, with each list guarded separately. Example: 2
        // integral rules and 3 card rules give i = 0, 1, 2, and at i = 2 only the third card slot
        // is filled. Indices past 2 match no slot and are skipped.
        for (int i = 0; i < Math.max(integralRules.size(), cardRules.size()); i++) {
            ValueRule rule = i < integralRules.size() ? integralRules.get(i) : null;
            if (rule != null) {
                if (i == 0) {
                    // The amount is shown with the currency string appended, while the usable
                    // value is shown as a bare number.
                    integralOneText.setText(rule.costValue
                            + getString(R.string.yuan));
                    couponOneText.setText(String.valueOf(rule.enableValue));
                } else if (1 == i) {
                    integralTwoText.setText(rule.costValue
                            + getString(R.string.yuan));
                    couponTwoText.setText(String.valueOf(rule.enableValue));
                } else if (2 == i) {
                    integralThreeText.setText(rule.costValue
                            + getString(R.string.yuan));
                    couponThreeText.setText(String.valueOf(rule.enableValue));
                }
            }

            ValueRule card = i < cardRules.size() ? cardRules.get(i) : null;
            if (card != null) {
                // enableValue为卡类型：1月卡，2季卡，3年卡
                String cardName = null;
                switch (card.enableValue) {
                    case 1:
                        cardName = getString(R.string.trans_coupon_card_month);
                        break;
                    case 2:
                        cardName = getString(R.string.trans_coupon_card_season);
                        break;
                    case 3:
                        cardName = getString(R.string.trans_coupon_card_year);
                        break;
                    default:
                        break;
                }
                if (i == 0) {
                    cardNameOneText.setText(cardName);
                    // The card cost is shown without the currency suffix that the integral slots
                    // use.
                    costValueOneText.setText(String.valueOf(card.costValue));
                } else if (1 == i) {
                    cardNameTwoText.setText(cardName);
                    costValueTwoText.setText(String.valueOf(card.costValue));
                } else if (2 == i) {
                    cardNameThreeText.setText(cardName);
                    costValueThreeText.setText(String.valueOf(card.costValue));
                }
            }
        }

    }

    @Override
    public void showPayUrlError() {
        showToast(R.string.trans_buy_coupon_failed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_coupon);
        setTitleRes(R.string.trans_buy_coupon);
        loadRules();
    }

    @Override
    public void showRules(List<ValueRule> rules) {
        Logger.log(new String[]{getString(R.string.trans_get_balance_success)});

        // A null or empty list leaves every slot as the layout defines it and only shows the
        // empty-data toast.
        if (rules == null || rules.size() <= 0) {
            showToast(R.string.empty_data);
            return;
        }

        // The lists are never cleared, so rules from each call are appended, and only the first
        // three of each type reach the screen. Null entries are skipped.
        for (ValueRule rule : rules) {
            if (rule == null) {
                continue;
            }

            // Rules whose typeCode matches neither constant are dropped and cannot be bought from
            // this screen.
            if (rule.typeCode == ValueRule.RuleTypeConst.RULE_TYPE_1) {
                integralRules.add(rule);
            } else if (rule.typeCode == ValueRule.RuleTypeConst.RULE_TYPE_2) {
                cardRules.add(rule);
            }
        }

        showValueRules();
    }

    public void buyBooyaka(View view) {
        buyCardRule(0);
    }

    public void buyCouponOne(View view) {
        buyIntegralRule(0);
    }

    public void buyCouponThree(View view) {
        buyIntegralRule(2);
    }

    public void buyCouponTwo(View view) {
        buyIntegralRule(1);
    }

    /**
     * The season and year slots buy cardRules[1] and cardRules[2] by position, whatever each
     * rule's enableValue says.
     */
    public void buySeasonCard(View view) {
        buyCardRule(1);
    }

    public void buyYearCard(View view) {
        buyCardRule(2);
    }

    @Override
    public void showMessage(String url) {
        Logger.log(new String[]{getString(R.string.trans_buy_coupon_success)});
        // A non-empty result is expected in the form "payUrl;orderId"; an empty result or one
        // without the separator ends in the pay-failed toast.
        if (!TextUtils.isEmpty(url)) {
            Logger.log(">>支付URL：" + url, new String[0]);
            // 支付URL与订单ID使用";"隔开，需要拆分
            if (url.contains(SEPARATOR)) {
                // String.split takes a regex, and ";" matches literally. For "A;B;C", payUrl is
                // "A", orderID is "B" and the rest is ignored.
                String payUrl = url.split(SEPARATOR)[0];
                String orderID = url.split(SEPARATOR)[1];

                // 打开支付页面，并传入订单ID
                WebBrowser.start(this, getString(R.string.str_order_pay_title), payUrl, orderID);
                // Closing this activity after starting the browser means going back from the
                // payment page does not return to the purchase screen.
                finish();
            } else {
                showToast(R.string.str_order_pay_failed);
            }

        } else {
            Logger.log(">>支付URL is null or empty ", new String[0]);
            showToast(R.string.str_order_pay_failed);
        }
    }


    public void loadRules() {
        // 获取积分规则
        valueRuleLoader = new ValueRuleListPresenter(this, this);
        valueRuleLoader.loadValueRules();
    }

    @Override
    public void hideRules() {
        // The rule-loading failure path; it only shows a toast, and the slots keep the layout
        // defaults.
        showToast(R.string.trans_get_value_rule_failed);
    }
}
