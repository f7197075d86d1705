/*
 * Starts transport on an order passed in the intent. onCreate reads the Order extra,
 * bindTitleViews sets up the title bar, and checkStatus prepares the form only when the order
 * status is "2", setting the target status to "3". Railway orders with transport type "1" or "2"
 * need no driver details, while other orders require a driver name and phone, prefilled from the
 * cached account. doOutCar and submit share one check-then-send path that fills entity and hands
 * it to OrderStatusUpdatePresenter. On success the screen shows a toast, returns RESULT_OK and
 * finishes.
 */
package com.iss.lec.modules.order.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.Validator;
import com.iss.lec.modules.order.callback.OrderStateCallback;
import com.iss.lec.modules.order.presenter.OrderStatusUpdatePresenter;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.io.Serializable;

/**
 * @description 订单出车
 */
public class OrderStatusOutCarActivity extends LecAppBaseActivity<Order> implements OrderStateCallback {

    private final static String TAG = OrderStatusOutCarActivity.class.getSimpleName();

    @ViewInject(id = R.id.et_order_update_driver)
    private EditText driverInput;
    @ViewInject(id = R.id.et_order_update_contact)
    private EditText contactInput;
    @ViewInject(id = R.id.tv_order_update_no)
    private TextView orderNoText;
    @ViewInject(id = R.id.ll_order_update_outcar)
    private LinearLayout outCarLayout;
    @ViewInject(id = R.id.tv_fly_hit)
    private TextView flyHit;
    @ViewInject(id = R.id.ll_trans_normal)
    private LinearLayout normalTransLayout;
    @ViewInject(id = R.id.btn_out_car, click = "doOutCar")
    private Button outCarButton;
    private Order currentOrder;
    private OrderStatusUpdatePresenter updateTask;
    /**
     * Target status for the update, set to "3" by checkStatus and setupTransType and copied into
     * entity by submitStatus.
     */
    private String orderStatus;
    /**
     * True for railway orders, so checkInput skips driver validation.
     */
    private boolean railwayFlag = false;


    // ---------------订单提交---------------
    private void runUpdateTask(Order order) {
        // Created on first submit and reused, so onDestroy has a single instance to detach.
        if (updateTask == null) {
            updateTask = new OrderStatusUpdatePresenter(this, this);
        }
        updateTask.updateOrderStatus(order);
    }

    private void bindTitleViews() {
        setBackButtonDrawables(R.drawable.ic_common_title_back, 0, 0, 0);
        orderNoText.setText(currentOrder.orderNo);
        setRightButtonRes(R.string.commit);  //提交按钮
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                submit();
            }
        });
    }

    private void setupTransType() {
        // The title-bar commit button is hidden, leaving the out-car button as the way to submit.
        rightButton.setVisibility(View.GONE);
        setTitleRes(R.string.order_start_trans);
        outCarLayout.setVisibility(View.VISIBLE);
        orderStatus = "3";

        // The scheme-derived transport type is written back onto currentOrder before it is tested.
        currentOrder.transportType = currentOrder.findTransWayBySchemeType();
        // 走铁路的订单
        if ("2".equals(currentOrder.transportType) || "1".equals(currentOrder.transportType)) {
            this.railwayFlag = true;
            normalTransLayout.setVisibility(View.GONE);
            flyHit.setVisibility(View.VISIBLE);
            flyHit.setText(getString(R.string.order_status_railway_fly, currentOrder.showTransWay(currentOrder.transportType, this)));
            outCarButton.setText("2".equals(currentOrder.transportType) ? R.string.order_start_trans : R.string.order_item_out_bus);
        }// 其他
        else {
            outCarButton.setText(R.string.order_item_out_bus);
            normalTransLayout.setVisibility(View.VISIBLE);
            flyHit.setVisibility(View.GONE);

            // The driver name is prefilled only for userType "1". The phone comes from the
            // account, or from AccountCache when the account has none, and a null account leaves
            // both fields as they are.
            Account account = AccountCache.getAccount(appContext);
            if (account != null) {
                if ("1".equals(account.userType)) {
                    driverInput.setText(account.userName == null ? "" : account.userName);
                    driverInput.setSelection(driverInput.getText().length());
                }
                String phone = account.mobilePhone != null ? account.mobilePhone : AccountCache.getMobilePhone(this);

                contactInput.setText(phone);
            }

        }
    }

    private void checkStatus() {
        if (!TextUtils.isEmpty(currentOrder.orderStatus)) {
            // Only status "2" is handled here.
            switch (currentOrder.orderStatus) {
                case "2":
                    orderStatus = "3";
                    setupTransType();
                    break;
            }
        }
    }

    private boolean checkInput() {
        if (entity == null) {
            entity = new Order();
        }
        // Railway orders return here, so entity carries no driver account for them.
        entity.orderNo = currentOrder.orderNo;
        if (railwayFlag) {
            return true;
        }
        return validateDriver();
    }

    private boolean validateDriver() {
        Account account = new Account();
        String driver = driverInput.getText().toString().trim();
        String tel = contactInput.getText().toString().trim();

        // Checks run in order: name present, name format, phone present, phone format. The first
        // failure shows a toast, focuses that field and leaves entity.carrier untouched.
        if (TextUtils.isEmpty(driver)) {
            showToast(R.string.order_status_driver_hint);
            driverInput.requestFocus();
            return false;
        } else if (!Validator.isLetterChineseParen(driver)) {
            showToast(R.string.error_driver_hint);
            driverInput.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(tel)) {
            showToast(R.string.order_status_tel_hint);
            contactInput.requestFocus();
            return false;
        } else if (!Validator.isPhoneLike(tel)) {
            showToast(R.string.str_error_tel_phone);
            contactInput.requestFocus();
            return false;
        }

        // The driver account is attached to entity only after every check passes.
        account.userName = driver;
        account.mobilePhone = tel;

        entity.carrier = account;

        return true;
    }

    private void submitStatus() {
        // orderNo was already set by checkInput, which must return true before this runs.
        entity.orderStatus = orderStatus;
        runUpdateTask(entity);
    }

    // ---------------结果处理---------------

    @Override
    public void stateResult(ResultEntityV2<Order> result) {
        // Logs the server message, then replaces it with a local error string before handleResult
        // shows it.
        Logger.e("提交修改订单状态失败-server", new String[]{result.resultMsg});
        result.resultMsg = getString(R.string.order_commit_status_error);
        handleResult(result);
    }


    // ---------------事件处理---------------
    public void doOutCar(View view) {
        if (checkInput()) {
            submitStatus();
        }
    }

    @Override
    public void hideKeyboard(View view) {
        super.hideKeyboard(view);
    }

    @Override
    public void onStateUpdated() {
        showToast(R.string.order_commit_status_sucess);
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Bound to the title-bar commit button, which setupTransType hides; it follows the same path
     * as doOutCar.
     */
    public void submit() {
        if (checkInput()) {
            submitStatus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_status_update_outcar);

        Serializable ser = getIntent().getSerializableExtra("order");
        // Without an Order extra the screen closes and no views are bound.
        if (null != ser && ser instanceof Order) {
            this.currentOrder = (Order) ser;
            Logger.debug(new String[]{"getIntent pageOrder >> ", JSON.toJSONString(currentOrder)});
        } else {
            Logger.e(new String[]{"订单状态更新界面 intent pageOrder is null"});
            finish();
            return;
        }

        bindTitleViews();
        checkStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // updateTask stays null if nothing was submitted.
        if (updateTask != null) {
            updateTask.detachView();
        }
    }

}
