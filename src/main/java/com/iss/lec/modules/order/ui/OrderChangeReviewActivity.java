/*
 * Shows a pending change request for an order and lets the user approve or reject it. onCreate
 * requires an "orderNo" extra; without one the screen closes. The presenter then queries with the
 * inherited entity, which carries only that number. A successful load comes back through
 * saveChangeApply, which copies the record into entity and fills the views; a failed load comes
 * back through changeApplyResult. On submit, the choice and the reject reason are checked and
 * written into entity before submitChange. onChangeSubmitted closes the screen, while
 * changeApplyUpdateResult reports a failed submit.
 */
package com.iss.lec.modules.order.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.modules.order.callback.ChangeApplyCallback;
import com.iss.lec.modules.order.presenter.OrderChangeApplyPresenter;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.OrderChangeApplyRecord;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

/**
 * 订单变更审批
 */
public class OrderChangeReviewActivity extends LecAppBaseActivity<OrderChangeApplyRecord>
        implements ChangeApplyCallback {

    /**
     * 货主
     */
    @ViewInject(id = R.id.tv_order_ower)
    private TextView orderOwnerText;

    /**
     * 订单编号
     */
    @ViewInject(id = R.id.tv_order_no)
    private TextView orderNoText;

    /**
     * 变更类型
     */
    @ViewInject(id = R.id.tv_order_change_type)
    private TextView changeTypeText;

    /**
     * 原收货人信息
     */
    @ViewInject(id = R.id.tv_order_old_receiver)
    private TextView oldReceiverText;

    /**
     * 新收货人信息
     */
    @ViewInject(id = R.id.tv_order_new_receiver)
    private TextView newReceiverText;

    /**
     * 新收货人联络电话
     */
    @ViewInject(id = R.id.tv_order_receiver_new_tel)
    private TextView receiverNewTelText;

    /**
     * 原收货人联络电话
     */
    @ViewInject(id = R.id.tv_order_receiver_old_tel)
    private TextView oldReceiverTelText;

    /**
     * 原配送方式
     */
    @ViewInject(id = R.id.tv_order_old_deliveryType)
    private TextView oldDeliveryTypeText;
    /**
     * 新配送方式；auditType 为 1 时隐藏
     */
    @ViewInject(id = R.id.tv_order_new_deliveryType)
    private TextView newDeliveryTypeText;
    /**
     * 新收货地址；配送方式为 02 时显示
     */
    @ViewInject(id = R.id.ll_receiver_new_addr)
    private LinearLayout receiverNewAddrLayout;
    /**
     * Shown only when the new delivery type is "02"; it holds the compacted address code followed
     * by the detail text.
     */
    @ViewInject(id = R.id.tv_receiver_new_addr)
    private TextView receiverNewAddrText;
    /**
     * 订单编号
     */
    private String orderNo;
    /**
     * 变更申请的查询与提交
     */
    private OrderChangeApplyPresenter presenter;

    @ViewInject(id = R.id.ll_new_receiver)
    private LinearLayout newReceiverLayout;
    /**
     * 原收货人
     */
    @ViewInject(id = R.id.ll_old_receiver)
    private LinearLayout oldReceiverLayout;

    /**
     * 原配送方式；auditType 为 1 时隐藏
     */
    @ViewInject(id = R.id.ll_old_deliverType_change)
    private LinearLayout oldDeliveryLayout;

    /**
     * 新配送方式
     */
    @ViewInject(id = R.id.ll_new_deliverType_change)
    private LinearLayout newDeliveryLayout;
    /**
     * 拒绝意见容器
     */
    @ViewInject(id = R.id.ll_reject_desc)
    private LinearLayout rejectDescLayout;

    /**
     * 拒绝时显示的 * 标记
     */
    @ViewInject(id = R.id.tv_reject_flag)
    private TextView rejectFlagText;
    /**
     * 拒绝；控制tv_reject_flag显示
     */
    @ViewInject(id = R.id.ra_reject)
    private RadioButton rejectRadio;
    /**
     * 通过
     */
    @ViewInject(id = R.id.ra_agree)
    private RadioButton agreeRadio;
    /**
     * 拒绝理由
     */
    @ViewInject(id = R.id.et_order_reject_desc)
    private EditText rejectDescEdit;
    /**
     * 取消
     */

    @ViewInject(click = "cancelCommit", id = R.id.tv_cancel)
    private TextView cancelButton;

    /**
     * 提交
     */
    @ViewInject(click = "commitData",id = R.id.tv_confirm)

    private TextView confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_change_review);
        orderNo = getIntent().getStringExtra("orderNo");
        // Without an order number nothing can be queried, so the screen closes before the views
        // and presenter are set up.
        if (TextUtils.isEmpty(orderNo)) {
            Logger.error("参数 orderNo is null or Empty !");
            finish();
            return;
        }
        initViews();
        loadChangeApply();
    }

    /**
     * 绑定整改记录
     */
    private void bindRecord(OrderChangeApplyRecord record) {
        // A null auditType makes this string switch throw NullPointerException. Type "1" hides the
        // old delivery row and the new delivery text, while type "2" shows both delivery rows and
        // fills them. Any other value is only logged, and the receiver fields below are still
        // bound.
        switch (record.auditType) {
            case "1":
                oldDeliveryLayout.setVisibility(View.GONE);
                newDeliveryTypeText.setVisibility(View.GONE);
                break;
            case "2":
                oldDeliveryLayout.setVisibility(View.VISIBLE);
                newDeliveryLayout.setVisibility(View.VISIBLE);
                showShippingInfo(record);
                break;
            default:
                Logger.error("错误的auditType: " + record.auditType);
        }
        oldReceiverText.setText(record.oldReceiver);
        oldReceiverTelText.setText(record.oldTelephone);
        newReceiverText.setText(record.receiver);
        receiverNewTelText.setText(record.telephone);
        changeTypeText.setText(record.showAuditType(this));
        orderNoText.setText(record.orderNo);
        orderOwnerText.setText(record.shipper);

    }

    private void showShippingInfo(OrderChangeApplyRecord record) {
        // The new-address row appears only for delivery "02"; details, when present, are appended
        // straight after the compacted address code.
        if ("02".equals(record.delivery)) {
            receiverNewAddrLayout.setVisibility(View.VISIBLE);
            String newAddress = LocationHelper.compactCode(record.shippingAddress);
            if (!TextUtils.isEmpty(record.shippingAddressDetails)) {
                newAddress = newAddress + record.shippingAddressDetails;
            }
            receiverNewAddrText.setText(newAddress);
        } else {
            receiverNewAddrLayout.setVisibility(View.GONE);
        }
        oldDeliveryTypeText.setText(Order.showDeliveryType(this, record.oldDelivery));
        newDeliveryTypeText.setText(Order.showDeliveryType(this, record.delivery));
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        setTitleRes(R.string.order_change_review_title);
        orderNoText.setText(orderNo);
        rejectRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // INVISIBLE rather than GONE keeps the marker's space, so the layout does not
                // shift when the choice changes.
                rejectFlagText.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * 初始化FORM基础信息
     */
    private void loadChangeApply() {
        // The query sends only the order number; the presenter reports back through the
        // ChangeApplyCallback methods of this activity.
        entity = new OrderChangeApplyRecord();
        entity.orderNo = orderNo;
        presenter = new OrderChangeApplyPresenter(this, this);
        presenter.queryChange(entity);
    }

    /**
     * 表单验证
     *
     * @return true 表示验证通过
     */
    private boolean validateInput() {
        // A choice must be made, and a reject needs a reason that is not blank after trimming. The
        // trimmed opinion is stored even for an approval, where it may be empty; auditResult
        // becomes "1" for approve and "0" for reject.
        boolean result = false;
        if (!agreeRadio.isChecked() && !rejectRadio.isChecked()) {
            showToast(R.string.order_change_review_empty_hit);
        } else if (rejectRadio.isChecked() && TextUtils.isEmpty(rejectDescEdit.getText().toString().trim())) {
            showToast(R.string.order_review_reject_hit);
        } else {
            entity.auditOpinion = rejectDescEdit.getText().toString().trim();
            entity.auditResult = agreeRadio.isChecked()
                    ? "1" :
                    "0";
            result = true;
        }
        return result;
    }

    /* 回填变更申请记录并显示 */
    @Override
    public void saveChangeApply(OrderChangeApplyRecord record) {
        // Only these fields are copied; auditOpinion and auditResult are filled later by
        // validateInput, and the record's id is what the submit refers to.
        entity.id = record.id;
        entity.orderNo = record.orderNo;
        entity.telephone = record.telephone;
        entity.auditType = record.auditType;
        entity.shippingAddress = record.shippingAddress;
        entity.shippingAddressDetails = record.shippingAddressDetails;
        entity.shippingAddressCode = record.shippingAddressCode;
        entity.receiver = record.receiver;
        entity.delivery = record.delivery;
        entity.sendLat = record.sendLat;
        entity.sendLng = record.sendLng;
        entity.receiveLat = record.receiveLat;
        entity.receiveLng = record.receiveLng;
        bindRecord(record);
    }

    @Override
    public void changeApplyResult(ResultEntityV2<OrderChangeApplyRecord> result) {
        if (result != null) {
            // The message from the result is replaced by a fixed load-failure text before
            // handleResult; a null result is passed on unchanged.
            result.resultMsg = getString(R.string.order_get_change_review_fail);
        }
        handleResult(result);
    }

    public void cancelCommit(View view) {
        hideKeyboard(view);
        finish();
    }

    public void commitData(View view) {
        hideKeyboard(view);
        if (validateInput()) {
            // Nothing is sent until validation passes; the presenter was created in
            // loadChangeApply.
            presenter.submitChange(entity);
        }
    }

    @Override
    public void changeApplyUpdateResult(ResultEntityV2<OrderChangeApplyRecord> result) {
        if (result != null) {
            // Same handling as a failed load, but with the submit-failure text.
            result.resultMsg = getString(R.string.order_change_review_fail);
        }
        handleResult(result);
    }

    @Override
    public void onChangeSubmitted() {
        showToast(R.string.order_change_review_success);
        // The screen closes only after the presenter reports a successful submit.
        finish();
    }
}
