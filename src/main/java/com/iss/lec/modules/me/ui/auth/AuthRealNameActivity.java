/*
 * Shows the user's real-name authentication record (name, ID card number, validity date and photos
 * of both card sides) and lets them edit and resubmit it. onCreate calls loadAuthInfo, and the
 * presenter answers through onMyAuthSaved, which picks a read-only or editable layout from the
 * record's checkStatus. The right-hand title button first switches the form to edit mode, then
 * calls submitAuth. submitAuth validates the form and builds dataEntity, uploads any newly picked
 * photos one at a time through FileUploader, and continues from onSuccess until every attachment
 * id is known. Only then does submitMyAuthUpdate send the record. uploadType, the pending flags,
 * the image ids and dataEntity are shared across these steps.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.iss.lec.modules.me.callback.MyAuthCallback;
import com.iss.lec.modules.me.presenter.MyAuthPresenter;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.FileInfo;
import com.iss.lec.sdk.entity.subentity.IDCertificate;
import com.iss.lec.sdk.entity.subentity.ImageURI;
import com.iss.lec.sdk.entity.subentity.MyAuth;
import com.iss.lec.sdk.entity.subentity.RealNameAuth;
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
 *  实名认证
 *
 */
public class AuthRealNameActivity extends LecAppBaseActivity<MyAuth> implements MyAuthCallback, ResultCallback<FileInfo> {

    /**
     * Values for uploadType; TYPE_NONE is only the starting value before either card side has been
     * chosen.
     */
    private static final int TYPE_NONE      = 0;    //无
    private static final int TYPE_FORWARD   = 1;    //身份证的正面
    private static final int TYPE_BACK      = 2;    //身份证的反面

    @ViewInject(id = R.id.tv_refuse_hint)
    private TextView refuseHintText;                                 //@+id/tv_refuse_hint 未通过时
    @ViewInject(id = R.id.afw_name_auth)
    private AuthWorkFlowWidget nameAuthWidget;
    @ViewInject(id = R.id.tv_auth_status_title)
    private TextView authStatusTitle;
    @ViewInject(id = R.id.et_realname_auth_name)
    private AuthEditText realNameEdit;
    @ViewInject(id = R.id.et_realname_auth_idcard)
    private AuthEditText idCardEdit;
    @ViewInject(id = R.id.et_realname_auth_validity, click = "showSelectValidity")
    private TextView validityText;
    @ViewInject(id = R.id.ck_long_validate)                          //@+id/ck_long_validate
    private CheckBox longValidityCheck;

    @ViewInject(id = R.id.tv_real_name_auth_upload_forward, click = "click")
    private TextView uploadForwardText;
    @ViewInject(id = R.id.iv_real_name_auth_forwardImg, click = "click")
    private ImageView forwardImageView;
    @ViewInject(id = R.id.tv_real_name_auth_upload_back, click = "click")
    private TextView uploadBackText;
    @ViewInject(id = R.id.iv_real_name_auth_backImg, click = "click")
    private ImageView backImageView;                                  //@+id/iv_real_name_auth_backImg

    @ViewInject(id = R.id.btn_name_auth_again, click = "click")
    private Button againButton;                                     //重新认证
    @ViewInject(id = R.id.rl_name_auth_again)
    private RelativeLayout againLayout;
    @ViewInject(id = R.id.et_name_auth_remark)
    private EditText remarkEdit;
    @ViewInject(id = R.id.ll_name_auth_remark)
    private LinearLayout remarkLayout;

    @ViewInject(id = R.id.llFailAuth)
    private LinearLayout failAuthLayout;


    /**
     * Path last returned by photoPicker in onActivityResult; it is copied into forwardImagePath or
     * backImagePath.
     */
    private String photoPath;
    /**
     * Path is a locally picked file, Url is the server image, Id is the attachment id written into
     * the submission. showImagePreview prefers Path over Url. backImage* below holds the same data
     * for the reverse side.
     */
    private String forwardImagePath, forwardImageUrl, forwardImageId;
    private String backImagePath, backImageUrl, backImageId;
    /**
     * Replaced with a new dialog on each showPhotoPicker call. onCreate puts a stub here after
     * recreation so onActivityResult can still resolve the path.
     */
    private CameraPhotoDialog photoPicker;                          //选择照片的对话框
    private MyAuthPresenter authPresenter;
    /**
     * Kept so onRequestPermissionsResult can start the camera intent once the permission is
     * granted later.
     */
    private Intent pendingIntent;
    /**
     * Built once with this activity as its listener and used for both card sides, so only
     * uploadType tells onSuccess which side a result belongs to.
     */
    private FileUploader portraitUploader;
    private ImageCacheManager imageCache;                           //图片缓存
    private DateTimePicker datePicker;
    /**
     * Created in onCreate, before showDatePicker can pass it to the picker.
     */
    private ValidityDateListener dateListener;
    /**
     * Full-screen preview overlay, created on first use and reused afterwards; onBackPressed hides
     * it.
     */
    private PhotoView imagePreview;

    /**
     * Server status string; onMyAuthSaved branches on "1" to "6", and a null status becomes "0",
     * which matches no branch.
     */
    private String checkStatus;
    /**
     * Zero means no click has been accepted yet, so the first click always passes checkFastClick.
     */
    private long lastClickTime;
    /**
     * Set before the photo picker opens and again before each upload. onActivityResult and
     * onSuccess use it to decide which side of the card a result belongs to.
     */
    private int uploadType = TYPE_NONE;
    /**
     * True means a locally picked photo is waiting to be uploaded. It is set in onActivityResult
     * and cleared once onSuccess stores the new attachment id.
     */
    private boolean forwardPending = false;
    /**
     * Same meaning as forwardPending, for the reverse side of the card.
     */
    private boolean backPending = false;
    /**
     * False until the right button is first tapped or the again button is used. It gates the photo
     * pickers and the date picker and turns the right button into submit.
     */
    private boolean editable = false;
    /**
     * Set when the loaded status is "3". It makes the remark mandatory and makes validateInput
     * send operateType "1" with the remark.
     */
    private boolean remarkRequired = false;

    /**
     * Always hides the keyboard first. Example: a click accepted at t=1000 ms; a click at 1250 is
     * rejected (250 ≤ 300); a click at 1301 is accepted (301 > 300) and becomes the new reference.
     */
    private boolean checkFastClick(View focusView) {
        hideKeyboard(focusView);
        long now = System.currentTimeMillis();
        // Clicks within 300 ms of the last accepted click only show a toast. lastClickTime is not
        // moved by such a click, so the window is always measured from the last accepted one. The
        // click returns false.
        if (lastClickTime > 0 && (now - lastClickTime) <= 300) {
            showToast(R.string.operation_too_much_times);
            return false;
        } else {
            lastClickTime = now;
        }
        return true;
    }

    /**
     * 图片预览
     * @param imageUri
     * @param localPath
     */
    private void showImagePreview(String imageUri, String localPath) {
        // The overlay is added over the content at full size only once; later calls just make it
        // visible again.
        if (imagePreview == null) {
            imagePreview = com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.create(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(imagePreview, lp);
        }
        imagePreview.setVisibility(View.VISIBLE);
        com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.show(imagePreview);
        // A local path wins, so a photo picked but not yet uploaded is shown instead of the older
        // server image.
        if (!TextUtils.isEmpty(localPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(localPath);
            imagePreview.setImageBitmap(bitmap);
        } else {
            // The placeholder stays visible until the image cache has loaded the remote picture
            // into the view.
            imagePreview.setImageResource(R.drawable.ic_default_imgage);
            imageCache.displayImage(imageUri, imagePreview);
        }
    }

    /**
     * Edit mode shows the long-validity checkbox and styles the validity field as an input. Read
     * mode hides the checkbox and clears the hint and background, so the field reads as plain
     * text.
     */
    private void setEditMode(boolean modify) {  //   true : 编辑模式    false : 只读模式
        if (modify) {
            longValidityCheck.setVisibility(View.VISIBLE);
            idCardEdit.setEditModel();
            realNameEdit.setEditModel();
            idCardEdit.setSelectLast();
            validityText.setHint(R.string.input_time_error);
            validityText.setBackgroundResource(R.drawable.bg_search_input);
            validityText.setGravity(Gravity.LEFT);
        } else {
            longValidityCheck.setVisibility(View.GONE);
            realNameEdit.setTextModel();
            idCardEdit.setTextModel();
            validityText.setHint("");
            validityText.setBackgroundResource(0);
            validityText.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * 实名认证默认填充信息
     *
     * @param auth
     */
    private void fillAuthInfo(MyAuth auth) {
        // Nothing is filled without an ID card record; the form then keeps the account user name
        // set in onCreate.
        if (auth.nameAuth != null && auth.nameAuth.idCard != null) {
            //实名认证的真实姓名   若没有，填充用户名
            realNameEdit.setText(auth.nameAuth.actualName != null ? auth.nameAuth.actualName : AccountCache.getUserName(this));
            idCardEdit.setText(auth.nameAuth.idCard.cno);
            // Long validity shows a fixed label instead of a date; validateInput later turns a
            // checked box into 9999-12-31.
            if (auth.nameAuth.idCard.showIsLongValidate()) {
                longValidityCheck.setChecked(true);
                validityText.setText(R.string.auth_long_time);
            } else {
                validityText.setText(auth.nameAuth.idCard.validityDate);
                longValidityCheck.setChecked(false);
            }
            checkStatus = auth.nameAuth.checkStatus;
            // The form is always left read-only here; only the right button or the again button
            // enables editing.
            setEditMode(false);
            //若是审核未通过
            if (checkStatus.equals("4")) {
                failAuthLayout.setVisibility(View.VISIBLE);
                authStatusTitle.setText(auth.nameAuth.showRealNameStatusDes(AuthRealNameActivity.this));
                refuseHintText.setText(TextUtils.isEmpty(auth.nameAuth.checkRemarks) ? "" : Html.fromHtml(auth.nameAuth.checkRemarks));
            }
            // Keeping the server url and id lets an unchanged photo be resubmitted by id without
            // uploading it again.
            if (auth.nameAuth.idCard.imageURI.uri != null) {
                forwardImageView.setVisibility(View.VISIBLE);
                forwardImageView.setImageResource(R.drawable.ic_default_imgage);
                forwardImageUrl = auth.nameAuth.idCard.imageURI.uri;
                forwardImageId = auth.nameAuth.idCard.imageURI.id;
                imageCache.displayImage(auth.nameAuth.idCard.imageURI.uri, forwardImageView);
            }
            if (auth.nameAuth.idCard.imageBackURI.uri != null) {
                backImageView.setVisibility(View.VISIBLE);
                backImageView.setImageResource(R.drawable.ic_default_imgage);
                backImageUrl = auth.nameAuth.idCard.imageBackURI.uri;
                backImageId = auth.nameAuth.idCard.imageBackURI.id;
                imageCache.displayImage(auth.nameAuth.idCard.imageBackURI.uri, backImageView);
            }
        }
    }

    /**
     * 图片上传
     * @param path
     */
    private void uploadImage(String path) {
        // Flag "01" and attach type "portrait_img" are set once, when the uploader is created, and
        // reused for every later upload.
        if (portraitUploader == null) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.flag = "01";
            fileInfo.attachType = "portrait_img";
            portraitUploader = new FileUploader(appContext, fileInfo);
            portraitUploader.setListener(this);
        }
        // The loading indicator stays up until onSuccess or onFailure hides it.
        portraitUploader.upload(path);
        showLoading();
    }

    /**
     * The right button starts hidden; onMyAuthSaved shows it when the status allows editing.
     */
    private void initTitle() {
        setTitleRes(R.string.order_auth_realname);
        setRightButtonRes(R.string.edit);
        setEditMode(false);
        longValidityCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking clears the text, so the user must pick a new date; validateInput
                // rejects an empty validity.
                if (isChecked) {
                    validityText.setText(R.string.auth_long_time);
                } else {
                    validityText.setText("");
                }
            }
        });
        rightButton.setVisibility(View.GONE);
        // Two-stage button: the first tap enters edit mode and relabels it as commit, and every
        // later tap submits.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                if (editable) {
                    submitAuth();
                } else {
                    setRightButtonRes(R.string.commit);
                    editable = true;
                    setEditMode(true);
                }
            }
        });
    }

    /**
     * Photos picked but not yet uploaded go first: the front, then the back, each through
     * onSuccess, which continues the chain. Only when neither is pending and both attachment ids
     * are known is the form sent. Validation runs again on every pass, so dataEntity is rebuilt
     * with the newest ids.
     */
    private void submitAuth() {
        // Trace with both sides newly picked: pass 1 uploads the front; onSuccess for the front
        // sees backPending and uploads the back directly; onSuccess for the back calls submitAuth
        // again, finds nothing pending and both ids set, and submits.
        if (validateInput()) {
            if (forwardPending) {
                uploadType = TYPE_FORWARD;
                uploadImage(forwardImagePath);
            } else if (backPending) {
                uploadType = TYPE_BACK;
                uploadImage(backImagePath);
            } else if (TextUtils.isEmpty(forwardImageId)) {
                showToast(R.string.empty_id_card_forward);
            } else if (TextUtils.isEmpty(backImageId)) {
                showToast(R.string.empty_id_card_back);
            } else {
                submitMyAuthUpdate();
            }
        }
    }

    /**
     * 提交修改的实名认证信息
     */
    private void submitMyAuthUpdate() {
        // dataEntity is set only by a validateInput pass, so this stays null until the form has
        // validated once.
        if (dataEntity == null) {
            Logger.e("entity is null return;", new String[0]);
            return;
        }
        // Created lazily and shared with loadAuthInfo; onDestroy detaches it.
        if (authPresenter == null) {
            authPresenter = new MyAuthPresenter(this, this);
        }
        authPresenter.submitMyAuthUpdate(dataEntity);
    }

    /**
     * 选择照片
     */
    private void showPhotoPicker() {
        // launchIntent stores the intent, then asks for the camera permission. It starts the
        // camera at once only when the permission is already granted; otherwise
        // onRequestPermissionsResult may start pendingIntent later.
        photoPicker = new CameraPhotoDialog(this) {
            @Override
            public void launchIntent(Intent intent, int requestCode) {
                try {
                    pendingIntent = intent;
                    int result = PermissionUtils.requestPermission(appContext, Manifest.permission.CAMERA,
                            requestCode, getString(R.string.str_try_photo_error));
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(intent, requestCode);
                    } else {
                        showToast(R.string.str_try_photo_error);
                    }
                } catch (Exception e) {
                    Logger.e(">> exception:" + e.getMessage(), new String[0]);
                    showToast(R.string.str_try_photo_error);
                }
            }
        };
        photoPicker.show();
    }

    /**
     * 加载实名认证信息
     */
    private void loadAuthInfo() {
        if (authPresenter == null) {
            authPresenter = new MyAuthPresenter(this, this);
        }
        // An empty MyAuth is sent as the query object for the current user's record.
        MyAuth filter = new MyAuth();
        authPresenter.submitMyAuth(filter);
    }

    private void showDatePicker() {
        if (datePicker == null) {
            // Built once with dateListener and reused; each show is anchored to validityText.
            datePicker = DateTimePicker.create(this, 3, dateListener, false);
            datePicker.init();
        }
        datePicker.show(validityText);
    }

    /**
     * Checks run in this order and stop at the first failure: ID number, name, validity, then
     * remark. Each failure shows a toast and returns false, leaving dataEntity as it was before.
     */
    private boolean validateInput() {
        boolean valid = false;
        // 身份证号 非空验证
        String cno = idCardEdit.getText().trim();
        if (TextUtils.isEmpty(cno)) {
            showToast(R.string.hint_id_card);
            idCardEdit.requestFocus();
            // 身份证号 格式验证
        } else if (!Validator.isIdCard(cno)) {
            showToast(R.string.error_id_card);
            idCardEdit.requestFocus();
        } else {
            String realName = realNameEdit.getText().trim();
            if (TextUtils.isEmpty(realName)) {
                showToast(R.string.hint_real_name_auth);
                realNameEdit.requestFocus();
            } else if (!Validator.isLetterOrChinese(realName)) {
                showToast(R.string.error_real_name);
                realNameEdit.requestFocus();
            } else {
                final String date = validityText.getText().toString();
                if (TextUtils.isEmpty(date)) {
                    showToast(R.string.hint_id_card_validity);
                } else if (!longValidityCheck.isChecked() && DateUtils.isBeforeToday(date)) {
                    showToast(R.string.str_select_use_date_idcard);
                } else {
                    final String remark = remarkEdit.getText().toString();
                    if (remarkRequired && TextUtils.isEmpty(remark)) {
                        showToast(R.string.input_auth_mark);
                    } else {
                        // 验证通过
                        dataEntity = new MyAuth();
                        dataEntity.nameAuth = new RealNameAuth();
                        // operateType "0" is sent without a remark; "1" is sent together with the
                        // remark the status-"3" path requires.
                        if (!remarkRequired) {
                            dataEntity.nameAuth.operateType = "0";
                        } else {
                            dataEntity.nameAuth.operateType = "1";
                            dataEntity.nameAuth.authRemark = remark;
                        }
                        dataEntity.nameAuth.actualName = realName;
                        // Every submission sends checkStatus "2", whatever status was loaded.
                        dataEntity.nameAuth.checkStatus = "2";
                        dataEntity.nameAuth.idCard = new IDCertificate();
                        dataEntity.nameAuth.idCard.cno = cno;
                        if (longValidityCheck.isChecked()) {
                            dataEntity.nameAuth.idCard.validityDate = "9999-12-31";
                        } else {
                            dataEntity.nameAuth.idCard.validityDate = date;
                        }
                        dataEntity.nameAuth.idCard.imageURI = new ImageURI();
                        // An id can still be null here while its photo is pending; onSuccess
                        // patches it in after the upload.
                        dataEntity.nameAuth.idCard.imageURI.id = forwardImageId;
                        dataEntity.nameAuth.idCard.imageBackURI = new ImageURI();
                        dataEntity.nameAuth.idCard.imageBackURI.id = backImageId;
                        valid = true;
                    }
                }
            }
        }
        return valid;
    }

    @Override
    public void onMyAuthSaved(MyAuth entity) {
        // The widget starts at step 1; the switch below may move it on to step 2, 3 or 4.
        Logger.info(getString(R.string.get_name_auth_success));    // 获取实名认证成功
        nameAuthWidget.showStatus(1, null);
        if (entity.nameAuth != null) {
            // A null status is mapped to "0", which falls through the switch, so the record is
            // only cached.
            if (entity.nameAuth.checkStatus == null) {//接口返回null时默认为"0"
                checkStatus = "0";
            }else {
                checkStatus = entity.nameAuth.checkStatus;
            }
            switch (checkStatus) {
                // Statuses 2, 6 and 3 are shown read-only with the name and ID fields disabled.
                // Status 3 also shows the re-authenticate block, makes the remark mandatory and
                // moves the widget on to step 3.
                case "2":
                case "6":
                case "3": {
                    if ("3".equals(checkStatus)) {
                        remarkRequired = true;
                        againLayout.setVisibility(View.VISIBLE);
                    }
                    rightButton.setVisibility(View.GONE);
                    fillAuthInfo(entity);
                    nameAuthWidget.showStatus(2, null);
                    idCardEdit.setEnabled(false);
                    realNameEdit.setEnabled(false);
                    if ("3".equals(checkStatus)) {
                        nameAuthWidget.showStatus(3, null);
                    }
                    break;
                }
                // Status "1" fills the form and offers the edit button.
                case "1": {
                    rightButton.setVisibility(View.VISIBLE);
                    nameAuthWidget.showStatus(1, null);
                    fillAuthInfo(entity);
                    break;
                }
                // Statuses 4 and 5 show the server's status description both in the title and in
                // the widget, and allow editing.
                case "4":      // 未通过
                case "5":{
                    rightButton.setVisibility(View.VISIBLE);
                    String statDescript = entity.nameAuth.showRealNameStatusDes(appContext);
                    authStatusTitle.setText(statDescript);
                    nameAuthWidget.showStatus(4, statDescript);
                    fillAuthInfo(entity);
                    break;
                }
            }
            // The record is cached for every non-null nameAuth, including unmatched statuses.
            AccountCache.saveMyAuth(appContext, entity);
        } else {
            // Without any authentication record, the edit button is shown so the user can enter
            // one from scratch.
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMyAuthDeleted(MyAuth entity) {
        // Success path: shows a toast, returns RESULT_OK to the caller and closes the screen.
        if (remarkRequired) {
            againLayout.setVisibility(View.GONE);
        }
        showToast(R.string.commit_name_auth_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSuccess(ResultEntityV2<FileInfo> result) {
        // uploadType routes the result to one side. Each branch records the url and id, clears
        // that side's pending flag and writes the id into dataEntity before moving on.
        if (result != null && result.returnData != null) {
            if (TYPE_FORWARD == uploadType) {
                forwardImageUrl = result.returnData.strUrl;
                forwardImageId = result.returnData.attachID;
                forwardPending = false;
                if (dataEntity.nameAuth != null && dataEntity.nameAuth.idCard != null && dataEntity.nameAuth.idCard.imageURI != null) {
                    dataEntity.nameAuth.idCard.imageURI.id = forwardImageId;
                    // Loading stays up while the back upload follows straight on; otherwise
                    // submitAuth revalidates and either submits or reports a missing side.
                    if (backPending) {
                        uploadType = TYPE_BACK;
                        uploadImage(backImagePath);
                    } else {
                        hideLoading();
                        submitAuth();
                    }
                } else {
                    hideLoading();
                }
            } else if (TYPE_BACK == uploadType) {
                backImageUrl = result.returnData.strUrl;
                backImageId = result.returnData.attachID;
                backPending = false;
                if (dataEntity.nameAuth != null && dataEntity.nameAuth.idCard != null && dataEntity.nameAuth.idCard.imageURI != null) {
                    dataEntity.nameAuth.idCard.imageBackURI.id = backImageId;
                    // Nothing else can be pending after the back side, so the chain returns to
                    // submitAuth for the final submission.
                    hideLoading();
                    submitAuth();
                } else {
                    hideLoading();
                }
            }
        } else {
            // A result without data ends the chain: loading is hidden and the pending flag is left
            // set.
            Logger.e(new String[]{"onSuccess() result is null!"});
            hideLoading();
        }
    }

    public void click(View view) {

        // The upload buttons act only in edit mode and set uploadType before the picker opens;
        // previews work in both modes.
        switch (view.getId()) {
            case R.id.tv_real_name_auth_upload_forward:      //上传身份证正面按钮
                if(editable){
                    uploadType = TYPE_FORWARD;
                    showPhotoPicker();
                }
                break;

            case R.id.iv_real_name_auth_forwardImg: //预览身份证正面
                showImagePreview(forwardImageUrl, forwardImagePath);
                break;

            case R.id.tv_real_name_auth_upload_back:         //上传身份证反面按钮
                if(editable){
                    uploadType = TYPE_BACK;
                    showPhotoPicker();
                }
                break;

            case R.id.iv_real_name_auth_backImg:    //预览身份证反面
                showImagePreview(backImageUrl, backImagePath);
                break;

            // Used after status "3": shows the remark field and enters edit mode; remarkRequired
            // is already true at this point.
            case R.id.btn_name_auth_again: //重新编辑 （即重新认证）
                remarkLayout.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                setRightButtonRes(R.string.commit);
                editable = true;
                setEditMode(true);
                break;

        }
    }

    @Override
    public void onFailure(ResultEntityV2 result) {
        hideLoading();
        Logger.e("上传实名认证图片失败。", new String[0]);
        if (result != null) {
            result.resultMsg = getString(R.string.commit_name_auth_failed);//提交实名认证信息失败
        }
        handleResult(result);
    }

    @Override
    public void onMyAuthResult(ResultEntityV2<MyAuth> result) {
        // The result's message is always replaced with the generic load-failure text before it is
        // handled.
        result.resultMsg = getString(R.string.get_name_auth_failed);
        handleResult(result);
    }

    @Override
    public void onMyAuthError(ResultEntityV2<MyAuth> result) {
        // Reports a failed submission with a toast, then passes the result to handleResult.
        Logger.e(new String[]{">> 提交实名认证信息失败。"});
        showToast(R.string.commit_name_auth_failed);
        handleResult(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photoPicker is either the dialog from showPhotoPicker or the stub from onCreate after
        // recreation; either one resolves the returned file path.
        photoPath = photoPicker.onActivityResultPath(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(photoPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            // Any uploadType other than TYPE_FORWARD stores the photo as the back side. Marking it
            // pending makes submitAuth upload it before sending.
            if (uploadType == TYPE_FORWARD) {
                forwardImagePath = photoPath;
                forwardImageView.setVisibility(View.VISIBLE);
                forwardImageView.setImageBitmap(bitmap);
                // 需要上传正面
                forwardPending = true;
            } else {
                backImagePath = photoPath;
                backImageView.setVisibility(View.VISIBLE);
                backImageView.setImageBitmap(bitmap);
                backPending = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview and stays on this screen; only otherwise does it
        // leave.
        if (imagePreview != null && imagePreview.getVisibility() == View.VISIBLE) {
            com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.hide(imagePreview);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the field is null on the new instance while a camera result may still
        // arrive. The stub's launchIntent does nothing; it is only there for onActivityResultPath.
        if (savedInstanceState != null) {
            photoPicker = new CameraPhotoDialog(this) {
                @Override
                public void launchIntent(Intent intent, int requestCode) {
                }
            };
        }
        setContentView(R.layout.me_real_name_auth_activity);
        initTitle();
        imageCache = ImageCacheManager.getInstance();
        // Pre-fills the name from the cached account; fillAuthInfo may replace it once the record
        // loads.
        Account account = AccountCache.getAccount(this);
        if (account != null) {
            realNameEdit.setText(account.userName);
        }
        dateListener = new ValidityDateListener();
        loadAuthInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an upload still in flight and detaches the presenter's view.
        if (portraitUploader != null) {
            portraitUploader.cancel();
        }
        if (authPresenter != null) {
            authPresenter.detachView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked. The stored intent is started with the same
        // request code, so onActivityResult handles it like a direct launch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingIntent != null) {
                startActivityForResult(pendingIntent, requestCode);
            }
        } else {
            showToast(R.string.str_try_photo_error);
        }
    }

    /**
     * Opens only in edit mode with long validity unchecked, and is rate-limited by checkFastClick.
     */
    public void showSelectValidity(View view) {
        if (editable && !longValidityCheck.isChecked()) {
            if (checkFastClick(view)) {
                showDatePicker();
            }
        }
    }

    /**
     * Only onDateSelected acts; it writes the chosen date into validityText, which validateInput
     * later reads and sends as validityDate.
     */
    class ValidityDateListener implements DateSelectListener {

        @Override
        public void onDateCancelled(Date date) {

        }

        @Override
        public void onDateSelected(Date date) {
            if (date == null) {
                Logger.e(new String[]{"TimingRestartActivity", "date object is null"});
            } else {
                // For example, a selected date of 5 March 2030 is written as "2030-03-05".
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                validityText.setText(dateformat.format(date));
            }
        }

        @Override
        public void onDateChanged(Date date) {

        }
    }

}
