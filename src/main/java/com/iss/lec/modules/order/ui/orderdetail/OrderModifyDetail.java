package com.iss.lec.modules.order.ui.orderdetail;

import android.os.Bundle;
import android.view.View;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.lec.modules.order.presenter.OrderSnapshotPresenter;
import com.iss.lec.sdk.entity.subentity.Order;

/**
 * 订单修改记录详情: one snapshot of an order, found by the "snapshotOrderId" extra and shown in the
 * order detail layout.
 */
public class OrderModifyDetail extends LecAppBaseFragmentActivity<Order> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_common_main_activity);
        // The fragment has its own title bar.
        hideTitleBar();
        SnapshotFragment snapshotFragment = new SnapshotFragment();
        snapshotFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, snapshotFragment).commit();
    }

    /**
     * Loads the snapshot by its id instead of the current order by its number; a snapshot offers
     * no actions.
     */
    public static class SnapshotFragment extends OrderDetailBaseFragment {
        private String snapshotId;
        private OrderSnapshotPresenter snapshotLoader;

        @Override
        protected void initView() {
            super.initView();
            setTitleRes(R.string.order_modify_detail_title);
            detailBtnsLayout.setVisibility(View.GONE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        @Override
        protected void readArguments() {
            snapshotId = getArguments().getString("snapshotOrderId");
        }

        @Override
        protected void loadData() {
            requestParam = new Order();
            requestParam.id = snapshotId;
            snapshotLoader = new OrderSnapshotPresenter(getActivity(), this);
            snapshotLoader.querySnapshot(requestParam);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (snapshotLoader != null) {
                snapshotLoader.detachView();
            }
        }
    }
}
