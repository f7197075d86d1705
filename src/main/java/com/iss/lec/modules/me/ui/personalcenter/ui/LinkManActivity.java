/*
 * Edits the account's contact person. onCreate fills six text fields from the AccountLinkerEntity
 * passed as the "account_linker_info" extra, and the commit button in the title bar runs
 * submitForm. submitForm calls validateForm, which checks the fields and builds a fresh
 * linkerEntity. It then wraps that entity in an Account and hands it to a lazily created
 * AccountUpdatePresenter. The presenter answers through the AccountModifyView callbacks: success
 * closes the screen with RESULT_OK, failure leaves it open, and onDestroy detaches the presenter.
 */
package com.iss.lec.modules.me.ui.personalcenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.Validator;
import com.iss.lec.modules.me.ui.personalcenter.presenter.AccountUpdatePresenter;
import com.iss.lec.modules.me.ui.personalcenter.view.AccountModifyView;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.AccountLinkerEntity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.io.Serializable;

/**
 * <b> 修改联系人信息 的界面 <b>
 */
public class LinkManActivity extends LecAppBaseActivity<AccountLinkerEntity> implements AccountModifyView {
    private static final String TAG = "LinkManActivity";
    @ViewInject(id = R.id.et_mine_linkman_name)
    private EditText nameEditText;
    @ViewInject(id = R.id.et_mine_linkman_mobile)
    private EditText mobileEditText;
    @ViewInject(id = R.id.et_mine_linkman_tel)
    private EditText telEditText;
    @ViewInject(id = R.id.et_mine_linkman_department)
    private EditText departmentEditText;
    @ViewInject(id = R.id.et_mine_linkman_job)
    private EditText jobEditText;
    @ViewInject(id = R.id.et_mine_linkman_qq)
    private EditText qqEditText;
    /**
     * Replaced by each successful validateForm call, so submitForm always sends the values just
     * checked, never the incoming extra.
     */
    private AccountLinkerEntity linkerEntity;
    /**
     * Mobile number from the incoming extra, kept so an unchanged number is left out of the update
     * request; it stays null when the extra had no mobile.
     */
    private String lastMobile;
    private AccountUpdatePresenter presenter;

    /**
     * Copies only non-empty values, so empty ones leave the field as laid out; a null entity
     * leaves the whole form untouched.
     */
    private void fillForm(AccountLinkerEntity linkerEntity) {
        if (linkerEntity != null) {
            if (!TextUtils.isEmpty(linkerEntity.name)) {
                nameEditText.setText(linkerEntity.name);
            }
            if (!TextUtils.isEmpty(linkerEntity.mobile)) {
                mobileEditText.setText(linkerEntity.mobile);
                lastMobile = linkerEntity.mobile;
            }
            if (!TextUtils.isEmpty(linkerEntity.phone)) {
                telEditText.setText(linkerEntity.phone);
            }
            if (!TextUtils.isEmpty(linkerEntity.dept)) {
                departmentEditText.setText(linkerEntity.dept);
            }
            if (!TextUtils.isEmpty(linkerEntity.post)) {
                jobEditText.setText(linkerEntity.post);
            }
            if (!TextUtils.isEmpty(linkerEntity.qq)) {
                qqEditText.setText(linkerEntity.qq);
            }
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false: name required,
     * at least one of mobile or telephone, each given number in valid form, then QQ. Only when
     * every check passes is linkerEntity replaced.
     */
    private boolean validateForm() {
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.linkman_name_hint);
            return false;
        }

        String mobile = mobileEditText.getText().toString().trim();
        String tel = telEditText.getText().toString().trim();
        // Either contact way is enough; for example, an empty mobile with a telephone filled in
        // passes here and also skips the mobile format check below.
        if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(tel)) {
            showToast(R.string.atleast_one_contact_way);
            return false;
        }

        if (!TextUtils.isEmpty(mobile) && !Validator.isMobileNumber(mobile)) {
            showToast(R.string.error_contact_mobile);
            return false;
        }

        if (!TextUtils.isEmpty(tel) && !Validator.isPhoneLike(tel)) {
            showToast(R.string.error_contact_tel);
            return false;
        }

        // Unlike name, mobile and telephone, these three are not trimmed, so QQ is validated and
        // sent exactly as typed.
        String department = departmentEditText.getText().toString();
        String job = jobEditText.getText().toString();
        String qq = qqEditText.getText().toString();
        if (!TextUtils.isEmpty(qq) && !Validator.isIntegerFrom6(qq)) {
            showToast(R.string.error_contact_qq);
            return false;
        }

        linkerEntity = new AccountLinkerEntity();
        // If the extra had mobile M and the field still holds M, mobile stays unset in the
        // request; a cleared field gives "", which differs from M and is sent. With lastMobile
        // null, any value, even "", is sent.
        if (!mobile.equals(lastMobile)) {
            linkerEntity.mobile = mobile;
        }

        linkerEntity.name = name;
        linkerEntity.phone = tel;
        linkerEntity.dept = department;
        linkerEntity.post = job;
        linkerEntity.qq = qq;

        return true;
    }

    /**
     * Does nothing when validation fails. The presenter is created on the first valid submit and
     * reused for later ones; the Account sent carries only linkerInfo.
     */
    private void submitForm() {
        if (validateForm()) {
            if (presenter == null) {
                presenter = new AccountUpdatePresenter(LinkManActivity.this, LinkManActivity.this);
            }
            Account account = new Account();
            account.linkerInfo = linkerEntity;
            presenter.updateAccount(account);
        }
    }

    @Override
    public void onResult(ResultEntityV2 resultEntityV2) {
        handleResult(resultEntityV2);
    }

    @Override
    public void onModifySuccess(ResultEntityV2<Account> result) {
        // Closing with RESULT_OK lets the opening screen see that the contact was saved.
        showToast(R.string.modify_contact_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onModifyFailure(ResultEntityV2<Account> result) {
        // Failure goes to the base class handleResult, and the screen stays open so the user can
        // correct the form and submit again.
        handleResult(result);
    }

    @Override
    public void onLoadingStarted() {
        showLoadingDialog();
    }

    @Override
    public void onLoadingFinished() {
        dismissLoadingDialog();
    }

    @Override
    public void logout() {
        doLogout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_link_man);
        setTitleRes(R.string.linkman);
        setRightButtonRes(R.string.commit);

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        nameEditText.addTextChangedListener(new NameWatcher());
        Intent intent = getIntent();
        // The extra is optional; without it the form starts empty and lastMobile stays null.
        Serializable extra = intent.getSerializableExtra("account_linker_info");
        if (extra != null) {
            fillForm((AccountLinkerEntity) extra);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A presenter exists only if a submit reached the update step; it is detached and cleared
        // when the screen is destroyed.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * Moves the cursor to the end of the name field after every change, including the setText from
     * fillForm, because the watcher is attached before the form is filled.
     */
    private class NameWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //强制输入光标在最后
            nameEditText.setSelection(nameEditText.getText().toString().length());
        }
    }
}
