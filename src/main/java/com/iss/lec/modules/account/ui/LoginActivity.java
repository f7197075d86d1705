/*
 * Hosts the personal and enterprise login forms as fragments in one container and switches between
 * them with two tab views. onCreate reads two intent extras: goto_login_type, kept until login
 * ends, and login_account_type, "1" or "2", which picks the starting tab. The fragments call back
 * here through LoginCompleteView and the loading callbacks, which show or dismiss the progress
 * dialog. When login completes, a goto_login_type of 0 leads to MainActivity, and any other value
 * just closes this screen. The back key always leads to MainActivity.
 */
package com.iss.lec.modules.account.ui;

import android.content.Intent;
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
import com.iss.lec.modules.account.view.LoginCompleteView;
import com.iss.lec.modules.home.ui.MainActivity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * Layout for personal or enterprise login is based on "rx_account_activity_login.xml",
 * while LoginPersonalFragment "rx_account_fragment_login_personal.xml" and LoginEnterpriseFragment
 * "rx_account_fragment_login_enterprise.xml" is for each specific layout.
 */
public class LoginActivity extends LecAppBaseFragmentActivity implements LoginCompleteView {

    @ViewInject(click = "click", id = R.id.tv_login_personal)
    private TextView personalTab;
    @ViewInject(click = "click", id = R.id.tv_login_enterprise)
    private TextView enterpriseTab;

    @ViewInject(id = R.id.asv_login)
    private ScrollView scrollView; // 登录界面的ScrollerView，来实现内容部分的滚动拖动
    private String loginType;

    private LoginPersonalFragment personalFragment;
    private LoginEnterpriseFragment enterpriseFragment;
    private int gotoLoginType = 0; // 0：进入主页；非0结束当前activity：需要再次登陆


    private void readGotoLoginType() {
        // A missing extra gives 0, so onLoginComplete then opens the main screen.
        this.gotoLoginType = getIntent().getIntExtra("goto_login_type", 0);
    }


    private void selectLoginType(String loginType) {
        this.loginType = loginType;
        personalTab.setSelected("1".equals(loginType));
        enterpriseTab.setSelected("2".equals(loginType));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both fragments are created and added only on the first call. Later calls only toggle
        // which one is visible, so each form keeps its typed input across tab switches.
        if (personalFragment == null) {
            personalFragment = new LoginPersonalFragment();
            ft.add(R.id.fl_account_login, personalFragment);
        }
        if (enterpriseFragment == null) {
            enterpriseFragment = new LoginEnterpriseFragment();
            ft.add(R.id.fl_account_login, enterpriseFragment);
        }
        // Any value other than "1" shows the enterprise form, but only "2" selects the enterprise
        // tab. For example, "3" shows the enterprise fragment with neither tab selected.
        if ("1".equals(loginType)) {
            ft.show(personalFragment);
            ft.hide(enterpriseFragment);
        } else {
            ft.show(enterpriseFragment);
            ft.hide(personalFragment);
        }
        ft.commit();
    }


    private void goToMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity, and finish() then
        // removes this login screen as well.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }


    @Override
    public void closeActivity() {
        goToMain();
    }

    @Override
    public void onResult(ResultEntityV2 result) {
        ResultErrorHandler.handleResult(result, this);
    }

    /**
     * OnClick methods for selecting login type.
     *
     * @param v The view
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_login_personal:
                selectLoginType("1");
                break;
            case R.id.tv_login_enterprise:
                selectLoginType("2");
                break;
        }
    }


    @Override
    public void onLoginComplete() {
        // Dismisses the dialog that onLoadingStarted showed, before this screen is left.
        dismissProgressDialog();

        // Value 0 means the user came here from a normal start. Any other value returns to
        // whichever screen sent the user here to log in again.
        if (gotoLoginType == 0) {
            goToMain();
        } else {
            finish();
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
    public void onBackPressed() {
        goToMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rx_account_activity_login);
        showTitleRes(R.string.login);

        readGotoLoginType();
        loginType = getIntent().getStringExtra("login_account_type");
        // An absent or empty type falls back to "1", the personal form.
        if (TextUtils.isEmpty(loginType))
            loginType = "1";
        selectLoginType(loginType);

    }

    /**
     * Left empty with no super call, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
