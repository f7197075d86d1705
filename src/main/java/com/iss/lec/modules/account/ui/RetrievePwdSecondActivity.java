/*
 * Second step of password retrieval: sends an SMS code to the phone number from step one and
 * verifies what the user types. The number and user type arrive as intent extras under
 * RetrievePwdFirstActivity's keys, and if either is empty the views are never set up. Tapping the
 * send view starts a countdown and blocks resending until the countdown ends or the send fails;
 * the timer listener rewrites the view's text on each tick. SmsCodePresenter and
 * VerifyCodePresenter report back through the callbacks, and a verified code opens step three with
 * the number, user type and code.
 */
package com.iss.lec.modules.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.edittext.CustomEditText;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.account.presenter.SmsCodePresenter;
import com.iss.lec.modules.account.presenter.VerifyCodePresenter;
import com.iss.lec.modules.account.view.AccountQueryView;
import com.iss.lec.modules.account.view.ProgressView;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.component.timer.CountDownListener;
import com.iss.ua.common.component.timer.CountDownTimer;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 找回密码第二页Activity.
 */
public class RetrievePwdSecondActivity extends LecAppBaseActivity<Account>
        implements View.OnClickListener, ProgressView, AccountQueryView {
    private static final String TAG = RetrievePwdSecondActivity.class.getSimpleName();
    /**
     * 超时倒计时总时长(单位：秒).
     */
    private static final int COUNTDOWN_SECONDS = 2 * 60;
    /**
     * 短信验证码ET.
     */
    private CustomEditText smsCodeEditText;
    /**
     * 发送验证码TV.
     */
    private TextView sendCodeView;
    /**
     * 超时倒计时控制器.
     */
    private CountDownTimer countDownTimer;
    /**
     * 是否能发送验证码.
     */
    private boolean canSendCode = true;
    /**
     * 发送短信验证码P.
     */
    private SmsCodePresenter sendCodePresenter;

    /**
     * 监听倒计时事件.
     */
    private CountDownListener countDownListener = new CountDownListener() {
        @Override
        public void onFinish() {
            // Both timer callbacks post their view updates through runOnUiThread, so the text
            // changes run on the UI thread whichever thread the timer calls from.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetSendCodeButton();
                }
            });
        }

        @Override
        public void onTick(final int seconds) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The seconds value passed by the timer is formatted into the
                    // retrieve_resend_code string each tick.
                    sendCodeView.setText(getString(R.string.retrieve_resend_code, seconds));
                }
            });
        }
    };

    /**
     * 校验短信验证码P.
     */
    private VerifyCodePresenter verifyCodePresenter;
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
     * 手机号码掩饰.
     *
     * @param mobilePhoneNumber 手机号码
     * @return 手机掩饰过的号码
     */
    private String maskMobile(String mobilePhoneNumber) {
        // Keeps the first three characters and everything from index 7 on, putting four asterisks
        // in place of indexes 3 to 6: "13812345678" becomes "138****5678". A number shorter than 7
        // characters makes substring throw StringIndexOutOfBoundsException.
        return mobilePhoneNumber.substring(0, 3) + "****" +
                mobilePhoneNumber.substring(7, mobilePhoneNumber.length());
    }

    /**
     * 初始化视图.
     */
    private void initViews() {
        EditText mobileNumberEditText;

        mobileNumberEditText = (EditText) findViewById(R.id.et_retrievepwd_second_mobile);
        smsCodeEditText = (CustomEditText) findViewById(R.id.et_retrievepwd_second_msg_code);
        sendCodeView = (TextView) findViewById(R.id.tv_retrievepwd_second_send_code);
        Button button = (Button) findViewById(R.id.btn_retrievepwd_second_next);
        sendCodeView.setOnClickListener(this);
        button.setOnClickListener(this);
        // The field shows only the masked number; the full number stays in mobileNumber and is
        // what the requests use.
        mobileNumberEditText.setText(
                getString(R.string.retrieve_verify_method_phone, maskMobile(mobileNumber)));
        // The timer is created only here, so it stays null whenever onCreate skips initViews,
        // which is why onDestroy checks it for null.
        countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS, countDownListener);
    }

    /**
     * 开始倒计时.
     */
    private void startCountDown() {
        canSendCode = false;
        // The total is set before every start because this one timer object is reused for every
        // send.
        countDownTimer.setTotalSeconds(COUNTDOWN_SECONDS);
        countDownTimer.start(0L, 1000L);
    }

    /**
     * 恢复发送验证码按钮的初始文本.
     */
    private void resetSendCodeButton() {
        canSendCode = true;
        sendCodeView.setEnabled(true);
        sendCodeView.setText(getString(R.string.retrieve_send_code));
    }

    /**
     * 请求验证码.
     */
    private void requestSmsCode() {
        // Like the verify presenter, this one is created on first use and then reused; onDestroy
        // detaches whichever ones exist.
        if (sendCodePresenter == null) {
            sendCodePresenter = new SmsCodePresenter(this, this);
        }
        Account account = new Account();
        // Only the phone number goes into the code request; the user type is not included.
        account.mobilePhone = mobileNumber;
        sendCodePresenter.requestSmsCode(account);
    }

    /**
     * 校验验证码
     */
    private void verifySmsCode() {
        if (verifyCodePresenter == null) {
            verifyCodePresenter = new VerifyCodePresenter(this, this);
        }
        Account account = new Account();
        account.mobilePhone = mobileNumber;
        account.smsCode = smsCode;
        verifyCodePresenter.verifyCode(account);
    }

    @Override
    public void onCodeVerified(Account account) {
        Intent intent = new Intent(this, RetrievePwdThirdActivity.class);
        intent.putExtra(RetrievePwdFirstActivity.EXTRA_MOBILE_PHONE_NUMBER, mobileNumber);
        intent.putExtra(RetrievePwdFirstActivity.EXTRA_USER_TYPE, userType);
        intent.putExtra(RetrievePwdFirstActivity.EXTRA_SMS_CODE, smsCode);
        startActivity(intent);
    }

    @Override
    public void onSmsCodeSent(ResultEntityV2<Account> result) {
        Logger.info(TAG, "获取验证码成功");
    }

    /**
     * A failed send stops the countdown and re-enables the send view at once, so the user can
     * retry without waiting out the two minutes.
     */
    @Override
    public void onSmsCodeFailed(ResultEntityV2<Account> result) {
        handleResult(result);
        countDownTimer.cancel();
        resetSendCodeButton();
    }

    @Override
    public void onCodeVerifyFailed(ResultEntityV2<Account> result) {
        handleResult(result);
    }

    /**
     * Shows the progress dialog; onVerifyFinished is its dismiss pair.
     */
    @Override
    public void onVerifyStarted() {
        showProgressDialog();
    }

    @Override
    public void onVerifyFinished() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // Only the send view and the Next button get this listener, so any click that is not the
        // send view is handled as Next.
        if (v.getId() == R.id.tv_retrievepwd_second_send_code) {
            //发送验证码点击事件
            if (canSendCode) {
                // The countdown starts and the view is disabled before the request goes out;
                // onSmsCodeFailed undoes both if the send fails.
                startCountDown();
                sendCodeView.setEnabled(false);
                requestSmsCode();
            }
        } else { // 下一步点击跳转第三页
            // Kept in a field because onCodeVerified forwards it to page three.
            smsCode = smsCodeEditText.getText().trim();
            hideKeyboard(smsCodeEditText);
            // An empty code, after trimming, only shows a hint toast and makes no request.
            if (TextUtils.isEmpty(smsCode)) {
                showToast(R.string.retrieve_hint_msg_code);
            } else {
                verifySmsCode();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_retrievepwd_second);
        setTitleRes(R.string.retrieve_pwd);

        if (getIntent() == null) {
            Logger.error(TAG, "没有从上一页面带来数据");
        } else {
            mobileNumber = getIntent().getStringExtra(RetrievePwdFirstActivity.EXTRA_MOBILE_PHONE_NUMBER);
            userType = getIntent().getStringExtra(RetrievePwdFirstActivity.EXTRA_USER_TYPE);
            // Missing extras are only logged: the layout stays on screen, but no listeners or
            // timer are set up, so nothing on the page reacts.
            if (TextUtils.isEmpty(mobileNumber) || TextUtils.isEmpty(userType)) {
                Logger.error(TAG, "没有获取到手机号或者用户类型");
            } else {
                initViews();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sendCodePresenter != null) {
            sendCodePresenter.detachView();
        }
        if (verifyCodePresenter != null) {
            verifyCodePresenter.detachView();
        }
        // Cancelling here stops the countdown from running on after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
