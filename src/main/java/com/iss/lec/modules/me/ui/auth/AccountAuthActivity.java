/*
 * Collects a user's real-name ID card details and qualification certificate details, plus photos
 * of the ID front, the ID back and the certificate, and submits them together as one MyAuth
 * request. A picked photo is only stored locally and flagged as pending. Nothing is uploaded until
 * submit. On submit, commitMyAuth validates every field and builds requestEntity, then uploads the
 * first pending image. onSuccess stores each returned attachment ID and chains to the next pending
 * upload, ending in commitAuth. uploadState is shared by the picker buttons, onActivityResult and
 * the upload chain to name the image slot being picked or uploaded.
 */
package com.iss.lec.modules.me.ui.auth;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.edittext.AuthEditText;
import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.intf.ui.dialog.CameraPhotoDialog;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.common.util.PermissionUtils;
import com.iss.lec.common.util.Validator;
import com.iss.lec.modules.home.ui.MainActivity;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.callback.ResultCallback;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.FileInfo;
import com.iss.lec.sdk.entity.subentity.IDCertificate;
import com.iss.lec.sdk.entity.subentity.ImageURI;
import com.iss.lec.sdk.entity.subentity.MyAuth;
import com.iss.lec.sdk.entity.subentity.QualityParam;
import com.iss.lec.sdk.entity.subentity.RealNameAuth;
import com.iss.lec.sdk.service.FileUploader;
import com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoView;
import com.iss.ua.common.component.selectdatetimeview.DateSelectListener;
import com.iss.ua.common.component.selectdatetimeview.DateTimePicker;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 账号认证，用户提交认证资料界面,可用于实名认证、资质认证。
 */
public class AccountAuthActivity extends LecAppBaseActivity<MyAuth> implements
    ResultCallback<FileInfo>
{
    /**
     * Image slot targeted by the current photo pick or upload. NONE is the initial value and the
     * default when saved state lacks a value.
     */
    private static final int UPLOAD_NONE = 0;
    private static final int UPLOAD_QUALITY_FRONT = 1;
    private static final int UPLOAD_ID_FRONT = 2;
    private static final int UPLOAD_ID_BACK = 3;
    /**
     * Tells ValidityDatePicker which validity field the shared date picker writes into.
     */
    private static final int VALIDITY_REAL_NAME = 0;
    private static final int VALIDITY_CERT = 1;

    /** 锁定时间 */
    private long lastClickTime;
    /** 日期选取对话框 */
    private DateTimePicker datePickerDialog;
    /** 证件有效期选择回调 */
    private ValidityDatePicker validityDatePicker;

    /**
     * Set when a new photo is picked for a slot and cleared when that slot's upload returns an ID.
     * commitMyAuth and onSuccess read them to decide which uploads remain, so a slot already
     * uploaded is skipped unless a new photo is picked for it.
     */
    private boolean frontPending = false;
    private boolean backPending = false;
    private boolean qualityPending = false;

    /** 证件图片标记 */
    private int uploadState = UPLOAD_NONE;

    /** 图片上传对象 */
    private FileUploader imageUploader;
    /** 图片上传对象的附件类型 */
    private String uploaderAttachType;
    /** 添加图片对话框 */
    private CameraPhotoDialog pickPhotoDialog;
    /** 上拍照返回路径 */
    private String pickedImagePath;
    /** 正面身份证图片 */
    private String idCardFrontPath;
    /** 身份证图片ID */
    private String idCardFrontId;
    /** 反面身份证图片路径 */
    private String idCardBackPath;
    /** 身份证反面图片ID */
    private String idCardBackId;
    /** 资质图片路径 */
    private String qualityPath;
    /** 资质图片ID */
    private String qualityImageId;
    /** 图片预览 */
    private PhotoView photoPreview;
    /** 证件类型 */
    private int validityTarget = VALIDITY_REAL_NAME;
    /**
     * Capture intent saved by the photo dialog so onRequestPermissionsResult can start it once the
     * camera permission is granted.
     */
    private Intent pendingIntent;

    /**
     * When checked, the ID validity text shows the long-term label and fillRealNameAuth sends a
     * fixed far-future date instead of a picked one.
     */
    @ViewInject(id = R.id.ck_long_validate)
    private CheckBox longValidate;

    // 实名认证信息
    @ViewInject(id = R.id.et_realname_auth_name)
    private AuthEditText realNameInput;
    @ViewInject(id = R.id.et_realname_auth_idcard)
    private AuthEditText idCardInput;
    /**
     * Opens the date picker through showSelectRealNameValidity, which ignores taps while the
     * long-term box is checked.
     */
    @ViewInject(id = R.id.et_realname_auth_validity, click = "showSelectRealNameValidity")
    private TextView realNameValidity;
    // 身份证信息
    @ViewInject(id = R.id.tv_real_name_auth_upload_forward, click = "click")
    private TextView realNameFrontUploadButton;
    /**
     * Image views open a full-screen preview of the locally picked file. The upload text buttons
     * choose the slot and open the photo dialog. Both kinds route through click.
     */
    @ViewInject(id = R.id.iv_real_name_auth_forwardImg, click = "click")
    private ImageView realNameFrontImage;
    @ViewInject(id = R.id.tv_real_name_auth_upload_back, click = "click")
    private TextView realNameBackUploadButton;
    @ViewInject(id = R.id.iv_real_name_auth_backImg, click = "click")
    private ImageView realNameBackImage;
    // 资质信息

    @ViewInject(id = R.id.et_quacer_auth_name)
    private AuthEditText qualityNameInput;
    @ViewInject(id = R.id.et_qua_auth_idcard)
    private AuthEditText qualityNoInput;
    @ViewInject(id = R.id.et_quacer_auth_validity, click = "showSelectCerValidity")
    private TextView qualityValidity;
    @ViewInject(id = R.id.tv_qua_cer_auth_upload_forward, click = "click")
    private TextView qualityUploadButton;
    /**
     * Runs commitMyAuth, which validates, uploads pending images and then submits.
     */
    @ViewInject(id = R.id.tv_submit, click = "commitMyAuth")
    private TextView submitButton;

    @ViewInject(id = R.id.iv_qua_auth_forwardImg, click = "click")
    private ImageView qualityImage;

    /**
     * 隐藏键盘，两次点击间隔过短时给出提示
     */
    private boolean checkRepeatClick(View v)
    {
        hideKeyboard(v);
        long current = System.currentTimeMillis();

        // Taps within 300 ms of the last accepted tap only show a hint and return false.
        // lastClickTime is not moved on a repeat, so taps at 1000, 1200 and 1400 ms warn once and
        // accept the third, which is 400 ms after the first. The first tap ever is never warned.
        if ((lastClickTime > 0) && ((current - lastClickTime) <= 300))
        {
            showToast(R.string.operation_too_much_times);
            return false;
        }
        else
        {
            lastClickTime = current;
        }
        return true;
    }

    /**
     * Keeps one FileUploader and reuses it while the attach type stays the same. Both ID sides use
     * "portrait_img", so they share an uploader, and a later "permit_picture" upload replaces it
     * with a new one. The activity is the listener, so results arrive in onSuccess or onFailure.
     * The loading indicator shown here is hidden by onFailure, by onSuccess on an empty result, or
     * by the commit result.
     */
    private void uploadImage(String filePath, String name)
    {
        if (imageUploader == null || !name.equals(uploaderAttachType))
        {
            uploaderAttachType = name;
            FileInfo fileInfo = new FileInfo();
            fileInfo.flag = "01";
            fileInfo.attachType = name;
            imageUploader = new FileUploader(appContext, fileInfo);
            imageUploader.setListener(this);
        }

        imageUploader.upload(filePath);
        showLoading();
    }

    /**
     * Checks, in order, the ID number, the name, the validity, the front photo and the back photo.
     * The first failure shows a toast, focuses the field when it is a text input, and returns
     * false before anything is attached to myAuth. The photo checks use local paths rather than
     * IDs because a picked photo has no ID until it is uploaded.
     */
    private boolean fillRealNameAuth(MyAuth myAuth)
    {
        boolean hasValidated = false;
        String idCardNo = idCardInput.getText().trim();
        if (TextUtils.isEmpty(idCardNo))
        {
            showToast(R.string.hint_id_card);
            idCardInput.requestFocus();
        }
        else if (!Validator.isIdCard(idCardNo))
        {
            showToast(R.string.error_id_card);
            idCardInput.requestFocus();
        }
        else
        {
            String userName = realNameInput.getText().trim();
            if (TextUtils.isEmpty(userName))
            {
                showToast(R.string.hint_real_name_auth);
                realNameInput.requestFocus();
            }
            else if (!Validator.isLetterOrChinese(userName))
            {
                showToast(R.string.error_real_name);
                realNameInput.requestFocus();
            }
            else
            {
                String validity = realNameValidity.getText().toString();

                // 开始校验
                if (TextUtils.isEmpty(validity))
                {
                    showToast(R.string.hint_id_card_validity);
                }
                else if (!longValidate.isChecked() && DateUtils.isBeforeToday(validity))
                {
                    showToast(R.string.str_select_use_date_idcard);
                }
                else if (TextUtils.isEmpty(idCardFrontPath))
                {
                    showToast(R.string.empty_id_card_forward);
                }
                else if (TextUtils.isEmpty(idCardBackPath))
                {
                    showToast(R.string.empty_id_card_back);
                }
                else
                {
                    RealNameAuth realNameAuth = new RealNameAuth();
                    realNameAuth.operateType = "0";
                    myAuth.nameAuth = realNameAuth;
                    realNameAuth.actualName = userName;

                    realNameAuth.checkStatus = "2";

                    realNameAuth.idCard = new IDCertificate();
                    realNameAuth.idCard.cno = idCardNo;

                    // A long-term ID is sent as "9999-12-31". Otherwise the yyyy-MM-dd text set by
                    // ValidityDatePicker is sent.
                    if (longValidate.isChecked())
                        realNameAuth.idCard.validityDate = "9999-12-31";
                    else
                        realNameAuth.idCard.validityDate = validity;

                    realNameAuth.idCard.imageURI = new ImageURI();
                    // Either ID may still be null or stale here if its photo is pending. onSuccess
                    // writes the uploaded ID into these ImageURI objects once the upload returns.
                    realNameAuth.idCard.imageURI.id = idCardFrontId;
                    realNameAuth.idCard.imageBackURI = new ImageURI();
                    realNameAuth.idCard.imageBackURI.id = idCardBackId;
                    hasValidated = true;
                }
            }
        }
        return hasValidated;
    }

    /**
     * Same pattern as fillRealNameAuth for the certificate: number, name, validity present and not
     * before today, then photo path. The first failure shows a toast and returns false. It only
     * runs once the real-name part has passed, because validateAuthData joins the two calls with
     * &&.
     */
    private boolean fillQualityParam(MyAuth myAuth)
    {
        boolean hasValidated = false;

        String qualityNo = qualityNoInput.getText().trim();
        if (TextUtils.isEmpty(qualityNo))
        {
            showToast(R.string.hint_quacer_card);
            qualityNoInput.requestFocus();
        }
        else
        {

            String name = qualityNameInput.getText().trim();
            if (TextUtils.isEmpty(name))
            {
                showToast(R.string.hint_quecer_auth_name);
                qualityNameInput.requestFocus();
            }
            else if (!Validator.isLetterChineseParen(name))
            {
                showToast(R.string.error_quecer_auth_name_name);
                qualityNameInput.requestFocus();
            }
            else
            {
                String validity = qualityValidity.getText().toString();
                if (TextUtils.isEmpty(validity))
                {
                    showToast(R.string.hint_quacer_card_validity);
                }
                else if (DateUtils.isBeforeToday(validity))
                {
                    showToast(R.string.str_select_use_date_cer);
                }
                else if (TextUtils.isEmpty(qualityPath))
                {
                    showToast(R.string.empty_quacer_forward_img);
                }
                else
                {

                    // 数据验证通过
                    QualityParam param = new QualityParam();
                    myAuth.qualityParam = param;
                    param.cerType = "3";
                    param.quaName = name;
                    param.quaNo = qualityNo;
                    param.quaValid = validity;
                    // qualityImageId is null until the certificate photo is uploaded. onSuccess
                    // then patches quaImgId in this object.
                    param.quaImgId = qualityImageId;
                    hasValidated = true;
                }
            }
        }
        return hasValidated;
    }

    /**
     * An empty path returns at once, for example tapping the back image before a back photo is
     * picked. A single full-screen PhotoView is created on first use, added over the content and
     * reused afterwards. The file is decoded into a bitmap on every preview.
     */
    private void showImagePreview(String imgPath)
    {
        if (TextUtils.isEmpty(imgPath))
            return;

        if (photoPreview == null)
        {
            photoPreview = com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.create(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(photoPreview, lp);
        }
        photoPreview.setVisibility(View.VISIBLE);
        com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.show(photoPreview);

        if (!TextUtils.isEmpty(imgPath))
        {
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            photoPreview.setImageBitmap(bitmap);
        }
    }

    /**
     * 返回首页
     */
    private void backToHome()
    {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("com.iss.lec.TAB_IDX", R.id.tv_main_tab_home);
        startActivity(intent);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle()
    {
        setTitleRes(R.string.my_auth);
        enableEditFields();
    }

    /**
     * Puts the four AuthEditText inputs into edit mode and styles the two validity TextViews like
     * input boxes with a hint, since those fields are filled by the date picker rather than typed.
     */
    private void enableEditFields()
    {
        qualityNameInput.setEditModel();
        qualityNoInput.setEditModel();
        realNameInput.setEditModel();
        idCardInput.setEditModel();
        qualityValidity.setHint(R.string.input_time_error);

        qualityValidity.setBackgroundResource(R.drawable.bg_search_input);
        qualityValidity.setGravity(Gravity.LEFT);

        realNameValidity.setHint(R.string.input_time_error);
        realNameValidity.setBackgroundResource(R.drawable.bg_search_input);
        realNameValidity.setGravity(Gravity.LEFT);
    }

    /**
     * Sends requestEntity, which validateAuthData must have built, through DriverBaseNetTask.
     * commitTask and requestEntity are inherited fields. Only an rcode equal to CODE_SUCCESS leads
     * home and finishes the activity. Any other code just shows a failure toast and leaves the
     * form in place for another submit.
     */
    private void commitAuth()
    {
        commitTask = new DriverBaseNetTask<MyAuth, ResultEntityV2<MyAuth>>(this, new ResultListener<MyAuth>()
        {

            @Override
            public void onFinish()
            {
            }

            @Override
            public void onResult(ResultEntityV2<MyAuth> result)
            {
                AccountAuthActivity.this.hideLoading();

                if (ResultCodes.CODE_SUCCESS == result.rcode.intValue())
                {
                    AccountAuthActivity.this.showToast(R.string.commit_my_auth_success);
                    AccountAuthActivity.this.backToHome();
                    AccountAuthActivity.this.finish();
                }
                else
                {
                    AccountAuthActivity.this.showToast(R.string.commit_my_auth_fail);
                }
            }

        }, 605);
        commitTask.execute(requestEntity);
    }

    /**
     * A new dialog is built on each call. Its launchIntent stores the intent in pendingIntent
     * before asking PermissionUtils for CAMERA. If that call reports granted, capture starts at
     * once. Otherwise a toast is shown, and the stored intent lets onRequestPermissionsResult
     * start the capture if the user grants afterwards. Any exception is logged and shown as the
     * same toast.
     */
    private void showPhotoDialog()
    {
        pickPhotoDialog = new CameraPhotoDialog(this)
        {
            @Override
            public void launchIntent(Intent intent, int requestCode)
            {
                try
                {
                    AccountAuthActivity.this.pendingIntent = intent;
                    if (PermissionUtils.requestPermission(AccountAuthActivity.this.appContext,
                        "android.permission.CAMERA", requestCode,
                        AccountAuthActivity.this.getString(R.string.str_try_photo_error)) == PackageManager.PERMISSION_GRANTED)
                        AccountAuthActivity.this.startActivityForResult(intent, requestCode);
                    else
                        AccountAuthActivity.this.showToast(R.string.str_try_photo_error);
                }
                catch (Exception e)
                {
                    Logger.e(">> exception:" + e.getMessage(), new String[0]);
                    AccountAuthActivity.this.showToast(R.string.str_try_photo_error);
                }
            }
        };
        pickPhotoDialog.show();
    }

    /**
     * Last link of the upload chain, reached from onSuccess after the ID uploads when the
     * certificate photo is still pending. With an empty path nothing is uploaded and only an error
     * is logged.
     */
    private void uploadQualityFront()
    {
        // State is set before the upload so onSuccess stores the returned ID as the qualification
        // image.
        uploadState = UPLOAD_QUALITY_FRONT;
        // 上传证件正面
        if (!TextUtils.isEmpty(qualityPath))
        {
            uploadImage(qualityPath, "permit_picture");
        }
        else
        {
            Logger.e("cerFrontPath> is null", new String[0]);
        }
    }

    /**
     * Builds a fresh MyAuth on every submit, so IDs are re-read from the ID fields, including IDs
     * kept from an earlier partial run. The && short-circuit checks certificate fields only after
     * real-name passes. A failed check leaves a partly filled requestEntity that is never sent.
     */
    private boolean validateAuthData()
    {
        requestEntity = new MyAuth();
        requestEntity.operateType = "0";
        requestEntity.checkStatus = "2";
        return (fillRealNameAuth(requestEntity) && fillQualityParam(requestEntity));
    }

    /**
     * The picker is created once and reused, bound to validityDatePicker, which onCreate must
     * already have made. qualityValidity is passed for both targets. validityTarget, set by the
     * caller, decides which field actually receives the date.
     */
    private void showDatePicker()
    {
        if (datePickerDialog == null)
        {
            datePickerDialog =
                DateTimePicker.create(this, 3, validityDatePicker, false);
            datePickerDialog.init();
        }
        datePickerDialog.show(qualityValidity);
    }

    /**
     * Leaving this screen through the back button or finishPage goes to the home tab rather than
     * to the previous screen.
     */
    @Override
    public void finishPage()
    {
        backToHome();
        finish();
    }

    /**
     * Steps through the pending uploads in the order front, back, certificate, driven by
     * uploadState. Each branch stores the returned ID, clears its pending flag, copies the ID into
     * the request already built before the ID existed, then uploads the next pending slot or
     * commits. Example: front and certificate pending, back done earlier. The front result finds
     * backPending false and qualityPending true, so it calls uploadQualityFront, and that result
     * commits.
     */
    @Override
    public void onSuccess(ResultEntityV2<FileInfo> r)
    {
        if (r != null && r.returnData != null)
        {
            if (UPLOAD_ID_FRONT == uploadState)
            {
                idCardFrontId = r.returnData.attachID;
                frontPending = false;
                if (requestEntity.nameAuth != null && requestEntity.nameAuth.idCard != null
                    && requestEntity.nameAuth.idCard.imageURI != null)
                    requestEntity.nameAuth.idCard.imageURI.id = idCardFrontId;
                // The back photo is checked before the certificate to keep the same order
                // commitMyAuth uses when starting the chain.
                if (backPending)
                {
                    uploadState = UPLOAD_ID_BACK;
                    if (!TextUtils.isEmpty(idCardBackPath))
                    {
                        uploadImage(idCardBackPath, "portrait_img");
                    }
                    else
                    {
                        Logger.e("cerFrontPath> is null", new String[0]);
                    }
                }
                else if (qualityPending)
                {
                    uploadQualityFront();
                }
                else
                {
                    commitAuth();
                }
            }
            else if (UPLOAD_ID_BACK == uploadState)
            {
                idCardBackId = r.returnData.attachID;
                backPending = false;
                if (requestEntity.nameAuth != null && requestEntity.nameAuth.idCard != null
                    && requestEntity.nameAuth.idCard.imageBackURI != null)
                    requestEntity.nameAuth.idCard.imageBackURI.id = idCardBackId;
                if (qualityPending)
                {
                    uploadQualityFront();
                }
                else
                {
                    commitAuth();
                }
            }
            else if (UPLOAD_QUALITY_FRONT == uploadState)
            {
                qualityImageId = r.returnData.attachID;
                qualityPending = false;
                if (requestEntity.qualityParam != null)
                    requestEntity.qualityParam.quaImgId = qualityImageId;
                commitAuth();
            }
        }
        else
        {
            Logger.e(new String[] {"onSuccess() result is null!"});
            hideLoading();
        }
    }

    /**
     * The upload buttons only record the target slot in uploadState before opening the photo
     * dialog. onActivityResult reads it to know where the picked file belongs, and no upload
     * starts here.
     */
    public void click(View v)
    {
        switch (v.getId())
        {
        case R.id.iv_real_name_auth_forwardImg:
            showImagePreview(idCardFrontPath);
            break;

        case R.id.iv_real_name_auth_backImg:
            showImagePreview(idCardBackPath);
            break;

        case R.id.iv_qua_auth_forwardImg:
            showImagePreview(qualityPath);
            break;

        case R.id.tv_real_name_auth_upload_forward:
            uploadState = UPLOAD_ID_FRONT;
            showPhotoDialog();
            break;
        case R.id.tv_real_name_auth_upload_back:
            uploadState = UPLOAD_ID_BACK;
            showPhotoDialog();
            break;

        case R.id.tv_qua_cer_auth_upload_forward:
            uploadState = UPLOAD_QUALITY_FRONT;
            showPhotoDialog();
            break;

        default:
            break;
        }
    }

    public void commitMyAuth(View v)
    {
        hideKeyboard(v);
        // Every field is validated and the request built before any upload starts. Only the first
        // pending image is uploaded here; onSuccess uploads the rest, so a failed validation
        // never uploads anything.
        if (validateAuthData())
        {
            // This order must match the chain in onSuccess. With nothing pending, for example on a
            // resubmit after a failed commit with every photo already uploaded, the request is
            // sent directly.
            if (frontPending)
            {
                uploadState = UPLOAD_ID_FRONT;
                uploadImage(idCardFrontPath, "portrait_img");
            }
            else if (backPending)
            {
                uploadState = UPLOAD_ID_BACK;
                uploadImage(idCardBackPath, "portrait_img");
            }
            else if (qualityPending)
            {
                uploadState = UPLOAD_QUALITY_FRONT;
                uploadImage(qualityPath, "permit_picture");
            }
            else
            {
                commitAuth();
            }
        }
    }

    /**
     * Replaces the server message with a generic image-upload failure text before passing it to
     * the inherited handleResult. The failed slot and later slots stay pending, so the next submit
     * resumes from that slot.
     */
    @Override
    public void onFailure(ResultEntityV2 r)
    {
        hideLoading();
        Logger.e("上传图片失败", new String[0]);
        if (r != null)
        {
            r.resultMsg = getString(R.string.commit_img_failed);
        }
        handleResult(r);
    }

    /**
     * pickPhotoDialog resolves the picked file path. After the activity is recreated, onCreate
     * supplies a dialog for this purpose and uploadState comes from saved state. A non-empty path
     * replaces the slot's path, shows its thumbnail and marks it pending, so that slot is uploaded
     * again on the next submit. An empty path changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        pickedImagePath = pickPhotoDialog.onActivityResultPath(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(pickedImagePath))
        {
            Bitmap bitmap = BitmapFactory.decodeFile(pickedImagePath);
            if (uploadState == UPLOAD_ID_FRONT)
            {
                idCardFrontPath = pickedImagePath;
                realNameFrontImage.setImageBitmap(bitmap);
                frontPending = true;
            }
            else if (uploadState == UPLOAD_ID_BACK)
            {
                idCardBackPath = pickedImagePath;
                realNameBackImage.setImageBitmap(bitmap);
                backPending = true;
            }
            else if (uploadState == UPLOAD_QUALITY_FRONT)
            {
                qualityPath = pickedImagePath;
                qualityImage.setImageBitmap(bitmap);
                qualityPending = true;
            }
        }
    }

    /**
     * Back first closes an open image preview and only leaves the screen when no preview is
     * showing.
     */
    @Override
    public void onBackPressed()
    {
        if ((photoPreview != null) && (photoPreview.getVisibility() == View.VISIBLE))
        {
            com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.hide(photoPreview);
        }
        else
            super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Only uploadState is saved across recreation. A dialog whose launchIntent does nothing is
        // created so a pending onActivityResult can still read the picked path.
        if (savedInstanceState != null)
        {
            uploadState = savedInstanceState.getInt("uploadState", UPLOAD_NONE);
            pickPhotoDialog = new CameraPhotoDialog(this)
            {
                @Override
                public void launchIntent(Intent intent, int requestCode)
                {

                }
            };
        }
        
        setContentView(R.layout.account_auth_activity);

        initTitle();

        // Checking the box writes the long-term label. Unchecking clears the field, so a date must
        // be picked again before submit.
        longValidate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                if (isChecked)
                    realNameValidity.setText(R.string.auth_long_time);
                else
                    realNameValidity.setText("");
            }
        });

        // Prefills the real name from the cached account when one exists.
        Account account = AccountCache.getAccount(this);
        if (account != null)
        {
            realNameInput.setText(account.actualName);
        }
        validityDatePicker = new ValidityDatePicker();
        // The inherited back button is rewired to hide the keyboard and go through finishPage.
        backButton.setOnClickListener(null);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AccountAuthActivity.this.hideKeyboard(v);
                AccountAuthActivity.this.finishPage();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("uploadState", uploadState);
    }

    /**
     * Writes the picked date as yyyy-MM-dd into the field named by validityTarget. That text is
     * what the fill methods pass to DateUtils.isBeforeToday and send. A null date is logged and
     * ignored, and cancel or change events do nothing.
     */
    class ValidityDatePicker implements DateSelectListener
    {
        @Override
        public void onDateSelected(Date date)
        {
            if (date == null)
            {
                Logger.e(new String[] {"TimingRestartActivity", "date object is null"});
                return;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            if (validityTarget == VALIDITY_REAL_NAME)
            {
                realNameValidity.setText(sdf.format(date));
            }
            else
            {
                qualityValidity.setText(sdf.format(date));
            }
        }

        @Override
        public void onDateCancelled(Date date)
        {

        }

        @Override
        public void onDateChanged(Date date)
        {

        }

    }

    /**
     * Cancels the current uploader so an in-flight upload does not report to a destroyed activity.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (imageUploader != null)
        {
            imageUploader.cancel();
        }
    }

    /**
     * Only the first result is checked. When it is granted, the intent stored by the photo dialog
     * starts with the same request code, so onActivityResult can match it. An empty or denied
     * result shows the photo error toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            if (pendingIntent != null)
            {
                startActivityForResult(pendingIntent, requestCode);
            }
        }
        else
        {
            showToast(R.string.str_try_photo_error);
        }
    }

    /**
     * The target is set before the repeat-click check, so even a rejected tap leaves the
     * certificate field as the picker's target.
     */
    public void showSelectCerValidity(View v)
    {
        validityTarget = VALIDITY_CERT;
        if (checkRepeatClick(v))
        {
            showDatePicker();
        }
    }

    /**
     * While the long-term box is checked the tap does nothing, so the long-term label cannot be
     * overwritten with a date.
     */
    public void showSelectRealNameValidity(View v)
    {
        if (!longValidate.isChecked())
        {
            validityTarget = VALIDITY_REAL_NAME;
            if (checkRepeatClick(v))
            {
                showDatePicker();
            }
        }
    }
}
