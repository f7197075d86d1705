/*
 * Shows and edits the applicant's road transport operating permit certification: permit number,
 * name, validity date and one permit photo. onCreate queries the current record through
 * QualityParamEditPresenter with service code "01", and onQualityParamSaved renders its status,
 * locking the form for statuses 1 and 2 and offering the edit button otherwise. The right button
 * first switches to edit mode and commits on every later press. A commit runs validateInput, which
 * builds a new entity; a newly picked photo is uploaded through FileUploader first, and onSuccess
 * adds the attachment id before submitQualityParamEdit runs. Photo capture goes through a CAMERA
 * permission check, and the intent is held until the grant arrives.
 */
package com.iss.lec.modules.me.ui.auth;

import android.Manifest;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.cache.CacheSettings;
import com.iss.lec.common.component.edittext.AuthEditText;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.intf.ui.dialog.CameraPhotoDialog;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.common.util.PermissionUtils;
import com.iss.lec.common.util.Validator;
import com.iss.lec.common.widget.AuthWorkFlowWidget;
import com.iss.lec.modules.me.callback.QualityParamActionCallback;
import com.iss.lec.modules.me.presenter.QualityParamEditPresenter;
import com.iss.lec.sdk.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.FileInfo;
import com.iss.lec.sdk.entity.subentity.QualityParam;
import com.iss.lec.sdk.service.FileUploader;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoView;
import com.iss.ua.common.component.selectdatetimeview.DateSelectListener;
import com.iss.ua.common.component.selectdatetimeview.DateTimePicker;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 道路运输经营许可证 认证
 */
public class AuthServiceRoadActivity extends LecAppBaseActivity<QualityParam> implements QualityParamActionCallback,
        ResultCallback<FileInfo> {

    /**
     * Progress strip; onQualityParamSaved moves it through steps 1 to 4 according to the record's
     * status.
     */
    @ViewInject(id = R.id.afw_name_auth)
    private AuthWorkFlowWidget workFlowWidget;

    private QualityParamEditPresenter servicePresenter;
    /**
     * Intent held by the photo dialog's launchIntent so that onRequestPermissionsResult can start
     * it once CAMERA is granted.
     */
    private Intent pendingCameraIntent;

    /**
     * Writes the picked date into the validity field as yyyy-MM-dd; only selection matters, and
     * change and cancel events are ignored.
     */
    class DateChangeListener implements DateSelectListener {

        @Override
        public void onDateChanged(Date date) {
        }

        @Override
        public void onDateSelected(Date date) {
            if (null != date) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                validityView.setText(format.format(date));
            } else {
                Logger.e("date object is null", new String[0]);
            }
        }

        @Override
        public void onDateCancelled(Date date) {
        }
    }

    /**
     * Time of the last accepted click in milliseconds; zero means no click yet, so the first click
     * always passes.
     */
    private long lastClickTime = 0;

    /**
     * Hides the keyboard, then rejects a click that comes within 300 ms of the last accepted one.
     * Example: a click accepted at 1000 means one at 1250 (250 ms later) is rejected with a toast,
     * while one at 1301 (301 ms) is accepted. A rejected click does not move lastClickTime, so the
     * window always counts from the last accepted click.
     */
    private boolean checkFastClick(View anchor) {
        hideKeyboard(anchor);
        long time = System.currentTimeMillis();
        if (lastClickTime > 0 && time - lastClickTime <= 300) {
            showToast(R.string.operation_too_much_times);
            return false;
        } else {
            lastClickTime = time;
        }
        return true;
    }

    /**
     * 显示图片
     */
    private void showPhotoPreview(String strUrl, String filePath) {
        // The full-screen preview is built once and added over the content; later calls reuse it.
        if (null == photoView) {
            photoView = com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.create(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(photoView, layoutParams);
        }
        photoView.setVisibility(View.VISIBLE);
        com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.show(photoView);

        // A locally picked file that has not been uploaded yet wins over the server URL; otherwise
        // a placeholder shows until the image cache loads the URL.
        if (!TextUtils.isEmpty(filePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            photoView.setImageBitmap(bitmap);
        } else {
            photoView.setImageResource(R.drawable.ic_default_imgage);
            ImageCacheManager.getInstance().displayImage(strUrl, photoView);
        }
    }

    /**
     * Gates the date picker and the photo dialog; only the right-button listener sets it, never
     * setEditMode.
     */
    private boolean editMode = false;

    /**
     * Switches the fields between input and read-only display; it changes views only and leaves
     * the editMode field alone. In read-only mode an empty permit number is hidden, and the
     * validity field loses its hint and background and aligns right.
     */
    private void setEditMode(boolean editMode) {
        // Made visible first so that edit mode shows the permit number field even after read-only
        // mode hid it.
        idCardEdit.setVisibility(View.VISIBLE);
        if (editMode) {
            idCardEdit.setEditModel();
            nameEdit.setEditModel();
            idCardEdit.setSelectLast();

            validityView.setHint(R.string.input_time_error);
            validityView.setBackgroundResource(R.drawable.bg_search_input);
            validityView.setGravity(Gravity.LEFT);
        } else {
            nameEdit.setTextModel();
            idCardEdit.setTextModel();
            if (TextUtils.isEmpty(idCardEdit.getText())) {
                idCardEdit.setVisibility(View.GONE);
            }
            validityView.setHint("");
            validityView.setBackgroundResource(0);
            validityView.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * Copies a fetched record into the form and ends in read-only display; null input leaves the
     * form untouched. The stored image URL and attachment id are kept so a later commit can reuse
     * the uploaded photo without uploading it again.
     */
    private void fillQualityInfo(QualityParam qualityParam) {
        if (null != qualityParam) {
            idCardEdit.setText(qualityParam.quaNo);

            if (!TextUtils.isEmpty(qualityParam.qualityImgUrl)) {
                forwardImageView.setVisibility(View.VISIBLE);
                forwardImageView.setImageResource(R.drawable.ic_default_imgage);
                this.imageUrl = qualityParam.qualityImgUrl;
                attachId = qualityParam.quaImgId;
                ImageCacheManager.getInstance().displayImage(qualityParam.qualityImgUrl,
                        forwardImageView);
            }

            nameEdit.setText(qualityParam.quaName);
            // onQualityParamSaved sets servStatus before calling this; status 5 also shows the
            // failure panel with the audit reason rendered as HTML.
            if (5 == servStatus) {
                failLayout.setVisibility(View.VISIBLE);
                statusTitle.setText(qualityParam.showServStatusDes(this));
                refuseHintView
                        .setText(TextUtils.isEmpty(qualityParam.quaAuditFail) ? ""
                                : Html.fromHtml(qualityParam.quaAuditFail));
            }
            validityView.setText(qualityParam.quaValid);

            setEditMode(false);
        }
    }

    @ViewInject(id = R.id.tv_auth_status_title)
    private TextView statusTitle;
    @ViewInject(id = R.id.et_quacer_auth_name)
    private AuthEditText nameEdit;
    @ViewInject(id = R.id.et_qua_auth_idcard)
    private AuthEditText idCardEdit;
    @ViewInject(click = "showSelectValidity", id = R.id.et_quacer_auth_validity)
    private TextView validityView;
    @ViewInject(click = "click", id = R.id.tv_qua_cer_auth_upload_forward)
    private TextView forwardUploadView;
    @ViewInject(click = "click", id = R.id.iv_qua_auth_forwardImg)
    private ImageView forwardImageView;

    /**
     * Set once onActivityResult gets a photo; commitAuth then uploads localImagePath before
     * submitting.
     */
    private boolean imageSelected = false; // 选择了图片

    /**
     * Server id of the permit photo, taken from the fetched record or from the latest upload;
     * commitAuth requires it when no new photo is picked.
     */
    private String attachId;
    private String imageUrl;
    private String localImagePath;
    /**
     * Status of the fetched record; null until onQualityParamSaved runs.
     */
    private Integer servStatus;

    private PhotoView photoView;

    @ViewInject(id = R.id.tv_refuse_hint)
    private TextView refuseHintView;

    @ViewInject(id = R.id.llFailAuth)
    private LinearLayout failLayout;

    /**
     * Titles the screen and starts in read-only view with the right button hidden until
     * onQualityParamSaved reveals it. The first press relabels the button to commit and enables
     * editing; every later press commits.
     */
    private void bindTitleViews() {
        setTitleRes(R.string.str_service_road_title);
        setRightButtonRes(R.string.edit);
        setEditMode(false);
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                if (editMode) {
                    commitAuth();
                } else {
                    setRightButtonRes(R.string.commit);
                    editMode = true;
                    setEditMode(true);
                }
            }
        });
    }

    /**
     * Three outcomes after validation. A new photo is uploaded, and the submission follows in
     * onSuccess. No photo at all gives a toast. An existing attachment id is submitted directly.
     */
    private void commitAuth() {
        if (validateInput()) {
            if (imageSelected) {
                // 傳圖片
                uploadForwardImage(localImagePath);
            } else if (TextUtils.isEmpty(attachId)) {
                showToast(R.string.empty_quacer_forward_img);
            } else {
                // 图片已经上传过了，只需要传参
                uploadInputInfo();
            }
        }
    }

    private DateChangeListener dateChangeListener;

    /**
     * Click target bound by annotation on the validity field; it is ignored outside edit mode and
     * for fast repeat clicks.
     */
    public void showSelectValidity(final View anchor) {
        if (editMode) {
            if (checkFastClick(anchor)) {
                showDatePicker();
            }
        }
    }

    private DateTimePicker datePicker;

    /**
     * The picker is created and initialised once and reports to dateChangeListener, which onCreate
     * must have set beforehand.
     */
    private void showDatePicker() {
        if (null == datePicker) {
            datePicker = DateTimePicker.create(this, 3,
                    dateChangeListener, false);
            datePicker.init();
        }
        datePicker.show(validityView);
    }

    private String imagePath;
    private CameraPhotoDialog photoDialog;

    private void showPhotoDialog() {
        // A new dialog is built on each open; its launchIntent hook sends the intent it launches
        // through the CAMERA permission check.
        photoDialog = new CameraPhotoDialog(this) {

            // android.permission.CAMERA
            @Override
            public void launchIntent(Intent intent, int requestCode) {
                try {
                    pendingCameraIntent = intent;
                    // The intent is stored first so that, if the check is not yet granted,
                    // onRequestPermissionsResult can still start it after a grant.
                    int result = PermissionUtils.requestPermission(
                            appContext, Manifest.permission.CAMERA,
                            requestCode, getString(R.string.str_try_photo_error));

                    if (result == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(intent, requestCode);
                    } else {
                        showToast(R.string.str_try_photo_error);
                    }
                } catch (Exception ex) {
                    Logger.e(">> exception:" + ex.getMessage(), new String[0]);
                    showToast(R.string.str_try_photo_error);
                }
            }
        };
        photoDialog.show();
    }

    private FileUploader fileUploader;

    /**
     * 图片上传
     */
    private void uploadForwardImage(String fileName) {
        // A single uploader is created lazily with the permit-picture attachment type and then
        // reused; this activity receives its onSuccess and onFailure.
        if (null == fileUploader) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.flag = "01";
            fileInfo.attachType = "permit_picture";
            fileUploader = new FileUploader(appContext, fileInfo);
            fileUploader.setListener(this);
        }
        fileUploader.upload(fileName);
        showLoading();
    }

    /**
     * Upload callback. validateInput copied the older attachId into the entity before the upload,
     * so the new id is written into entity.quaImgId before submitting. A missing result or id ends
     * the wait without submitting.
     */
    @Override
    public void onSuccess(ResultEntityV2<FileInfo> result) {
        if (null == result || null == result.returnData) {
            Logger.e(new String[]{"onSuccess() result is null!"});
            hideLoading();
            return;
        }
        imageUrl = result.returnData.strUrl;
        attachId = result.returnData.attachID;
        if (null != attachId) {
            entity.quaImgId = attachId;
            uploadInputInfo();
        } else {
            hideLoading();
        }
    }

    /**
     * Replaces the server message with the generic commit-failed text before handleResult shows
     * it.
     */
    @Override
    public void onFailure(ResultEntityV2 result) {
        hideLoading();
        Logger.e("上传营运证图片失败。", new String[0]);
        if (null != result) {
            result.resultMsg = getString(R.string.commit_operating_auth_failed);
        }
        handleResult(result);
    }

    /**
     * On the first call this creates the presenter, with this activity as its callback, and a
     * query entity carrying only service code "01"; it then requests the record.
     */
    private void loadServiceInfo() {
        if (null == servicePresenter) {
            servicePresenter = new QualityParamEditPresenter(this, this);
            entity = new QualityParam();
            entity.servCode = "01";
        }
        servicePresenter.submitQualityParamAdd(entity);
    }

    /**
     * Submits the entity built by validateInput, creating the presenter here if loadServiceInfo
     * has not.
     */
    private void uploadInputInfo() {
        if (null == entity) {
            Logger.e("commitAuthInfo entity is null", new String[0]);
        } else {
            if (null == servicePresenter) {
                servicePresenter = new QualityParamEditPresenter(this, this);
            }
            servicePresenter.submitQualityParamEdit(entity);
        }
    }

    /**
     * 验证所需要的数据
     */
    private boolean validateInput() {
        // Checks, in order, the permit number, the name (non-empty and passing
        // Validator.isLetterChineseParen) and a validity date that is present and not before
        // today. The first failure shows a toast and returns false. On success entity is replaced
        // by a fresh record holding the inputs, cerType "3" and the current attachId.
        boolean result = false;
        String qualifierCard = idCardEdit.getText().trim();
        if (TextUtils.isEmpty(qualifierCard)) {
            showToast(R.string.hint_quacer_card);
            idCardEdit.requestFocus();
            return result;
        }

        String name = nameEdit.getText().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.hint_quecer_auth_name);
            nameEdit.requestFocus();
            return result;
        }

        if (!Validator.isLetterChineseParen(name)) {
            showToast(R.string.error_quecer_auth_name_name);
            nameEdit.requestFocus();
            return result;
        }

        String quaValidity = validityView.getText().toString();
        if (TextUtils.isEmpty(quaValidity)) {
            showToast(R.string.hint_quacer_card_validity);
            return result;
        }

        if (DateUtils.isBeforeToday(quaValidity)) {
            showToast(R.string.str_select_use_date_cer);
            return result;
        }

        entity = new QualityParam();
        entity.quaNo = qualifierCard;
        entity.quaName = name;
        entity.quaValid = quaValidity;
        entity.cerType = "3";
        entity.quaImgId = attachId;
        result = true;
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Asks the dialog to resolve the returned photo path; a non-empty path is previewed and
        // marked for upload on the next commit.
        imagePath = photoDialog.onActivityResultPath(requestCode, resultCode,
                data);

        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            localImagePath = imagePath;
            forwardImageView.setVisibility(View.VISIBLE);
            forwardImageView.setImageBitmap(bitmap);
            imageSelected = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open photo preview first; it leaves the screen only when no preview is
        // visible.
        if (null != photoView && photoView.getVisibility() == View.VISIBLE) {
            com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.hide(photoView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation from saved state, this creates a dialog whose launchIntent does
        // nothing, so onActivityResult still has a dialog to resolve the returned path.
        if (null != savedInstanceState) {
            photoDialog = new CameraPhotoDialog(this) {
                @Override
                public void launchIntent(Intent intent, int requestCode) {
                    // 不处理
                }
            };
        }
        setContentView(R.layout.me_operating_auth_activity);
        bindTitleViews();
        // The name field is prefilled with the cached account name, or left empty when none is
        // stored.
        String username = CacheSettings.getAccountName(this);
        nameEdit.setText(username == null ? "" : username);
        // Must be set before showSelectValidity can open the picker.
        dateChangeListener = new DateChangeListener();

        // 查询营运证审核信息
        loadServiceInfo();
    }

    @Override
    protected void onDestroy() {
        // Cancels a running upload and detaches the presenter from this activity.
        super.onDestroy();
        if (null != fileUploader) {
            fileUploader.cancel();
        }
        if (null != servicePresenter) {
            servicePresenter.detachView();
        }
    }

    /**
     * Renders the fetched record. Step 1 and the right button show first. Statuses 1 and 2 fill
     * and lock the form and hide the button, and 2 also reaches step 3. Statuses 3 to 5 fill the
     * form, keep the button and show step 4 with the status text. Other statuses only keep the
     * button.
     */
    @Override
    public void onQualityParamSaved(QualityParam qualityParam) {
        workFlowWidget.showStatus(1, null);
        rightButton.setVisibility(View.VISIBLE);
        if (qualityParam == null) {
            Logger.e(new String[]{"getQualityServiceSuccess() -> onAutoLoginComplete result is null!"});
        } else {
            String statusDes = qualityParam.showServStatusDes(appContext);
            statusTitle.setText(statusDes);

            servStatus = qualityParam.servStatus;
            if (servStatus != null) {
                switch (servStatus) {
                    case 1:
                    case 2:
                        rightButton.setVisibility(View.GONE);
                        // 不可编辑
                        fillQualityInfo(qualityParam);
                        workFlowWidget.showStatus(2, null);
                        idCardEdit.setEnabled(false);
                        nameEdit.setEnabled(false);
                        if (2 == servStatus) {
                            workFlowWidget.showStatus(3, null);
                        }
                        break;

                    case 3:
                    case 4:
                    case 5:

                        rightButton.setVisibility(View.VISIBLE);
                        workFlowWidget.showStatus(4, statusDes);
                        fillQualityInfo(qualityParam);

                        break;

                    default:
                        rightButton.setVisibility(View.VISIBLE);

                        break;
                }
            }
        }
    }

    /**
     * Shows the commit-success message naming the road service, returns RESULT_OK to the caller
     * and closes.
     */
    @Override
    public void onQualityParamDeleted(QualityParam result) {
        showMessage(getString(R.string.commit_service_success,
                getString(R.string.str_service_road)));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Both error callbacks overwrite the server message with a fixed one naming the road service:
     * the fetch-error text here and the commit-error text below.
     */
    @Override
    public void onQualityParamActionResult(ResultEntityV2<QualityParam> result) {
        result.resultMsg = getString(R.string.get_service_error,
                getString(R.string.str_service_road));
        handleResult(result);
    }

    @Override
    public void onQualityParamActionError(ResultEntityV2<QualityParam> result) {
        result.resultMsg = getString(R.string.commit_service_error,
                getString(R.string.str_service_road));
        handleResult(result);
    }

    /**
     * Shared click target for the upload text and the photo. Uploading needs edit mode; previewing
     * works at any time.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_qua_cer_auth_upload_forward: {
                if (this.editMode) {
                    showPhotoDialog();
                }
            }
            break;

            case R.id.iv_qua_auth_forwardImg: {
                showPhotoPreview(this.imageUrl, this.localImagePath);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Once CAMERA is granted, starts the held intent under the same request code that was
        // passed to the permission request; a denial or an empty result gives a toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingCameraIntent != null) {
                startActivityForResult(pendingCameraIntent, requestCode);
            }
        } else {
            showToast(R.string.str_try_photo_error);
        }
    }
}
