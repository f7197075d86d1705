/*
 * Shows the user's voucher balance and its expiry, and offers three rows that open the buy-coupon,
 * points-exchange and purchase-history screens. loadData asks a BalanceCountPresenter for the
 * balance, which answers through showBalance or showBalanceError. Each screen is started for a
 * result, and coming back from any of them reloads the balance.
 */
package com.iss.lec.modules.transport.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.modules.transport.entity.BalanceCount;
import com.iss.lec.modules.transport.presenter.BalanceCountPresenter;
import com.iss.lec.modules.transport.view.BalanceView;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * 信息券fragment
 */
public class InformationVouchersFragment extends LecAppBaseFragment implements BalanceView {
    /**
     * All three launched screens share this one code, so a return from any of them matches it in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 1001;
    /**
     * 余额
     */
    @ViewInject(id = R.id.tv_trans_balance)
    private TextView balanceView;
    /**
     * 优惠券有效期
     */
    @ViewInject(id = R.id.tv_coupon_eff_time)
    private TextView couponEffTimeView;
    /**
     * 购买券
     */
    @ViewInject(click = "onClick", id = R.id.rl_trans_buy)
    private RelativeLayout buyLayout;
    /**
     * 积分兑换
     */
    @ViewInject(click = "onClick", id = R.id.rl_trans_exchange_interval)
    private RelativeLayout exchangeIntervalLayout;
    /**
     * 购买记录
     */
    @ViewInject(click = "onClick", id = R.id.rl_trans_buy_info)
    private RelativeLayout buyInfoLayout;
    /**
     * 余额presenter
     */
    private BalanceCountPresenter balanceLoader;

    @Override
    protected void initView() {
        setContentView(R.layout.fragment_trans_information);
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        // A new presenter for each load; the answer arrives in showBalance or showBalanceError.
        balanceLoader = new BalanceCountPresenter(getActivity(), this);
        balanceLoader.loadBalanceCount();
    }

    @Override
    public void showBalance(BalanceCount balanceCount) {
        balanceView.setText(TextUtils.isEmpty(balanceCount.remain) ? "" : balanceCount.remain);
        // With no expiry value, the trans_no_booyaka text is shown in its place.
        couponEffTimeView.setText(TextUtils.isEmpty(balanceCount.terminal) ? getString(R.string.trans_no_booyaka) : balanceCount.terminal);
    }

    @Override
    public void showBalanceError() {
        showToast(R.string.trans_get_balance_failed);
    }

    public void onClick(View v) {
        // Stays null for any other view id, in which case nothing is started.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_trans_buy:
                intent = new Intent(getActivity(), BuyCouponActivity.class);
                break;
            case R.id.rl_trans_exchange_interval:
                intent = new Intent(getActivity(), PointsExchangeActivity.class);
                break;
            case R.id.rl_trans_buy_info:
                intent = new Intent(getActivity(), BuyCouponHistoryActivity.class);
                break;
        }
        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the balance reloads even after a cancelled purchase
        // or exchange.
        if (requestCode == REQUEST_CODE) {
            loadData();
        }
    }
}
