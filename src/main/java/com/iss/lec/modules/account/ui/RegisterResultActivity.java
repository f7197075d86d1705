/*
 * Shown after registration, this screen offers two ways on: an authentication screen chosen from
 * the cached login account, or the main screen. Both paths start the next activity and then finish
 * this one, so this page is not returned to. The base class's finishPage is redirected to the main
 * screen, so leaving this page also lands there.
 */
package com.iss.lec.modules.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.home.ui.MainActivity;
import com.iss.lec.modules.me.ui.auth.AccountAuthActivity;
import com.iss.lec.modules.me.ui.auth.AuthMainActivity;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * 注册结果Activity.
 */
public class RegisterResultActivity extends LecAppBaseActivity {

    private static final String TAG = RegisterResultActivity.class.getSimpleName();
    /**
     * The click attribute names the handler method, so authImmediately and dealLater must keep
     * their names and public (View) signatures for the two views to respond.
     */
    @ViewInject(id = R.id.tv_auth_immediately, click = "authImmediately")
    private TextView authImmediatelyView;
    @ViewInject(id = R.id.tv_deal_later, click = "dealLater")
    private TextView dealLaterView;

    /**
     * 按用户类型跳转到认证页面.
     */
    private void openAuthPage() {
        Account loginAccount = AccountCache.getLoginAccount(RegisterResultActivity.this);
        Intent intent;
        // Only a non-null cached account whose userType equals "2" goes to AuthMainActivity with
        // isFromRegister set to true; every other case, including no cached account at all, goes
        // to AccountAuthActivity.
        if (loginAccount != null && "2".equals(loginAccount.userType)) {
            intent = new Intent(RegisterResultActivity.this, AuthMainActivity.class);
            intent.putExtra("isFromRegister", true);
        } else {
            intent = new Intent(RegisterResultActivity.this, AccountAuthActivity.class);
        }
        startActivity(intent);
        finish();
    }

    private void startMainActivity() {
        Intent intent = new Intent(RegisterResultActivity.this, MainActivity.class);
        // CLEAR_TOP removes any activities stacked above an existing MainActivity in the task
        // instead of piling another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void finishPage() {
        startMainActivity();
    }

    /**
     * "立即认证"按钮点击事件.
     *
     * @param view 立即认证按钮view
     */
    public void authImmediately(View view) {
        openAuthPage();
    }

    /**
     * "稍后处理"按钮点击事件.
     *
     * @param view 稍后处理按钮view
     */
    public void dealLater(View view) {
        startMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_register_result);
        setTitleRes(R.string.register_title);
        uploadAppId();
    }
}
