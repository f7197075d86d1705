/*
 * Shows the signed-in account and lets the user change its portrait, sex, name, mobile number and
 * contact person. onCreate reads the cached user type and loads the account through
 * AccountInfoPresenter; onAccountLoaded stores the account and permission flags, then
 * fillAccountInfo draws either the personal or the enterprise block. A picked portrait goes from
 * CameraPhotoDialog through onActivityResult into portraitPath. The commit button uploads it with
 * FileUploader, whose onSuccess stores the attachment id and sends it through
 * AccountUpdatePresenter. Child screens opened with REQUEST_CODE trigger a reload when they return
 * RESULT_OK.
 */
package com.iss.lec.modules.me.ui.personalcenter.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.intf.ui.dialog.CameraPhotoDialog;
import com.iss.lec.common.util.PermissionUtils;
import com.iss.lec.modules.me.ui.memberlevel.ui.MemberLevelActivity;
import com.iss.lec.modules.me.ui.personalcenter.presenter.AccountInfoPresenter;
import com.iss.lec.modules.me.ui.personalcenter.presenter.AccountUpdatePresenter;
import com.iss.lec.modules.me.ui.personalcenter.view.AccountLoadView;
import com.iss.lec.modules.me.ui.personalcenter.view.AccountModifyView;
import com.iss.lec.modules.me.ui.setting.ModifyMobileActivity;
import com.iss.lec.modules.me.ui.setting.ModifyNameActivity;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.FileInfo;
import com.iss.lec.sdk.service.FileUploader;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.widget.imageview.MMCircleImageView;

import java.io.File;

public class MyAccountInfoActivity extends LecAppBaseActivity<Account> implements AccountLoadView, AccountModifyView, ResultCallback<FileInfo> {

    /**
     * Request code for child screens whose success means the account changed; a RESULT_OK with any
     * other code is treated as a result from the image chooser.
     */
    private static final int REQUEST_CODE = 8009;
    private static final String TAG = MyAccountInfoActivity.class.getSimpleName();
    @ViewInject(id = R.id.ll_account_info_person)
    private LinearLayout ll_person;
    @ViewInject(click = "changePortrait", id = R.id.civ_account_top_head)
    private MMCircleImageView headView;
    @ViewInject(id = R.id.tv_account_info_top_name)
    private TextView topNameText;
    @ViewInject(click = "showSexDialog", id = R.id.ll_account_info_sex)
    private LinearLayout sexRow;
    @ViewInject(id = R.id.tv_account_info_sex)
    private TextView sexText;
    @ViewInject(click = "toModifyName", id = R.id.ll_account_info_name)
    private LinearLayout nameRow;
    @ViewInject(id = R.id.tv_account_info_name)
    private TextView nameText;
    @ViewInject(click = "toModifyMobile", id = R.id.ll_account_info_mobile)
    private LinearLayout mobileRow;
    @ViewInject(id = R.id.tv_account_info_mobile)
    private TextView mobileText;

    @ViewInject(click = "toModifyMobile", id = R.id.ll_account_info_telephone)
    private LinearLayout telephoneRow;
    @ViewInject(id = R.id.tv_account_info_telephone)
    private TextView telephoneText;

    @ViewInject(id = R.id.ll_account_info_enterprise)
    private LinearLayout ll_enterprise;
    @ViewInject(id = R.id.tv_account_company_name)
    private TextView companyNameText;

    @ViewInject(id = R.id.ll_account_enterprise_name)
    private LinearLayout enterpriseNameRow;
    @ViewInject(id = R.id.tv_account_enterprise_name)
    private TextView enterpriseNameText;


    @ViewInject(click = "toContactor", id = R.id.ll_account_contact_info)
    private LinearLayout contactRow;


    @ViewInject(click = "toInvoice", id = R.id.ll_account_my_invoice)
    private LinearLayout invoiceRow;


    @ViewInject(click = "toLevel", id = R.id.iv_me_top_vip_level_pic)
    private ImageView vipLevelIcon;
    @ViewInject(click = "toLevel", id = R.id.tv_me_top_vip_level_value)
    private TextView vipLevelText;
    @ViewInject(id = R.id.iv_me_top_credit_stars)
    private ImageView creditStarsIcon;
    private PhotoView photoPreview;
    /**
     * Set by onAccountLoaded; toContactor reads its linkerInfo for the contact editor.
     */
    private Account account;
    /**
     * Local file of a newly picked portrait; while it is empty, the commit button falls back to
     * portraitId.
     */
    private String portraitPath;
    /**
     * Attachment id returned by the last successful upload; the commit button uses it only when
     * portraitPath is empty.
     */
    private String portraitId;
    /* 标示权限的*/
    private boolean profileEditable = false;
    /**
     * These flags, like profileEditable above, start false and change only from the permission map
     * of a loaded account, so every gated action is refused until a load succeeds.
     */
    private boolean linkmanEditable = false;
    private boolean mobileEditable = false;
    private boolean headEditable = false;
    private boolean basicInfoEditable = false;

    private CameraPhotoDialog imageChooser;
    private FileUploader portraitUploader;
    private AccountUpdatePresenter accountUpdater;
    private AccountInfoPresenter accountLoader;
    /**
     * Read once in onCreate; in the click handlers "1" selects the profileEditable check and any
     * other value selects the enterprise-specific flag.
     */
    private String userType;
    /**
     * Intent the image chooser asked to launch, held so onRequestPermissionsResult can start it
     * once the camera permission is granted.
     */
    private Intent pendingIntent;

    /**
     * Builds the full-screen PhotoView once and lays it over the content; later calls only make it
     * visible again and load the new url. onBackPressed hides it before anything else.
     */
    private void showPhotoPreview(String url) {
        if (photoPreview == null) {
            photoPreview = com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.create(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.addContentView(photoPreview, params);
        }
        photoPreview.setVisibility(View.VISIBLE);
        com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.show(photoPreview);
        ImageCacheManager.getInstance().displayImage(url, photoPreview);
    }

    /**
     * Does nothing until an account is loaded. Each image is loaded only for a non-empty url, so
     * without one its view keeps its layout visibility; the text fields are set every time.
     */
    private void fillAccountInfo() {
        if (account != null) {
            if (account.photoURI != null) {
                if (!TextUtils.isEmpty(account.photoURI.imageUrl)) {
                    headView.setVisibility(View.VISIBLE);
                    ImageCacheManager.getInstance().displayImage(account.photoURI.imageUrl, headView);
                }
            }
            vipLevelText.setText(account.vipName);
            if (account.level != null) {
                if (!TextUtils.isEmpty(account.level.imageUrl)) {
                    vipLevelIcon.setVisibility(View.VISIBLE);
                    ImageCacheManager.getInstance().displayImage(account.level.imageUrl, vipLevelIcon);
                }
            }
            if (account.credit != null) {
                if (!TextUtils.isEmpty(account.credit.imageUrl)) {
                    creditStarsIcon.setVisibility(View.VISIBLE);
                    ImageCacheManager.getInstance().displayImage(account.credit.imageUrl, creditStarsIcon);
                }
            }
            topNameText.setText(account.userName);

            // Type "2" shows the enterprise block, where loginName fills the company row and
            // mobilePhone the telephone row. Any other value shows the personal block, where
            // loginName is shown as the mobile number.
            if (account.userType.equals("2")) {
                ll_enterprise.setVisibility(View.VISIBLE);
                ll_person.setVisibility(View.GONE);
                companyNameText.setText(account.loginName);
                enterpriseNameText.setText(account.userName);
                telephoneText.setText(account.mobilePhone);
            } else {
                ll_enterprise.setVisibility(View.GONE);
                ll_person.setVisibility(View.VISIBLE);

                nameText.setText(account.userName);
                mobileText.setText(account.loginName);

                // Only "1" shows male; any other value, including null, shows female.
                if (account.sex != null) {
                    if ("1".equals(account.sex)) {
                        sexText.setText(getString(R.string.male));
                    } else {
                        sexText.setText(getString(R.string.female));
                    }
                } else {
                    sexText.setText(getString(R.string.female));
                }
            }
        }
    }

    /**
     * Each call sends a request carrying only the cached login token. The presenter is created
     * once and reused for the reloads started from onActivityResult.
     */
    private void loadAccountInfo() {
        Account loginInfo = new Account();
        loginInfo.loginToken = AccountCache.getLoginToken(appContext);
        if(accountLoader == null) {
            accountLoader = new AccountInfoPresenter(this, this);
        }
        accountLoader.loadAccount(loginInfo,true);
    }

    /**
     * Replaces the inherited entity with an Account carrying only the photo id. A new presenter is
     * built on every call, and the answer arrives in onModifySuccess or onModifyFailure.
     */
    private void updateAccountPhoto() {
        entity = new Account();
        entity.photoId = portraitId;
        accountUpdater = new AccountUpdatePresenter(this, this);
        accountUpdater.updateAccount(entity);
    }

    /**
     * The uploader is built once, with a fixed flag and attachment type, and reports to this
     * activity's onSuccess and onFailure. Files over 2 * 1024 * 1024 = 2,097,152 bytes are refused
     * with a toast. A missing file has length 0, so it passes this check and goes to the uploader.
     */
    private void uploadPortrait() {
        if (portraitUploader == null) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.flag = "01";
            fileInfo.attachType = "com_logo_img";
            portraitUploader = new FileUploader(appContext, fileInfo);
            portraitUploader.setListener(this);
        }
        try {
            File file = new File(portraitPath);
            //不允许传大于2M的照片
            long length = file.length();
            if (length > (2 * 1024 * 1024)) {
                showToast(R.string.file_size_cannot_bigger_than_2m);
            } else {
                portraitUploader.upload(portraitPath);
                // The dialog opens only once an upload has started; onSuccess and onFailure both
                // close it.
                showLoadingDialog();
            }
        } catch (Exception e) {
            // An exception is only logged: no toast appears and the loading dialog is not shown.
            Logger.error(new String[]{TAG, e.getMessage()});
        }
    }

    /**
     * The returned attachID becomes portraitId before the account update that records it; a result
     * without returnData is only logged and nothing is updated.
     */
    @Override
    public void onSuccess(ResultEntityV2<FileInfo> resultEntityV2) {
        dismissLoadingDialog();
        if (resultEntityV2 != null && resultEntityV2.returnData != null) {
            portraitId = resultEntityV2.returnData.attachID;
            updateAccountPhoto();
        } else {
            Logger.error(new String[]{"onSuccess() result is null!"});
        }
    }

    @Override
    public void onModifySuccess(ResultEntityV2<Account> result) {
        Logger.info(new String[]{"修改信息成功"});
        showToast(R.string.modify_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onModifyFailure(ResultEntityV2<Account> result) {
        Logger.error(new String[]{"修改信息失败"});
        handleResult(result);
    }

    /**
     * Each tap builds a new chooser and replaces the old one; its launches pass through the
     * permission check in createImageChooser.
     */
    public void changePortrait(View view) {
        imageChooser = createImageChooser();
        imageChooser.show();
    }

    /**
     * Every launch from the chooser goes through a camera permission check. If the permission is
     * granted, the intent starts at once. Otherwise a toast is shown, and pendingIntent stays for
     * onRequestPermissionsResult.
     */
    private CameraPhotoDialog createImageChooser() {
        return new CameraPhotoDialog(this) {
            @Override
            public void launchIntent(Intent intent, int requestCode) {
                try {
                    // Stored before the permission call so that the permission callback still has
                    // the intent to start.
                    pendingIntent = intent;
                    int res = PermissionUtils.requestPermission(appContext, Manifest.permission.CAMERA, requestCode, getString(R.string.str_try_photo_error));
                    if (res == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(intent, requestCode);
                    } else {
                        showToast(R.string.str_try_photo_error);
                    }
                } catch (Exception e) {
                    Logger.errorWithTag(TAG, new String[]{">> exception:" + e.getMessage()});
                    showToast(R.string.str_try_photo_error);
                }
            }
        };
    }

    /**
     * Each flag is read from the result's authEntitys map under its own fixed key. When the map is
     * absent, the flags keep their earlier values and the views are still refreshed.
     */
    @Override
    public void onAccountLoaded(ResultEntityV2<Account> result) {
        account = result.data;

        if (result != null && result.authEntitys != null) {
            profileEditable = result.authEntitys.get("com.isoftstone.hyec.accountManage.account.profileMaintenance:update");                            // 修改已公开信息
            linkmanEditable = result.authEntitys.get("com.isoftstone.hyec.accountManage.account.enterpriseMatenance:linkmanEdit");                   // 修改联系人信息
            headEditable = result.authEntitys.get("com.isoftstone.hyec.accountManage.account.enterPriseAccount:headEdit");                           // 修改头像
            mobileEditable = result.authEntitys.get("com.isoftstone.hyec.accountManage.account.enterPriseAccount:mobilePhoneEdit");                  //组织企业账户内修改手机号
            basicInfoEditable = result.authEntitys.get("com.isoftstone.hyec.accountManage.account.enterpriseMatenance:basicInfEdit");                 //组织企业账户内修改基本信息
        }
        fillAccountInfo();
    }

    @Override
    public void onFailure(ResultEntityV2<FileInfo> result) {
        dismissLoadingDialog();
    }

    @Override
    public void onAccountLoadFailed(ResultEntityV2<Account> result) {
        handleResult(result);
    }

    @Override
    public void logout() {
        doLogout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_CODE == requestCode) {
                loadAccountInfo();
            } else {
                // The picked image is only shown here, and nothing is uploaded until the commit
                // button is pressed.
                // A screen rebuilt while the camera was open has no chooser yet; a new one still
                // finds the photo, since the camera path is static.
                if (imageChooser == null) {
                    imageChooser = createImageChooser();
                }
                portraitPath = imageChooser.onActivityResultPath(requestCode, resultCode, data);
                if (!TextUtils.isEmpty(portraitPath)) {
                    // The decoded bitmap only previews the choice in the head view; portraitPath
                    // is what the commit button later uploads.
                    Bitmap bitmap = BitmapFactory.decodeFile(portraitPath);
                    headView.setVisibility(View.VISIBLE);
                    headView.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open photo preview. Otherwise the screen closes with RESULT_OK even
        // when nothing was changed.
        if (photoPreview != null && photoPreview.getVisibility() == View.VISIBLE) {
            com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.hide(photoPreview);
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_info);
        setTitleRes(R.string.account_info);
        setRightButtonRes(R.string.commit);


        // With no cached account, userType stays null.
        if (AccountCache.getAccount(this) != null) {
            userType = AccountCache.getAccount(this).userType; //用户类型  1个人  2企业
        }

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit needs profileEditable for type "1" and headEditable for other types. It
                // then uploads a new picture. Without a new picture it resends an earlier
                // portraitId, and with neither it shows a hint.
                if (userType.equals("1")) {
                    if (!profileEditable) {
                        showToast(R.string.no_permissions);
                        return;
                    }
                } else {
                    if (!headEditable) {
                        showToast(R.string.no_permissions);
                        return;
                    }
                }
                if (TextUtils.isEmpty(portraitPath)) {
                    if (TextUtils.isEmpty(portraitId)) {
                        showToast(R.string.hint_modify_head_portrait);
                    } else {
                        updateAccountPhoto();
                    }
                } else {
                    uploadPortrait();
                }
            }
        });

        // Runs last, after the commit listener is attached, so the permission flags fill in
        // asynchronously.
        loadAccountInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An uploader exists only after a commit with a picked picture; it is cancelled when the
        // screen goes away.
        if (portraitUploader != null) {
            portraitUploader.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 请求被中断时结果数组为空，按拒绝处理
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // On grant, the held chooser intent starts with the request code this callback
            // received; nothing happens if no intent is held.
            if (pendingIntent != null) {
                startActivityForResult(pendingIntent, requestCode);
            }
        } else {
            showToast(R.string.str_try_photo_error);
        }
    }

    /**
     * Sex needs profileEditable for every user type, unlike name and mobile. The label changes at
     * once, and the update sends "1" for male or "0" for female. Any other code sends an update
     * without a sex value.
     */
    public void showSexDialog(View view) {
        if (!profileEditable) {
            showToast(R.string.no_permissions);
        } else {
            entity = new Account();
            new SexSelectDialog(this) {
                @Override
                public void onSexSelected(int sexCode) {
                    if (sexCode == SexSelectDialog.SEX_MALE) {
                        sexText.setText(getString(R.string.male));
                        entity.sex = "1";
                    } else if (sexCode == SexSelectDialog.SEX_FEMALE) {
                        sexText.setText(getString(R.string.female));
                        entity.sex = "0";
                    }
                    accountUpdater = new AccountUpdatePresenter(MyAccountInfoActivity.this, MyAccountInfoActivity.this);
                    accountUpdater.updateAccount(entity);
                }
            }.show();
        }
    }

    /**
     * Opens the contact editor with REQUEST_CODE, so a saved contact triggers a reload. The loaded
     * account's linkerInfo is passed so the editor starts filled in.
     */
    public void toContactor(View view) {
        /*联系人界面*/
        if (!linkmanEditable) {
            showToast(R.string.no_permissions);
        } else {
            Intent intent = new Intent(this, LinkManActivity.class);
            intent.putExtra("account_linker_info", account.linkerInfo);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    public void toInvoice(View view) {
        startActivity(new Intent(this, MyInvoiceActivity.class));
    }

    public void toLevel(View view) {
        startActivity(new Intent(this, MemberLevelActivity.class));
    }

    /**
     * Type "1" needs profileEditable and other types need mobileEditable. The screen opens without
     * a request code, so returning from it does not reload the account.
     */
    public void toModifyMobile(View view) {
        if (userType.equals("1")) {
            if (!profileEditable) {
                showToast(R.string.no_permissions);
                return;
            }
        } else {
            if (!mobileEditable) {
                showToast(R.string.no_permissions);
                return;
            }
        }
        startActivity(new Intent(this, ModifyMobileActivity.class));
    }

    /**
     * Type "1" needs profileEditable and other types need basicInfoEditable. The name screen opens
     * with REQUEST_CODE, so a saved name triggers a reload.
     */
    public void toModifyName(View view) {
        if (userType.equals("1")) {
            if (!profileEditable) {
                showToast(R.string.no_permissions);
                return;
            }
        } else {
            if (!basicInfoEditable) {
                showToast(R.string.no_permissions);
                return;
            }
        }

        //实名认证通过的  无法修改用户名
        if ((AccountCache.getAccount(this) != null) && (AccountCache.getAccount(this).nameAuth != null) && (AccountCache.getAccount(this).nameAuth.authPass())) {
            showToast(R.string.str_is_auth_success);
        } else {
            Intent intent = new Intent(this, ModifyNameActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

}
