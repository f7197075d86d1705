/*
 * Runs the launch screen. In onCreate it sets the layout and status bar, initializes the server
 * URLs, requests external storage write permission, starts the push SDK, and asks VersionPresenter
 * for the latest app version. Each version outcome leads either to the upgrade dialog or to
 * enterApp. A loaded newer version that was not ignored opens the dialog. No newer version, an
 * ignored version, a failed check or an empty download URL go straight on. enterApp opens the
 * welcome pages on first launch; otherwise it starts the order upload service and opens
 * MainActivity after a 2-second Timer. onDestroy cancels that timer, dismisses the dialog and
 * detaches the presenter.
 */
package com.iss.lec.modules.welcome.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.intf.ui.welcomepage.prefs.WelcomeSpTool;
import com.iss.lec.common.services.OrderTrackingController;
import com.iss.lec.common.util.PermissionUtils;
import com.iss.lec.modules.home.ui.MainActivity;
import com.iss.lec.modules.version.dialog.VersionDialog;
import com.iss.lec.modules.version.dialog.VersionView;
import com.iss.lec.modules.version.presenter.VersionPresenter;
import com.iss.lec.modules.version.prefs.VersionStore;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.version.entity.AppVersion;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.app.StatusBarUtil;
import com.iss.ua.common.util.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 引导页面
 */
public class GuideActivity extends LecAppBaseActivity<AppVersion> implements VersionView {
    private static final String TAG = "GuideActivity";
    /**
     * Matched in onRequestPermissionsResult; results with any other request code are handed to the
     * superclass.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 0;
    /**
     * java.util.Timer runs its task on its own background thread, so openMainActivity is called
     * off the main thread. It is cancelled in onDestroy so that a pending task does not open
     * MainActivity after this screen is destroyed.
     */
    private Timer splashTimer;
    private VersionPresenter versionChecker;
    /**
     * Replaced on every showUpgradeDialog call; the button listeners and onDestroy both work
     * through this field.
     */
    private VersionDialog upgradeDialog;

    /**
     * onMainClicked is wired to the left button in both modes. In the forced mode the right button
     * closes the screen. In the optional mode the right button stores the offered version as
     * ignored and continues into the app.
     */
    private void showUpgradeDialog(final AppVersion data, View.OnClickListener onMainClicked) {
        upgradeDialog = new VersionDialog(this);
        upgradeDialog.show();

        // Null data falls into the optional branch; the only caller, onVersionLoaded, passes
        // non-null data.
        if (data != null && data.checkIsForce()) {
            upgradeDialog.showDoubleButtons(R.string.check_version_force, R.string.cancel);
            upgradeDialog.doubleLeftButton.setOnClickListener(onMainClicked);
            upgradeDialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    upgradeDialog.dismiss();
                    // Finishing without calling enterApp means a forced upgrade cannot be
                    // dismissed into the app.
                    GuideActivity.this.finish();
                }
            });
        } else {
            upgradeDialog.showDoubleButtons(R.string.check_version_force, R.string.check_version_ignore);
            upgradeDialog.doubleLeftButton.setOnClickListener(onMainClicked);
            upgradeDialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    upgradeDialog.dismiss();
                    Logger.info(">> 此版本用户忽略升级，之后此版本升级不提示", new String[0]);
                    // onVersionLoaded later compares against this stored name through
                    // VersionStore.isSameVersion, so this version no longer shows the dialog.
                    VersionStore.saveVersionName(GuideActivity.this, data.lastAppVersion);
                    enterApp();
                }
            });
        }

        upgradeDialog.showVersionInfo(data);
    }

    //检查版本更新
    private void checkVersion() {
        // Passed as both context and view; the answer comes back through onVersionLoaded,
        // onVersionError or onResult.
        versionChecker = new VersionPresenter(this, this);
        versionChecker.requestVersion();

    }

    /**
     * 进入登录页面或者主页
     */
    private void enterApp() {
        // 第一次启动APP弹出欢迎页面，否则直接显示启动页面
        if (isFirstLaunch()) {
            // The first-launch path neither starts the upload service nor waits for the splash
            // delay.
            Intent intent = new Intent(this, WelcomeActivityV2.class);
            Logger.info(TAG, new String[]{"The first time application"});
            startActivity(intent);
            finish();
        } else {
            // Uses the application context, since this activity finishes shortly afterwards.
            OrderTrackingController.getInstance().ensureUploadServiceStarted(getApplicationContext());

            splashTimer = new Timer();

            TimerTask splashTask = new TimerTask() {
                @Override
                public void run() {
                    openMainActivity();
                }
            };

            // A delay of 2000 ms: a launch that reaches this line opens MainActivity about 2 s
            // later, unless onDestroy cancels the timer first.
            splashTimer.schedule(splashTask, 2000);
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in the task.
        // PREVIOUS_IS_TOP keeps this finishing activity from being treated as the top one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 判断是否是第一次进来
     */
    private boolean isFirstLaunch() {
        // 第一次欢迎页面
        WelcomeSpTool mSpTool = new WelcomeSpTool(
                this);

        if (mSpTool.isFirstOpen()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onVersionLoaded(final AppVersion data) {
        // Null data is treated the same as "no new version". For example, a newer lastAppVersion
        // that matches the stored ignored name enters the app without a dialog.
        if (data != null && data.checkHaveNewVersion()) {
            if (VersionStore.isSameVersion(this, data.lastAppVersion)) {
                Logger.info(">> 此版本升级已经忽略", new String[0]);
                enterApp();
            } else {
                // 提示用户是否更新
                showUpgradeDialog(data, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null or empty downloadUrl cannot be downloaded, so the app is entered
                        // instead of blocking on the dialog.
                        if (data != null && !TextUtils.isEmpty(data.downloadUrl)) {
                            upgradeDialog.startDownload(GuideActivity.this, data);
                        } else {
                            Logger.error(">>下载APK 文件路径为空，下载失败", new String[0]);
                            enterApp();
                        }
                    }
                });
            }
        } else {
            Logger.info(">> 目前App 为最新版本", new String[0]);
            enterApp();
        }
    }

    @Override
    public void onResult(ResultEntityV2 resultEntity) {
        // Any result delivered here counts as a failed check, and launch continues regardless.
        Logger.error("检测版本异常> ", new String[0]);

        enterApp();
    }

    @Override
    public void onVersionError(ResultEntityV2<AppVersion> resultEntityV2) {
        Logger.error("检测版本失败> ", new String[0]);

        enterApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        hideTitleBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_main_color));

        // 初始化服务器地址
        ApiConfig.ServerUrls.initRequestUrl(getApplicationContext());
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int requestCode = PermissionUtils.requestPermission(this, permission,
                REQUEST_STORAGE_PERMISSION, getString(R.string.str_try_write_sd_error));

        // When the returned code equals PERMISSION_GRANTED, push starts at once. Otherwise a toast
        // is shown and push initialization is left to onRequestPermissionsResult.
        if (requestCode == PackageManager.PERMISSION_GRANTED) {
            //开启个推服务
            PushManager.getInstance().initialize(this.getApplicationContext());
        } else {
            Toast.makeText(this, R.string.str_try_write_sd_error, Toast.LENGTH_SHORT).show();
        }

        // Runs whatever the permission outcome is, without waiting for the permission result.
        checkVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
        if (versionChecker != null) {
            versionChecker.detachView();
            versionChecker = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // An empty grantResults array, as from a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //开启个推服务
                PushManager.getInstance().initialize(this.getApplicationContext());
            } else {
                // Denial still initializes push below; the branches differ only in the toast and
                // the error log.
                showToast(R.string.str_try_write_sd_error);
                Logger.error("初始化个推SDK，相关权限被拒绝", new String[0]);
                //开启个推服务
                PushManager.getInstance().initialize(this.getApplicationContext());
            }
        } else {
            //交给父类处理
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
