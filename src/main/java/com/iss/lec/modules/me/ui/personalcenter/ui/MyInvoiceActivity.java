/*
 * Invoice settings form that loads the account's saved invoice data, lets the user edit it and
 * sends it back. onCreate reads the cached account, keeps its userType and starts
 * InvoicePresenter; onInvoiceLoaded stores the result in the shared entity, and populateForm fills
 * the inputs from it. The invoice type comes from InvoiceTypeDialog through applyInvoiceType, and
 * both addresses come from AddressChooseAlertDialog through AddressSelectListener, which keeps
 * receiverAddress and invoiceAddress. validateInvoiceInfo copies the form into entity and checks
 * it. The title's right button submits through InvoiceSubmitPresenter, while the bottom finish
 * button returns RESULT_OK without sending. userType "2" makes bank name, account and phone
 * required and unlocks the professional type.
 */
package com.iss.lec.modules.me.ui.personalcenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.common.util.Validator;
import com.iss.lec.common.widget.ContainsEmojiEditText;
import com.iss.lec.modules.goodssource.ui.AddressChooseAlertDialog;
import com.iss.lec.modules.me.ui.personalcenter.presenter.InvoicePresenter;
import com.iss.lec.modules.me.ui.personalcenter.presenter.InvoiceSubmitPresenter;
import com.iss.lec.modules.me.ui.personalcenter.view.InvoiceLoadView;
import com.iss.lec.modules.me.ui.personalcenter.view.InvoiceModifyView;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.InvoiceInfo;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * 我的发票页面
 */
public class MyInvoiceActivity extends LecAppBaseActivity<InvoiceInfo> implements View.OnClickListener,
        InvoiceLoadView, InvoiceModifyView {

    /**
     * ViewInject binds each field to the layout view with that id; a click value names the handler
     * method in this activity, here click or selectInvoiceType.
     */
    @ViewInject(id = R.id.et_invoice_receive_name)
    private EditText receiverNameInput;

    @ViewInject(id = R.id.et_invoice_receive_phone)
    private EditText receiverPhoneInput;

    @ViewInject(click = "click", id = R.id.tv_invoice_receive_address)
    private TextView receiverAddressView;

    @ViewInject(id = R.id.et_invoice_receive_address_detail)
    private EditText receiverAddressDetailInput;

    private InvoicePresenter invoicePresenter;
    private InvoiceSubmitPresenter submitPresenter;

    /**
     * Region codes of the mailing address, taken from the picker or from loaded data; the picker's
     * clear action leaves this object in place.
     */
    private Address receiverAddress;

    /**
     * Region codes of the invoice address; the picker's clear action sets it back to null.
     */
    private Address invoiceAddress;
    /**
     * Turns a picked Address into display text; it is assigned in onCreate only when an account is
     * cached.
     */
    private LocationHelper addressFormatter;

    @ViewInject(id = R.id.tv_type_invoice)
    private TextView invoiceTypeView;

    @ViewInject(click = "selectInvoiceType", id = R.id.ll_select_invoice_type)
    private LinearLayout invoiceTypeLayout;

    /**
     * 发票类型
     */
    private int invoiceType;

    /**
     * 用户类型
     */
    private String userType;

    /**
     * 确定离开对话框
     */
    private CommonDialog leaveConfirmDialog;

    /**
     * 添加操作
     */
    @ViewInject(id = R.id.ll_add_action)
    private LinearLayout addActionLayout;

    @ViewInject(click = "click", id = R.id.tv_add_action_cancel)
    private TextView addActionCancel;

    @ViewInject(click = "click", id = R.id.tv_add_action_finish)
    private TextView addActionFinish;

    @ViewInject(id = R.id.et_invoice_acceptor_name)
    private EditText acceptorNameInput;

    @ViewInject(id = R.id.tv_point)
    private TextView pointLabel;

    @ViewInject(id = R.id.et_invoice_tax_payer_no)
    private EditText taxPayerNoInput;

    @ViewInject(id = R.id.tv_bank_name)
    private TextView bankNameLabel;

    @ViewInject(id = R.id.et_bank_name)
    private EditText bankNameInput;

    @ViewInject(id = R.id.tv_invoice_account)
    private TextView invoiceAccountLabel;

    @ViewInject(id = R.id.et_invoice_account)
    private EditText invoiceAccountInput;

    @ViewInject(id = R.id.tv_invoice_phone)
    private TextView invoicePhoneLabel;

    @ViewInject(id = R.id.et_invoice_phone)
    private EditText invoicePhoneInput;

    @ViewInject(click = "click", id = R.id.tv_invoice_address)
    private TextView invoiceAddressView;

    @ViewInject(id = R.id.et_invoice_address_detail)
    private EditText invoiceAddressDetailInput;

    @ViewInject(id = R.id.et_invoice_disc)
    private ContainsEmojiEditText invoiceRemarkInput;

    @ViewInject(click = "click", id = R.id.cb_send_invoice_info)
    private CheckBox sendInfoCheckBox;

    @ViewInject(id = R.id.ll_invoice_info)
    private LinearLayout invoiceInfoLayout;

    /**
     * 是否显示专用发票
     */
    private void showInvoiceTypeDialog(boolean showProfessional) {
        // The dialog opens with the current type pre-checked. A pick is applied straight to the
        // form through applyInvoiceType.
        new InvoiceTypeDialog(this, invoiceType, showProfessional) {

            @Override
            public void onTypeSelected(int invoiceType) {
                applyInvoiceType(invoiceType);
            }
        }.show();
    }

    /**
     * 设置标签可见性
     * @param visable
     */
    private void setInvoiceLabelsVisible(boolean visable) {
        if (visable) {
            bankNameLabel.setVisibility(View.VISIBLE);
            invoiceAccountLabel.setVisibility(View.VISIBLE);
            invoicePhoneLabel.setVisibility(View.VISIBLE);
        } else {
            bankNameLabel.setVisibility(View.GONE);
            invoiceAccountLabel.setVisibility(View.GONE);
            invoicePhoneLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 根据编号填充对应内容
     * @param invoiceType
     */
    private void applyInvoiceType(int invoiceType) {
        // The field is stored before the switch, so submission sees the new value even when it
        // falls to the default branch. 0 means no type is chosen, and validateInvoiceInfo then
        // refuses to submit.
        this.invoiceType = invoiceType;
        switch (invoiceType) {
            // Electronic invoices are not mailed here. The send checkbox is cleared and hidden, so
            // validateInvoiceInfo nulls the mailing fields. Bank, account and phone labels show
            // only for userType "2".
            case InvoiceTypeDialog.TYPE_ELECTRIC:
                invoiceTypeView.setText(R.string.type_invoice_electric);
                sendInfoCheckBox.setChecked(false);
                sendInfoCheckBox.setVisibility(View.GONE);
                invoiceInfoLayout.setVisibility(View.GONE);
                setInvoiceLabelsVisible("2".equals(userType));
                break;
            // Professional invoices may be mailed, so the checkbox shows and the mailing block
            // follows its current state; the bank, account and phone labels always show here.
            case InvoiceTypeDialog.TYPE_PROFESSIONAL:
                invoiceTypeView.setText(R.string.type_invoice_professional);
                sendInfoCheckBox.setVisibility(View.VISIBLE);
                if(sendInfoCheckBox.isChecked()) {
                    invoiceInfoLayout.setVisibility(View.VISIBLE);
                }else{
                    invoiceInfoLayout.setVisibility(View.GONE);
                }
                setInvoiceLabelsVisible(true);
                break;
            // The default branch covers 0 and any unknown value: the form goes back to the
            // choose-type prompt, with mailing turned off and hidden.
            default:
                invoiceTypeView.setText(R.string.choose_invoice_type);
                sendInfoCheckBox.setChecked(false);
                sendInfoCheckBox.setVisibility(View.GONE);
                invoiceInfoLayout.setVisibility(View.GONE);
                setInvoiceLabelsVisible(false);
                break;
        }
    }

    /**
     * 加载发票信息
     */
    private void loadInvoiceInfo() {
        // onDestroy detaches this presenter; results come back through onInvoiceLoaded or
        // onInvoiceLoadFailed.
        invoicePresenter = new InvoicePresenter(this, this);
        invoicePresenter.requestInvoice();
    }

    /**
     * 显示当前界面离开时的提示对话框
     */
    private void showLeaveConfirmDialog() {
        // Any earlier prompt is closed and dropped first, so at most one leave prompt is open at a
        // time.
        if (null != leaveConfirmDialog) dismissLeaveConfirmDialog();

        leaveConfirmDialog = new CommonDialog(this);
        leaveConfirmDialog.show();
        leaveConfirmDialog.setTitleText(R.string.confirm_leave);
        leaveConfirmDialog.showDoubleButtons(R.string.cancel, R.string.confirm);

        // The left button only closes the prompt. The right button closes it and ends the
        // activity, which discards unsaved edits.
        leaveConfirmDialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissLeaveConfirmDialog();
            }
        });

        leaveConfirmDialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissLeaveConfirmDialog();
                finish();
            }
        });
    }

    /**
     * 隐藏当前界面离开时的提示对话框
     */
    private void dismissLeaveConfirmDialog() {
        // Nulling the field makes the null checks here and in showLeaveConfirmDialog treat the
        // prompt as gone.
        if (null != leaveConfirmDialog) {
            leaveConfirmDialog.dismiss();
            leaveConfirmDialog = null;
        }
    }

    /**
     * Leaving through the base page asks for confirmation first, the same as the back key does.
     */
    @Override
    public void finishPage() {
        showLeaveConfirmDialog();
    }

    /**
     * 选择地址
     * @param target
     */
    public void pickAddress(TextView target) {
        // The picker starts from the address already held for the tapped view: the mailing address
        // for tv_invoice_receive_address, otherwise the invoice address. AddressSelectListener
        // later writes the choice back to that same field.
        AddressChooseAlertDialog addressPicker = new AddressChooseAlertDialog(
                target.getId() == R.id.tv_invoice_receive_address ? receiverAddress : invoiceAddress);
        addressPicker.setShowEmptyItem(false);
        addressPicker.setEmptyItemWhenHidden(true);
        addressPicker.showWithDistrictFlag(this, true, new AddressSelectListener(target, addressPicker));
    }

    /**
     * 填充表单内容
     * @param data
     */
    public void populateForm(InvoiceInfo data) {
        // Defaults are set first, with the checkbox hidden and the type prompt shown, so null data
        // leaves the form in its empty state.
        sendInfoCheckBox.setVisibility(View.GONE);
        invoiceTypeView.setText(R.string.choose_invoice_type);
        // pointLabel is shown only for userType "2", which validateInvoiceInfo also requires to
        // fill bank name, account and phone.
        if ("2".equals(userType)) {
            pointLabel.setVisibility(View.VISIBLE);
            setInvoiceLabelsVisible(true);
        } else {
            setInvoiceLabelsVisible(false);
        }

        if (null != data) {
            // The checkbox must be set before applyInvoiceType runs below. The professional branch
            // reads it to show or hide the mailing block, and the electronic and default branches
            // clear it.
            if (!TextUtils.isEmpty(data.isNeedSend) && "1".equals(data.isNeedSend)) {
                sendInfoCheckBox.setChecked(true);
                invoiceInfoLayout.setVisibility(View.VISIBLE);
            } else{
                sendInfoCheckBox.setChecked(false);
                invoiceInfoLayout.setVisibility(View.GONE);
            }
            // A null type leaves this.invoiceType untouched (0 on a first load), so submission is
            // refused until a type is picked.
            if (null == data.invoiceType) {
                invoiceTypeView.setText(R.string.choose_invoice_type);
                sendInfoCheckBox.setChecked(false);
                sendInfoCheckBox.setVisibility(View.GONE);
                invoiceInfoLayout.setVisibility(View.GONE);
            } else {
                applyInvoiceType(data.invoiceType);
            }

            // The acceptor is overwritten only when the server has one; otherwise the account user
            // name set in onCreate stays.
            if (!TextUtils.isEmpty(data.acceptor))//收件人
                acceptorNameInput.setText(data.acceptor);
            taxPayerNoInput.setText(TextUtils.isEmpty(data.taxpayerId)? ""
                    : data.taxpayerId);
            bankNameInput.setText(TextUtils.isEmpty(data.bankName)? ""
                    : data.bankName);
            invoiceAccountInput.setText(TextUtils.isEmpty(data.bankCard)? ""
                    : data.bankCard);
            invoicePhoneInput.setText(TextUtils.isEmpty(data.linkTel)? ""
                    : data.linkTel);
            invoiceAddressView.setText(TextUtils.isEmpty(data.acceptorAdress)? ""
                    : data.acceptorAdress);
            // The literal text "null" is treated like an empty value, as is done for the mailing
            // detail below.
            invoiceAddressDetailInput.setText(TextUtils.isEmpty(data.linkAdd) || data.linkAdd
                    .equals("null") ? "" : data.linkAdd);
            // 开票地址
            if (null == invoiceAddress) {
                invoiceAddress = new Address();
            }
            // The codes come from entity, which onInvoiceLoaded sets to the same object passed
            // here as data.
            invoiceAddress.provinceCode = entity.provinceId;
            invoiceAddress.cityCode = entity.cityId;
            invoiceAddress.districtCode = entity.districtId;
            invoiceRemarkInput.setText(TextUtils.isEmpty(data.invoiceRemark)? ""
                    : data.invoiceRemark);
            receiverNameInput.setText(TextUtils.isEmpty(data.receiverName) ? ""
                    : data.receiverName);//邮寄人姓名
            receiverPhoneInput.setText(TextUtils.isEmpty(data.receiverPhone) ? ""
                    : data.receiverPhone);//邮寄人电话

            // 收件人地址
            receiverAddressView.setText(TextUtils.isEmpty(data.sendAdress)? ""
                    : data.sendAdress);
            receiverAddressDetailInput.setText(TextUtils.isEmpty(data.sendDetailAdd) || data.sendDetailAdd.equals("null")? ""
                    : data.sendDetailAdd);
            if (null == receiverAddress) {
                receiverAddress = new Address();
            }
            receiverAddress.provinceCode = entity.sendProvinceId;
            receiverAddress.cityCode = entity.sendCityId;
            receiverAddress.districtCode = entity.sendDistrictId;
        }
    }

    @Override
    public void onResult(ResultEntityV2 resultEntity) {
        // The loading indicator is hidden before the base class handles the result.
        hideLoading();
        handleResult(resultEntity);
    }

    @Override
    public void onInvoiceLoaded(ResultEntityV2<InvoiceInfo> resultEntity) {
        // entity is replaced even when the data is null. In that case validateInvoiceInfo builds a
        // fresh InvoiceInfo.
        entity = resultEntity.data;
        // 填充表单
        populateForm(entity);
    }

    /**
     * Click handler named in the ViewInject annotations above; ids not listed here are ignored.
     */
    public void click(View v){
        switch(v.getId()){
            case R.id.tv_invoice_receive_address:
                pickAddress(receiverAddressView);//邮寄地址
                break;
            // Cancel closes the page without saving and without the leave prompt.
            case R.id.tv_add_action_cancel: // 取消
                finish();
                break;
            case R.id.tv_add_action_finish:
                // After a passing check, the bottom finish button returns RESULT_OK with an empty
                // Intent and closes; nothing is sent to the server from here.
                if (validateInvoiceInfo()) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tv_invoice_address:
                pickAddress(invoiceAddressView);//开票地址
                break;
            // The mailing block follows the checkbox right after it toggles, and
            // validateInvoiceInfo reads the same checked state.
            case R.id.cb_send_invoice_info:
                if(sendInfoCheckBox.isChecked()){
                    invoiceInfoLayout.setVisibility(View.VISIBLE);
                }else{
                    invoiceInfoLayout.setVisibility(View.GONE);
                }
                break;
        }

    }
    @Override
    public void onInvoiceLoadFailed(ResultEntityV2 resultEntity) {
        handleResult(resultEntity);
    }

    @Override
    public void onInvoiceModified(ResultEntityV2<InvoiceInfo> resultEntity) {
        // A successful save closes the page directly, skipping the leave prompt.
        finish();
    }

    @Override
    public void onInvoiceModifyFailed(ResultEntityV2 resultEntity) {
        handleResult(resultEntity);
    }

    @Override
    public void onLoadingStarted() {
        showLoading();
    }

    @Override
    public void onLoadingFinished() {
        hideLoading();
    }

    @Override
    public void logout() {
        // A logged-out session sends the user to the login page.
        gotoLogin();
    }

    /**
     * Copies the form into entity field by field and checks it in order, stopping at the first
     * failure with a toast. Fields copied before that failure stay in entity. Returns true only
     * when every check passes.
     */
    public boolean validateInvoiceInfo() {
        // entity is null when the load returned no data or has not returned yet; a fresh
        // InvoiceInfo lets the copying go ahead.
        if(null == entity){
            entity = new InvoiceInfo();
        }

        entity.acceptor = acceptorNameInput.getText().toString();

        String taxpayerId = taxPayerNoInput.getText().toString().trim();
        if (TextUtils.isEmpty(taxpayerId)) {
            showToast(R.string.input_invoice_tax_payer_no);
            return false;
        }
        // The trimmed length must be 15 to 20 inclusive: 14 characters is rejected, 15 and 20
        // pass, and 21 is rejected.
        if (taxpayerId.length() < 15 || taxpayerId.length() > 20) {
            showToast(R.string.error_invoice_tax_payer_no);
            return false;
        }
        entity.taxpayerId = taxpayerId;
        String bankName = bankNameInput.getText().toString();
        entity.bankName = bankName;
        String bankCard = invoiceAccountInput.getText().toString();
        entity.bankCard = bankCard;
        String linkTel = invoicePhoneInput.getText().toString();
        // The phone is optional at this point, but a typed value must pass Validator.isPhoneLike;
        // userType "2" makes it required further down.
        if (!TextUtils.isEmpty(linkTel) && !Validator.isPhoneLike(linkTel)) {
            showToast(R.string.input_invalidate_mobile);
            return false;
        }
        entity.linkTel = linkTel;
        // 开票地址
        if(invoiceAddress != null){
            entity.provinceId = invoiceAddress.provinceCode;
            entity.cityId = invoiceAddress.cityCode;
            entity.districtId = invoiceAddress.districtCode;
        }
        if(TextUtils.isEmpty(invoiceAddressView.getText().toString())){
            entity.provinceId = "";
            entity.cityId = "";
            entity.districtId = "";
        }
        String linkAdd = invoiceAddressDetailInput.getText().toString();
        entity.linkAdd = linkAdd;
        entity.invoiceRemark = invoiceRemarkInput.getText().toString();

        // 0 means no type has been chosen yet: the field starts at 0, and applyInvoiceType stores
        // each pick.
        if (invoiceType == 0) {
            showToast(R.string.choose_invoice_type);
            return false;
        }else {
            entity.invoiceType = invoiceType;
        }
        if ("2".equals(userType)) {
            if (TextUtils.isEmpty(bankName)) {
                showToast(R.string.input_bank_name);
                return false;
            }
            if (TextUtils.isEmpty(bankCard)) {
                showToast(R.string.input_account);
                return false;
            }
            if (TextUtils.isEmpty(linkTel)) {
                showToast(R.string.input_phone);
                return false;
            }
            if (!Validator.isPhoneLike(linkTel)) {
                showToast(R.string.input_invalidate_mobile);
                return false;
            }
        }
        // The detailed invoice address is required for every user type.
        if (TextUtils.isEmpty(linkAdd)) {
            showToast(R.string.input_invoice_address_detail);
            return false;
        }
        // When mailing is on, "1" is stored and the trimmed receiver name, phone, region text and
        // detail are all required. Region codes are copied only when receiverAddress exists.
        if(sendInfoCheckBox.isChecked()) {
            entity.isNeedSend = "1";
            String receiverName = receiverNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(receiverName)) {
                showToast(R.string.input_receive_name);
                return false;
            }
            entity.receiverName = receiverName;
            String receiverPhone = receiverPhoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(receiverPhone)) {
                showToast(R.string.input_receive_phone);
                return false;
            }
            if (!Validator.isPhoneLike(receiverPhone)) {
                showToast(R.string.input_invalidate_mobile);
                return false;
            }
            entity.receiverPhone = receiverPhone;
            if (TextUtils.isEmpty(receiverAddressView.getText().toString())) {
                showToast(R.string.input_receive_address);
                return false;
            }
            if (receiverAddress != null) {
                entity.sendProvinceId = receiverAddress.provinceCode;
                entity.sendCityId = receiverAddress.cityCode;
                entity.sendDistrictId = receiverAddress.districtCode;
            }

            String sendDetailAdd = receiverAddressDetailInput.getText().toString().trim();
            if (TextUtils.isEmpty(sendDetailAdd)) {
                showToast(R.string.input_receive_address_detail);
                return false;
            }
            entity.sendDetailAdd = sendDetailAdd;
        }else{
            // When mailing is off, "0" is stored and every mailing field is nulled, so mailing
            // values from the loaded data are not submitted.
            entity.isNeedSend = "0";
            entity.receiverName = null;
            entity.receiverPhone = null;
            entity.sendProvinceId = null;
            entity.sendCityId = null;
            entity.sendDetailAdd = null;
            entity.sendAdress = null;
            entity.sendDistrictId = null;
        }
        return true;
    }

    /**
     * 修改发票信息
     */
    public void submitInvoice() {
        // Validation runs again here, so a direct call never submits an unchecked entity;
        // onInvoiceModified or onInvoiceModifyFailed then reports the outcome.
        if (validateInvoiceInfo()) {
            submitPresenter = new InvoiceSubmitPresenter(this, this);
            submitPresenter.submitInvoice(entity);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key asks for confirmation instead of closing at once.
        showLeaveConfirmDialog();
    }

    @Override
    public void onClick(View v) {
        // Handler for the title's right button, which onCreate wires up. When this check passes,
        // submitInvoice repeats it on the unchanged form and then sends.
        if(validateInvoiceInfo()){
            submitInvoice();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_my_invoice);
        setTitleRes(R.string.my_invoice);
        setRightButtonRes(R.string.commit);
        Account user = AccountCache.getAccount(this);
        // Without a cached account the page goes to login and skips the listener and the load,
        // which leaves addressFormatter unset.
        if(user == null){
            gotoLogin();
        }else{
            userType = user.userType;
            acceptorNameInput.setText(user.userName);
            addressFormatter = LocationHelper.getInstance(this);
            rightButton.setOnClickListener(this);
            loadInvoiceInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A presenter exists only if a load or a submit ran, so each one is detached only when it
        // is non-null.
        if (null != invoicePresenter) invoicePresenter.detachView();
        if (null != submitPresenter) submitPresenter.detachView();
    }

    /**
     * 选择发票类型
     * @param v
     */
    public void selectInvoiceType(View v){
        hideKeyboard(v);
        // Only userType "2" is offered the professional type.
        showInvoiceTypeDialog("2".equals(userType));
    }

    /**
     * 地址选择事件
     */
    class AddressSelectListener implements AddressChooseAlertDialog.AddressChooseCallback {

        /**
         * targetView decides which address the callback updates, and addressPicker supplies the
         * selection.
         */
        private TextView targetView;
        private AddressChooseAlertDialog addressPicker;

        public AddressSelectListener(TextView target, AddressChooseAlertDialog addrPicker) {
            targetView = target;
            addressPicker = addrPicker;
        }

        @Override
        public void onConfirm() {
            // Ids other than the two address views are ignored.
            switch (targetView.getId()) {
                case R.id.tv_invoice_address:
                    invoiceAddress = addressPicker.getSelectedAddress();
                    invoiceAddressView.setText(addressFormatter.getAddressText(invoiceAddress, true));
                    break;
                case R.id.tv_invoice_receive_address:
                    receiverAddress = addressPicker.getSelectedAddress();
                    receiverAddressView.setText(addressFormatter.getAddressText(receiverAddress, true));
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
            // Clearing empties the shown text, but only the invoice Address object is dropped. For
            // mailing, the empty text alone makes validateInvoiceInfo refuse while the checkbox is
            // on.
            targetView.setText("");
            if (targetView.getId() == R.id.tv_invoice_address) {
                invoiceAddress = null;
            }
        }
    }
}
