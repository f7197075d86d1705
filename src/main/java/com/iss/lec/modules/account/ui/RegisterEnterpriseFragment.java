/*
 * Runs an enterprise sign-up form that checks fields as the user types, asks the server whether a
 * login name, mobile number or company name is taken, sends and verifies an SMS code, and fills
 * the company area from a location fix or an address picker. Text watchers run quiet format checks
 * that store the trimmed field values and start server requests; server callbacks then set the
 * shared checking and registered flags and the status icons. The register tap runs the full check
 * chain with toasts, builds an Account and sends it. Once registered, the login details are cached
 * and autoLogin runs, and a login that returns a token and session id opens the result screen.
 */
package com.iss.lec.modules.account.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.iss.lec.R;
import com.iss.lec.common.component.edittext.CustomEditText;
import com.iss.lec.common.component.edittext.PasswordEditText;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.common.intf.ui.MVPLecBaseFragmentTab;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.common.util.Validator;
import com.iss.lec.modules.account.flow.AccountNavigator;
import com.iss.lec.modules.account.presenter.AgreementPresenter;
import com.iss.lec.modules.account.presenter.CheckAccountExistPresenter;
import com.iss.lec.modules.account.presenter.RegisterPresenter;
import com.iss.lec.modules.account.presenter.SmsCodePresenter;
import com.iss.lec.modules.account.presenter.VerifyCodePresenter;
import com.iss.lec.modules.account.view.AccountQueryView;
import com.iss.lec.modules.account.view.AccountResultView;
import com.iss.lec.modules.account.view.AccountUpdateView;
import com.iss.lec.modules.account.view.AgreementView;
import com.iss.lec.modules.account.view.ProgressView;
import com.iss.lec.modules.goodssource.ui.CurrentLocationDialog;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.AddressDictionary;
import com.iss.lec.sdk.entity.subentity.Agreement;
import com.iss.lec.sdk.entity.subentity.AreaCode;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.component.timer.CountDownListener;
import com.iss.ua.common.component.timer.CountDownTimer;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the location listener and five account view interfaces so that each presenter created
 * here, all constructed with this fragment, can report back to it; the overridden callbacks below
 * are those interface methods.
 */
public class RegisterEnterpriseFragment extends MVPLecBaseFragmentTab implements BDLocationListener,
                                                                                 AccountResultView,
                                                                                 ProgressView,
                                                                                 AgreementView,
                                                                                 AccountQueryView,
                                                                                 AccountUpdateView {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "RegisterPersonalFragment";

    /**
     * Resend countdown length in seconds; bindListeners creates the timer with it and
     * startCountDown sets it again before each start.
     */
    private static final int     COUNTDOWN_SECONDS       = 120;
    /**
     * checkSmsCode accepts a code only at exactly this length, so 5 or 7 characters both fail.
     */
    private static final int     SMS_CODE_LENGTH         = 6;
    /**
     * Checked by checkPassword before the pattern check, so a short password gets the length
     * message rather than the format one.
     */
    private static final int     PASSWORD_MIN_LENGTH     = 6;
    /**
     * Keys telling each FieldTextWatcher which input it watches; afterTextChanged switches on
     * them, so they must stay distinct to compile as case labels.
     */
    private static final String  LOGIN_NAME_EDIT_KEY     = "loginNameEt";
    private static final String  MOBILE_EDIT_KEY         = "mobileEt";
    private static final String  SMS_CODE_EDIT_KEY       = "smsCodeEt";
    private static final String  PASSWORD_EDIT_KEY       = "passWordEt";
    private static final String  PASSWORD_CONFIRM_EDIT_KEY = "passWordConfirmEt";
    private static final String  VIP_NAME_KEY            = "vipName";
    @ViewInject(id = R.id.tv_login_name_hint)
    private TextView loginNameHintText;
    @ViewInject(id = R.id.et_login_name)
    private CustomEditText            loginNameEditText;
    @ViewInject(id = R.id.iv_show_login_name_status)
    private ImageView                      loginNameStatusIcon;
    @ViewInject(id = R.id.pb_show_login_name_exist_check_progress)
    private ProgressBar                    loginNameProgressBar;
    @ViewInject(id = R.id.tv_login_name_error_sms)
    private TextView                       loginNameErrorText;
    @ViewInject(id = R.id.et_phonenumber)
    private CustomEditText            mobileEditText;
    @ViewInject(id = R.id.iv_show_phone_status)
    private ImageView                      mobileStatusIcon;
    @ViewInject(id = R.id.pb_show_mobile_exist_check_progress)
    private ProgressBar                    mobileProgressBar;
    @ViewInject(id = R.id.tv_mobile_error_sms)
    private TextView                       mobileErrorText;
    @ViewInject(id = R.id.et_code)
    private CustomEditText            smsCodeEditText;
    @ViewInject(id = R.id.et_password)
    private PasswordEditText          passwordEditText;
    @ViewInject(id = R.id.et_passwordconfirm)
    private PasswordEditText          passwordConfirmEditText;
    @ViewInject(click = "sendRegisterRequest", id = R.id.tv_regist_bt)
    private TextView                  registerButton;
    @ViewInject(click = "gotoLogin", id = R.id.tv_login)
    private TextView                  loginText;
    @ViewInject(id = R.id.cb_procotol)
    private CheckBox                  protocolCheckBox;
    @ViewInject(id = R.id.iv_show_sms_code_status)
    private ImageView                      smsCodeStatusIcon;                 // 短信验证码状态
    @ViewInject(id = R.id.iv_show_password_status)
    private ImageView                      passwordStatusIcon;
    @ViewInject(id = R.id.iv_show_confirm_password_status)
    private ImageView                      confirmPasswordStatusIcon;         // 确认密码状态
    @ViewInject(id = R.id.iv_vip_name_check_status)
    private ImageView                      vipNameStatusIcon;                 // VIP名称状态
    @ViewInject(id = R.id.tv_error_sms)
    private TextView                       smsErrorText;                      // 短信验证码验证结果
    @ViewInject(id = R.id.tv_vip_name_hint)
    private TextView                       vipNameHintText;                   // VIP名称
    @ViewInject(id = R.id.et_vip_name)
    private CustomEditText            vipNameEditText;
    @ViewInject(click = "showAddrChoose", id = R.id.tv_belong_area)
    private TextView                       belongAreaText;                    // 所属地区
    @ViewInject(id = R.id.pb_show_sms_code_check_progress)
    private ProgressBar                    smsProgressBar;

    @ViewInject(click = "getMessageCode", id = R.id.tv_get_code)
    private TextView                       getCodeButton;

    @ViewInject(click = "showAgreementDialog", id = R.id.tv_protocol)
    private TextView          protocolText;
    /**
     * Kept so the close button's listener can dismiss the dialog it sits in; replaced each time
     * the agreement dialog is built.
     */
    private AlertDialog       protocolDialog;

    /**
     * Rebuilt on each showAddrChoose call; the confirm callback reads the chosen address back from
     * it.
     */
    private CurrentLocationDialog     addressChooser;
    /**
     * One presenter serves the name, mobile and company name checks; the field name sent with each
     * request comes back in the callbacks to tell the answers apart.
     */
    private CheckAccountExistPresenter userNameCheckTask;
    /**
     * These presenters are created on first use and detached and cleared in onDestroyView, so a
     * new view builds fresh ones.
     */
    private SmsCodePresenter           smsCodeTask;

    private VerifyCodePresenter        verifyCodeTask;
    private AgreementPresenter         agreementTask;
    private RegisterPresenter          registerTask;

    /**
     * Created in bindListeners, so it is null until loadData has run.
     */
    private CountDownTimer    countDownTimer;
    /**
     * Set only when the fragment is shown at load time; onReceiveLocation and onDestroyView use
     * it.
     */
    private LocationHelper    locationClient;

    /**
     * requestSmsCode and sendRegisterRequest each put a fresh Account here before handing it to
     * their presenter.
     */
    private Account   registerAccount;
    /**
     * These hold the last values the check methods read, trimmed except the password, and
     * onRegistered builds the cached login account from them.
     */
    private String    userName;
    private String    mobilePhone;
    private String    comName;
    private String    password;
    private String    smsCode;

    /**
     * checkBelongArea only tests that this is non-empty, so either the picker or a resolved
     * location must have set it before registering.
     */
    private String    belongArea;                                               // 所属地区
    /**
     * Sent as comAddr: provinceCode-cityCode from the picker, or a province code with a city code
     * appended by resolveAreaCode.
     */
    private String    comAddrCode;                                            // 公司地址编码
    private String    agreementContent;                                       // 协议内容
    /**
     * Filled from the location fix; they seed the picker and give resolveAreaCode the city name to
     * match.
     */
    private String    province;                                               // 省
    private String    city;                                                   // 市

    /**
     * True only after the server accepted a code; requestSmsCode and onCodeVerifyFailed clear it,
     * and validateAll refuses to register while it is false.
     */
    private boolean   smsCodeVerified  = false;
    /**
     * Cleared when a countdown starts and set again by resetCountDown, so getMessageCode cannot
     * request another code mid-countdown.
     */
    private boolean   canRequestCode   = true;
    /**
     * Each checking flag is set when an existence request is sent and cleared by onAccountResult
     * or onCheckFailed; each registered flag keeps the last answer received.
     */
    private boolean   userNameChecking = false;
    private boolean   userNameRegistered = false;
    private boolean   mobileChecking   = false;

    private boolean   mobileRegistered = false;

    private boolean   comNameChecking  = false;

    private boolean   comNameRegistered = false;
    /**
     * Set when the user confirms the picker; from then on location results no longer overwrite the
     * area.
     */
    private boolean   addressChosen     = false;
    /**
     * One Account reused for every verify request; onCodeVerified copies its phone and code into
     * verifiedValues.
     */
    private Account smsAccount        = new Account();
    /**
     * Phone and code the server last verified, under the keys phone and code;
     * isVerifiedInputUnchanged compares the inputs against them before registering.
     */
    Map<String, String> verifiedValues    = new HashMap<String, String>();

    /**
     * One watcher per input, built in bindListeners with that field's key; only afterTextChanged
     * acts, running the field's check with needTip false so format failures stay silent, though
     * server answers can still toast.
     */
    class FieldTextWatcher implements TextWatcher {

        private String fieldKey;

        public FieldTextWatcher(String fieldKey) {
            super();
            this.fieldKey = fieldKey;
        }

        @Override
        public void afterTextChanged(Editable text) {
            // Each edit to the name, mobile, SMS code or company name field can send a network
            // request once its format check passes.
            switch (fieldKey) {
                case LOGIN_NAME_EDIT_KEY:
                    // 当用户名输入框改变时，自动校验用户名格式和是否已注册
                    checkFieldAvailability(false, "userName");
                    break;
                case MOBILE_EDIT_KEY:
                    // 当手机输入框改变时，自动校验手机号格式和是否已注册
                    checkFieldAvailability(false, "mobilePhone");
                    break;
                case SMS_CODE_EDIT_KEY:
                    // 当短信验证码输入框改变时，自动发送请求，验证短信验证码是否正确
                    verifySmsCode(false);
                    break;
                case PASSWORD_EDIT_KEY:
                    // 当密码输入框改变时，自动校验密码是否符合要求
                    checkPassword(false);
                    break;
                case PASSWORD_CONFIRM_EDIT_KEY:
                    // 当确认密码输入框改变时，自动校验确认密码和密码是否一致
                    checkConfirmPassword(false);
                    break;
                case VIP_NAME_KEY:
                    // 当VIP输入框改变时，自动校验VIP名称格式和是否已注册
                    checkFieldAvailability(false, "comName");
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * The base class gets a RegisterPresenter here, separate from registerTask, which
     * sendRegisterRequest creates and uses.
     */
    @Override
    public BasePresenter createPresenter() {
        return createRegisterPresenter();
    }

    @Override
    public void onCodeVerifyFailed(ResultEntityV2<Account> accountResult) {
        smsCodeVerified = false;
        smsCodeStatusIcon.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(accountResult.resultMsg)) {
            smsErrorText.setText(accountResult.resultMsg);
            showToast(accountResult.resultMsg);
        } else {
            smsErrorText.setText(R.string.register_sms_code_check_error);
            showToast(R.string.register_sms_code_check_error);
        }
    }

    @Override
    public void onCodeVerified(Account account) {
        smsCodeVerified = true;
        smsErrorText.setText("");
        smsErrorText.setVisibility(View.GONE);
        verifiedValues.put("phone", smsAccount.mobilePhone);
        verifiedValues.put("code", smsAccount.smsCode);
    }

    @Override
    public void onLoadingStarted() {
        showProgress();
    }

    @Override
    public void onCheckFailed(ResultEntityV2<Account> resultEntity, String loginFiledType) {
        if ("userName".equals(loginFiledType)) {
            userNameChecking = false;

            loginNameStatusIcon.setVisibility(View.GONE);
        }
        if ("mobilePhone".equals(loginFiledType)) {
            mobileChecking = false;
            mobileStatusIcon.setVisibility(View.GONE);
        }
        if ("comName".equals(loginFiledType)) {
            comNameChecking = false;
        }
    }

    /**
     * 字段是否已注册的检测结果
     */
    @Override
    public void onAccountResult(Account account, String fieldName) {
        if ("userName".equals(fieldName)) {
            userNameChecking = false;
            if ("0".equals(account.registered)) {
                showToast(R.string.error_login_name_registered);
                loginNameErrorText.setText(R.string.error_login_name_registered);
                userNameRegistered = true;
                loginNameStatusIcon.setVisibility(View.GONE);
            } else {
                loginNameErrorText.setVisibility(View.GONE);
                userNameRegistered = false;
                loginNameStatusIcon.setVisibility(View.VISIBLE);
            }
        }
        if ("mobilePhone".equals(fieldName)) {
            mobileChecking = false;
            if ("0".equals(account.registered)) {
                showToast(R.string.error_account_registered);
                mobileErrorText.setText(R.string.error_account_registered);
                mobileRegistered = true;
                mobileStatusIcon.setVisibility(View.GONE);
            } else {
                mobileErrorText.setVisibility(View.GONE);
                mobileRegistered = false;
                mobileStatusIcon.setVisibility(View.VISIBLE);
            }
        }
        if ("comName".equals(fieldName)) {
            comNameChecking = false;
            if ("0".equals(account.registered)) {
                showToast(R.string.error_com_name_registered);
                comNameRegistered = true;
            } else {
                comNameRegistered = false;
            }
        }
    }

    @Override
    public void onCheckStarted(String loginFiledType) {
        if ("userName".equals(loginFiledType)) {
            loginNameProgressBar.setVisibility(View.VISIBLE);
        }
        if ("mobilePhone".equals(loginFiledType)) {
            mobileProgressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void loadData() {
        setContentView2(R.layout.account_regiest);
        loginNameHintText.setVisibility(View.VISIBLE);
        loginNameEditText.setVisibility(View.VISIBLE);
        vipNameHintText.setText(R.string.com_name);
        vipNameEditText.setTextHint(getActivity().getString(R.string.input_com_name));
        bindListeners();
        loadAgreement();
        // Only the shown registration type locates: the helper has one client, which a second start replaces.
        if (!isHidden()) {
            locationClient = LocationHelper.getInstance(context.getApplicationContext());
            locationClient.startLocation(this);
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onRegistered(Account account) {
        Account loginAccount = new Account();
        loginAccount.userName = userName;
        loginAccount.comName = comName;
        loginAccount.mobilePhone = mobilePhone;
        loginAccount.password = password;
        loginAccount.userType = "2";
        AccountCache.saveLoginAccount(context, loginAccount);

        autoLogin();
    }

    @Override
    public void onCheckFinished(String fieldName) {
        if ("userName".equals(fieldName)) {
            loginNameProgressBar.setVisibility(View.GONE);
        }
        if ("mobilePhone".equals(fieldName)) {
            mobileProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSmsCodeSent(ResultEntityV2<Account> result) {
        if (result.resultMsg != null) {
            showToast(result.resultMsg);
        } else {
            showToast(R.string.register_verify_code_success);
        }
    }

    @Override
    public void onSmsCodeFailed(ResultEntityV2<Account> result) {
        // Hides the status icon by making its background fully transparent rather than changing
        // its visibility.
        smsCodeStatusIcon.getBackground().setAlpha(0);
        if (!TextUtils.isEmpty(result.resultMsg)) {
            smsErrorText.setText(result.resultMsg);
        } else {
            smsErrorText.setText(R.string.register_verify_code_error);
            resetCountDown();
        }
        smsErrorText.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the get-code button to its first state; runs when the countdown finishes and when a
     * code request fails without a server message.
     */
    private void resetCountDown() {
        canRequestCode = true;
        getCodeButton.setEnabled(true);
        getCodeButton.setText(getString(R.string.retrieve_send_code));
    }


    /**
     * 检测验证码与验证手机号是否被修改
     */
    private boolean isVerifiedInputUnchanged() {
        boolean unchanged = true;
        if (!TextUtils.isEmpty(verifiedValues.get("phone"))
            && !verifiedValues.get("phone").equals(
                mobileEditText.getText().trim())) {
            unchanged = false;
            showToast(R.string.error_phone);
        } else if (!TextUtils.isEmpty(verifiedValues.get("code"))
                   && !verifiedValues.get("code").equals(
                       smsCodeEditText.getText().trim())) {
            unchanged = false;
            showToast(R.string.error_sms_code);
        }
        return unchanged;
    }

    private void loadAgreement() {
        // Requests the agreement with type 1; the answer comes back in onAgreementLoaded or
        // onAgreementResult.
        Agreement agreementEntity = new Agreement();
        agreementEntity.type = 1;
        if (agreementTask == null) {
            agreementTask = new AgreementPresenter(context, this);
        }
        agreementTask.requestAgreement(agreementEntity);
    }

    /**
     * 检测字段的格式和是否被注册
     * 
     * @param needTip
     *            需要提示
     * @param fieldName
     *            字段名
     * 
     */
    private void checkFieldAvailability(boolean needTip, String fieldName) {
        // Each request carries a new Account with userType "2" and only the checked field set.
        if (userNameCheckTask == null) {
            userNameCheckTask = new CheckAccountExistPresenter(context, this);
        }
        Account accountEntity = new Account();
        accountEntity.userType = "2";
        // The three branches are independent, but each caller passes one field name, so at most
        // one request goes out per call.
        if ("userName".equals(fieldName)
            && checkLoginName(needTip)) {
            accountEntity.userName = loginNameEditText.getText().trim();
            userNameCheckTask.checkExist(accountEntity, fieldName);
            userNameChecking = true;
        }
        if ("mobilePhone".equals(fieldName)
            && checkMobile(needTip)) {
            accountEntity.mobilePhone = mobileEditText.getText().trim();
            userNameCheckTask.checkExist(accountEntity, fieldName);
            mobileChecking = true;
        }
        if ("comName".equals(fieldName)
            && checkComName(needTip)) {
            accountEntity.comName = vipNameEditText.getText().trim();
            userNameCheckTask.checkExist(accountEntity, fieldName);
            comNameChecking = true;
        }
    }

    /**
     * 检测用户名格式
     */
    private boolean checkLoginName(boolean needTip) {
        // Stores the trimmed name in userName even on failure. An empty name or one failing
        // Validator.isWordCode6to20 returns false and hides the status icon and error text;
        // needTip adds a toast.
        boolean mResult = false;
        userName = loginNameEditText.getText().trim();
        if (TextUtils.isEmpty(userName)) {
            if (needTip) {
                showToast(R.string.register_error_vip_name_empty);
            }
            loginNameStatusIcon.setVisibility(View.INVISIBLE);
            loginNameErrorText.setVisibility(View.GONE);
        } else if (!Validator.isWordCode6to20(userName)) {
            if (needTip) {
                showToast(R.string.register_error_login_name_format);
            }
            loginNameStatusIcon.setVisibility(View.INVISIBLE);
            loginNameErrorText.setVisibility(View.GONE);
        } else {
            mResult = true;
        }
        return mResult;
    }

    /**
     * 检测手机号码格式
     */
    private boolean checkMobile(boolean needTip) {
        // Also called by getMessageCode, requestSmsCode and verifySmsCode, so mobilePhone is
        // refreshed on each of those paths; an empty value or one failing Validator.isMobileNumber
        // returns false.
        boolean mResult = false;
        mobilePhone = mobileEditText.getText().trim();
        if (TextUtils.isEmpty(mobilePhone)) {
            if (needTip) {
                showToast(R.string.register_error_phone_empty);
            }
            mobileStatusIcon.setVisibility(View.INVISIBLE);
            mobileErrorText.setVisibility(View.GONE);
        } else if (!Validator.isMobileNumber(mobilePhone)) {
            if (needTip) {
                showToast(R.string.register_error_phone_format);
            }
            mobileStatusIcon.setVisibility(View.INVISIBLE);
            mobileErrorText.setVisibility(View.GONE);
        } else {
            mResult = true;
        }
        return mResult;
    }

    /**
     * 检测VIP名称格式
     */
    private boolean checkComName(boolean needTip) {
        boolean mResult = false;
        // Stores the trimmed company name in comName, which onRegistered later caches. needTip
        // also moves focus to the field.
        comName = vipNameEditText.getText().trim();
        if (TextUtils.isEmpty(comName)) {
            if (needTip) {
                vipNameEditText.requestFocus();
                showToast(R.string.login_empty_enterprise_name);
            }
            vipNameStatusIcon.setVisibility(View.INVISIBLE);
        } else if (!Validator.isLetterChineseParen(comName)) {
            if (needTip) {
                vipNameEditText.requestFocus();
                showToast(R.string.error_enterprase_name);
            }
            vipNameStatusIcon.setVisibility(View.INVISIBLE);
        } else {
            mResult = true;
        }
        return mResult;
    }

    /**
     * 发送获取短信验证码请求
     */
    private void requestSmsCode(boolean needTip) {
        // Re-checks the number, clears the verified state so a code verified for an earlier number
        // no longer counts, and sends a new Account carrying only the phone.
        if (checkMobile(needTip)) {
            smsCodeVerified = false;
            smsCodeStatusIcon.setVisibility(View.INVISIBLE);
            registerAccount = new Account();
            registerAccount.mobilePhone = mobilePhone;
            if (smsCodeTask == null) {
                smsCodeTask = new SmsCodePresenter(context, this);
            }
            smsCodeTask.requestSmsCode(registerAccount);
        }
    }

    /**
     * 检测短信验证码格式
     */
    private boolean checkSmsCode(boolean needTip) {
        // Example: "12345" is not empty but has length 5, so it fails with the length message
        // formatted with 6; both failure paths hide the icon and error text.
        boolean mResult = false;
        smsCode = smsCodeEditText.getText().trim();
        if (TextUtils.isEmpty(smsCode)) {
            if (needTip) {
                showToast(R.string.register_sms_code);
            }
            smsCodeStatusIcon.setVisibility(View.INVISIBLE);
            smsErrorText.setVisibility(View.INVISIBLE);
        } else if (smsCode.length() != SMS_CODE_LENGTH) {
            if (needTip) {
                showToast(getString(R.string.register_error_sms_code_length, SMS_CODE_LENGTH));
            }
            smsCodeStatusIcon.setVisibility(View.INVISIBLE);
            smsErrorText.setVisibility(View.INVISIBLE);
        } else {
            mResult = true;
        }
        return mResult;
    }

    /**
     * 验证短信验证码，用"请求验证码"中请求的手机号来验证
     */
    private void verifySmsCode(boolean needTip) {
        // checkMobile runs first and, if it fails, the code is not read; on success the pair is
        // written into the shared smsAccount before the request.
        if (checkMobile(needTip)
            && checkSmsCode(needTip)) {
        	
            smsAccount.mobilePhone = mobilePhone;
            smsAccount.smsCode = smsCode;
            if (verifyCodeTask == null) {
                verifyCodeTask = new VerifyCodePresenter(context, this);
            }
            verifyCodeTask.verifyCode(smsAccount);
        }
    }

    /**
     * 检测所属地区格式
     */
    private boolean checkBelongArea(boolean needTip) {
        boolean mResult = false;
        // Tests only the displayed area text; comAddrCode is not checked here.
        if (TextUtils.isEmpty(belongArea)) {
        	if(needTip){
        		showToast(R.string.login_empty_belong_area);
        	}
        } else {
            mResult = true;
        }
        return mResult;
    }

    /**
     * 检测密码格式
     */
    private boolean checkPassword(boolean needTip) {
        // Reads the raw, untrimmed text, so spaces count. Order is empty, then shorter than 6,
        // then Validator.isAlphanumeric6to20; for example "abc" gets the length message.
        boolean mResult = false;
        password = passwordEditText.getText();
        if (TextUtils.isEmpty(password)) {
            if (needTip) {
                showToast(R.string.login_empty_password);
            }
            passwordStatusIcon.setVisibility(View.INVISIBLE);
        } else if (password.length() < PASSWORD_MIN_LENGTH) {
            if (needTip) {
                showToast(getString(R.string.register_error_password_length,
                    PASSWORD_MIN_LENGTH));
            }
            passwordStatusIcon.setVisibility(View.INVISIBLE);
        } else if (!Validator.isAlphanumeric6to20(password)) {
            if (needTip) {
                showToast(R.string.register_error_empty_password);
            }
            passwordStatusIcon.setVisibility(View.INVISIBLE);
        } else {
            mResult = true;
        }
        return mResult;
    }

    /**
     * 检测确认密码格式
     */
    private boolean checkConfirmPassword(boolean needTip) {
        // Compares against the password value stored by the last checkPassword call, not the live
        // box, so checkPassword must run first, as validateAll and the password watcher ensure.
        // Equality is tested before the length check.
        boolean mResult = false;
        String confirm = passwordConfirmEditText.getText();
        if (TextUtils.isEmpty(password)) {
            if (needTip) {
                showToast(R.string.login_empty_password);
            }
            passwordStatusIcon.setVisibility(View.INVISIBLE);
        } else if (TextUtils.isEmpty(confirm)) {
            if (needTip) {
                showToast(R.string.retrieve_empty_confirm_password);
            }
            confirmPasswordStatusIcon.setVisibility(View.INVISIBLE);
        } else if (!password.equals(confirm)) {
            if (needTip) {
                showToast(R.string.register_confirm_password);
            }
            confirmPasswordStatusIcon.setVisibility(View.INVISIBLE);
        } else if (confirm.length() < PASSWORD_MIN_LENGTH) {
            confirmPasswordStatusIcon.setVisibility(View.INVISIBLE);
        } else {
            mResult = true;
        }
        return mResult;
    }

    /**
     * 检测用户名是否被注册
     */
    private boolean isLoginNameRegistered(boolean needTip) {
        boolean mResult = false;
        // userNameChecking is true from sending an existence request until a result callback clears
        // it. While it is true this reports not registered. The same rule holds for the mobile and
        // company name checks below.
        if (!userNameChecking) {
            if (needTip && userNameRegistered) {
                showToast(R.string.error_login_name_registered);
            }
            mResult = userNameRegistered;
        }
        return mResult;
    }

    /**
     * 检测手机号是否被注册
     */
    private boolean isMobileRegistered(boolean needTip) {
        boolean mResult = false;
        if (!mobileChecking) {
            if (needTip && mobileRegistered) {
                showToast(R.string.error_account_registered);
            }
            mResult = mobileRegistered;
        }
        return mResult;
    }

    /**
     * 检测VIP名称是否被注册
     */
    private boolean isComNameRegistered(boolean needTip) {
        boolean mResult = false;
        if (!comNameChecking) {
            if (needTip && comNameRegistered) {
                showToast(R.string.error_com_name_registered);
            }
            mResult = comNameRegistered;
        }
        return mResult;
    }

    /**
     * 绑定事件监听
     */
    private void bindListeners() {
        // 协议复选框选择监听
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                registerButton.setEnabled(isChecked);
            }
        });
        loginNameEditText
            .setCustomTextWatcher(new FieldTextWatcher(LOGIN_NAME_EDIT_KEY));
        mobileEditText
            .setCustomTextWatcher(new FieldTextWatcher(MOBILE_EDIT_KEY));
        smsCodeEditText
            .setCustomTextWatcher(new FieldTextWatcher(SMS_CODE_EDIT_KEY));
        passwordEditText
            .setCustomTextWatcher(new FieldTextWatcher(PASSWORD_EDIT_KEY));
        passwordConfirmEditText
            .setCustomTextWatcher(new FieldTextWatcher(PASSWORD_CONFIRM_EDIT_KEY));
        vipNameEditText
            .setCustomTextWatcher(new FieldTextWatcher(VIP_NAME_KEY));
        // 初始化短信验证码倒计时器
        countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS,
            countDownListener);
    }

    /**
     * Both callbacks post their work to the UI thread because they change the button's text and
     * state.
     */
    private CountDownListener countDownListener = new CountDownListener() {
        @Override
        public void onTick(final int seconds) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Shows the seconds value in the resend label for each tick.
                    getCodeButton.setText(getString(R.string.retrieve_resend_code,
                        (seconds)));
                }
            });
        }

        @Override
        public void onFinish() {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    resetCountDown();
                }
            });
        }
    };

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Sets the total back to 120 before every start so each run counts from the full length;
        // canRequestCode stays false until resetCountDown.
        canRequestCode = false;
        countDownTimer.setTotalSeconds(COUNTDOWN_SECONDS);
        countDownTimer.start(0L, 1000L);
    }

    // 标志协议是否已经加载完成
    private boolean agreementLoaded = false;
    // 标志用户点击了“协议”，等待其加载完成后打开查看
    private boolean agreementRequested = false;

    /**
     * 查询协议内容
     */
    @Override
    public void onAgreementResult(ResultEntityV2<Agreement> res) {
        // Marks the agreement as loaded without setting content, so a later tap on the link shows
        // the get-failed toast; the result goes to the inherited handleResult.
        agreementLoaded = true;
        handleResult(res);
    }

    @Override
    public void onAgreementLoaded(Agreement entity) {
        // If the user tapped the link before loading finished, opens the dialog now.
        agreementLoaded = true;
        if (entity != null) {
            agreementContent = entity.content;
        }
        if (agreementRequested) {
            showAgreementDialog(null);
        }
    }

    /**
     * 校验全部信息
     */
    private boolean validateAll() {
        // A short-circuit chain: the first failing check shows its toast and stops the rest. Each
        // field's format check comes before its registered check; the SMS code must then be
        // server-verified, after which password, confirmation, company name, area and the
        // agreement box are tested.
        boolean mResult = false;
        if (checkLoginName(true) && !isLoginNameRegistered(true)
            && checkMobile(true) && !isMobileRegistered(true)
            && checkComName(true) && !isComNameRegistered(true)
            && checkSmsCode(true)) {
            if (!smsCodeVerified) {
                showToast(R.string.register_sms_code_check_error);
            } else if (checkPassword(true)
                       && checkConfirmPassword(true)
                       && checkComName(true)
                       && checkBelongArea(true)) {
                if (!protocolCheckBox.isChecked()) {
                    showToast(R.string.register_error_agree_protocol);
                } else {
                    mResult = true;
                }
            }
        }
        return mResult;
    }

    @Override
    public void onLoadingFinished() {
        hideProgress();
    }

    /**
     * 更新结果
     */
    @Override
    public void onRegisterFailed(ResultEntityV2<Account> result) {
        // Server errors go to the inherited handleResult; no field state is reset.
        handleResult(result);
    }

    @Override
    public void onVerifyStarted() {
        // Shown while the server verifies the SMS code and hidden by onVerifyFinished.
        smsProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVerifyFinished() {
        smsProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Detaches and clears each presenter so the lazy creators build fresh ones if the view
        // returns; location updates and the countdown are stopped as well.
        super.onDestroyView();
        if (userNameCheckTask != null) {
            userNameCheckTask.detachView();
            userNameCheckTask = null;
        }
        if (smsCodeTask != null) {
            smsCodeTask.detachView();
            smsCodeTask = null;
        }
        if (verifyCodeTask != null) {
            verifyCodeTask.detachView();
            verifyCodeTask = null;
        }
        if (agreementTask != null) {
            agreementTask.detachView();
            agreementTask = null;
        }
        if (registerTask != null) {
            registerTask.detachView();
            registerTask = null;
        }
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onLoginSuccess(Account account) {
        super.onLoginSuccess(account);
        if (account != null) {
            if (TextUtils.isEmpty(account.loginToken)
                || TextUtils.isEmpty(account.jsessionId)) {
                Logger.e(TAG, "注册完成后自动登录失败，跳转到登录页面 由用户手动登录！");

                gotoLogin(null);
            } else {
                AccountCache.saveSessionId(context,
                    account.jsessionId);
                AccountCache.saveAccount(context, account);
                String vipName = vipNameEditText.getText().trim();
                AccountCache.saveCompanyName(context, vipName);

                // 注册完成，登录成功后，设置登录成功Flag
                getActivity().setResult(Activity.RESULT_OK);
                gotoResult();
            }
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stops after the first fix; the fix is ignored if the user already confirmed an address,
        // and a null location leaves the area unset.
        locationClient.stopLocation();
        if (!addressChosen) {
	        if (location  != null) {
	            province = location.getProvince();
	            city = location.getCity();
	            resolveAreaCode(province, city);
	        }
        }
    }

    /**
     * 获取验证码点击
     */
    public void getMessageCode(View v) {
        // The countdown starts and the button is disabled before the request goes out, which
        // blocks repeat taps; requestSmsCode checks the number again with toasts.
        if (checkMobile(true) && !isMobileRegistered(true)
            && canRequestCode) {
            startCountDown();
            getCodeButton.setEnabled(false);
            requestSmsCode(true);
        }
    }

    /**
     * 注册按钮点击
     */
    public void sendRegisterRequest(View v) {
        // Values are re-read from the inputs rather than the stored strings; memberName copies the
        // company name, userType "2" and comType 4 are fixed, and comAddr takes comAddrCode as set
        // by the picker or resolveAreaCode.
        if (validateAll() && isVerifiedInputUnchanged()) {
            registerAccount = new Account();
            registerAccount.mobilePhone = mobileEditText.getText()
                .trim();
            registerAccount.smsCode = smsCodeEditText.getText().trim();
            registerAccount.userName = loginNameEditText.getText().trim();
            registerAccount.comName = vipNameEditText.getText().trim();
            registerAccount.memberName = registerAccount.comName;
            registerAccount.password = passwordEditText.getText();
            registerAccount.userType = "2";
            registerAccount.comAddr = comAddrCode;
            registerAccount.comType = 4;
            if (registerTask == null) {
                registerTask = new RegisterPresenter(context, this);
            }
            registerTask.register(registerAccount);
        }
    }

    /**
     * 显示地址选择dialog
     */
    public void showAddrChoose(View view) {
        // Seeds the picker with the located province and city, which may still be null if no fix
        // arrived.
        addressChooser = new CurrentLocationDialog(province,
            city);
        addressChooser.setUseEmptyProvince(false);
        addressChooser.setUseEmptyCity(false);
        addressChooser.show(getActivity(),
            new CurrentLocationDialog.CurrentLocationCallback() {
                @Override
                public void onConfirm() {
                    // Set before the selection is read, so a location answer arriving later leaves
                    // the area alone even when no address was selected.
                    addressChosen = true;
                    Address selectedAddress = addressChooser.getSelectedAddress();
                    if (selectedAddress != null) {
                        // A municipality shows only its city; other picks show province followed
                        // by city with no separator.
                        if (LocationHelper.isMunicipality(context,
                            selectedAddress.city)) {
                            // 如果用户选择的是直辖市，只显示市
                            belongArea = selectedAddress.city;
                        } else {
                            // 其他地区显示 省+市
                            belongArea = selectedAddress.province
                                                  + selectedAddress.city;
                        }
                        // Example: provinceCode "44" and cityCode "4403" give "44-4403".
                        comAddrCode = addressChooser.getSelectedAddress().provinceCode
                                      + "-"
                                      + addressChooser
                                      .getSelectedAddress().cityCode;
                        belongAreaText.setText(belongArea);
                    }
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void onClear() {
                }

                @Override
                public void onCancel() {
                }
            });
    }
    
    /**
     * 根据地址转接编码
     */
    private void resolveAreaCode(String province, String city) {
        // Asks the server for codes matching the located province and city names.
        AreaCode locationEntity = new AreaCode();
        locationEntity.proName = province;
        locationEntity.cityName = city;
        DriverBaseNetTask<AreaCode, ResultEntityV2<AreaCode>> queryTask = new DriverBaseNetTask<AreaCode, ResultEntityV2<AreaCode>>(context,
            new ResultListener<AreaCode>() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onResult(ResultEntityV2<AreaCode> result) {
                    if (result == null) {
                        Logger.e(TAG, "null result");
                        return;
                    }
                    AreaCode locationResult = result.data;
                    // Tested after the request returns, because the user may have confirmed the
                    // picker while it was in flight.
                    if (addressChosen) {
                        return;
                    }
                    if (locationResult != null) {
                        // Takes the first province entry's code; if the list is empty comAddrCode
                        // keeps its earlier value, so the empty test below fails only when none
                        // was ever set.
                        if (locationResult.province != null && !locationResult.province.isEmpty()
                            && locationResult.province.get(0) != null) {
                            comAddrCode = locationResult.province.get(0).code;

                        }
                        if (TextUtils.isEmpty(comAddrCode)) {
                            Logger.e(TAG,
                                "getCodeByAddress() get province code from server failed.");
                        } else {
                            if (locationResult.city != null) {
                                if (!TextUtils.isEmpty(RegisterEnterpriseFragment.this.city)) {
                                    // Appends the code of the first city entry whose name equals
                                    // the located city; with no match comAddrCode holds only the
                                    // province code. Example: located city C with entries A and C
                                    // appends "-" plus C's code.
                                    for (AddressDictionary dictionary : locationResult.city) {
                                        if (RegisterEnterpriseFragment.this.city.equals(dictionary.name)) {
                                            comAddrCode += "-"
                                                           + dictionary.code;
                                            break;
                                        }
                                    }
                                } else {
                                    // With no located city name the area text is not updated and
                                    // belongArea keeps its previous value.
                                    Logger.e(
                                        TAG,
                                        "getCodeByAddress() location failed.(PS:city is null)");
                                    return;
                                }
                            }
                            // Shown as province followed by city with no separator; the picker's
                            // municipality rule is not applied here.
                            belongArea = RegisterEnterpriseFragment.this.province
                                         + RegisterEnterpriseFragment.this.city;
                            belongAreaText.setText(belongArea);
                        }
                    }
                }
            }, 714);
        queryTask.execute(locationEntity);
    }

    /**
     * 显示协议内容
     */
    public void showAgreementDialog(View v) {
        // Before the agreement arrives a tap only records the request and shows progress;
        // onAgreementLoaded then calls back here with a null view.
        if(!agreementLoaded){
            agreementRequested = true;
            showProgress();
        }else{
        	if(TextUtils.isEmpty(agreementContent)){
        		showToast(R.string.get_agreement_failed);
        	} else {
	            AlertDialog.Builder builder = new AlertDialog.Builder(context,
	                R.style.ThemeProtocolDialogStyle);
	            View view = View.inflate(context, R.layout.dialog_agreement, null);
	            // 设置标题
	            ((TextView) view.findViewById(R.id.common_tv_title))
	                .setText(R.string.register_safe_protocol_pref);
	            // 设置关闭按钮
	            ((Button) view
	                .findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View v) {
	                    if (protocolDialog != null) protocolDialog.dismiss();
	                }
	            });
	            // Renders the agreement string as HTML with no base URL; JavaScript is turned off
	            // on the view's settings.
	            WebView webView = (WebView) view.findViewById(R.id.regist_agreement);
	            webView.loadDataWithBaseURL(null, agreementContent, "text/html", "utf-8",
	                null);
	            webView.getSettings().setJavaScriptEnabled(false);
	            builder.setCancelable(true);
	            builder.setView(view);
	            protocolDialog = builder.create();
	            protocolDialog.show();
        	}
        }
    }


    /**
     * Called by createPresenter; each call returns a new presenter bound to this fragment.
     */
    public RegisterPresenter createRegisterPresenter() {
        return new RegisterPresenter(context, this);
    }

    /**
     * 登录点击
     */
    public void gotoLogin(View v) {
        // Opens the login screen and finishes the host activity; also reached when automatic login
        // returns no token or session id.
        AccountNavigator.openLogin(context);
        getActivity().finish();
    }

    /**
     * 跳转至注册结果提示页面
     */
    private void gotoResult() {
        // Called only from onLoginSuccess once a token and session id are present; opens the
        // result screen and finishes the host activity.
        Intent intent = new Intent(context,
            RegisterResultActivity.class);
        startActivity(intent);
        getActivity().finish();
    }
}
