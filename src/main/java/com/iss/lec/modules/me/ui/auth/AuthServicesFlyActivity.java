/*
 * A screen for entering and viewing an aviation agency service certificate. onCreate sends a
 * QualityParam with servCode "02" through QualityParamEditPresenter, and onQualityParamSaved uses
 * the returned servStatus to fill the fields, drive the workflow widget and choose between browse
 * and edit mode. Submitting first validates the inputs into a fresh entity. If a new photo was
 * taken it is uploaded with FileUploader and onSuccess commits; otherwise the commit goes ahead at
 * once using the existing attachment id. Photos come from CameraPhotoDialog behind a runtime
 * camera permission check, and onActivityResult records the captured path.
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
import com.iss.lec.common.component.edittext.AuthEditText;
import com.iss.lec.common.intf.ui.dialog.CameraPhotoDialog;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.common.util.PermissionUtils;
import com.iss.lec.common.widget.AuthWorkFlowWidget;
import com.iss.lec.modules.me.callback.QualityParamActionCallback;
import com.iss.lec.modules.me.presenter.QualityParamEditPresenter;
import com.iss.lec.sdk.callback.ResultCallback;
import com.iss.lec.sdk.service.FileUploader;
import com.iss.lec.sdk.entity.subentity.FileInfo;
import com.iss.lec.sdk.entity.subentity.QualityParam;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoView;
import com.iss.ua.common.component.selectdatetimeview.DateSelectListener;
import com.iss.ua.common.component.selectdatetimeview.DateTimePicker;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 航空代理服务认证页面
 */
public class AuthServicesFlyActivity extends LecAppBaseActivity<QualityParam>
		implements QualityParamActionCallback, ResultCallback<FileInfo> {
	

	/**
	 * Views are bound by id through ViewInject; a click attribute names a public method of this
	 * class that takes a View, such as click or showSelectValidity.
	 */
	@ViewInject(id = R.id.tv_auth_status_title)
	private TextView statusTitleView;
	@ViewInject(id = R.id.et_fly_auth_no)
	private AuthEditText authNoEdit;
	@ViewInject(id = R.id.et_fly_proxy_name)
	private AuthEditText proxyNameEdit;
	@ViewInject(click = "showSelectValidity", id = R.id.tv_auth_validity)
	private TextView validityView;
	private DateTimePicker datePicker;
	private ValidityDateListener validityListener;

	@ViewInject(click = "click", id = R.id.tv_auth_upload_forward)
	private TextView uploadForwardView;
	@ViewInject(click = "click", id = R.id.iv_auth_forwardImg)
	private ImageView forwardImgView;
	/**
	 * Set true only in onActivityResult and never reset here, so every submit after a photo is
	 * taken uploads localImagePath again.
	 */
	private boolean hasLocalImage = false;
	// 拍照保存路径
	private String imagePath;
	/**
	 * 拍照控件
	 */
	private CameraPhotoDialog photoDialog;

	/**
	 * Created on the first upload and reused afterwards; onDestroy cancels it.
	 */
	private FileUploader uploadTask;
	/**
	 * Filled from loaded data in fillAuthData or from an upload in onSuccess; submit refuses to
	 * commit without a new photo when this is empty.
	 */
	private String imgAttachId;
	private String imageUrl;
	private String localImagePath;
	private PhotoView photoView;

	/**
	 * Decides whether the right button submits or switches to edit mode, and gates photo taking
	 * and date picking. Only setEditMode(true) assigns it.
	 */
	private boolean editMode = false;
	@ViewInject(id = R.id.tv_refuse_hint)
	private TextView refuseHintView;
	@ViewInject(id = R.id.llFailAuth)
	private LinearLayout failAuthLayout;

	// 服务状态显示
	@ViewInject(id = R.id.afw_name_auth)
	private AuthWorkFlowWidget workFlowWidget;
	private QualityParamEditPresenter presenter;
	// 记录按钮点击时间
	private long lastClickTime;
	/**
	 * Rejects a click within 300 ms of the last accepted one. lastClickTime changes only on
	 * accepted clicks: with clicks at 1000, 1250 and 1350 ms, the second is rejected (250 ms gap)
	 * and the third is accepted (350 ms after 1000). The initial value 0 lets the first click
	 * through.
	 */
	private boolean checkFastClick(View view) {
		hideKeyboard(view);

		long clickTime = System.currentTimeMillis();
		if (lastClickTime > 0 && (clickTime - lastClickTime <= 300L)) {
			showToast(R.string.operation_too_much_times);
			return false;
		} else {
			lastClickTime = clickTime;
		}
		return true;
	}

	/**
	 * The full-screen PhotoView is built once and laid over the content. A local photo path takes
	 * priority over the server URL; for a URL, a placeholder shows until the cache loads the
	 * image.
	 */
	private void showForwardImage(String imageUrl, String localImagePath) {
		if (photoView == null) {
			photoView = com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.create(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			addContentView(photoView, params);
		}
		photoView.setVisibility(View.VISIBLE);
		com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.show(photoView);
		if (!TextUtils.isEmpty(localImagePath)) {
			Bitmap bitmap = BitmapFactory.decodeFile(localImagePath);
			photoView.setImageBitmap(bitmap);
		} else {
			photoView.setImageResource(R.drawable.ic_default_imgage);
			ImageCacheManager.getInstance().displayImage(imageUrl, photoView);
		}
	}

	/**
	 * 设置页面显示模式：编辑和显示
	 */
	private void setEditMode(boolean isEdit) {
		// Browse mode restores the text styling but keeps the right button label.
		if (isEdit) {
			// 编辑模式
			setRightButtonRes(R.string.commit);
			editMode = true;
			proxyNameEdit.setEditModel();
			authNoEdit.setEditModel();
			proxyNameEdit.setSelectLast();
			validityView.setHint(R.string.input_time_error);
			validityView.setBackgroundResource(R.drawable.bg_search_input);
			validityView.setGravity(Gravity.LEFT);
		} else {
			// 浏览模式
			proxyNameEdit.setTextModel();
			authNoEdit.setTextModel();
			validityView.setHint("");
			validityView.setBackgroundResource(0);
			validityView.setGravity(Gravity.RIGHT);
			
		}
	}

	/**
	 * 显示证件信息
	 */
	private void fillAuthData(QualityParam quaVo) {
		// Statuses 3, 4 and 5 reveal the failure block. The audit failure text is rendered as
		// HTML, and an empty one shows as blank.
		if (quaVo != null) {
			proxyNameEdit.setText(quaVo.quaName);
			authNoEdit.setText(quaVo.quaNo);
			validityView.setText(quaVo.quaValid);

			// 赋值证件正面扫描件
			if (quaVo.qualityImgUrl != null) {
				forwardImgView.setVisibility(View.VISIBLE);
				forwardImgView.setImageResource(R.drawable.ic_default_imgage);
				imageUrl = quaVo.qualityImgUrl;
				imgAttachId = quaVo.quaImgId;
				ImageCacheManager.getInstance().displayImage(imageUrl, forwardImgView);
			}
			// 服务审核失败
			if (4 == quaVo.servStatus || 3 == quaVo.servStatus || 5 == quaVo.servStatus) {
				failAuthLayout.setVisibility(View.VISIBLE);
				statusTitleView.setText(quaVo.showServStatusDes(this));
				refuseHintView.setText(
						TextUtils.isEmpty(quaVo.quaAuditFail) ? "" : Html.fromHtml(quaVo.quaAuditFail));
			}

		}
	}

	/**
	 * 上传图片
	 * 
	 * @param filePath
	 *            文件路径
	 */
	private void uploadImage(String filePath) {
		// Upload settings are fixed when the uploader is first built. The result arrives in
		// onSuccess or onFailure, which is where the loading indicator is hidden.
		if (uploadTask == null) {
			FileInfo info = new FileInfo();
			info.flag = "01";
			info.attachType = "permit_picture";
			uploadTask = new FileUploader(appContext, info);
			uploadTask.setListener(this);
		}
		uploadTask.upload(filePath);
		showLoading();
	}

	/**
	 * 初始化标题栏及编辑按钮
	 */
	private void initTitle() {
		setTitleRes(R.string.str_service_fly_title);
		setRightButtonRes(R.string.edit);
		// Hidden until onQualityParamSaved makes it visible for statuses 0, 3, 4 and 5.
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(v);
				if (editMode) {
					submit();
				} else {
					setEditMode(true);
				}
			}
		});
	}

	private void submit() {
		if (validateInput()) {
			// A newly taken photo is uploaded first; onSuccess then writes the returned
			// attachment id into entity and commits. Without a new photo, an attachment id from
			// earlier data is required.
			if (hasLocalImage) {
				uploadImage(localImagePath);
			} else if (TextUtils.isEmpty(imgAttachId)) {
				showToast(R.string.empty_common_forward_img);
			} else {
				commitAuth();
			}
		}
	}

	/**
	 * 显示拍照对话框
	 */
	private void showPhotoDialog() {
		// A new dialog is built on each call. launchIntent stores the camera intent so that
		// onRequestPermissionsResult can start it after a later grant.
		photoDialog = new CameraPhotoDialog(this) {

			@Override
			public void launchIntent(Intent cameraIntent, int requesCode) {
				try {
					AuthServicesFlyActivity.this.cameraIntent = cameraIntent;
					int cameraPermissionResult = PermissionUtils.requestPermission(
							AuthServicesFlyActivity.this.appContext, Manifest.permission.CAMERA, requesCode,
							AuthServicesFlyActivity.this.getString(R.string.str_try_photo_error));
					// Only an immediate grant starts the camera here; any other result shows the
					// error toast.
					if (cameraPermissionResult == PackageManager.PERMISSION_GRANTED) {
						AuthServicesFlyActivity.this.startActivityForResult(cameraIntent, requesCode);
					} else {
						AuthServicesFlyActivity.this.showToast(R.string.str_try_photo_error);
					}
				} catch (Exception e) {
					Logger.error(">> exception:" + e.getMessage(), new String[0]);
					AuthServicesFlyActivity.this.showToast(R.string.str_try_photo_error);
				}
			}
		};
		photoDialog.show();
	}

	/**
	 * 提交证件信息
	 */
	private void commitAuth() {
		// Nothing is sent when entity is null. The commit outcome comes back through the
		// callbacks; onQualityParamDeleted reports success and finishes with RESULT_OK.
		if (entity != null) {
			if (presenter == null) {
				presenter = new QualityParamEditPresenter(this, this);
			}
			presenter.submitQualityParamEdit(entity);
		}
	}

	/**
	 * 初始化加载证件信息
	 */
	private void loadAuthInfo() {
		// The entity is built only together with the presenter, which happens on the first call.
		if (presenter == null) {
			presenter = new QualityParamEditPresenter(this, this);
		

			entity = new QualityParam();
			entity.servCode = "02";
		}
		presenter.submitQualityParamAdd(entity);
	}

	/**
	 * Fields are checked in order: proxy name, certificate number, then the validity date. Each
	 * failed check toasts and returns false. On success entity is replaced by a new object, so
	 * loaded fields such as servCode are not carried over; quaImgId may later be overwritten in
	 * onSuccess.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(proxyNameEdit.getText().trim())) {
			showToast(R.string.str_service_fly_proxy_name_hit);
			proxyNameEdit.requestFocus();
			return false;
		}
		if (TextUtils.isEmpty(authNoEdit.getText().trim())) {
			showToast(R.string.str_service_fly_auth_no_hit);
			authNoEdit.requestFocus();
			return false;
		}
		String dateStr = validityView.getText().toString();
		if (TextUtils.isEmpty(dateStr)) {
			showToast(R.string.hint_common_card_validity);
			return false;
		}
		// 判断有效期是否过期
		if(DateUtils.isBeforeToday(dateStr)){
			showToast(R.string.str_common_select_use_date_cer);
			return false;
		}
		entity = new QualityParam();
		entity.cerType = "9";
		entity.quaName=proxyNameEdit.getText().toString();
		entity.quaNo=authNoEdit.getText().toString();
		entity.quaImgId=imgAttachId;
		entity.quaValid=dateStr;
		return true;
	}

	private void showDatePicker() {
		if (datePicker == null) {
			// The picker is created once with validityListener, which onCreate assigns before any
			// click can arrive.
			datePicker = DateTimePicker.create(this, 3, validityListener, false);
			datePicker.init();
		}
		datePicker.show(validityView);
	}

	class ValidityDateListener implements DateSelectListener {

		@Override
		public void onDateChanged(Date date) {
		}

		@Override
		public void onDateSelected(Date date) {
			if (date != null) {
				// This yyyy-MM-dd text is what validateInput later reads back as the validity
				// date.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				validityView.setText(format.format(date));
			} else {
				Logger.error(new String[] { "TimingRestartActivity", "date object is null" });
			}

		}

		@Override
		public void onDateCancelled(Date date) {
		}

	};

	// 拍照intent
	private Intent cameraIntent;

	@Override
	public void onQualityParamSaved(QualityParam quaVo) {
		Logger.info(new String[] { "获取航空代理服务成功" });
		// Step 1 of the workflow is always shown; the status switch below adds later steps.
		workFlowWidget.showStatus(1, null);
		if (quaVo == null) {
			Logger.info("未提交服务申请", new String[0]);
			setEditMode(true);
		} else if (quaVo.servStatus != null) {
			String status = quaVo.showServStatusDes(appContext);
			statusTitleView.setText(status);
			// servStatus is unboxed here. 0 opens editing; 1 and 2 are read-only, with 2 also
			// reaching step 3; 3 and 5 show the failure step and allow editing; 4 shows the
			// failure step read-only but still exposes the edit button.
			switch (quaVo.servStatus) {
			case 0:
				rightButton.setVisibility(View.VISIBLE);
				setEditMode(true);
				break;
			case 1:
			case 2:
				fillAuthData(quaVo);
				setEditMode(false);
				workFlowWidget.showStatus(2, null);
				if (2 == quaVo.servStatus) {
					workFlowWidget.showStatus(3, null);
				}
				break;
			case 3:
			case 5:
				rightButton.setVisibility(View.VISIBLE);
				workFlowWidget.showStatus(4, status);
				fillAuthData(quaVo);
				setEditMode(true);
				break;
			case 4:
				workFlowWidget.showStatus(4, status);
				fillAuthData(quaVo);
				setEditMode(false);
				rightButton.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		} else {
			// 未提交服务申请
			setEditMode(true);
		}
	}

	@Override
	public void onQualityParamDeleted(QualityParam quaVo) {
		showMessage(getString(R.string.commit_service_success, getString(R.string.str_service_fly)));
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onSuccess(ResultEntityV2<FileInfo> result) {
		// A returned attachment id is written into the entity that validateInput built, and the
		// commit follows. Without an id the loading indicator is hidden and nothing is committed.
		if (result != null && result.returnData != null) {
			imageUrl = result.returnData.strUrl;
			imgAttachId = result.returnData.attachID;
			if (imgAttachId != null) {
				entity.quaImgId = imgAttachId;
				commitAuth();
			} else {
				hideLoading();
			}
		} else {
			Logger.error(new String[] { "onSuccess() result is null!" });
			hideLoading();
		}
	}

	@Override
	public void onQualityParamActionResult(ResultEntityV2<QualityParam> result) {
		// Both presenter result callbacks overwrite resultMsg with a service-specific message
		// before the shared handleResult.
		result.resultMsg = getString(R.string.get_service_error, getString(R.string.str_service_fly));
		handleResult(result);
	}

	@Override
	public void onQualityParamActionError(ResultEntityV2<QualityParam> result) {
		result.resultMsg = getString(R.string.commit_service_error, getString(R.string.str_service_fly));
		handleResult(result);
	}

	@Override
	public void onFailure(ResultEntityV2 result) {
		// A non-null result has its message replaced by the upload failure text; a null result
		// goes to handleResult as is.
		hideLoading();
		Logger.error("上传证件图片失败。", new String[0]);
		if (result != null) {
			result.resultMsg = getString(R.string.commit_operating_auth_failed);
		}
		handleResult(result);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the activity is recreated, onCreate has installed a placeholder dialog so that
		// this call still has an object to use.
		imagePath = photoDialog.onActivityResultPath(requestCode, resultCode, data);
		if (!TextUtils.isEmpty(imagePath)) {
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			localImagePath = imagePath;
			forwardImgView.setVisibility(View.VISIBLE);
			forwardImgView.setImageBitmap(bitmap);
			hasLocalImage = true;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the enlarged preview first and leaves the screen only when no preview is
		// showing.
		if (photoView != null && photoView.getVisibility() == View.VISIBLE) {
			com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.hide(photoView);
		} else {
			super.onBackPressed();
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		// Taking a photo needs edit mode, while the enlarged preview is always allowed.
		case R.id.tv_auth_upload_forward:
			// 上传证件扫描件
			if (editMode) {
				showPhotoDialog();
			}
			break;
		case R.id.iv_auth_forwardImg:
			// 显示大图
			showForwardImage(imageUrl, localImagePath);
			break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On restore, photoDialog is replaced by a dialog whose launchIntent does nothing, so
		// onActivityResult can still read the returned path.
		if (savedInstanceState != null) {
			photoDialog = new CameraPhotoDialog(this) {
				@Override
				public void launchIntent(Intent cameraIntent, int requesCode) {
				}
			};
		}
		setContentView(R.layout.me_service_fly_auth_activity);
		// 添加编辑按钮
		initTitle();
		validityListener = new ValidityDateListener();
		// Must follow the validityListener assignment and the view setup, because the load result
		// fills these views.
		loadAuthInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (uploadTask != null) {
			// Stops an upload still running when the screen goes away.
			uploadTask.cancel();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// The stored camera intent is started with the same request code that the permission
		// request used.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 成功
			if (cameraIntent != null) {
				startActivityForResult(cameraIntent, requestCode);
			}
		} else {// 失败
			showToast(R.string.str_try_photo_error);
		}
	}

	public void showSelectValidity(View v) {
		// Date picking works only in edit mode and is rate-limited by checkFastClick.
		if (editMode) {
			if (checkFastClick(v)) {
				showDatePicker();
			}
		}
	}

}
