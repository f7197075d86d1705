/*
 * Enterprise login form with phone number, company name and password fields. Typing in the company
 * field asks SearchPresenter for matching accounts, and onCompanyListResult lists them in a popup
 * under the field; picking one fills in the company name. login validates the three fields, caches
 * the entered account and passes it to the LoginPresenter built by createPresenter. On success it
 * requests fresh account details with the cached login token and tells the host activity, if it is
 * a LoginCompleteView, that login is done. Loading callbacks are forwarded to a host LoginActivity
 * so it can show its progress dialog.
 */
package com.iss.lec.modules.account.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.edittext.CustomEditText;
import com.iss.lec.common.component.edittext.PasswordEditText;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.common.intf.ui.MVPLecBaseFragmentTabV2;
import com.iss.lec.common.util.Validator;
import com.iss.lec.modules.account.flow.AccountNavigator;
import com.iss.lec.modules.account.presenter.AccountInfoPresenter;
import com.iss.lec.modules.account.presenter.LoginPresenter;
import com.iss.lec.modules.account.presenter.SearchPresenter;
import com.iss.lec.modules.account.view.CompanyListView;
import com.iss.lec.modules.account.view.LoginCompleteView;
import com.iss.lec.modules.account.view.LoginResultView;
import com.iss.lec.modules.account.view.LoginSaveView;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

public class LoginEnterpriseFragment extends MVPLecBaseFragmentTabV2 implements LoginSaveView, CompanyListView, LoginResultView {
    @ViewInject(id = R.id.iv_enter_login_head)
    private ImageView headImage;
    @ViewInject(id = R.id.cet_enter_login_phone)
    private CustomEditText phoneEdit; // 个人手机号
    @ViewInject(id = R.id.cet_company_name)
    private CustomEditText companyEdit; // 公司名称
    @ViewInject(id = R.id.cet_login_pwd)
    private PasswordEditText passwordEdit; // 登陆密码
    @ViewInject(click = "register", id = R.id.tv_enterprise_register)
    private TextView registerText; // 新用户注册
    @ViewInject(click = "forgetPassword", id = R.id.tv_enterprise_login_forgetpwd)
    private TextView forgetPwdText; // 忘记密码
    @ViewInject(click = "login", id = R.id.btn_enterprise_login)
    private Button loginButton; // 登陆按钮

    private SearchPresenter suggestPresenter;
    private LoginSmartHintAdapter companyAdapter;
    private ListPopupWindow companyPopup;

    private Account loginAccount;
    private AccountInfoPresenter loginPresenter;
    /**
     * Cleared while a popup pick writes into the company field, so that write does not start
     * another search.
     */
    private boolean suggestEnabled = true;


    /**
     * Ensure the text on login enterprise layout is right format.
     *
     * @param userName    用户手机号
     * @param companyName 用户公司名
     * @param password    用户登陆密码
     * @return 输入的用户名，密码，公司名是否合法
     */
    private boolean validateInput(String userName, String companyName, String password) {
        // Checks run in order and stop at the first failure, which gets its own toast. For
        // example, an empty phone together with an empty password reports only the phone.
        boolean valid = false;

        if (TextUtils.isEmpty(userName)) {
            showToast(R.string.input_username);
        } else if (TextUtils.isEmpty(companyName)) {
            showToast(R.string.input_enterprise_name);
        } else if (TextUtils.isEmpty(password)) {
            showToast(R.string.login_empty_password);
        } else if (!Validator.isAlphanumeric6to20(password)) {
            showToast(R.string.login_invalidate_password);
        } else {
            valid = true;
        }

        return valid;
    }


    // 登陆成功后，用缓存的loginToken获取account，以保证account的最及时信息
    private void requestTokenLogin() {
        Account account = new Account();
        // Reads the login token from AccountCache. This runs only from onLoginSuccess, after the
        // login request has returned.
        account.loginToken = AccountCache.getLoginToken(context);
        // The info presenter is made on first use and reused for later logins.
        if (loginPresenter == null)
            loginPresenter = new AccountInfoPresenter(context, this);
        loginPresenter.requestAccountInfo(account);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.rx_account_fragment_login_enterprise;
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
        // login casts the base presenter back to LoginPresenter, so createPresenter must keep
        // returning this type.
        return new LoginPresenter(context, this);
    }


    @Override
    public void onLoginResult(ResultEntityV2<Account> result) {
        handleResult(result);
    }


    @Override
    public void onLoginSuccess(Account result) {
        hideKeyboard(loginButton);
        requestTokenLogin();
        FragmentActivity activity = getActivity();
        // Only a host that implements LoginCompleteView, such as LoginActivity, is told. Any other
        // host stays on this screen.
        if (activity != null && activity instanceof LoginCompleteView)
            ((LoginCompleteView) activity).onLoginComplete();

    }


    @Override
    public void onLoginFailure(ResultEntityV2 result) {
        // Shows a fixed failure toast. Unlike the personal form, it does not pass the result to
        // handleResult.
        showToast(R.string.login_failed);
    }


    @Override
    protected void loadData() {
    }


    @Override
    public void onCompanyListResult(ResultEntityV2<Account> result) {
        // A null list shows nothing and leaves any open popup as it is.
        if (result.dataList != null) {
            companyAdapter.setData(result.dataList);
            // The popup is built only once, on the first non-null result, and then reused. Its
            // width is read from the company field at that moment.
            if (companyPopup == null) {
                companyPopup = new ListPopupWindow(context);
                int width = companyEdit.getWidth();
                companyPopup.setAdapter(companyAdapter);
                companyPopup.setWidth(width);
                companyPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
                companyPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
                companyPopup.setAnchorView(companyEdit);
                companyPopup.setListSelector(new ColorDrawable(getResources().getColor(R.color.selector)));
                companyPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // setText fires the text watcher set in onViewCreated. With the flag
                        // false, the watcher skips the search, so picking a listed company does
                        // not reopen the list with that same name.
                        suggestEnabled = false;
                        Account account = companyAdapter.getItem(position);
                        companyEdit.setText(account.companyName);
                        companyPopup.dismiss();
                        suggestEnabled = true;
                    }
                });
            }

            // Runs on every non-null result, so each search response reopens the list with the new
            // data.
            companyPopup.show();
        }
    }


    public void forgetPassword(View v) {
        // 跳转到检索密码页面
        Intent intent = new Intent(getActivity(), RetrievePwdFirstActivity.class);
        // userType "2" marks an enterprise user for the password recovery screen.
        intent.putExtra("userType", "2");
        startActivity(intent);
    }


    @Override
    public void onLoadingStarted() {
        FragmentActivity activity = getActivity();
        // Forwarded only when the host is LoginActivity, whose handlers show or dismiss its
        // progress dialog.
        if (activity instanceof LoginActivity)
            ((LoginActivity) activity).onLoadingStarted();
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


    /**
     * Login user with mobile, password and company name.
     */
    public void login(View v) {
        // Phone and company are trimmed. The password is taken as typed, so any surrounding spaces
        // count toward its validation.
        String mobile = phoneEdit.getText().toString().trim(); // 电话号码
        String company = companyEdit.getText().toString().trim(); // 公司名称
        String password = passwordEdit.getText().toString(); // 登陆密码

        if (validateInput(mobile, company, password)) {
            loginAccount = new Account();
            loginAccount.userName = mobile;
            loginAccount.password = password;
            loginAccount.comName = company;
            // Type "2" is the enterprise type, the same value LoginActivity uses for this tab.
            loginAccount.userType = "2";

            // Cached before the request is sent, so the entered details are stored even if login
            // then fails.
            AccountCache.saveLoginAccount(context, loginAccount);
            ((LoginPresenter) presenter).login(loginAccount);
        }
    }


    /**
     * Navigate to register activity for enterprise users.
     */
    public void register(View v) {

        // 跳转到注册页面
        AccountNavigator.openRegister(getActivity(), "2");
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //抓取输入企业名时，并显示相关联的的提示公司名
        companyEdit.setCustomTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Blank or all-space input starts no search. Any other change sends one search
                // request with the trimmed text.
                String key = s.toString().trim();
                if (!TextUtils.isEmpty(key) && suggestEnabled) {
                    if (suggestPresenter == null)
                        suggestPresenter = new SearchPresenter(context, LoginEnterpriseFragment.this);
                    suggestPresenter.searchAccounts(key);
                }
            }
        });

        // The adapter starts with no data; onCompanyListResult fills it before showing the popup.
        companyAdapter = new LoginSmartHintAdapter(context, null);
    }
}
