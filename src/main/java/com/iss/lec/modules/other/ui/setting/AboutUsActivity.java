/*
 * Shows the about screen with the installed version name, a service phone, a version check row and
 * a user agreement link. onCreate binds the views, then starts the agreement fetch and the version
 * request together. onVersionLoaded stores the latest version and updates the row, and tapping the
 * row opens an update dialog only when a newer version was reported. Two flags let the agreement
 * tap come before or after the network reply: an early tap sets agreementRequested and shows
 * loading, and the reply then opens the dialog. onDestroy dismisses both dialogs and detaches the
 * presenter.
 */
package com.iss.lec.modules.other.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.version.dialog.VersionDialog;
import com.iss.lec.modules.version.dialog.VersionView;
import com.iss.lec.modules.version.presenter.VersionPresenter;
import com.iss.lec.modules.version.prefs.VersionStore;
import com.iss.lec.sdk.entity.subentity.Agreement;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.lec.sdk.version.entity.AppVersion;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.app.AppInfoUtil;
import com.iss.ua.common.util.log.Logger;

/**
 * 关于我们
 */
public class AboutUsActivity
        extends LecAppBaseActivity<AppVersion>
        implements OnClickListener, VersionView {

    private final static String TAG = AboutUsActivity.class.getSimpleName();

    // 最新版本检测
    @ViewInject(id = R.id.ll_version_check, click = "doCheckVersion")
    private LinearLayout   versionCheckLayout;
    @ViewInject(id = R.id.tv_version_desc)
    private TextView       versionDescView;
    @ViewInject(id = R.id.iv_version_arrow)
    private ImageView      versionArrowView;
    // 版本检查器
    private VersionPresenter versionChecker;
    // 更新对话框
    private VersionDialog  updateDialog;
    // 最新版本引用
    private AppVersion     latestVersion;

    // 用户协议
    private String      agreementText;
    // 用户协议对话框
    private AlertDialog agreementDialog;
    // 用户协议是否已经下载
    private boolean     agreementLoaded    = false;
    // 用户协议是否已经被请求过
    private boolean     agreementRequested = false;

    /**
     * 显示升级对话框
     */
    private void showUpdateDialog(AppVersion appVersion, OnClickListener upgradeClickListener) {
        // A new dialog is built on each call and replaces updateDialog, which the button handlers
        // and onDestroy dismiss.
        updateDialog = new VersionDialog(this);
        updateDialog.show();
        // A forced update offers upgrade or cancel, and cancel closes this screen. Otherwise the
        // right button ignores the version and saves its lastAppVersion through VersionStore.
        if (appVersion != null && appVersion.checkIsForce()) { // 强制升级

            updateDialog.showDoubleButtons(R.string.check_version_force, R.string.cancel);
            updateDialog.doubleLeftButton.setOnClickListener(upgradeClickListener);
            updateDialog.doubleRightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    finish(); // 关闭当前页面
                }
            });

        } else {

            updateDialog.showDoubleButtons(R.string.check_version_force, R.string.check_version_ignore);
            updateDialog.doubleLeftButton.setOnClickListener(upgradeClickListener);
            updateDialog.doubleRightButton.setOnClickListener(new OnClickListener() {
                @Override // 忽略此版本
                public void onClick(View v) {
                    updateDialog.dismiss();
                    Logger.info(">> 此版本用户忽略升级，之后此版本升级不提示");
                    // 保存忽略版本号
                    VersionStore.saveVersionName(AboutUsActivity.this, appVersion.lastAppVersion);
                }
            });

        }
        // The version details are filled in after the dialog is shown and its buttons are wired.
        updateDialog.showVersionInfo(appVersion);
    }

    /**
     * 版本检测
     */
    private void checkVersion() {
        // The activity serves as both context and VersionView, so the presenter answers through
        // onVersionLoaded or onVersionError.
        versionChecker = new VersionPresenter(this, this);
        versionChecker.requestVersion();
    }

    /**
     * 绑定布局组件
     */
    private void bindViews() {
        String versionName = AppInfoUtil.getVersionName(this);
        TextView tvName = (TextView) findViewById(R.id.tv_setting_about_version);
        TextView tvMobile = (TextView) findViewById(R.id.tv_server_mobile); // 服务电话
        // Only the agreement row routes through this activity's onClick. The version row's click
        // is bound to doCheckVersion by its ViewInject annotation.
        findViewById(R.id.ll_user_agreement).setOnClickListener(this);
        tvName.setText(versionName);
        tvMobile.setText("13800000000");
    }

    /**
     * Requests the agreement of type 1 once, when the screen is created. The reply sets
     * agreementLoaded even when the result is null or failed, so showAgreement stops waiting and
     * shows the failure toast while agreementText stays empty.
     */
    private void fetchAgreement() {
        Agreement agreement = new Agreement();
        agreement.type = 1;
        DriverBaseNetTask<Agreement, ResultEntityV2<Agreement>> request =
                new DriverBaseNetTask<>(this,
                        new ResultListener<Agreement>() {
                            @Override
                            public void onResult(ResultEntityV2<Agreement> result) {
                                // Dismissed in every case; loading was only shown if the user
                                // tapped the link before the reply arrived.
                                dismissLoading();
                                agreementLoaded = true;
                                if (result == null) {
                                    Log.e(TAG, "null result");
                                    return;
                                }
                                if (result.rcode.intValue() == 0) {
                                    // 请求成功
                                    agreementText = (result.data).content;
                                    // Opens the dialog only if the user already tapped the
                                    // agreement link while it was loading.
                                    if (agreementRequested) {
                                        showAgreement();
                                    }
                                } else {
                                    // agreementText is left unset here, so the showAgreement call
                                    // below shows the failure toast unless an earlier text exists.
                                    handleResult(result);
                                    if (agreementRequested) {
                                        showAgreement();
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        }, 720);
        request.execute(agreement);
    }

    /**
     * Has three outcomes. If the agreement is not loaded yet, it waits with a loading indicator.
     * If the text is loaded but empty, it shows a toast. Otherwise it opens a cancelable dialog
     * that renders the HTML agreement in a WebView.
     */
    private void showAgreement() {
        if (!agreementLoaded) {
            // 协议尚未加载完成，加载完成后再显示
            agreementRequested = true;
            showLoading();
            return;
        }
        if (TextUtils.isEmpty(agreementText)) {
            showToast(R.string.get_agreement_failed);
            return;
        }
        AlertDialog.Builder protocolDialog = new AlertDialog.Builder(
                this, R.style.ThemeProtocolDialogStyle);
        View view = View.inflate(this, R.layout.dialog_agreement, null);
        TextView title = (TextView) view.findViewById(R.id.common_tv_title);
        Button cancelDialog = (Button) view.findViewById(R.id.btn_cancel);
        cancelDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (agreementDialog != null) {
                    agreementDialog.dismiss();
                }
            }
        });
        title.setText(R.string.register_service_agreement);
        WebView agreementValue = (WebView) view
                .findViewById(R.id.regist_agreement);
        agreementValue
                .loadDataWithBaseURL(null, agreementText,
                        "text/html", "utf-8", null);
        // JavaScript is switched off on the WebView that renders the agreement HTML.
        agreementValue.getSettings().setJavaScriptEnabled(false);
        protocolDialog.setCancelable(true);
        protocolDialog.setView(view);
        // Kept in agreementDialog so the cancel button and onDestroy can dismiss it.
        agreementDialog = protocolDialog.create();
        agreementDialog.show();
    }

    @Override
    public void onVersionLoaded(AppVersion version) {
        // Stored even when null; doCheckVersion reads it, and until this runs a tap only shows the
        // up-to-date toast.
        latestVersion = version;

        // With a newer version the row shows the arrow and a hint in the alert color. Otherwise
        // the arrow is hidden and the up-to-date text is shown.
        if (version != null && version.checkHaveNewVersion()) {

            versionArrowView.setVisibility(View.VISIBLE);
            versionDescView.setText(R.string.str_new_version_name);
            versionDescView.setTextColor(getResources().getColor(R.color.tc_common_alert_color));

        } else {

            versionDescView.setText(R.string.str_is_new_version);
            versionArrowView.setVisibility(View.GONE);

        }

    }

    @Override
    public void onVersionError(ResultEntityV2<AppVersion> result) {
        // Only logs. latestVersion stays null, so the row keeps its layout text and taps report
        // the app as up to date.
        Logger.error("获取版本信息失败");
    }

    /**
     * The upgrade button hands latestVersion to the dialog, which starts the download.
     */
    public void doCheckVersion(View v) {
        if (latestVersion != null && latestVersion.checkHaveNewVersion()) {
            showUpdateDialog(latestVersion, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 启动下载
                    updateDialog.startDownload(AboutUsActivity.this, latestVersion);
                }
            });
        } else {
            showToast(R.string.str_is_new_version);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_user_agreement) {
            showAgreement();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before bindViews looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitleRes(R.string.about_us);
        bindViews();
        // Fetched in advance so a later tap can open the agreement directly once the reply has
        // arrived.
        fetchAgreement();
        checkVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dialogs still showing are dismissed, and the view is detached from the version
        // presenter.
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }

        if (updateDialog != null) {
            updateDialog.dismiss();
        }

        if (versionChecker != null) {
            versionChecker.detachView();
        }

    }

}
