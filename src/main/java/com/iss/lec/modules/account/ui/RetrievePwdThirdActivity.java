/*
 * Last step of password retrieval: takes a new password twice, checks it, and asks
 * ForgetPasswordPresenter to reset it using the phone number, user type and SMS code carried over
 * from step two. The password sent is the lower-cased result of DigestUtil.digest, not the typed
 * text. On success it shows a centred toast and overwrites the cached login account with an empty
 * Account and the cached password with an empty string. It then returns to LoginActivity. On
 * failure, the base class's handleResult deals with the result.
 */
package com.iss.lec.modules.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.iss.lec.R;
import com.iss.lec.common.component.edittext.PasswordEditText;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.Validator;
import com.iss.lec.modules.account.presenter.ForgetPasswordPresenter;
import com.iss.lec.modules.account.view.DataListView;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.ToastUtils;
import com.iss.ua.common.util.security.DigestUtil;
import com.iss.ua.common.util.log.Logger;

import java.util.Locale;

/**
 * 设置新密码.
 */
public class RetrievePwdThirdActivity extends LecAppBaseActivity<Account>
        implements View.OnClickListener, DataListView {
    private static final String TAG = RetrievePwdThirdActivity.class.getSimpleName();
    /**
     * 新密码ET.
     */
    private PasswordEditText newPasswordEditText;
    /**
     * 确认密码ET.
     */
    private PasswordEditText confirmPasswordEditText;
    /**
     * 忘记密码重置密码P.
     */
    private ForgetPasswordPresenter resetPresenter;
    /**
     * 用户手机号码.
     */
    private String mobileNumber;
    /**
     * 用户验证码.
     */
    private String smsCode;
    /**
     * 用户类型.
     */
    private String userType;

    /**
     * 验证密码输入.
     *
     * @param password        密码
     * @param confirmPassword 确认密码
     */
    private boolean validatePasswords(String password, String confirmPassword) {
        boolean valid = false;
        // Checks stop at the first failure, each with its own toast, in this order: empty
        // password, password rejected by Validator.isAlphanumeric6to20, empty confirmation, then a
        // confirmation that differs under exact, case-sensitive comparison.
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.retrieve_empty_password);
        } else if (!Validator.isAlphanumeric6to20(password)) {
            showToast(R.string.login_invalidate_password);
        } else if (TextUtils.isEmpty(confirmPassword)) {
            showToast(R.string.retrieve_empty_confirm_password);
        } else if (!password.equals(confirmPassword)) {
            showToast(R.string.retrieve_password_not_equal);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 初始化视图.
     */
    private void initViews() {
        Button updateBtn;

        newPasswordEditText = (PasswordEditText) findViewById(R.id.et_retrieve_pwd_third_new_pwd);
        confirmPasswordEditText = (PasswordEditText) findViewById(R.id.et_retrieve_pwd_third_new_confirm_pwd);
        updateBtn = (Button) findViewById(R.id.btn_retrieve_pwd_third_update);
        updateBtn.setOnClickListener(this);
    }

    @Override
    public void onPasswordReset(ResultEntityV2<Account> result) {
        ToastUtils.showCenterMessage(this, R.string.retrieve_password_success);
        AccountCache.saveLoginAccount(appContext, new Account());
        AccountCache.savePassword(appContext, "");
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP removes activities above an existing LoginActivity in the task, so retrieval
        // pages stacked on it are dropped if login started them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onPasswordResetFailed(ResultEntityV2 result) {
        handleResult(result);
    }

    @Override
    public void onClick(View v) {
        // Only the update button is given this listener, so this check matches every click it
        // receives.
        if (v.getId() == R.id.btn_retrieve_pwd_third_update) {
            hideKeyboard(v);
            // Unlike the phone and code fields on the earlier pages, the passwords are not trimmed
            // before validation.
            String newPassword = newPasswordEditText.getText();
            String newConfirmPassword = confirmPasswordEditText.getText();
            if (validatePasswords(newPassword, newConfirmPassword)) {

                // 加密并转为小写
                newPassword = DigestUtil.digest(newPassword);
                // Lower-casing uses the device's default locale.
                newPassword = newPassword.toLowerCase(Locale.getDefault());

                // The presenter is created on the first valid submit and reused afterwards;
                // onDestroy detaches it only if it exists.
                if (resetPresenter == null) {
                    resetPresenter = new ForgetPasswordPresenter(this, this);
                }
                // The reset request carries the phone number, the digested password, the user type
                // and the SMS code verified on step two.
                Account account = new Account();
                account.mobilePhone = mobileNumber;
                account.newPassword = newPassword;
                account.userType = userType;
                account.smsCode = smsCode;
                resetPresenter.resetPassword(account);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_retrievepwd_third);
        setTitleRes(R.string.retrieve_pwd);
        if (getIntent() == null) {
            Logger.error(TAG, "没有从上一页面带来数据");
        } else {
            mobileNumber = getIntent().getStringExtra(RetrievePwdFirstActivity.EXTRA_MOBILE_PHONE_NUMBER);
            userType = getIntent().getStringExtra(RetrievePwdFirstActivity.EXTRA_USER_TYPE);
            smsCode = getIntent().getStringExtra(RetrievePwdFirstActivity.EXTRA_SMS_CODE);
            // If any of the three extras is missing, this is only logged; the update button then
            // never gets its listener, so the page cannot submit.
            if (TextUtils.isEmpty(mobileNumber) || TextUtils.isEmpty(userType)
                    || TextUtils.isEmpty(smsCode)) {
                Logger.error(TAG, "没有获取到手机号或者用户类型或者短信校验码");
            } else {
                initViews();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resetPresenter != null) {
            resetPresenter.detachView();
        }
    }
}
