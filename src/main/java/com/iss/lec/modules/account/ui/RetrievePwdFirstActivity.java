/*
 * First step of password retrieval: reads a phone number, checks it locally, then asks
 * CheckAccountExistPresenter whether the account exists. The number and user type come in through
 * intent extras whose keys are the public constants here, and the second and third steps reuse the
 * same keys. On a result whose registered value is "0", it opens the second step with the number
 * and user type; otherwise it shows a toast. Failures go to the base class's handleResult, and the
 * presenter's start and finish callbacks show and hide a progress dialog.
 */
package com.iss.lec.modules.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.iss.lec.R;
import com.iss.lec.common.component.edittext.CustomEditText;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.Validator;
import com.iss.lec.modules.account.presenter.CheckAccountExistPresenter;
import com.iss.lec.modules.account.view.AccountResultView;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 找回密码第一页Activity.
 */
public class RetrievePwdFirstActivity extends LecAppBaseActivity<Entity> implements
        View.OnClickListener, AccountResultView {
    /**
     * 使用默认手机号 用于自动填充.
     */
    public static final String EXTRA_MOBILE_PHONE_NUMBER = "userMobilePhoneNumber";
    /**
     * 用户类型.
     */
    public static final String EXTRA_USER_TYPE = "userType";
    /**
     * 短信验证码.
     */
    public static final String EXTRA_SMS_CODE = "userSmsCode";
    private static final String TAG = "RetrievePwdFirstActivity";
    /**
     * 手机号码.
     */
    private CustomEditText phoneEditText;
    /**
     * Set on each Next click before validation, so onAccountResult forwards the same trimmed
     * number that was checked.
     */
    private String mobileNumber;

    /**
     * 用户类型.
     */
    private String userType;

    /**
     * 检查帐号是否存在P.
     */
    private CheckAccountExistPresenter presenter;

    /**
     * 手机号码是否有效.
     *
     * @param mobilePhoneNumber 手机号码
     */
    private boolean isValidMobile(String mobilePhoneNumber) {
        boolean valid = false;
        // Checks run in order and stop at the first failure, each with its own toast: first an
        // empty or null number, then one that Validator.isMobileNumber rejects. Only a number
        // passing both returns true.
        if (TextUtils.isEmpty(mobilePhoneNumber)) {
            // 手机号为空
            showToast(R.string.login_empty_mobile);
        } else if (!Validator.isMobileNumber(mobilePhoneNumber)) {
            // 手机号无效
            showToast(R.string.login_invalidate_mobile);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 初始化视图.
     */
    private void initViews() {
        phoneEditText = (CustomEditText) findViewById(R.id.et_retrirvepwd_first_phone);
        Button nextBtn = (Button) findViewById(R.id.btn_retrirvepwd_first_next);
        //接受用户类型
        if (getIntent() == null) {
            Logger.error(TAG, "没有获取到用户类型");
        } else {
            String loginUserMobile = getIntent()
                    .getStringExtra(RetrievePwdFirstActivity.EXTRA_MOBILE_PHONE_NUMBER);
            userType = getIntent().getStringExtra(RetrievePwdFirstActivity.EXTRA_USER_TYPE);
            // A prefilled number also moves the cursor to the end of the text, so typing continues
            // after it.
            if (!TextUtils.isEmpty(loginUserMobile)) {
                phoneEditText.setText(loginUserMobile);
                phoneEditText.setSelection(phoneEditText.getText().length());
            }
            // The Next listener is attached only when an intent is present; without one, the
            // button does nothing.
            nextBtn.setOnClickListener(this);
        }
    }

    /**
     * 检查帐号是否存在.
     */
    private void checkAccount() {
        // The presenter is created lazily on the first check and reused afterwards; onDestroy
        // detaches it only if it was ever made.
        if (presenter == null) {
            presenter = new CheckAccountExistPresenter(this, this);
        }
        Account account = new Account();
        account.userType = userType;
        // With userType "1" the number is sent as userName; with any other value, null included,
        // it is sent as mobilePhone. The field name passed to checkExist is "mobilePhone" in both
        // cases.
        if ("1".equals(userType)) {
            account.userName = mobileNumber;
        } else {
            account.mobilePhone = mobileNumber;
        }
        presenter.checkExist(account, "mobilePhone");
    }

    @Override
    public void onAccountResult(Account account, String requestId) {
        if ("0".equals(account.registered)) {
            Intent intent = new Intent(this, RetrievePwdSecondActivity.class);
            intent.putExtra(EXTRA_MOBILE_PHONE_NUMBER, mobileNumber);
            intent.putExtra(EXTRA_USER_TYPE, userType);
            startActivity(intent);
        } else {
            showToast(R.string.error_account_unregister);
        }
    }

    @Override
    public void onCheckFailed(ResultEntityV2<Account> result, String requestId) {
        handleResult(result);
    }

    @Override
    public void onCheckStarted(String field) {
        // This callback and onCheckFinished form the progress dialog's show/dismiss pair for the check
        // request.
        showProgressDialog();
    }

    @Override
    public void onCheckFinished(String field) {
        dismissProgressDialog();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_retrirvepwd_first_next) {
            hideKeyboard(v);
            mobileNumber = phoneEditText.getText().trim();
            if (isValidMobile(mobileNumber)) {
                checkAccount();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_retrievepwd_first);
        setTitleRes(R.string.retrieve_pwd);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
