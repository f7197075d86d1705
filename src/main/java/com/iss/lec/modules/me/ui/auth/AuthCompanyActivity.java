/*
 * Runs the company real-name authentication screen: it loads the current record, lays out the form
 * for its status, and lets the user submit or resubmit with a tax registration photo. onCreate
 * builds the views and asks ComNameAuthPresenter for the record, and onComNameAuthDeleted receives
 * it and sets which fields are editable. A photo picked through CameraPhotoDialog comes back in
 * onActivityResult as a compressed local file. On commit, validateInput builds authRequest; if a
 * local photo is pending, FileUploader uploads it first and onSuccess puts the new file id into
 * authRequest before submitting. The fields hasLocalPhoto, taxRegPhotoFileId and authRequest carry
 * this state between those steps, so validateInput must run before the upload finishes.
 */
package com.iss.lec.modules.me.ui.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.ImageCompressor;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.intf.ui.dialog.CameraPhotoDialog;
import com.iss.lec.common.util.PermissionUtils;
import com.iss.lec.common.widget.AuthWorkFlowWidget;
import com.iss.lec.modules.me.callback.ComNameAuthCallback;
import com.iss.lec.modules.me.presenter.ComNameAuthPresenter;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.ComNameAuth;
import com.iss.lec.sdk.entity.subentity.FileInfo;
import com.iss.lec.sdk.service.FileUploader;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoView;
import com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

/**
 * 描述：公司实名认证
 */
public class AuthCompanyActivity extends LecAppBaseActivity<ComNameAuth> implements ComNameAuthCallback, ResultCallback<FileInfo> {

    @ViewInject(id = R.id.tv_auth_status_title)
    private TextView authStatusTitleView;

    @ViewInject(id = R.id.afw_company_name_auth)
    private AuthWorkFlowWidget authWorkFlowWidget;

    private ComNameAuthPresenter authSubmitTask;

    @ViewInject(id = R.id.et_company_taxRegCode)
    private EditText taxRegCodeEdit;

    @ViewInject(id = R.id.et_corporater)
    private EditText corporaterEdit;

    @ViewInject(id = R.id.et_company_name)
    private EditText companyNameEdit;


    @ViewInject(id = R.id.tv_company_taxRegCode)
    private TextView taxRegCodeLabel;

    @ViewInject(id = R.id.tv_corporater)
    private TextView corporaterLabel;

    @ViewInject(id = R.id.tv_company_name)
    private TextView companyNameLabel;

    @ViewInject(click = "click", id = R.id.tv_company_auth_upload_forward)
    private TextView uploadForwardView;

    @ViewInject(click = "click", id = R.id.iv_company_auth_forwardImg_big)
    private ImageView forwardImageView;

    @ViewInject(click = "click", id = R.id.btn_name_auth_again)
    private Button reAuthButton;

    @ViewInject(id = R.id.ll_re_auth_btn)
    private LinearLayout reAuthLayout;

    @ViewInject(id = R.id.et_name_auth_remark)
    private EditText remarkEdit;

    @ViewInject(id = R.id.ll_name_auth_remark)
    private LinearLayout remarkLayout;

    @ViewInject(id = R.id.llFailAuth)
    private LinearLayout failLayout;

    @ViewInject(id = R.id.tv_refuse_hint)
    private TextView refuseHintView;

    /**
     * Raw path returned by the picker dialog, before compression.
     */
    private String pickedImagePath;

    /**
     * Remote URL of the tax registration photo, taken from the server record or an upload result;
     * the preview uses it only when there is no local photo.
     */
    private String taxRegPhotoUrl;

    /**
     * Path of the compressed local image; showPhoto prefers it over the remote URL.
     */
    private String localPhotoPath;

    /**
     * True from picking a photo until an upload succeeds; onCommitClick uses it to choose the
     * upload-first path.
     */
    private boolean hasLocalPhoto = false;

    private Integer authStatus;

    /**
     * Set only when the loaded status is 3; it makes validateInput require a remark and send
     * operateType "1".
     */
    private boolean isReAuth = false;

    /**
     * Kept so that onRequestPermissionsResult can start the picker after the camera permission is
     * granted.
     */
    private Intent pendingCameraIntent;

    /**
     * Also needed by onActivityResult to resolve the picked path, so onCreate creates a
     * placeholder when state is restored.
     */
    private CameraPhotoDialog imagePickerDialog;

    /**
     * Created lazily and added once as a full-screen overlay; later calls reuse it.
     */
    private PhotoView previewView;

    private void showPhoto(String urlPath, String localPhotoPath) {
        if (previewView == null) {
            previewView = PhotoPreview.create(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(previewView, layoutParams);
        }
        previewView.setVisibility(View.VISIBLE);
        PhotoPreview.show(previewView);

        // A local file is decoded right away; otherwise a placeholder shows until the image cache
        // loads the URL into the view.
        if (!TextUtils.isEmpty(localPhotoPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(localPhotoPath);
            previewView.setImageBitmap(bitmap);
        } else {
            previewView.setImageResource(R.drawable.ic_default_imgage);
            ImageCacheManager.getInstance().displayImage(urlPath, previewView);
        }
    }

    private void setInputEnabled(boolean needEnable) {
        corporaterEdit.setEnabled(needEnable);
        taxRegCodeEdit.setEnabled(needEnable);
        // Company name stays disabled even when editing is enabled. Only unlockCompanyName and the
        // status 4/5 branch turn it on, so in the re-auth click unlockCompanyName must run after
        // this method.
        companyNameEdit.setEnabled(false);
        uploadForwardView.setEnabled(needEnable);
        // Enabling hides the read-only labels, left-aligns the fields and sets the commit text;
        // disabling does not undo any of these.
        if (needEnable) {
            corporaterLabel.setVisibility(View.GONE);
            taxRegCodeLabel.setVisibility(View.GONE);
            companyNameLabel.setVisibility(View.GONE);
            corporaterEdit.setGravity(Gravity.LEFT);
            taxRegCodeEdit.setGravity(Gravity.LEFT);
            companyNameEdit.setGravity(Gravity.LEFT);
            //后续需要编辑时，显示提交按钮
            setRightButtonRes(R.string.commit);
        }
    }

    private void fillAuthInfo(ComNameAuth comAuth) {
        // A null record changes nothing.
        if (comAuth != null) {
            // A null tax code becomes an empty string, and the cursor is then placed at the end of
            // the corporater text.
            taxRegCodeEdit.setText(comAuth.taxRegCode != null ? comAuth.taxRegCode : "");
            corporaterEdit.setText(comAuth.corporater);
            corporaterEdit.setSelection(corporaterEdit.getText().toString().length());
            // If the record has no company name, the account user name set in initView stays.
            if (comAuth.comName != null) {
                companyNameEdit.setText(comAuth.comName);
            }
            this.authStatus = comAuth.status;
            // Only status 4 shows the failure panel, with the server remark rendered as HTML.
            if (this.authStatus != null && this.authStatus == 4) {
                failLayout.setVisibility(View.VISIBLE);
                refuseHintView.setText(TextUtils.isEmpty(comAuth.authRemark) ? "" : Html.fromHtml(comAuth.authRemark));
            }
            // Storing the server's file id lets a commit without a new photo skip the upload.
            if (comAuth.taxRegPhoto != null && comAuth.taxRegPhoto.fileUrl != null) {//如果后台找到正面照
                forwardImageView.setImageResource(R.drawable.ic_default_imgage);
                this.taxRegPhotoUrl = comAuth.taxRegPhoto.fileUrl;
                this.taxRegPhotoFileId = comAuth.taxRegPhoto.fileId;
                forwardImageView.setVisibility(View.VISIBLE);
                ImageCacheManager.getInstance().displayImage(comAuth.taxRegPhoto.fileUrl, forwardImageView);
            }
        }
    }

    private FileUploader fileUploadTask;

    private void uploadPhoto(String photoPath) {
        // One uploader is created and reused, with this activity as its listener, so results
        // arrive in onSuccess and onFailure.
        if (fileUploadTask == null) {
            FileInfo info = new FileInfo();
            info.flag = "01";
            fileUploadTask = new FileUploader(appContext, info);
            fileUploadTask.setListener(this);
        }
        fileUploadTask.upload(photoPath);
        // The progress shown here is hidden on upload failure or when onSuccess cannot continue.
        showUploadProgress();
    }

    private void initView() {
        setTitleRes(R.string.name_auth);
        // The screen starts read-only with the commit button hidden until the loaded status
        // decides otherwise.
        setInputEnabled(false);//编辑框
        Account account = AccountCache.getAccount(this);
        if (account != null) {
            // Prefills the company name from the cached account; a name in the server record
            // replaces it later.
            companyNameEdit.setText(account.userName);
        }
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                onCommitClick();
            }
        });

    }

    private void unlockCompanyName() {
        //重新认证
        companyNameEdit.setEnabled(true);
        companyNameEdit.setGravity(Gravity.LEFT);
    }

    private void onCommitClick() {
        // Each submit takes one of two paths. A newly picked photo is uploaded first and the
        // submit continues in onSuccess. Otherwise a file id from the server record is required.
        if (validateInput()) {
            //先上传照片
            if (hasLocalPhoto) {//如果本地有再次上传了照片
                uploadPhoto(localPhotoPath);
            } else {
                // With no new photo and no file id from the server, only a toast is shown and
                // nothing is sent.
                if (TextUtils.isEmpty(this.taxRegPhotoFileId)) {
                    showToast(R.string.empty_id_card_forward);
                } else {
                    submitAuthRequest();
                }
            }
        }
    }

    /**
     * 提交件认证数据到后台
     */
    private void submitAuthRequest() {
        // A new presenter is made for each call, with 622 here and 623 in loadAuthStatus; both are
        // stored in authSubmitTask, so onDestroy detaches only the latest.
        authSubmitTask = new ComNameAuthPresenter(this, this, 622);
        authSubmitTask.submitComNameAuth(authRequest);
    }

    private String taxRegPhotoFileId;

    private void openCameraDialog() {
        // Each tap builds a new dialog. Its launch hook saves the intent, then starts it at once
        // if the check returns granted, else shows a toast and leaves the launch to a later
        // permission result.
        imagePickerDialog = new CameraPhotoDialog(this) {
            @Override
            public void launchIntent(Intent imagePickIntent, int requestCode) {

                try {
                    pendingCameraIntent = imagePickIntent;
                    int checkResult = PermissionUtils.requestPermission(appContext, Manifest.permission.CAMERA, requestCode, getString(R.string.str_try_photo_error));
                    if (checkResult == PackageManager.PERMISSION_GRANTED) {//已经授权
                        startActivityForResult(imagePickIntent, requestCode);
                    } else {
                        showToast(R.string.str_try_photo_error);
                    }
                } catch (Exception ex) {
                    Logger.e(">> exception:" + ex.getMessage(), new String[0]);
                    showToast(R.string.str_try_photo_error);
                }
            }
        };
        imagePickerDialog.show();
    }

    private void loadAuthStatus() {
        authSubmitTask = new ComNameAuthPresenter(this, this, 623);
        // An empty ComNameAuth is sent with 623 to fetch the current record.
        authSubmitTask.submitComNameAuth(new ComNameAuth());
    }

    /**
     * 检查输入是否合法
     */
    private boolean validateInput() {


        // Checks run in order: corporater, tax code, company name, then the remark for re-auth
        // only. The first empty one shows its toast and returns false, and then no request is
        // built. The company name is not trimmed, unlike the first two.
        String corporater = corporaterEdit.getText().toString().trim();
        if (TextUtils.isEmpty(corporater)) {
            showToast(R.string.input_corporater);
            corporaterEdit.requestFocus();
        } else {
            String taxRegCode = taxRegCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(taxRegCode)) {
                showToast(R.string.input_taxRegCode);
                taxRegCodeEdit.requestFocus();
            } else {
                String companyName = companyNameEdit.getText().toString();
                if (TextUtils.isEmpty(companyName)) {
                    showToast(R.string.input_company_name);
                } else {
                    String authRemark = remarkEdit.getText().toString();
                    if (isReAuth && TextUtils.isEmpty(authRemark)) {
                        showToast(R.string.input_auth_mark);
                    } else {
                        // Each successful check replaces authRequest with a fresh object, so an
                        // edit made after a failed submit is picked up.
                        authRequest = new ComNameAuth();
                        if (isReAuth) {
                            authRequest.authRemark = authRemark;
                            // Operate type "1" marks a resubmission with a remark and "0" a first
                            // submission.
                            authRequest.operateType = "1";
                        } else {
                            authRequest.operateType = "0";
                        }

                        authRequest.corporater = corporater;
                        authRequest.taxRegCode = taxRegCode;
                        authRequest.comName = companyName;

                        authRequest.taxRegPhoto = new FileInfo();
                        // This may still be null when a local photo is pending; onSuccess fills
                        // it in after the upload.
                        authRequest.taxRegPhoto.fileId = this.taxRegPhotoFileId;

                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onComNameAuthSaved(ComNameAuth comNameAuth) {
        // After a saved submission the screen reports success and closes with RESULT_OK.
        if (isReAuth) {
            reAuthLayout.setVisibility(View.GONE);
        }
        showToast(R.string.commit_name_auth_success);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onComNameAuthDeleted(ComNameAuth comNameAuth) {
        if (comNameAuth != null) {
            if (comNameAuth.status == null) {
                // A missing status counts as 1, the pending state with an editable form.
                authStatus = 1;
            } else {
                authStatus = comNameAuth.status;
            }

            //设置申请状态
            //卡片基本情况处理，如果认证结构为null,就为待验证状态
            authWorkFlowWidget.showStatus(1,null);

            // Statuses 3, 2 and 6 are read-only with commit hidden, and only status 3 offers the
            // re-auth button. Any status outside 1 to 6 leaves the read-only form at step 1.
            if (authStatus == 3 || authStatus == 2 || authStatus == 6) {//等待受理、认证成功 && 审核中
                if (authStatus == 3) {
                    isReAuth = true;
                    this.reAuthLayout.setVisibility(View.VISIBLE);
                }
                rightButton.setVisibility(View.GONE);
                fillAuthInfo(comNameAuth);
                setInputEnabled(false);

                if (3 == authStatus) {
                    authWorkFlowWidget.showStatus(3,null);//3等待受理
                } else {
                    // Statuses 2 and 6 both show as step 2.
                    authWorkFlowWidget.showStatus(2,null);//2审核中
                }

            } else if (authStatus == 1) {//待认证状态
                rightButton.setVisibility(View.VISIBLE);
                authWorkFlowWidget.showStatus(1,null);
                fillAuthInfo(comNameAuth);
                setInputEnabled(true);
            } else if (authStatus == 5 || authStatus == 4) {//重新认证&& 已失败
                rightButton.setVisibility(View.VISIBLE);
                String status = comNameAuth.showRealNameStatusDes(this);
                authStatusTitleView.setText(status);
                authWorkFlowWidget.showStatus(4,status);//4失败

                fillAuthInfo(comNameAuth);
                corporaterEdit.setEnabled(true);
                taxRegCodeEdit.setEnabled(true);
                companyNameEdit.setEnabled(true);
                uploadForwardView.setEnabled(true);
                setRightButtonRes(R.string.commit);
            }
        }
    }

    @Override
    public void onSuccess(ResultEntityV2<FileInfo> resultEntity) {
        // A missing result is treated as an upload failure, but hasLocalPhoto stays true, so the
        // next commit uploads again.
        if (resultEntity == null || resultEntity.returnData == null) {
            Logger.e(new String[]{"onSuccess() result is null!"});
            hideUploadProgress();
            showToast(R.string.str_file_upload_fail);
        } else {
            this.taxRegPhotoUrl = resultEntity.returnData.strUrl;
            this.taxRegPhotoFileId = resultEntity.returnData.attachID;
            // Clearing the flag lets a retry after a failed submit reuse this file id without
            // uploading again.
            hasLocalPhoto = false;
            //上传照片完成后，提交数据到后台
            if (this.authRequest != null && authRequest.taxRegPhoto != null) {
                authRequest.taxRegPhoto.fileId = this.taxRegPhotoFileId;
                submitAuthRequest();
            } else {
                hideUploadProgress();
            }
        }
    }

    @Override
    public void onComNameAuthResult(ResultEntityV2<ComNameAuth> data) {


        // An empty server message is replaced with the generic failure text before the base
        // handleResult shows it.
        if (TextUtils.isEmpty(data.resultMsg)) {
            data.resultMsg = getString(R.string.commit_name_auth_failed);
        }
        handleResult(data);
    }


    public void click(View v) {
        // Called for the views whose ViewInject click value is "click", and dispatched by view id.
        switch (v.getId()) {
            case R.id.tv_company_auth_upload_forward://正面
                openCameraDialog();
                break;
            case R.id.iv_company_auth_forwardImg:
                showPhoto(taxRegPhotoUrl, localPhotoPath);
                break;
            case R.id.btn_name_auth_again:
                // Re-auth swaps the re-auth button for the remark field and commit button and
                // unlocks the form; unlockCompanyName comes second so the company name is not
                // disabled again.
                reAuthLayout.setVisibility(View.GONE);
                remarkLayout.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                setRightButtonRes(R.string.commit);
                setInputEnabled(true);
                unlockCompanyName();
                break;
            case R.id.iv_company_auth_forwardImg_big:
                showPhoto(taxRegPhotoUrl, localPhotoPath);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(ResultEntityV2 data) {

        hideUploadProgress();
        Logger.e("上传实名认证图片失败。", new String[0]);
        if (data != null) {
            data.resultMsg = "上传实名认证图片失败。";
        }
        handleResult(data);
    }

    @Override
    public void onComNameAuthError(ResultEntityV2<ComNameAuth> data) {
        // Any server message is replaced with the load failure text.
        data.resultMsg = getString(R.string.get_company_name_auth_failed);
        handleResult(data);
    }

    @Override
    public void onCompanyCodeTaken() {
        showToast(R.string.str_same_company_code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An empty path, for example after a cancelled pick, leaves the current photo unchanged.
        pickedImagePath = imagePickerDialog.onActivityResultPath(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(pickedImagePath)) {
            // The compressed copy is shown as the thumbnail and marked for upload on the next
            // commit.
            String localPath = ImageCompressor.getCompressedImagePath(this, pickedImagePath);
            Bitmap bitmap = BitmapFactory.decodeFile(localPath);

            localPhotoPath = localPath;
            forwardImageView.setVisibility(View.VISIBLE);
            forwardImageView.setImageBitmap(bitmap);
            hasLocalPhoto = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open photo preview, and only then leaves the screen.
        if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
            PhotoPreview.hide(previewView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After restore, a placeholder dialog that never launches anything lets onActivityResult
        // call onActivityResultPath without a null dialog.
        if (savedInstanceState != null) {//恢复现场时，重新初始化对象
            imagePickerDialog = new CameraPhotoDialog(this) {

                @Override
                public void launchIntent(Intent intent, int requestCode) {
                    return;
                }
            };
        }
        // The layout must be set before initView uses the injected views, and the record is loaded
        // last.
        setContentView(R.layout.mine_activity_company_auth);
        initView();
        loadAuthStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The latest presenter is detached and any upload cancelled.
        if (this.authSubmitTask != null) {
            authSubmitTask.detachView();
        }

        if (fileUploadTask != null) {
            fileUploadTask.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked; if granted, the saved picker intent starts with the
        // same request code so onActivityResult can resolve it.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//如果授权成功
            if (pendingCameraIntent != null) {
                startActivityForResult(pendingCameraIntent, requestCode);
            }
        } else {
            showToast(R.string.str_try_photo_error);
        }
    }
}
