/*
 * Lets the user write an abnormal-communication report for an order, optionally with one photo,
 * and submit it. initData fills the entity from the launching intent or the cached account. On
 * commit, validateInput copies the order number and content into the entity. submit then either
 * uploads the photo through FileUploader, whose onSuccess stores the file id and commits, or
 * commits at once through AbnormalCommunicationPresenter. The photo arrives from CameraPhotoDialog
 * through onActivityResult, and a camera permission grant is picked up in
 * onRequestPermissionsResult. Back navigation closes the photo preview first and asks before
 * dropping typed text or a photo.
 */
package com.iss.lec.modules.me.ui.abnormalcommunication.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.common.intf.ui.ImageCompressor;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.intf.ui.dialog.CameraPhotoDialog;
import com.iss.lec.common.util.PermissionUtils;
import com.iss.lec.common.widget.ContainsEmojiEditText;
import com.iss.lec.modules.me.ui.abnormalcommunication.presenter.AbnormalCommunicationPresenter;
import com.iss.lec.modules.me.ui.abnormalcommunication.view.CreateCommunicationView;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.AbnormalCommunication;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.FileInfo;
import com.iss.lec.sdk.service.FileUploader;
import com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoView;
import com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

/** 订单: 异常信息上报 */
public class OrderAddExceptionCommunicationActivity extends LecAppBaseActivity<AbnormalCommunication> implements
        CreateCommunicationView, ResultCallback<FileInfo> {

    /**
     * Longest content accepted. 100 characters pass, and 101 are rejected with a message that
     * includes this limit.
     */
    private static final int MAX_CONTENT_LENGTH = 100;

    @ViewInject(id = R.id.et_communication_orderno)
    private EditText orderNoEdit;
    @ViewInject(id = R.id.et_content)
    private ContainsEmojiEditText contentEdit;
    @ViewInject(id = R.id.iv_add_image, click = "addImage")
    private ImageView addImageButton;
    @ViewInject(id = R.id.iv_delete_image, click = "removeImage")
    private ImageView deleteImageButton;

    private AbnormalCommunicationPresenter submitPresenter;
    private FileUploader uploader;
    /**
     * Full-screen preview overlay, added to the content view on first use and then reused.
     */
    private PhotoView photoView;
    private CameraPhotoDialog imageDialog;
    /**
     * Intent from CameraPhotoDialog, held while permission is checked so that
     * onRequestPermissionsResult can start it.
     */
    private Intent pendingIntent;
    /**
     * True when the intent carried no order number. The order-number field is then shown and must
     * be filled.
     */
    private boolean orderNoMissing;
    /**
     * Reuses the overlay across calls. An empty path shows the preview without setting a new
     * bitmap.
     */
    private void showPhoto(String path) {
        if (null == photoView) {
            photoView = PhotoPreview.create(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(photoView, lp);
        }
        photoView.setVisibility(View.VISIBLE);
        PhotoPreview.show(photoView);
        if (!TextUtils.isEmpty(path)) {
            final Bitmap b = BitmapFactory.decodeFile(path);
            photoView.setImageBitmap(b);
        }
    }
    /**
     * Local path of the chosen, compressed photo; null means no photo is waiting to upload. It is
     * cleared after a successful upload and on removal.
     */
    public String imagePath;

    private void initData() {

        String orderNo = getIntent().getStringExtra("orderNo");
        String errorNO = getIntent().getStringExtra("errorNO");
        String createId = getIntent().getStringExtra("createId");

        // An empty or missing orderNo extra switches the screen to manual order-number entry.
        orderNoMissing = TextUtils.isEmpty(orderNo);

        dataEntity = new AbnormalCommunication();
        if (!orderNoMissing) {
            dataEntity.orderNo = orderNo;
            // errorNumber is taken only together with an order number; without one it stays unset.
            dataEntity.errorNumber = errorNO;

            setTitleText(getString(R.string.str_order_btn_exception_title, orderNo));
            orderNoEdit.setVisibility(View.GONE);
        } else {
            setTitleText(getString(R.string.abnormal_communication));
            orderNoEdit.setVisibility(View.VISIBLE);
        }


        // The creator id comes from the intent when given, otherwise from the cached account. With
        // neither, it stays unset.
        if (!TextUtils.isEmpty(createId)) {
            dataEntity.createId = createId;
        } else {
            Account account = AccountCache.getAccount(appContext);
            if (account != null) {
                dataEntity.createId = account.id;
            }
        }

    }

    private void bindTitleViews() {
        setRightButtonRes(R.string.commit);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                handleBack();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validation fails, nothing is sent and the keyboard stays open.
                if (validateInput()) {
                    hideKeyboard(v);
                    submit();
                }
            }
        });
    }

    /**
     * Checks run in screen order and stop at the first failure, focusing that field. Each value
     * reaches dataEntity only after passing its own check. Content is checked as typed, without
     * trimming.
     */
    private boolean validateInput() {

        if (orderNoMissing) {
            String orderNo = orderNoEdit.getText().toString();
            if (TextUtils.isEmpty(orderNo)) {
                showToast(R.string.str_order_number_input);
                orderNoEdit.requestFocus();
                return false;
            }
            dataEntity.orderNo = orderNo;
        }

        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.str_order_empty_exception_content);
            contentEdit.requestFocus();
            return false;
        }

        if (content.length() > MAX_CONTENT_LENGTH) {
            String resultMsg = getString(R.string.str_order_error_exception_content, MAX_CONTENT_LENGTH);
            showMessage(resultMsg);
            contentEdit.requestFocus();
            return false;
        }

        dataEntity.content = content;
        return true;
    }

    private void uploadImage() {
        // The uploader is built once, with this activity as its listener, and reused on later
        // attempts.
        if (uploader == null) {
            FileInfo info = new FileInfo();
            info.flag = "01";
            uploader = new FileUploader(appContext, info);
            uploader.setListener(this);
        }
        try {
            uploader.upload(imagePath);
            // Loading is shown only if upload() did not throw. A throw is logged and reported with
            // a toast, with no indicator and no submit.
            showLoading();
        } catch (Exception e) {
            Logger.e(e.getMessage(), new String[0]);
            showToast(R.string.str_file_upload_fail);
        }
    }

    /** 有图片时先上传图片，再提交 */
    private void submit() {
        // With an image attached, the commit is deferred to onSuccess, which supplies fileId.
        if (!TextUtils.isEmpty(imagePath)) {
            uploadImage();
        } else {
            commitCommunication();
        }
    }

    /**
     * The presenter is built on the first commit. The same dataEntity is sent each time, carrying
     * fileId if a photo was uploaded.
     */
    private void commitCommunication() {
        if (null == submitPresenter) {
            submitPresenter = new AbnormalCommunicationPresenter(this, this);
        }
        submitPresenter.submit(dataEntity);
    }

    private void confirmRemoveImage() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.show();
        dialog.showDoubleButtons(R.string.cancel, R.string.confirm);
        dialog.setTitleText(R.string.hint_delete_communication_image_tips);
        dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Restores the add-image state, so the next tap on addImageButton opens the picker
                // instead of the preview.
                deleteImageButton.setVisibility(View.GONE);
                addImageButton.setImageResource(R.drawable.ic_add_image);
                imagePath = null;
            }
        });
    }

    /**
     * Whitespace-only text does not count as unsaved, but any pending photo path does.
     */
    private boolean hasUnsavedContent() {
        String content = contentEdit.getText().toString().trim();
        return !TextUtils.isEmpty(content) || !TextUtils.isEmpty(imagePath);
    }

    private void confirmExit() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.show();
        dialog.showDoubleButtons(R.string.str_order_create_back_hit, R.string.str_order_create_delete);
        dialog.setTitleText(R.string.str_order_communication_back_alert_msg);
        // The left button keeps the user editing; only the right one discards and finishes.
        dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * An open preview takes the back press first. Only after that does unsaved input bring up the
     * discard dialog.
     */
    private void handleBack() {
        if (null != photoView
                && photoView.getVisibility() == View.VISIBLE) {
            PhotoPreview.hide(photoView);
        } else if (hasUnsavedContent()) {
            confirmExit();
        } else {
            finish();
        }
    }

    // ==================== UI方法 ====================

    public void addImage(View v) {
        // With a photo already picked, a tap previews it instead of picking another.
        if (imagePath != null) {
            showPhoto(imagePath);
        } else {
            imageDialog = new CameraPhotoDialog(this) {

                @Override
                public void launchIntent(Intent intent, int requestCode) {
                    try {
                        // Stored before the permission check so that a later grant can launch the
                        // same intent.
                        pendingIntent = intent;
                        // When requestPermission does not return granted, a toast is shown, and a
                        // later grant reaching onRequestPermissionsResult starts pendingIntent.
                        if (PermissionUtils.requestPermission(appContext, Manifest.permission.CAMERA,
                                requestCode, getString(R.string.str_try_photo_error))
                                == PackageManager.PERMISSION_GRANTED) {
                            startActivityForResult(intent, requestCode);
                        } else {
                            showToast(R.string.str_try_photo_error);
                        }

                    } catch (Exception e) {
                        Logger.e(">> addImage() exception:" + e.getMessage(), new String[0]);
                        showToast(R.string.str_try_photo_error);
                    }
                }
            };
            imageDialog.show();
        }
    }

    @Override
    public void onSuccess(ResultEntityV2<FileInfo> result) {
        dismissLoading();
        // A reply without returnData counts as an upload failure, and the entity is not committed.
        if (result == null || result.returnData == null) {
            Logger.e(new String[]{"onSuccess() result is null!"});
            showToast(R.string.str_file_upload_fail);
        } else {
            dataEntity.fileId = result.returnData.attachID;
            // Clearing imagePath after the file id is stored means a retry after a failed commit
            // skips the upload and resends with that id.
            imagePath = null;
            commitCommunication();
        }
    }

    @Override
    public void showCommitError(ResultEntityV2<AbnormalCommunication> result) {

        handleResult(result);
    }

    @Override
    public void onFailure(ResultEntityV2<FileInfo> result) {
        // The photo path is kept, so the next commit tries the upload again.
        dismissLoading();
        showToast(R.string.str_file_upload_fail);
    }

    @Override
    public void logout() {
        gotoLogin();
    }


    @Override
    public void showCommitSuccess() {
        showToast(R.string.str_order_communication_add_success);
        finish();
    }

    // ==================== Activity生命周期方法 ====================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks leave the current photo state untouched.
        if (resultCode == RESULT_OK) {
            if (imageDialog == null) {
                // Recreated while the picker was open: only onActivityResultPath is needed here.
                imageDialog = new CameraPhotoDialog(this) {
                    @Override
                    public void launchIntent(Intent intent, int requestCode) {
                    }
                };
            }
            // The dialog resolves the returned data to a local file path.
            imagePath = imageDialog
                    .onActivityResultPath(requestCode, resultCode, data,
                            false);
            if (!TextUtils.isEmpty(imagePath)) {
                // The compressed copy replaces the path, so both the thumbnail and the upload use
                // it.
                imagePath = ImageCompressor
                        .getCompressedImagePath(this, imagePath);

                Bitmap b = BitmapFactory.decodeFile(imagePath);
                addImageButton.setImageBitmap(b);
                deleteImageButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abnormal_communication_create);
        // initData changes orderNoEdit's visibility, so it runs after the layout is set.
        initData();
        bindTitleViews();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, which matches the single camera permission requested
        // in launchIntent.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingIntent != null) {
                // The request code passed to requestPermission was the dialog's own, so the
                // relaunched intent returns to onActivityResult under that code.
                startActivityForResult(pendingIntent, requestCode);
            }
        } else {
            showToast(R.string.str_try_photo_error);
        }
    }

    public void removeImage(View v) {
        confirmRemoveImage();
    }
}
