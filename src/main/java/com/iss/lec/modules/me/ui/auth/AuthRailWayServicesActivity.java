/*
 * Shows one railway service application. The cert type and service code arrive as intent extras;
 * the title and reason hint are built from the cert type's description, and on create the current
 * application for the service code is queried through QualityParamEditPresenter. The reply in
 * onQualityParamSaved uses servStatus to decide whether the form is filled and whether it stays
 * editable, and which workflow step the widget shows. The commit button validates contact, phone,
 * reason and validity date, then sends a new QualityParam through the same presenter; the success
 * callback sets RESULT_OK and closes the screen.
 */
package com.iss.lec.modules.me.ui.auth;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.edittext.AuthEditText;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.common.util.Validator;
import com.iss.lec.common.widget.AuthWorkFlowWidget;
import com.iss.lec.modules.me.callback.QualityParamActionCallback;
import com.iss.lec.modules.me.presenter.QualityParamEditPresenter;
import com.iss.lec.sdk.entity.subentity.QualityParam;
import com.iss.ua.common.component.selectdatetimeview.DateSelectListener;
import com.iss.ua.common.component.selectdatetimeview.DateTimePicker;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：铁路服务申请界面
 */
public class AuthRailWayServicesActivity extends LecAppBaseActivity<QualityParam>
        implements QualityParamActionCallback {

    @ViewInject(id = R.id.ll_railway_services)
    private LinearLayout railwayServicesLayout;

    @ViewInject(id = R.id.et_mine_linkman_name)
    private AuthEditText linkmanNameEdit;// 联系人名称

    @ViewInject(id = R.id.et_mine_linkman_telphone)
    private AuthEditText linkmanPhoneEdit;// 联系人电话

    @ViewInject(id = R.id.et_request_reason)
    private EditText requestReasonEdit;// 申请理由

    @ViewInject(id = R.id.et_railWay_auth_validity, click = "showSelectValidity")
    private TextView validityView;// 资质有效期

    @ViewInject(id = R.id.ck_railWaylong_validate)
    private CheckBox longValidateCheck;// 长期有效性选择

    @ViewInject(id = R.id.llFailAuth)
    private LinearLayout failAuthLayout;// 认证失败原因布局

    @ViewInject(id = R.id.tv_auth_status_title)
    private TextView authStatusTitleView;// 认证状态

    @ViewInject(id = R.id.tv_refuse_hint)
    private TextView refuseHintView;// 拒绝原因说明

    @ViewInject(id = R.id.afw_name_auth)
    private AuthWorkFlowWidget nameAuthWidget;// 认证流程状态显示

    /*******************
     * 数据 *
     **************************/
    private long lastClickTime;// 上次点击时间，用于防止频繁点击

    /**
     * Built on the first date-picker open and reused afterwards.
     */
    private DateTimePicker datePicker;

    private String certTypeDesc;// 证书描述

    private String serviceType;// 服务类型

    private String certType;// 证书类型

    /**
     * Also read by showSelectValidity, so a read-only form never opens the date picker.
     */
    private boolean editable;// 是否可编辑

    private QualityParamEditPresenter servicePresenter;// 服务申请

    /**
     * Created in bindTitleViews, before any picker exists, and handed to the picker when it is
     * built.
     */
    private ValidityDateListener dateListener;
    /******************* 业务处理 **************************/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_service_railway_auth_activity);

        // Order matters: the title in bindTitleViews needs certTypeDesc, and loadServiceInfo needs
        // serviceType.
        readIntentExtras();
        bindTitleViews();
        loadServiceInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if creation stopped before loadServiceInfo built the presenter.
        if (servicePresenter != null) {
            servicePresenter.detachView();
        }
    }

    /**
     * This is a click-rate check. A click within 300 ms of the last accepted click shows a toast
     * and does not move lastClickTime. For example, with an accepted click at 1000, a click at
     * 1250 warns and a click at 1400 is accepted. Returns false for a click that warned.
     */
    private boolean checkFastClick(View v) {
        // The keyboard is hidden even when the click is then rejected as too fast.
        hideKeyboard(v);
        long now = System.currentTimeMillis();
        if (lastClickTime > 0 && now - lastClickTime <= 300) {
            showToast(R.string.operation_too_much_times);
            return false;
        } else {
            lastClickTime = now;
        }
        return true;
    }

    /**
     * 功能：设置是否是可编辑状态
     *
     * @param edit 是否可编辑
     */
    private void setEditable(boolean edit) {
        if (edit) {
            editable = true;
            longValidateCheck.setVisibility(View.VISIBLE);
            requestReasonEdit.setEnabled(true);
            // rightButton is the commit button wired in bindTitleViews; read-only mode hides it
            // together with the long-term checkbox, so nothing can be submitted.
            rightButton.setVisibility(View.VISIBLE);
            linkmanNameEdit.setEditModel();
            linkmanPhoneEdit.setEditModel();
            validityView.setHint(R.string.input_time_error);
            validityView.setBackgroundResource(R.drawable.bg_search_input);
            validityView.setGravity(Gravity.LEFT);
        } else {
            editable = false;
            longValidateCheck.setVisibility(View.GONE);
            requestReasonEdit.setEnabled(false);
            rightButton.setVisibility(View.GONE);
            linkmanNameEdit.setTextModel();
            linkmanPhoneEdit.setTextModel();
            validityView.setHint("");
            validityView.setBackgroundResource(0);
            validityView.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * 功能：初始化表单并绑定数据
     *
     * @param qualityParam qualityParam
     */
    private void fillForm(QualityParam qualityParam) {
        // Every field is overwritten from the server record.
        requestReasonEdit.setText(qualityParam.quaCeason);// 申请理由
        linkmanNameEdit.setText(qualityParam.quaName);// 联系人姓名
        linkmanPhoneEdit.setText(qualityParam.quaTel);
        // 根据值判断长期有效性选择

        if (qualityParam.showIsLongValidate()) {
            // setChecked fires the listener from bindTitleViews, which writes the same long-term
            // label.
            longValidateCheck.setChecked(true);
            validityView.setText(R.string.auth_long_time);
        } else {
            // Unchecking a checked box fires the listener, which empties the field, so the date
            // has to be written after this call.
            longValidateCheck.setChecked(false);// 是否长期有效
            validityView.setText(qualityParam.quaValid); // 资质有效期
        }

        // 显示状态及原因
        if ((4 == qualityParam.servStatus) || (3 == qualityParam.servStatus) ||
                (5 == qualityParam.servStatus)) {
            // Statuses 3, 4 and 5 open the failure panel; other statuses leave it as the layout
            // set it.
            failAuthLayout.setVisibility(View.VISIBLE);
            authStatusTitleView.setText(qualityParam.showServStatusDes(this));
            // The audit-failure text is parsed as HTML; when it is empty, an empty string is
            // shown.
            refuseHintView.setText(TextUtils.isEmpty(qualityParam.quaAuditFail) ? "" :
                    Html.fromHtml(qualityParam.quaAuditFail));
        }
    }

    /**
     * 功能：查询当前服务的申请信息
     */
    private void loadServiceInfo() {
        if (servicePresenter == null) {
            // The query entity carries only the service code and is built together with the
            // presenter on the first call.
            servicePresenter = new QualityParamEditPresenter(this, this);
            entity = new QualityParam();
            entity.servCode = serviceType;
        }

        servicePresenter.submitQualityParamAdd(entity);
    }

    /**
     * 功能：读取Intent中的配置数据
     */
    private void readIntentExtras() {
        // Keys match the extras put by AuthMainActivity.selectRailWayService.
        certType = getIntent().getStringExtra("railWayCerType");
        serviceType = getIntent().getStringExtra("railWayServiceType");
        certTypeDesc = QualityParam.showCerTypeDesc(this, certType);
    }

    private void bindTitleViews() {
        // Created before any picker exists, because showDatePicker hands this listener to the
        // picker it builds.
        dateListener = new ValidityDateListener();
        railwayServicesLayout.setVisibility(View.VISIBLE);// 铁路服务申请界面
        String title = getString(R.string.str_railway_service_title, certTypeDesc); // 标题根据证书类型描述生成
        String hit = getString(R.string.str_railway_reason_hit, certTypeDesc);
        // 是否长期有效切换
        longValidateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking shows the long-term label; unchecking clears the field, so a date has
                // to be picked again.
                if (isChecked) {// 选中
                    validityView.setText(R.string.auth_long_time);
                } else {
                    validityView.setText("");
                }
            }
        });
        setTitleText(title);
        requestReasonEdit.setHint(hit);
        setRightButtonRes(R.string.commit);// 提交按钮
        // Shown at once; setEditable hides it again when a status makes the form read-only.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                submit();
            }
        });
    }

    /**
     * 功能：弹出日期选择器
     */
    private void showDatePicker() {
        if (datePicker == null) {
            datePicker = DateTimePicker.create(this, 3, dateListener, false);
            datePicker.init();
        }

        datePicker.show(this.validityView);
    }

    /**
     * 功能：提交申请，输入校验
     */
    private void submit() {
        // validateInput shows its own toast on the first failing check, so nothing is sent in that
        // case.
        if (validateInput()) {
            commitService();
        }
    }

    /**
     * 功能：提交服务
     */
    private void commitService() {
        // A new QualityParam is built for each commit. The reason is trimmed, while contact name
        // and phone are sent as typed.
        entity = new QualityParam();
        entity.cerType = certType;
        entity.quaCeason = requestReasonEdit.getText().toString().trim();
        entity.quaName = linkmanNameEdit.getText().toString();// 设置联系人姓名
        entity.quaTel = linkmanPhoneEdit.getText().toString();// 设置联系电话
        // The checkbox and an empty date both send the same far-future value used for long-term
        // validity; for example, an unchecked form with no date picked still submits "9999-12-31".
        if (longValidateCheck.isChecked()) {
            entity.quaValid = "9999-12-31";// 设置长期有效的日期
        } else {
            String rowValidity = validityView.getText().toString();
            if (TextUtils.isEmpty(rowValidity)) {
                entity.quaValid = "9999-12-31";
            } else {
                entity.quaValid = rowValidity;
            }
        }

        // Normally already built by loadServiceInfo; this guard covers a null presenter.
        if (servicePresenter == null) {
            servicePresenter = new QualityParamEditPresenter(this, this);
        }

        servicePresenter.submitQualityParamEdit(entity);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: contact
     * name, phone present, phone format, reason, then a date that is not long-term must not be
     * before today. An empty date passes, and commitService then sends the long-term date.
     */
    private boolean validateInput() {
        boolean isValidate = true;
        if (TextUtils.isEmpty(linkmanNameEdit.getText().toString().trim())) {
            isValidate = false;
            showToast(R.string.linkman_name_hint);
        } else {
            String tel = linkmanPhoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(tel)) { // 输入手机号
                showToast(R.string.trans_input_phone);
                isValidate = false;
            } else if (!Validator.isPhoneLike(tel)) {// 电话格式校验
                showToast(R.string.str_error_tel_phone);
                isValidate = false;
            } else if (TextUtils.isEmpty(requestReasonEdit.getText().toString().trim())) { // 请先输入申请理由
                isValidate = false;
                showToast(R.string.str_service_cloud_input_hit);
            } else {
                String validityStr = validityView.getText().toString();// 有效期日期
                if (!TextUtils.isEmpty(validityStr)) { // 有效期
                    if (!longValidateCheck.isChecked()) { // 如果不是长期有效
                        if (DateUtils.isBeforeToday(validityStr)) { // 如果有效期小于当前日期
                            isValidate = false;
                            showToast(R.string.str_select_use_date_services);
                        }
                    }
                }
            }
        }

        return isValidate;
    }

    @Override
    public void onQualityParamActionResult(ResultEntityV2<QualityParam> result) {
        // The message names the cert type before the result goes to handleResult.
        result.resultMsg = getString(R.string.get_service_error, certTypeDesc);
        handleResult(result);
    }

    @Override
    public void onQualityParamActionError(ResultEntityV2<QualityParam> result) {
        // The commit-failure text also names the cert type.
        result.resultMsg = getString(R.string.commit_service_error, certTypeDesc);
        handleResult(result);
    }

    @Override
    public void onQualityParamSaved(QualityParam param) {
        Logger.info("获取铁路服务开通信息成功");
        // The widget starts at step 1 and the form is editable, which is what a null record or a
        // null servStatus leaves in place.
        nameAuthWidget.showStatus(1, null);
        setEditable(true);
        if (param == null) {
            Logger.info("未提交铁路申请服务申请", new String[0]);
        } else {
            if (param.servStatus != null) {
                String statusDesc = param.showServStatusDes(appContext);
                authStatusTitleView.setText(statusDesc);

                if (param.servStatus != null) {
                    switch (param.servStatus) {
                        // Statuses 0, 4 and 5 keep the form editable, fill it, and show step 4
                        // with the status text. Statuses 1 and 2 fill it read-only and show step
                        // 2, or step 3 for status 2. Any other status stays editable without
                        // filling the form.
                        case 0:
                        case 4:
                        case 5:
                            setEditable(true); // 可编辑申请信息
                            nameAuthWidget.showStatus(4, statusDesc);
                            fillForm(param);
                            break;
                        case 1:
                        case 2:
                            setEditable(false);
                            fillForm(param);
                            nameAuthWidget.showStatus(2, null);
                            if (2 == param.servStatus) {
                                nameAuthWidget.showStatus(3, null);
                            }
                            break;
                        default:
                            setEditable(true);
                            break;
                    }
                }
            } else {
                setEditable(true);
            }
        }
    }

    @Override
    public void onQualityParamDeleted(QualityParam param) {
        // 提交成功
        showMessage(getString(R.string.commit_service_success, certTypeDesc));
        // A caller that started this screen for result, such as AuthMainActivity, refreshes its
        // statuses when it receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /******************* 系统事件 **************************/

    /**
     * 选择生效日期
     *
     * @param view view
     */
    public void showSelectValidity(View view) {
        // The picker opens only for an editable form that is not long-term, and only when the
        // click passes the rapid-click check.
        if (editable) {
            if (!longValidateCheck.isChecked()) {
                if (checkFastClick(view)) {
                    showDatePicker();
                }
            }
        }
    }

    /**
     * Writes a picked date as yyyy-MM-dd into validityView; that is the text validateInput gives
     * to DateUtils.isBeforeToday and commitService sends as quaValid. A null date is logged and
     * ignored, and change and cancel events do nothing.
     */
    class ValidityDateListener implements DateSelectListener {

        @SuppressLint("SimpleDateFormat")
        @Override
        public void onDateSelected(Date date) {
            if (date == null) {
                Logger.error("TimingRestartActivity", "date object is null");
                return;
            }
            // The pattern fixes the date text that is later validated and submitted, so it must
            // stay in step with those reads.
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
            validityView.setText(ft.format(date));
        }

        @Override
        public void onDateChanged(Date date) {

        }

        @Override
        public void onDateCancelled(Date date) {

        }
    }
}
