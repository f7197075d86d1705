/*
 * Personal login form with phone number and password fields. When its view is created, it stops
 * the order tracking upload service and prefills the phone field from the last cached login, if
 * that login was a personal one. loginClick validates the input, caches the account with type "1"
 * and sends it through the LoginPresenter made by createPresenter. On success it requests fresh
 * account details with the cached login token, then opens MainActivity itself and finishes the
 * host activity, instead of telling the host as the enterprise form does. Loading callbacks go to
 * a host LoginActivity for its progress dialog.
 */
package com.iss.lec.modules.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.edittext.CustomEditText;
import com.iss.lec.common.component.edittext.PasswordEditText;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.common.intf.ui.MVPLecBaseFragmentTabV2;
import com.iss.lec.common.services.OrderTrackingController;
import com.iss.lec.common.util.Validator;
import com.iss.lec.modules.account.flow.AccountNavigator;
import com.iss.lec.modules.account.presenter.AccountInfoPresenter;
import com.iss.lec.modules.account.presenter.LoginPresenter;
import com.iss.lec.modules.account.view.LoginResultView;
import com.iss.lec.modules.account.view.LoginSaveView;
import com.iss.lec.modules.home.ui.MainActivity;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * 个人用户登陆页面，输入手机号码和登陆密码。
 *
 * Actions:
 * 1.转到忘记密码页面
 * 2.转到注册界面
 * 3.登陆
 */
public class LoginPersonalFragment extends MVPLecBaseFragmentTabV2 implements LoginSaveView, LoginResultView {
    /**
     * Request code passed when registration is opened for a result.
     */
    private static final int REGIST_REQUEST_CODE = 10021;
    @ViewInject(id = R.id.iv_personal_login_head)
    private ImageView headImage; // 登陆界面中，用户的头像
    @ViewInject(id = R.id.cet_personal_login_phone)
    private CustomEditText phoneEdit; // 个人手机号输入框
    @ViewInject(id = R.id.cet_personal_login_pwd)
    private PasswordEditText passwordEdit; // 登录密码输入框
    @ViewInject(click = "goToRegistClick", id = R.id.tv_personal_login_regist)
    private TextView registerText; // 注册链接
    @ViewInject(click = "goToForgetPwdClick", id = R.id.tv_personal_login_forget_pwd)
    private TextView forgetPwdText; // 忘记密码链接
    @ViewInject(click = "loginClick", id = R.id.btn_personal_login)
    private Button loginButton; // 登录

    private Account loginAccount;
    private AccountInfoPresenter loginPresenter;


    /**
     * Ensure the text on login personal layout is right format.
     *
     * @param account 需要验证的登陆用户信息
     * @return 登陆信息是否合法
     */
    private boolean validateAccount(Account account) {
        // Phone is checked before password, and only the first failure gets a toast. For example,
        // a malformed number with an empty password shows only the invalid-mobile message.
        boolean valid = false;
        String mobile = account.userName;
        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.login_empty_mobile);
        } else if (!Validator.isMobileNumber(mobile)) {
            showToast(R.string.login_invalidate_mobile);
        } else {
            String password = account.password;
            if (TextUtils.isEmpty(password)) {
                showToast(R.string.login_empty_password);
            } else if (!Validator.isAlphanumeric6to20(password)) {
                showToast(R.string.login_invalidate_password);
            } else {
                valid = true;
            }
        }

        return valid;
    }


    private void requestTokenLogin() {
        Account account = new Account();
        // The token comes from AccountCache. This runs only from onLoginSuccess, after the login
        // request returned.
        account.loginToken = AccountCache.getLoginToken(context);
        if (loginPresenter == null)
            loginPresenter = new AccountInfoPresenter(context, this);
        loginPresenter.requestAccountInfo(account);
    }


    private static final String TAG = "LoginPersonalFragment";

    private void goToMain() {
        Intent mainIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP drops any activities above an existing MainActivity, and the host activity is
        // finished afterward. getActivity() must not be null here, so the fragment has to still be
        // attached.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        startActivity(mainIntent);
        getActivity().finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.rx_account_fragment_login_personal;
    }


    @Override
    public void saveAccount(Account account) {
        AccountCache.saveAccount(context, account);
    }


    @Override
    public void onResult(ResultEntityV2 result) {
        handleResult(result);
    }

    @Override
    public BasePresenter createPresenter() {
        return buildLoginPresenter();
    }

    public LoginPresenter buildLoginPresenter() {
        // loginClick casts the base presenter to LoginPresenter, so createPresenter must return
        // this type.
        return new LoginPresenter(getActivity(), this);
    }


    @Override
    public void onLoginResult(ResultEntityV2<Account> result) {
        handleResult(result);
    }


    @Override
    public void onLoginSuccess(Account result) {
        // The info request is only started. The screen is left right away, without waiting for the
        // account details.
        requestTokenLogin();

        goToMain();
    }


    @Override
    public void onLoginFailure(ResultEntityV2 result) {
        // Failure details go to handleResult rather than to a fixed toast.
        handleResult(result);
    }


    @Override
    protected void loadData() {
        // 设置上一次登陆的手机号码，以便于用户修改
        Account account = AccountCache.getLoginAccount(context);
        // Prefills only from a cached personal (type "1") account with a non-empty name, so a
        // cached enterprise login never fills this field.
        if (account != null && "1".equals(account.userType) && !TextUtils.isEmpty(account.userName)) {
            phoneEdit.setText(account.userName);
        }

        phoneEdit.requestFocus();
    }


    @Override
    public void onLoadingStarted() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LoginActivity)
            ((LoginActivity) activity).onLoadingStarted();
    }

    /**
     * 跳转到忘记密码页面，并带上已输入的手机号码。
     */
    public void goToForgetPwdClick(View v) {
        // Passes the trimmed phone, even if empty, so the recovery screen starts with what was
        // typed.
        String phoneStr = phoneEdit.getText().trim();

        Intent intent = new Intent(getActivity(), RetrievePwdFirstActivity.class);
        intent.putExtra("userMobilePhoneNumber", phoneStr);
        intent.putExtra("userType", "1");
        startActivity(intent);
        AccountCache.saveAccountType(context, "1");
    }


    /**
     * 跳转到注册页面。
     */
    public void goToRegistClick(View v) {
        AccountNavigator.openRegisterForResult(getActivity(), "1", REGIST_REQUEST_CODE);
    }

    @Override
    public void onLoadingFinished() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LoginActivity)
            ((LoginActivity) activity).onLoadingFinished();
    }


    @Override
    public void logout() {
        AccountNavigator.openLogin(context);
    }


    public void loginClick(View v) {

        hideKeyboard(phoneEdit);

        loginAccount = new Account();
        // Phone is trimmed, but the password is kept as typed.
        loginAccount.userName = phoneEdit.getText().trim();
        loginAccount.password = passwordEdit.getText();

        if (validateAccount(loginAccount)) {
            // The type is set only after validation passes, just before the account is cached and
            // sent.
            loginAccount.userType = "1";
            AccountCache.saveLoginAccount(getActivity(), loginAccount);
            ((LoginPresenter) presenter).login(loginAccount);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops the upload service whenever the login form is shown, using the application
        // context.
        OrderTrackingController.getInstance().stopUploadService(context.getApplicationContext());
        loadData();
    }

}
