/*
 * Hosts the personal and enterprise registration forms as fragments in one container. It reuses
 * the login layout and its two tabs to switch between them. onCreate picks the starting form from
 * the login_account_type extra, with "1" (personal) as the default. onLoadingStarted and
 * onLoadingFinished show or dismiss the progress dialog, and results go to ResultErrorHandler.
 */
package com.iss.lec.modules.account.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.lec.common.intf.ui.ResultErrorHandler;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * Layout for personal or enterprise register is based on "rx_account_activity_login.xml",
 * with RegisterPersonalFragment and RegisterEnterpriseFragment for each specific layout.
 */
public class RegisterActivity extends LecAppBaseFragmentActivity {
    private static final String TAG = "RegisterActivity";

    @ViewInject(click = "click", id = R.id.tv_login_personal)
    private TextView personalTab;
    @ViewInject(click = "click", id = R.id.tv_login_enterprise)
    private TextView enterpriseTab;

    @ViewInject(id = R.id.asv_login)
    private ScrollView scrollView; // 注册界面的ScrollerView，来实现内容部分的滚动拖动

    private String loginType;

    private RegisterPersonalFragment personalFragment;
    private RegisterEnterpriseFragment enterpriseFragment;

    private int registerType = 0;

    private void readGotoLoginType() {
        this.registerType = getIntent().getIntExtra("goto_login_type", 0);
    }


    private void selectRegisterType(String loginType) {
        this.loginType = loginType;
        personalTab.setSelected("1".equals(loginType));
        enterpriseTab.setSelected("2".equals(loginType));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both fragments are added only on the first call; later tab clicks only change which one
        // is visible, so the typed input survives switching.
        if (personalFragment == null) {
            personalFragment = new RegisterPersonalFragment();
            ft.add(R.id.fl_account_login, personalFragment);
        }
        if (enterpriseFragment == null) {
            enterpriseFragment = new RegisterEnterpriseFragment();
            ft.add(R.id.fl_account_login, enterpriseFragment);
        }
        // Any value other than "1" shows the enterprise form, while only "2" selects the
        // enterprise tab.
        if ("1".equals(loginType)) {
            ft.show(personalFragment);
            ft.hide(enterpriseFragment);
        } else {
            ft.show(enterpriseFragment);
            ft.hide(personalFragment);
        }
        ft.commit();
    }


    @Override
    public void onResult(ResultEntityV2 result) {
        ResultErrorHandler.handleResult(result, this);
    }

    /**
     * Onclick for tab of personal and enterprise.
     */
    public void click(View v) {
        // Uses the same tab ids as the login screen, since both screens share one layout.
        switch (v.getId()) {
            case R.id.tv_login_personal:
                selectRegisterType("1");
                break;
            case R.id.tv_login_enterprise:
                selectRegisterType("2");
                break;
        }
    }


    @Override
    public void onLoadingStarted() {
        showProgressDialog();
    }

    @Override
    public void onLoadingFinished() {
        dismissProgressDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rx_account_activity_login);
        showTitleRes(R.string.driver_register);

        readGotoLoginType();

        loginType = getIntent().getStringExtra("login_account_type");
        // An absent or empty type falls back to "1", the personal form.
        if (TextUtils.isEmpty(loginType))
            loginType = "1";
        selectRegisterType(loginType);
    }

    /**
     * Left empty with no super call, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
