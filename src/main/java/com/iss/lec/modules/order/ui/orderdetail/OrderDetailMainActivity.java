package com.iss.lec.modules.order.ui.orderdetail;

import android.os.Bundle;
import android.view.View;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.lec.sdk.entity.subentity.Order;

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
        DetailFragment detailFragment = new DetailFragment();
        detailFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, detailFragment).commit();
    }

    /**
     * The order detail with its title, the fees of the order as it stands, and the actions that
     * its status and the account's permissions allow.
     */
    public static class DetailFragment extends OrderDetailBaseFragment {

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
            showFeeDetail(order);
            if (order != null) {
                operationButtons.bindOrder(order, null, order.authEntitys);
            }
        }
    }
}
