/*
 * Shows one order in a DetailFragment, which takes the launching intent's extras as its arguments.
 * After the base fragment shows an order, the fragment adds the fee detail and binds the action
 * buttons with itself as their listener. Cancel and report-status actions go through presenters
 * that call back into the fragment. onStateUpdated reloads the order, and both result callbacks
 * pass to onResult.
 */
package com.iss.lec.modules.order.ui.orderdetail;

import android.os.Bundle;
import android.view.View;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.lec.modules.order.callback.OrderDeleteCallback;
import com.iss.lec.modules.order.callback.OrderStateCallback;
import com.iss.lec.modules.order.presenter.OrderStatusUpdatePresenter;
import com.iss.lec.modules.order.presenter.OrderTdsUpdatePresenter;
import com.iss.lec.modules.order.widget.OrderActionHandler;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 订单详情: hosts the detail body, which reads the caller's extras ("orderNo", "order",
 * "orderTotalVolume") as its arguments.
 */
public class OrderDetailMainActivity extends LecAppBaseFragmentActivity<Order> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_common_main_activity);
        // The fragment has its own title bar.
        hideTitleBar();
        // A new fragment replaces whatever fl_main_content holds.
        DetailFragment detailFragment = new DetailFragment();
        detailFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, detailFragment).commit();
    }

    /**
     * The order detail with its title, the fees of the order as it stands, and the actions that
     * its status and the account's permissions allow.
     */
    public static class DetailFragment extends OrderDetailBaseFragment
            implements OrderActionHandler.OrderActionListener, OrderStateCallback, OrderDeleteCallback {

        @Override
        protected void initView() {
            super.initView();
            setTitleRes(R.string.order_detail_title);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        @Override
        protected void showOrder(Order orderResult) {
            super.showOrder(orderResult);
            // showFeeDetail and bindOrder read the inherited order field, not orderResult. The
            // null check guards only the button binding.
            showFeeDetail(order);
            if (order != null) {
                // The order's authEntitys decide which actions the buttons offer, and this
                // fragment receives their clicks.
                operationButtons.bindOrder(order, this, order.authEntitys);
            }
        }

        /** Cancels as the order list's row does (status "15"), then shows the order again. */
        @Override
        public void onCancelOrder(Order order) {
            // The request carries only the number and the new status. No other field of the shown
            // order is sent.
            Order cancelOrder = new Order();
            cancelOrder.orderNo = order.orderNo;
            cancelOrder.orderStatus = "15";
            // This fragment receives stateResult and onStateUpdated from the presenter.
            new OrderStatusUpdatePresenter(getActivity(), this).updateOrderStatus(cancelOrder);
        }

        @Override
        public void onReportStatus(Order order) {
            new OrderTdsUpdatePresenter(getActivity(), this).updateTdsStatus(order);
        }

        @Override
        public void onMessage(String msg) {
            showMessage(msg);
        }

        @Override
        public void stateResult(ResultEntityV2<Order> result) {
            // The result's own message is replaced by the fixed commit-status error text before
            // onResult handles it.
            result.resultMsg = getString(R.string.order_commit_status_error);
            onResult(result);
        }

        @Override
        public void onStateUpdated() {
            // The order is fetched again, so the detail shows its new status.
            loadData();
        }

        @Override
        public void tdsResult(ResultEntityV2<Order> result) {
            onResult(result);
        }

        @Override
        public void onTdsUpdated() {
        }
    }
}
