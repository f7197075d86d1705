/*
 * Lets the user fill in and submit an invoice request for orders chosen on the previous screen. On
 * creation it reads the selected orders from the intent, checks the cached account, fills in the
 * acceptor name and asks InvoicePresenter for saved invoice details, which arrive through
 * onInvoiceLoaded and fill the form. The chosen invoice type, the account's user type and the
 * mailing checkbox together decide which labels and sections are shown. Submitting runs
 * validateInvoiceOrder, which copies the inputs into invoiceOrder and stops at the first rule that
 * fails. It then hands the order and its selected orders to InvoiceApplyPresenter, whose callbacks
 * either close the screen with RESULT_OK or show an error.
 */
package com.iss.lec.modules.me.ui.billmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.common.util.Validator;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.intf.ui.ResultErrorHandler;
import com.iss.lec.common.widget.ContainsEmojiEditText;
import com.iss.lec.modules.goodssource.ui.AddressChooseAlertDialog;
import com.iss.lec.modules.me.callback.InvoiceOrderCallback;
import com.iss.lec.modules.me.presenter.InvoiceApplyPresenter;
import com.iss.lec.modules.me.ui.personalcenter.presenter.InvoicePresenter;
import com.iss.lec.modules.me.ui.personalcenter.view.InvoiceLoadView;
import com.iss.lec.modules.me.ui.personalcenter.ui.InvoiceTypeDialog;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.InvoiceInfo;
import com.iss.lec.sdk.entity.subentity.InvoiceOrder;
import com.iss.lec.sdk.entity.subentity.SasOrderReport;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Acts as the view for two presenters: InvoiceLoadView receives the saved invoice details, and
 * InvoiceOrderCallback receives the result of a submit.
 */
public class InvoiceOrderActivity extends LecAppBaseActivity<InvoiceInfo> implements InvoiceOrderCallback, InvoiceLoadView {
    /**
     * Created once in onCreate, and only when an account is cached; onDestroy detaches it if it
     * exists.
     */
    private InvoicePresenter invoiceInfoPresenter;
    /**
     * Stays null until the first submit, and each submit replaces it with a new presenter, so
     * onDestroy detaches only the latest one.
     */
    private InvoiceApplyPresenter commitPresenter;
    @ViewInject(id = R.id.tv_invoice_address, click = "click")
    private TextView invoiceAddressView;
    @ViewInject(id = R.id.et_invoice_address_detail)
    private EditText invoiceAddressDetailInput;
    @ViewInject(id = R.id.tv_invoice_phone)
    private TextView invoicePhoneLabel;
    @ViewInject(id = R.id.et_invoice_phone)
    private EditText invoicePhoneInput;
    @ViewInject(id = R.id.tv_invoice_account)
    private TextView invoiceAccountLabel;
    @ViewInject(id = R.id.et_invoice_account)
    private EditText invoiceAccountInput;
    @ViewInject(id = R.id.tv_bank_name)
    private TextView bankNameLabel;
    @ViewInject(id = R.id.et_bank_name)
    private EditText bankNameInput;
    @ViewInject(id = R.id.et_invoice_tax_payer_no)
    private EditText taxPayerNoInput;
    @ViewInject(id = R.id.tv_point)
    private TextView pointTipView;
    @ViewInject(id = R.id.et_invoice_acceptor_name)
    private EditText acceptorNameInput;
    @ViewInject(click = "selectInvoiceType", id = R.id.ll_select_invoice_type)
    private LinearLayout invoiceTypeLayout;
    @ViewInject(id = R.id.tv_type_invoice)
    private TextView invoiceTypeView;
    @ViewInject(click = "toPreStep", id = R.id.btn_pre_step)
    private TextView preStepButton;
    @ViewInject(click = "commitOrderInvoice", id = R.id.btn_commit_data)
    private TextView commitButton;
    @ViewInject(id = R.id.et_invoice_receive_name)
    private EditText receiveNameInput;
    @ViewInject(id = R.id.et_invoice_receive_phone)
    private EditText receivePhoneInput;
    @ViewInject(click = "click", id = R.id.tv_invoice_receive_address)
    private TextView receiveAddressView;
    @ViewInject(id = R.id.et_invoice_receive_address_detail)
    private EditText receiveAddressDetailInput;
    @ViewInject(click = "click", id = R.id.cb_send_invoice_info)
    private CheckBox sendInvoiceInfoCheck;
    @ViewInject(id = R.id.ll_invoice_info)
    private LinearLayout invoiceInfoLayout;
    @ViewInject(id = R.id.et_invoice_disc)
    private ContainsEmojiEditText invoiceRemarkInput;
    @ViewInject(id = R.id.ll_order_invoice_btns)
    private LinearLayout orderInvoiceBtnsLayout;
    /**
     * Orders taken from the "orderInvoiceInfos" intent extra; they become invoiceOrder.orderList
     * when the form is submitted.
     */
    private ArrayList<SasOrderReport> selectedOrders;
    /**
     * Selected invoice type. 0 means none is chosen yet and blocks submission; 2 and 3 are the two
     * types handled in applyInvoiceType.
     */
    private int invoiceType;
    /**
     * Turns a picked Address into the text shown in the two address views; it is set in onCreate
     * only when an account exists.
     */
    private LocationHelper addressFormatter;
    /**
     * Built lazily on the first validation and reused after that, so values from a failed attempt
     * stay until the next attempt overwrites them.
     */
    private InvoiceOrder invoiceOrder;
    // 收货地址
    private Address receiveAddress;
    //开票地址
    private Address invoiceAddress;

    /**
     * Copied from the cached account. The value "2" shows the extra labels, the point tip and the
     * professional type option, and makes phone, bank name and account required.
     */
    private String userType;

    /**
     * Shows or hides the labels of the phone, bank name and account fields together.
     */
    private void setLabelsVisible(boolean visible) {
        if(visible){
            bankNameLabel.setVisibility(View.VISIBLE);
            invoiceAccountLabel.setVisibility(View.VISIBLE);
            invoicePhoneLabel.setVisibility(View.VISIBLE);
        }else{
            bankNameLabel.setVisibility(View.GONE);
            invoiceAccountLabel.setVisibility(View.GONE);
            invoicePhoneLabel.setVisibility(View.GONE);
        }
    }
    /**
     * Stores the type used by validation and dialog preselection, and updates the type text and
     * the mailing controls to match it. Any value other than the two known constants, such as 0,
     * falls to the default branch and resets the form to the unselected state.
     */
    private void applyInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
        switch (invoiceType) {
            case InvoiceTypeDialog.TYPE_PROFESSIONAL:
                invoiceTypeView.setText(R.string.type_invoice_professional);
                // Mailing is offered only for the professional type. The details section follows
                // the current checkbox state, so a choice made earlier is kept.
                sendInvoiceInfoCheck.setVisibility(View.VISIBLE);
                if(sendInvoiceInfoCheck.isChecked()){
                    invoiceInfoLayout.setVisibility(View.VISIBLE);
                }else{
                    invoiceInfoLayout.setVisibility(View.GONE);
                }
                setLabelsVisible(true);
                break;
            case InvoiceTypeDialog.TYPE_ELECTRIC:
                invoiceTypeView.setText(R.string.type_invoice_electric);
                // Unchecking here also means validateInvoiceOrder treats the order as not mailed
                // and clears the receiver fields.
                sendInvoiceInfoCheck.setChecked(false);
                sendInvoiceInfoCheck.setVisibility(View.GONE);
                invoiceInfoLayout.setVisibility(View.GONE);
                // For type 3 the labels appear only for user type "2", matching the extra required
                // fields in validateInvoiceOrder.
                setLabelsVisible("2".equals(userType));
                break;
            default:
                invoiceTypeView.setText(R.string.choose_invoice_type);
                sendInvoiceInfoCheck.setChecked(false);
                sendInvoiceInfoCheck.setVisibility(View.GONE);
                invoiceInfoLayout.setVisibility(View.GONE);
                setLabelsVisible(false);
                break;
        }
    }

    /**
     * The dialog opens preselected with the address that belongs to the target view. The callback
     * keeps the target view so it knows which address to update.
     */
    public void pickAddress(TextView targetView) {
        // The callback compares the view with receiveAddressView by reference, so any other view
        // is treated as the invoice address.
        AddressChooseAlertDialog addressDialog = new AddressChooseAlertDialog(targetView == receiveAddressView ? receiveAddress : invoiceAddress);
        addressDialog.setShowEmptyItem(false);
        addressDialog.setEmptyItemWhenHidden(true);
        addressDialog.showWithDistrictFlag(this, true, new AddressPickCallback(targetView, addressDialog));
    }

    @Override
    public void onInvoiceLoaded(ResultEntityV2<InvoiceInfo> result) {
        // The payload is also kept in entity, because showInvoiceInfo reads the region codes from
        // entity instead of from its parameter.
        entity = result.data;
        showInvoiceInfo(entity);
    }

    @Override
    public void onLoadingStarted() {
        showLoadingDialog();
    }

    @Override
    public void onLoadingFinished() {
        dismissLoadingDialog();
    }

    @Override
    public void logout() {
        goToLogin();
    }

    @Override
    public void onInvoiceLoadFailed(ResultEntityV2 result) {
        handleResult(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_my_invoice);
        bindTitleViews();
        // With no cached account the screen goes to login and no presenter is created, so the form
        // stays empty.
        Account account = AccountCache.getAccount(this);
        if(account == null){
            goToLogin();
        }else{
            userType = account.userType;
            //默认开票人的姓名是账号的用户名
            acceptorNameInput.setText(account.userName);
            // Must be set before any address is picked, because AddressPickCallback.onConfirm uses
            // it to format the text.
            addressFormatter = LocationHelper.getInstance(this);
            initInvoiceInfoPresenter();
        }
    }

    private void bindTitleViews() {
        // A missing extra closes the screen, since there would be no orders to invoice.
        Serializable infos = getIntent().getSerializableExtra("orderInvoiceInfos");
        if (infos != null) {
            selectedOrders = (ArrayList<SasOrderReport>) infos;
            orderInvoiceBtnsLayout.setVisibility(View.VISIBLE);
            setTitleRes(R.string.str_bill_manager_title);
            rightButton.setVisibility(View.GONE);
        } else {
            Logger.e("传递选择的订单参数为空");
            finish();
        }
    }

    private void initInvoiceInfoPresenter() {
        invoiceInfoPresenter = new InvoicePresenter(this, this);
        // The result comes back asynchronously through onInvoiceLoaded or onInvoiceLoadFailed,
        // which bracket it with the loading callbacks.
        invoiceInfoPresenter.requestInvoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops callbacks from reaching this destroyed activity.
        if (invoiceInfoPresenter != null) invoiceInfoPresenter.detachView();
        if (commitPresenter != null) commitPresenter.detachView();
    }

    public void showInvoiceInfo(InvoiceInfo invoiceInfo) {
        // Starts from the unselected state; if saved details carry a type, applyInvoiceType then
        // replaces this state.
        sendInvoiceInfoCheck.setVisibility(View.GONE);
        invoiceTypeView.setText(R.string.choose_invoice_type);
        // Label visibility is set first from the user type alone, and applyInvoiceType may change
        // it again below.
        if ("2".equals(userType)) {
            pointTipView.setVisibility(View.VISIBLE);
            setLabelsVisible(true);
        }else{
            setLabelsVisible(false);
        }
        if (invoiceInfo != null) {
            // Mailing starts checked only when isNeedSend is exactly "1"; null, empty or any other
            // value leaves it unchecked.
            if (TextUtils.isEmpty(invoiceInfo.isNeedSend) || !"1".equals(invoiceInfo.isNeedSend)) {
                sendInvoiceInfoCheck.setChecked(false);
                invoiceInfoLayout.setVisibility(View.GONE);
            } else {
                sendInvoiceInfoCheck.setChecked(true);
                invoiceInfoLayout.setVisibility(View.VISIBLE);
            }
            // With no saved type the mailing checkbox is hidden and unchecked even when isNeedSend
            // asked for mailing, so the details section stays hidden.
            if(invoiceInfo.invoiceType == null){
                invoiceTypeView.setText(R.string.choose_invoice_type);
                sendInvoiceInfoCheck.setChecked(false);
                sendInvoiceInfoCheck.setVisibility(View.GONE);
                invoiceInfoLayout.setVisibility(View.GONE);
            }else{
                applyInvoiceType(invoiceInfo.invoiceType);
            }

            if (!TextUtils.isEmpty(invoiceInfo.acceptor))
                acceptorNameInput.setText(invoiceInfo.acceptor);
            taxPayerNoInput.setText(TextUtils.isEmpty(invoiceInfo.taxpayerId) ? "" : invoiceInfo.taxpayerId);
            bankNameInput.setText(TextUtils.isEmpty(invoiceInfo.bankName) ? "" : invoiceInfo.bankName);
            invoiceAccountInput.setText(TextUtils.isEmpty(invoiceInfo.bankCard) ? "" : invoiceInfo.bankCard);
            invoicePhoneInput.setText(TextUtils.isEmpty(invoiceInfo.linkTel) ? "" : invoiceInfo.linkTel);
            invoiceAddressView.setText(TextUtils.isEmpty(invoiceInfo.acceptorAdress) ? "" : invoiceInfo.acceptorAdress);
            // The literal text "null" is treated as empty, as well as a real empty or null value.
            invoiceAddressDetailInput.setText((TextUtils.isEmpty(invoiceInfo.linkAdd) || invoiceInfo.linkAdd.equals("null")) ? "" : invoiceInfo.linkAdd);
            // The Address object is reused when one exists and gets only the region codes, so the
            // address dialog can open preselected.
            if (invoiceAddress == null) {
                invoiceAddress = new Address();
            }
            invoiceAddress.provinceCode = entity.provinceId;
            invoiceAddress.cityCode = entity.cityId;
            invoiceAddress.districtCode = entity.districtId;
            invoiceRemarkInput.setText(TextUtils.isEmpty(invoiceInfo.invoiceRemark) ? "" : invoiceInfo.invoiceRemark);

            receiveNameInput.setText(TextUtils.isEmpty(invoiceInfo.receiverName) ? "" : invoiceInfo.receiverName);
            receivePhoneInput.setText(TextUtils.isEmpty(invoiceInfo.receiverPhone) ? "" : invoiceInfo.receiverPhone);
            receiveAddressView.setText(TextUtils.isEmpty(invoiceInfo.sendAdress) ? "" : invoiceInfo.sendAdress);
            receiveAddressDetailInput.setText((TextUtils.isEmpty(invoiceInfo.sendDetailAdd) || invoiceInfo.sendDetailAdd.equals("null")) ? "" : invoiceInfo.sendDetailAdd);
            if (receiveAddress == null) {
                receiveAddress = new Address();
            }
            // The receiver's region codes come from the send* fields, kept apart from the invoice
            // address codes above.
            receiveAddress.provinceCode = entity.sendProvinceId;
            receiveAddress.cityCode = entity.sendCityId;
            receiveAddress.districtCode = entity.sendDistrictId;
        }

    }


    /**
     * 展示发票类型dialog提示框
     */
    private void showInvoiceTypeDialog() {
        // Only user type "2" is offered the professional option.
        boolean showProfessional = "2".equals(userType);
        // Passing the current invoiceType lets the dialog preselect the stored choice; 0 means
        // nothing is chosen yet.
        InvoiceTypeDialog invoiceTypeDialog = new InvoiceTypeDialog(this, invoiceType, showProfessional) {
            @Override
            public void onTypeSelected(int type) {
                applyInvoiceType(type);
            }
        };
        invoiceTypeDialog.show();
    }

    public void selectInvoiceType(View view) {
        hideKeyboard(view);
        //展示发票类型dialog选择界面
        showInvoiceTypeDialog();
    }

    public void toPreStep(View view) {
        finish();
    }

    @Override
    public void onResult(ResultEntityV2 result) {
        dismissLoadingDialog();
        handleResult(result);
    }

    @Override
    public void onInvoiceOrderResult(ResultEntityV2<InvoiceOrder> result) {
        // Any server message is replaced with one fixed submit error text before the shared
        // handler shows it.
        if (result != null) result.resultMsg = getString(R.string.commit_bill_service_error);
        ResultErrorHandler.handleResult(result, this);
    }

    @Override
    public void onInvoiceOrderFinished() {
        showToast(R.string.commit_bill_service_success);
        // RESULT_OK tells the calling screen that the invoice was submitted.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Checks run in a fixed order: tax number, optional phone format, invoice type, fields
     * required for user type "2", detail address, then the mailing fields. Each failure shows one
     * toast and returns false, and values that passed are already written into invoiceOrder.
     */
    public boolean validateInvoiceOrder() {
        if (invoiceOrder == null) {
            invoiceOrder = new InvoiceOrder();
        }
        invoiceOrder.title = acceptorNameInput.getText().toString();
        // Trimmed before the length check. For example, an 18-character number passes, while 14 or
        // 21 characters show the format error.
        String taxPayerNo = taxPayerNoInput.getText().toString().trim();
        if (TextUtils.isEmpty(taxPayerNo)) {
            showToast(R.string.input_invoice_tax_payer_no);
            return false;
        } else if (taxPayerNo.length() < 15 || taxPayerNo.length() > 20) {
            showToast(R.string.error_invoice_tax_payer_no);
            return false;
        }

        invoiceOrder.taxCode = taxPayerNo;
        String bankName = bankNameInput.getText().toString();
        invoiceOrder.bankName = bankName;
        String account = invoiceAccountInput.getText().toString();
        invoiceOrder.accounts = account;
        String tel = invoicePhoneInput.getText().toString();
        // For users who are not type "2" the phone is optional, but when one is given it must
        // still look like a phone number.
        if (!TextUtils.isEmpty(tel) && !Validator.isPhoneLike(tel)) {
            showToast(R.string.input_invalidate_mobile);
            return false;
        }
        invoiceOrder.tel = tel;
        // The invoice region text is copied without any check; only the detail address below is
        // required.
        String address = invoiceAddressView.getText().toString();
        invoiceOrder.address = address;
        String addrDetail = invoiceAddressDetailInput.getText().toString();
        invoiceOrder.addrDetail = addrDetail;
        invoiceOrder.remark = invoiceRemarkInput.getText().toString();

        // The type is checked after the tax number, so a missing tax number is reported first.
        if (invoiceType == 0) {
            showToast(R.string.choose_invoice_type);
            return false;
        }
        // TYPE_PROFESSIONAL is sent as "20"; every other non-zero type is sent as "30".
        invoiceOrder.invoiceType = InvoiceTypeDialog.TYPE_PROFESSIONAL == invoiceType ? "20" : "30";
        // For user type "2" the phone is checked again, this time as required, and the bank name
        // and account must not be empty.
        if ("2".equals(userType)) {
            if (TextUtils.isEmpty(tel)) {
                showToast(R.string.input_phone);
                return false;
            } else if (!Validator.isPhoneLike(tel)) {
                showToast(R.string.input_invalidate_mobile);
                return false;
            }
            if (TextUtils.isEmpty(bankName)) {
                showToast(R.string.input_bank_name);
                return false;
            }
            if (TextUtils.isEmpty(account)) {
                showToast(R.string.input_account);
                return false;
            }
        }

        if (TextUtils.isEmpty(addrDetail)) {
            showToast(R.string.input_invoice_address_detail);
            return false;
        }
        // Receiver details are required and validated only when mailing is checked.
        if (sendInvoiceInfoCheck.isChecked()) {
            invoiceOrder.isMail = "是";
            String receiverName = receiveNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(receiverName)) {
                showToast(R.string.input_receive_name);
                return false;
            }
            invoiceOrder.receiveName = receiverName;

            String receiverTel = receivePhoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(receiverTel)) {
                showToast(R.string.input_receive_phone);
                return false;
            } else if (!Validator.isPhoneLike(receiverTel)) {
                showToast(R.string.input_invalidate_mobile);
                return false;
            }
            invoiceOrder.receiveTel = receiverTel;

            String receiverAddr = receiveAddressView.getText().toString();
            if (TextUtils.isEmpty(receiverAddr)) {
                showToast(R.string.input_receive_address);
                return false;
            }
            invoiceOrder.receiveAddr = receiverAddr;

            String receiverAddrDetail = receiveAddressDetailInput.getText().toString().trim();
            if (TextUtils.isEmpty(receiverAddrDetail)) {
                showToast(R.string.input_receive_address_detail);
                return false;
            }
            invoiceOrder.receiveAddrDetail = receiverAddrDetail;
        } else {
            // Clearing the receiver fields stops values from an earlier attempt with mailing on
            // from being sent.
            invoiceOrder.isMail = "否";
            invoiceOrder.receiveName = null;
            invoiceOrder.receiveTel = null;
            invoiceOrder.receiveAddr = null;
            invoiceOrder.receiveAddrDetail = null;
        }
        return true;
    }

    public void commitOrderInvoice(View view) {
        //组织上传的参数
        if (!validateInvoiceOrder()) return;
        // The order list is attached only after validation passes, just before the order is handed
        // to the presenter.
        invoiceOrder.orderList = selectedOrders;
        // Each submit creates a new presenter; its callbacks arrive through onInvoiceOrderResult,
        // onInvoiceOrderFinished or onResult.
        commitPresenter = new InvoiceApplyPresenter(this, this);
        commitPresenter.submitInvoice(invoiceOrder);
    }

    public void click(View view) {
        // Shared click handler for the two address views and the mailing checkbox; other ids do
        // nothing.
        switch (view.getId()) {
            case R.id.tv_invoice_receive_address:
                pickAddress(receiveAddressView);
                break;
            case R.id.tv_invoice_address:
                pickAddress(invoiceAddressView);
                break;
            case R.id.cb_send_invoice_info:
                //发票邮寄
                if (sendInvoiceInfoCheck.isChecked()) {
                    invoiceInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    invoiceInfoLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Gets the address dialog's events for one target view, which it keeps to decide which stored
     * Address and text to update.
     */
    class AddressPickCallback implements AddressChooseAlertDialog.AddressChooseCallback {
        private TextView targetView;
        private AddressChooseAlertDialog addressPicker;

        public AddressPickCallback(TextView targetView, AddressChooseAlertDialog addressPicker) {
            this.targetView = targetView;
            this.addressPicker = addressPicker;
        }

        @Override
        public void onConfirm() {
            // The picked Address replaces the stored object, including its region codes, and the
            // text is rebuilt by addressFormatter.
            switch (targetView.getId()) {
                case R.id.tv_invoice_receive_address:
                    receiveAddress = addressPicker.getSelectedAddress();
                    receiveAddressView.setText(addressFormatter.getAddressText(receiveAddress, true));
                    break;
                case R.id.tv_invoice_address:
                    invoiceAddress = addressPicker.getSelectedAddress();
                    invoiceAddressView.setText(addressFormatter.getAddressText(invoiceAddress, true));
                    break;
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void onClear() {
            // The text is cleared for either view, but only the invoice address object is set to
            // null; receiveAddress keeps its previous codes.
            targetView.setText("");
            if (targetView.getId() == R.id.tv_invoice_address) {
                invoiceAddress = null;
            }
        }
    }
}
