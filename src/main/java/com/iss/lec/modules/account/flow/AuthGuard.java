/*
 * Gates a flow on the cached account. ensureAuthenticated reads the account from AccountCache and
 * passes only if the account is railway-flagged or its real-name auth passed, and it also has at
 * least one quality entry with service status 2. Otherwise it shows a confirm dialog, and the
 * dialog's confirm button opens the auth screen. The guard holds the host activity and the dialog
 * shown most recently; each showConfirmDialog call replaces that dialog.
 */
package com.iss.lec.modules.account.flow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.modules.me.ui.auth.AuthMainActivity;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.QualityParam;
import com.iss.lec.sdk.entity.subentity.RealNameAuth;

import java.util.List;

/**
 * Guard for make sure real name auth && quality auth have passed
 */
public class AuthGuard {
    /**
     * Host used for string lookup, dialogs and navigation; it stays null if the constructor
     * receives null.
     */
    private Activity activity;

    /**
     * The click handlers read this field rather than a local, so they act on whichever dialog was
     * shown most recently.
     */
    private CommonDialog dialog;

    public AuthGuard(Activity activity) {
        if (activity != null)
            this.activity = activity;
    }

    /**
     * 判断是否存在服务状态为2的资质
     */
    private boolean hasPassedQuality(List<QualityParam> qualityParams) {
        if (qualityParams != null && qualityParams.size() > 0) {
            for (int i = 0; i < qualityParams.size(); i++) {
                QualityParam param = qualityParams.get(i);
                // servStatus is boxed; the null check comes first so the comparison does not unbox
                // null.
                if (param.servStatus != null && 2 == param.servStatus) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resolves the string resource through the host activity, then shows the confirm dialog.
     */
    protected void showConfirmDialogRes(int resId, final View.OnClickListener listener) {
        showConfirmDialog(activity.getString(resId), listener);
    }

    /**
     * Resolves the message resource, then shows a dialog whose confirm button opens target.
     */
    protected void showDialogThenGoRes(int messageId, final Class target) {
        showDialogThenOpen(activity.getString(messageId), target);
    }

    /**
     * 显示弹窗
     *
     * @param message  弹窗消息
     * @param listener 点击确定后的跳转
     */
    protected void showConfirmDialog(String message, final View.OnClickListener listener) {
        dialog = new CommonDialog(activity);

        dialog.show();

        dialog.setTitleText(message);

        // The left button is cancel and the right is confirm, matching the listeners wired below.
        dialog.showDoubleButtons(R.string.cancel, R.string.confirm);

        dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Confirm dismisses the dialog first, then runs the caller's listener with the clicked
        // view.
        dialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
    }

    /**
     * 提示客户去做某件事并跳转到指定页面
     *
     * @param message 提示语
     * @param target  目标跳转页面
     */
    protected void showDialogThenOpen(String message, final Class target) {
        // The confirm action starts target from the host activity with a plain intent that carries
        // no extras.
        showConfirmDialog(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, target);
                activity.startActivity(intent);

                dialog.dismiss();
            }
        });
    }

    /**
     * 判断是否需要弹窗拦截,
     *
     * @return true 可以使用并继续；false时应该跳出流程
     */
    public boolean ensureAuthenticated() {
        // A null cached account skips every auth check, shows a system-error toast and returns
        // false.
        Account account = AccountCache.getAccount(activity);
        boolean result = false;
        if (account != null) {
            RealNameAuth nameAuth = account.nameAuth;
            boolean qualityAuth = hasPassedQuality(account.qualityParams);
            // Railway accounts skip the real-name check, but every account needs a passed quality
            // entry. E.g. a non-railway account with name auth passed and statuses [1] reaches the
            // dialog and returns false.
            if ((account.showIsRailWay() || nameAuth.authPass()) && qualityAuth) {
                result = true;
            } else {
                // The prompt leads to the auth screen, but the method still returns false, so the
                // caller should stop its flow.
                showDialogThenGoRes(R.string.auth_need_all_pass, AuthMainActivity.class);
            }
        } else {
            // no cached account: notify and stop the flow
            Toast.makeText(activity, R.string.error_system_exception, Toast.LENGTH_SHORT).show();
            result = false;
        }

        return result;
    }
}
