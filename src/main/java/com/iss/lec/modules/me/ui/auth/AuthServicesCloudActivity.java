/*
 * Lets the user apply for the cloud warehousing service with a written reason and an accepted
 * agreement. onCreate starts two requests, one for agreement text type 3 and one for the current
 * record with service code "09"; onQualityParamSaved then locks or unlocks the form by status.
 * Tapping the agreement link shows a dialog once the text has arrived, or waits for it if it has
 * not. Commit checks the reason and the checkbox, then submits a fresh entity through
 * QualityParamEditPresenter.
 */
package com.iss.lec.modules.me.ui.auth;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.widget.AuthWorkFlowWidget;
import com.iss.lec.modules.account.presenter.AgreementPresenter;
import com.iss.lec.modules.account.view.AgreementView;
import com.iss.lec.modules.me.callback.QualityParamActionCallback;
import com.iss.lec.modules.me.presenter.QualityParamEditPresenter;
import com.iss.lec.sdk.entity.subentity.Agreement;
import com.iss.lec.sdk.entity.subentity.QualityParam;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

/**
 * 云仓储服务
 */
public class AuthServicesCloudActivity extends LecAppBaseActivity<QualityParam>
        implements AgreementView, QualityParamActionCallback {

    @ViewInject(id = R.id.afw_name_auth)
    private AuthWorkFlowWidget workFlowWidget;

    @ViewInject(id = R.id.tv_auth_status_title)
    private TextView statusTitleView;

    /**
     * The refusal hint view; fillQualityInfo writes the audit failure text here.
     */
    @ViewInject(id = R.id.tv_refuse_hint)
    private TextView refuseHintView;

    @ViewInject(id = R.id.et_request_reason)
    private EditText reasonEdit;

    @ViewInject(click = "showCloudAgreenment",
            id = R.id.tv_cloud_agreenment)
    private TextView agreementLink;

    @ViewInject(id = R.id.ck_cloud_agreement)
    private CheckBox agreementCheckBox;

    @ViewInject(id = R.id.ll_user_agreement)
    private LinearLayout agreementLayout;

    @ViewInject(id = R.id.llFailAuth)
    private LinearLayout failLayout;

    private AgreementPresenter agreementPresenter;
    private QualityParamEditPresenter servicePresenter;
    /**
     * Set when the link is tapped before the agreement has arrived, so onAgreementLoaded can
     * reopen the dialog.
     */
    private boolean agreementRequested;
    /**
     * Set after both success and failure; after a failure agreementContent stays null, so
     * showAgreementDialog toasts.
     */
    private boolean agreementLoaded;
    private String agreementContent;
    private AlertDialog agreementDialog;

    /**
     * Toggles the reason input, the commit button and the agreement row together.
     */
    private void setEditMode(boolean edit) {
        if (edit) {
            reasonEdit.setEnabled(true);
            rightButton.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.VISIBLE);
        } else {
            reasonEdit.setEnabled(false);
            rightButton.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the saved reason; statuses 3, 4 and 5 also reveal the failure panel with the status
     * text and the HTML audit reason. servStatus is unboxed here, so callers pass a record with a
     * non-null status, as onQualityParamSaved does.
     */
    private void fillQualityInfo(QualityParam qualityParam) {
        reasonEdit.setText(qualityParam.quaCeason);

        if (4 == qualityParam.servStatus
                || 3 == qualityParam.servStatus
                || 5 == qualityParam.servStatus) {
            failLayout.setVisibility(View.VISIBLE);
            statusTitleView.setText(qualityParam.showServStatusDes(this));
            refuseHintView
                    .setText(TextUtils.isEmpty(qualityParam.quaAuditFail) ? ""
                            : Html.fromHtml(qualityParam.quaAuditFail));
        }
    }

    /**
     * The right button commits directly; this screen has no separate edit step.
     */
    private void initTitle() {
        setTitleRes(R.string.str_service_cloud_title);
        setRightButtonRes(R.string.commit);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                commitCloudAuth();
            }
        });
    }

    /**
     * Requests agreement type 3; the presenter answers through onAgreementLoaded or
     * onAgreementResult.
     */
    private void loadAgreement() {
        Agreement agreement = new Agreement(3);
        if (null == agreementPresenter) {
            agreementPresenter = new AgreementPresenter(appContext, this);
        }
        agreementPresenter.requestAgreement(agreement);
    }

    public void showCloudAgreenment(View v) {
        showAgreementDialog();
    }

    /**
     * Three cases. If the text is not loaded yet, the tap is remembered and a spinner shows until
     * onAgreementLoaded replays it. If the text loaded empty, or the load failed, a toast shows.
     * Otherwise a cancelable dialog shows the HTML in a WebView.
     */
    private void showAgreementDialog() {
        if (!agreementLoaded) {
            agreementRequested = true;
            showLoading();
        } else if (TextUtils.isEmpty(agreementContent)) {
            showToast(R.string.str_service_cloud_agreenment_error);
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,
                    R.style.ThemeProtocolDialogStyle);
            View contentView = View.inflate(this, R.layout.dialog_agreement,
                    null);
            TextView tvTitle = (TextView) contentView
                    .findViewById(R.id.common_tv_title);
            Button btnConfirm = (Button) contentView
                    .findViewById(R.id.btn_confirm);
            Button btnCancel = (Button) contentView
                    .findViewById(R.id.btn_cancel);

            LinearLayout buttonsLayout = (LinearLayout) contentView
                    .findViewById(R.id.dialog_btns);
            buttonsLayout.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreementDialog != null) {
                        agreementDialog.dismiss();
                    }

                }
            });
            btnConfirm.setText(R.string.order_auditresult_ok);
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming counts as accepting, so the checkbox is ticked for validateInput.
                    agreementCheckBox.setChecked(true);
                    if (agreementDialog != null) {
                        agreementDialog.dismiss();
                    }
                }
            });

            tvTitle.setText(R.string.str_service_cloud_title_agreement);
            WebView agreementWebView = (WebView) contentView
                    .findViewById(R.id.regist_agreement);
            // The HTML is loaded with no base URL, and JavaScript is turned off for this WebView.
            agreementWebView.loadDataWithBaseURL(null, agreementContent, "text/html",
                    "utf-8", null);
            agreementWebView.getSettings().setJavaScriptEnabled(false);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setView(contentView);
            dialogBuilder.create();
            agreementDialog = dialogBuilder.show();
        }
    }

    private void commitCloudAuth() {
        if (validateInput()) {
            submitCloudAuth(); // 提交申请
        }
    }

    private void submitCloudAuth() {

        // Submits only cerType "11" and the trimmed reason, read fresh from the field.
        if (null == servicePresenter) {
            servicePresenter = new QualityParamEditPresenter(this, this);
        }
        // 重新生成一次对象，清除其他信息
        entity = new QualityParam();
        entity.cerType = "11";
        entity.quaCeason = reasonEdit.getText().toString().trim();
        servicePresenter.submitQualityParamEdit(entity);
    }

    private void loadServiceInfo() {
        // loadServiceInfo runs once, from onCreate; that first call creates the presenter and a
        // query entity with service code "09".
        if (null == servicePresenter) {
            servicePresenter = new QualityParamEditPresenter(this, this);
            entity = new QualityParam();
            entity.servCode = "09";
        }
        servicePresenter.submitQualityParamAdd(entity);
    }

    /**
     * 验证所需要的数据
     */
    private boolean validateInput() {
        // The reason must be non-blank after trimming and the agreement box must be ticked; the
        // first failing check shows a toast and returns false.
        boolean result = false;
        String requestReason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(requestReason)) {
            showToast(R.string.str_service_cloud_input_hit);
            return result;
        }
        if (!agreementCheckBox.isChecked()) {
            showToast(R.string.str_service_cloud_agreenment_empty);
            return result;
        }
        result = true;
        return result;
    }


    @Override
    public void onAgreementResult(ResultEntityV2<Agreement> result) {
        // Load failure: the agreement is marked as loaded with no content so later taps toast
        // instead of waiting, and a toast shows now.
        agreementLoaded = true;
        showToast(R.string.str_service_cloud_agreenment_error);
    }

    @Override
    public void onAgreementLoaded(Agreement result) {
        agreementLoaded = true;
        // result must be non-null; the content may be empty, which showAgreementDialog reports with
        // a toast.
        agreementContent = result.content;
        // Replays a tap that came before the content arrived.
        if (agreementRequested) {
            showCloudAgreenment(null);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_service_cloud_auth_activity);
        initTitle();
        loadAgreement();

        // 查询云仓储审核信息
        loadServiceInfo();
    }

    @Override
    protected void onDestroy() {
        // Detaches both presenters and dismisses an agreement dialog if one was shown.
        super.onDestroy();
        if (null != servicePresenter) {
            servicePresenter.detachView();
        }
        if (null != agreementPresenter) {
            agreementPresenter.detachView();
        }
        if (null != agreementDialog) {
            agreementDialog.dismiss();
        }
    }

    @Override
    public void onQualityParamSaved(QualityParam qualityParam) {
        // Starts editable at step 1, and a null record or a null status keeps it so. Statuses 1
        // and 2 lock the form and show step 2, moving on to step 3 for status 2. Statuses 0, 4 and
        // 5 stay editable with the agreement pre-ticked and show step 4 with the status text.
        // Other values, 3 included, just stay editable.
        Logger.i(new String[]{"获取云仓储信息成功"});
        workFlowWidget.showStatus(1, null);
        setEditMode(true);
        if (qualityParam == null) {
            Logger.i("未提交服务申请", new String[0]);
        } else if (qualityParam.servStatus != null) {
            String statusDes = qualityParam.showServStatusDes(appContext);
            statusTitleView.setText(statusDes);

            Integer servStatus = qualityParam.servStatus;
            if (servStatus != null) {
                switch (servStatus) {
                    case 1:
                    case 2:
                        setEditMode(false); // 不可编辑
                        fillQualityInfo(qualityParam);
                        workFlowWidget.showStatus(2, null);
                        if (2 == servStatus) {
                            workFlowWidget.showStatus(3, null);
                        }
                        break;

                    case 0:
                    case 4:
                    case 5:
                        setEditMode(true);
                        agreementCheckBox.setChecked(true);
                        workFlowWidget.showStatus(4, statusDes);
                        fillQualityInfo(qualityParam);

                        break;

                    default:
                        setEditMode(true);
                        break;
                }
            }
        } else {
            setEditMode(true);
        }

    }

    @Override
    public void onQualityParamDeleted(QualityParam result) {
        // Shows the commit-success message naming the cloud service, returns RESULT_OK and
        // finishes.
        showMessage(getString(R.string.commit_service_success,
                getString(R.string.str_service_cloud)));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onQualityParamActionResult(ResultEntityV2<QualityParam> result) {
        // Both error callbacks replace the server message with one naming the cloud service: the
        // fetch-error text here and the commit-error text below, each before handleResult.
        result.resultMsg = getString(R.string.get_service_error,
                getString(R.string.str_service_cloud));
        handleResult(result);
    }

    @Override
    public void onQualityParamActionError(ResultEntityV2<QualityParam> result) {
        result.resultMsg = getString(R.string.commit_service_error,
                getString(R.string.str_service_cloud));
        handleResult(result);
    }

}
