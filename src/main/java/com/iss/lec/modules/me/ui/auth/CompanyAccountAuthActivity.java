/*
 * Collects a company's qualification details for one transport service type, validates them,
 * uploads up to two chosen photos one after the other, and then submits everything through a
 * presenter. The type comes from the launching intent. "3" (road, the default) and "9" each get
 * their own form section and check, and every other value gets the railway section. The shared
 * field uploadTarget decides where a returned photo goes and which reply an upload callback
 * handles. companyImageChosen and personImageChosen mark photos that are picked but not yet
 * uploaded. The expected order is: click sets uploadTarget, the picker returns through
 * onActivityResult, commitNameServiceAuth validates, onSuccess chains the uploads, and submitAuth
 * ends in one of the presenter callbacks.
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
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.edittext.AuthEditText;
import com.iss.lec.common.util.PermissionUtils;
import com.iss.lec.common.util.Validator;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.intf.ui.dialog.CameraPhotoDialog;
import com.iss.lec.common.intf.ui.ImageCompressor;
import com.iss.lec.modules.me.presenter.AccountCompanyAuthPresenter;
import com.iss.lec.modules.me.callback.AccountCompanyAuthCallback;
import com.iss.lec.sdk.service.FileUploader;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.AccountCompanyAuth;
import com.iss.lec.sdk.entity.subentity.ComNameAuth;
import com.iss.lec.sdk.entity.subentity.FileInfo;
import com.iss.lec.sdk.entity.subentity.QualityParam;
import com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoView;
import com.iss.ua.common.component.selectdatetimeview.DateTimePicker;
import com.iss.ua.common.component.selectdatetimeview.DateSelectListener;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <b>描述：</b>企业用户的资质认证
 *
 */
public class CompanyAccountAuthActivity extends LecAppBaseActivity<AccountCompanyAuth> implements
        AccountCompanyAuthCallback, ResultCallback<FileInfo> {

    /**
     * The values assigned to validityTarget.
     */
    private static final int VALIDITY_CERT = 0;
    private static final int VALIDITY_RAILWAY = 1;
    /**
     * UPLOAD_* values go into uploadTarget and say which photo the next picker result or upload
     * reply belongs to, either the company certificate or the qualification certificate.
     */
    private static final int UPLOAD_NONE = 0;
    private static final int UPLOAD_COMPANY = 1;
    private static final int UPLOAD_PERSON = 2;
    /**
     * Filled from the company upload reply in onSuccess and copied into comNameAuth.taxRegPhoto by
     * checkCompanyForm. It stays null until that upload has succeeded once.
     */
    private String taxRegAttachId; // 税务登记证附件ID
    /**
     * Filled from the qualification upload reply in onSuccess and read by checkRoadForm and
     * checkFlyForm as quaImgId.
     */
    private String qualityImageId; // 资质证件附件ID
    /**
     * Path of the compressed copy written by onActivityResult. checkCompanyForm refuses to
     * continue while it is empty, so a company photo must be picked in this activity.
     */
    private String companyCertPath; // 企业主体资格证件照
    /**
     * Compressed path of the qualification photo. The road and fly checks require it, but the
     * railway check does not.
     */
    private String personCertPath; // 资质证件照片
    @ViewInject(id = R.id.et_quacer_auth_name)
    private AuthEditText quaNameEdit;
    @ViewInject(id = R.id.et_qua_auth_idcard)
    private AuthEditText quaIdCardEdit;
    @ViewInject(id = R.id.et_fly_auth_no)
    private AuthEditText flyAuthNoEdit;
    @ViewInject(id = R.id.et_fly_proxy_name)
    private AuthEditText flyProxyNameEdit;
    @ViewInject(click = "showSelectValidity", id = R.id.tv_auth_validity)
    private TextView validityView;
    @ViewInject(click = "commitNameServiceAuth", id = R.id.tv_submit)
    private Button submitButton;
    @ViewInject(click = "backPrePage", id = R.id.tv_pre_step)
    private Button preStepButton;
    @ViewInject(id = R.id.ll_company_auth_fly)
    private LinearLayout flyLayout;
    @ViewInject(id = R.id.ll_company_auth_road)
    private LinearLayout roadLayout;
    @ViewInject(id = R.id.tv_services_title)
    private TextView servicesTitleView;
    @ViewInject(id = R.id.ll_railway_services)
    private LinearLayout railwayServicesLayout;
    @ViewInject(id = R.id.et_mine_linkman_name)
    private AuthEditText linkmanNameEdit;
    @ViewInject(id = R.id.et_mine_linkman_telphone)
    private AuthEditText linkmanTelphoneEdit;
    @ViewInject(id = R.id.et_request_reason)
    private EditText requestReasonEdit;
    @ViewInject(id =R.id.ll_road_fly)
    private LinearLayout roadFlyLayout;

    /**
     * Railway validity field. Taps on it are ignored while the long-term box is checked.
     */
    @ViewInject(click = "showSelectValidityRailWay", id=R.id.et_railWay_auth_validity)
    private TextView  railWayValidityView;
    
    //铁路添加 长期认证
    @ViewInject(id=R.id.ck_railWaylong_validate)
    private CheckBox longValidateCheckBox;
    /**
     * One timestamp shared by both validity fields, so the fast-tap guard in checkFastClick works
     * across them.
     */
    private long lastClickTime;

    @ViewInject(id=R.id.et_corporater)
    private AuthEditText corporaterEdit;


    /**
     * Created on first use in showValidityPicker and then reused. Its single listener uses
     * validityTarget to choose which text view receives the date.
     */
    private DateTimePicker dateTimePicker;
    private DateSelectAdapter dateListener;


    /**
     * A new presenter is made for each submission, and onDestroy detaches the most recent one.
     */
    private AccountCompanyAuthPresenter presenter;

    /**
     * Holds the camera or gallery intent while the camera permission is requested, so
     * onRequestPermissionsResult can launch it once permission is granted.
     */
    private Intent pendingIntent;

    @ViewInject(id = R.id.et_company_taxRegCode)
    private AuthEditText taxRegCodeEdit;
    @ViewInject(id = R.id.et_company_name)
    private AuthEditText companyNameEdit;
    @ViewInject(click = "click", id = R.id.tv_company_auth_upload_forward)
    private TextView companyForwardUploadView;
    @ViewInject(click = "click", id = R.id.iv_company_auth_forwardImg)
    private ImageView companyForwardImageView;
    @ViewInject(click = "click", id = R.id.tv_auth_upload_forward)
    private TextView forwardUploadView;
    @ViewInject(click = "click", id = R.id.iv_auth_forwardImg)
    private ImageView forwardImageView;
    // 拍照或选取得到的图像路径
    private String imagePath;
    // 照片选取对话框
    private CameraPhotoDialog photoPicker;
    // 负责上传图像
    private FileUploader fileUploader;
    /**
     * Full-screen preview, added to the content view the first time a preview is opened.
     * onBackPressed hides it before the page can be left.
     */
    private PhotoView photoView;

    // 当前正要上传的图像类型，不需要上传时置0
    private int uploadTarget = UPLOAD_NONE;
    // 是否已选择企业主体资格照或者是否已经上传企业主体资格照
    private boolean companyImageChosen = false;
    // 是否已选择资质证件照片或者是否已经上传
    private boolean personImageChosen = false;

    // 认证类型，默认3表示道路运输
    private String accountAuthType = "3";
    // 有效期选择对话框, 0表示货运，1表示铁路
    private int validityTarget = VALIDITY_CERT;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker result can arrive after the activity is recreated. uploadTarget is restored
        // so the result goes to the right photo.
        if (savedInstanceState != null) {
            uploadTarget = savedInstanceState.getInt("uploadTarget", UPLOAD_NONE);
            // After a restore, onActivityResult still calls photoPicker, so a picker with a no-op
            // launchIntent is created just to read the returned path.
            photoPicker = new CameraPhotoDialog(this) {
                @Override
                public void launchIntent(Intent intent, int code) {
                }
            };
        }

        // bindTitleViews works on the bound views, so the layout is set before it runs.
        setContentView(R.layout.account_company_auth_activity);
        String type = getIntent().getStringExtra("accountAuthType");
        // A missing or empty extra keeps the default type "3".
        if (!TextUtils.isEmpty(type)) {
            this.accountAuthType = type;
        }
        bindTitleViews();
        // Runs after the type is read because it copies accountAuthType into qualityParam.cerType.
        initAuthModel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("uploadTarget", uploadTarget);
    }

    /**
     * Starts a fresh request object. The form checks fill it field by field just before
     * submission, and onSuccess patches upload IDs into it.
     */
    private void initAuthModel() {
        authInfo = new AccountCompanyAuth();
        authInfo.comNameAuth = new ComNameAuth();
        authInfo.comNameAuth.operateType = "0";
        authInfo.qualityParam = new QualityParam();
        authInfo.qualityParam.cerType = accountAuthType;
        dateListener = new DateSelectAdapter();
    }

    private void bindTitleViews() {
        // Falls back to the cached account's userName when no company name is cached. The result
        // pre-fills both the company name and the qualification name.
        String companyName = AccountCache.getCompanyName(this);
        if (TextUtils.isEmpty(companyName)) {
            companyName = AccountCache.getAccount(this).userName;
        }
        companyNameEdit.setText(companyName);
        quaNameEdit.setText(companyName);
        setupEditFields();
        // The same three-way split by type is repeated in checkCompanyForm. A type that shows a
        // section here is validated by the matching check there.
        if ("3".equals(accountAuthType)) {
            
            this.roadFlyLayout.setVisibility(View.VISIBLE);
            setTitleRes(R.string.str_auth_road_title);
            servicesTitleView.setText(R.string.road_transport_qualification_certificate_2);
            this.roadLayout.setVisibility(View.VISIBLE);
            flyLayout.setVisibility(View.GONE);
            this.quaNameEdit.setEditModel();
            this.quaIdCardEdit.setEditModel();
        } else if("9".equals(accountAuthType)) {
            this.roadFlyLayout.setVisibility(View.VISIBLE);
            setTitleRes(R.string.str_auth_fly_title);
            this.servicesTitleView.setText(R.string.str_fly_auth_name);
            this.roadLayout.setVisibility(View.GONE);
            this.flyLayout.setVisibility(View.VISIBLE);
            this.flyProxyNameEdit.setEditModel();
            this.flyAuthNoEdit.setEditModel();
        }else{
            // Any other type value gets the railway layout. Its title is built from the type's
            // description returned by QualityParam.showCerTypeDesc.
            this.railwayServicesLayout.setVisibility(View.VISIBLE);
            setTitleRes(R.string.str_auth_railway_services_title);
            String servicesTitle = getString(R.string.str_railway_service_title, QualityParam.showCerTypeDesc(this,accountAuthType));
            servicesTitleView.setText(servicesTitle);
            this.linkmanNameEdit.setEditModel();
            this.linkmanTelphoneEdit.setEditModel();
            railWayValidityView.setHint(R.string.input_time_error);
            railWayValidityView.setBackgroundResource(R.drawable.bg_search_input);
            railWayValidityView.setGravity(Gravity.LEFT);
            // Checking the box puts the long-term text into the railway validity view, and
            // unchecking clears it. checkRailwayForm still reads the box itself rather than that
            // text.
            longValidateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        
                        railWayValidityView.setText(R.string.auth_long_time);
                    }else{
                        
                        railWayValidityView.setText("");
                    }
                }
            });
        }
        // The title bar's right button is not used on this page.
        rightButton.setVisibility(View.GONE);
    }

    private void setupEditFields() {
        // The company name is shown as fixed text, while the legal person and tax registration
        // number stay editable.
        corporaterEdit.setEditModel();// 法人
        companyNameEdit.setTextModel();// 企业名称
        taxRegCodeEdit.setEditModel();// 税务登记证号
        corporaterEdit.setGravity(Gravity.LEFT);
        taxRegCodeEdit.setGravity(Gravity.LEFT);
    }

    public void showSelectValidity(View v) {
        // The target is set before the fast-tap check, so even a rejected tap leaves
        // validityTarget pointing at the certificate field.
        this.validityTarget = VALIDITY_CERT;
        if (checkFastClick(v)) {
            showValidityPicker();
        }
    }
    public void showSelectValidityRailWay(View v){
        
        // Taps are ignored while long-term is checked, and validityTarget is left unchanged.
        if(!longValidateCheckBox.isChecked()){
            
            validityTarget = VALIDITY_RAILWAY;
            if (checkFastClick(v)) {
                showValidityPicker();
            }
        }
    }
    

    /**
     * Taps within 300 ms of the last accepted tap only show a warning, and lastClickTime is not
     * moved; they return false. lastClickTime of 0 means no tap yet.
     */
    private boolean checkFastClick(View v) {
        // The keyboard is hidden on every tap, even one that is rejected below.
        hideKeyboard(v);
      //按钮防止快速点击按钮，识别超过300给与提示
        long currentTime= System.currentTimeMillis();
        // If the last accepted tap was at 1000 ms, a tap at 1250 ms is 250 ms later, which is
        // within 300, so it gets a warning and returns false. A tap at 1301 ms is accepted and
        // moves lastClickTime to 1301. A gap of exactly 300 ms is still rejected.
        if(lastClickTime>0&&(currentTime-lastClickTime)<=300){
            showToast(R.string.operation_too_much_times);
            return false;
        }else{
            lastClickTime = currentTime;
        }
        return true;
    }

    /**
     * 显示证件有效期日历对话框
     */
    private void showValidityPicker() {
        // Built once with the shared DateSelectAdapter and then reused for both validity fields.
        if (dateTimePicker == null) {
            dateTimePicker = DateTimePicker.create(this, 3,
                    dateListener, false);
            dateTimePicker.init();
        }
        // The anchor view passed to show follows validityTarget. The railway case anchors on the
        // long-term checkbox.
        if(validityTarget==VALIDITY_CERT){
            dateTimePicker.show(validityView);
        }else{
            dateTimePicker.show(longValidateCheckBox);
        }
        
    }

    /**
     * 异步方式提交认证信息
     */
    private void submitAuth() {
        // The presenter reports back through onAccountCompanyAuthSaved, onAccountCompanyAuthResult
        // or onCompanyCodeTaken.
        presenter = new AccountCompanyAuthPresenter(this, this);
        presenter.submitCompanyAuth(authInfo);
    }

    private void showImagePreview(String path) {
        // The preview view is created and attached only once, matching the parent in both
        // directions.
        if (photoView == null) {
            photoView = com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.create(this);
            // ~ 加入容器
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(photoView, layoutParams);
        }
        photoView.setVisibility(View.VISIBLE);
        com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.show(photoView);
        // With an empty path no bitmap is set, so the preview keeps whatever image it last showed.
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            photoView.setImageBitmap(bitmap);
        }

    }

    private void openPhotoPicker() {
        // A new dialog is built on each tap. Its launchIntent is overridden to ask for the camera
        // permission before starting the chosen intent.
        photoPicker = new CameraPhotoDialog(CompanyAccountAuthActivity.this) {
            @Override
            public void launchIntent(Intent intent, int requestCode) {
                try {
                    // Stored before the permission request, because a grant that arrives later is
                    // handled in onRequestPermissionsResult, which relaunches this intent with the
                    // same request code.
                    CompanyAccountAuthActivity.this.pendingIntent = intent;
                    // Starts the intent right away only when requestPermission reports the
                    // permission as granted. Any other result, or an exception, shows the photo
                    // error toast.
                    if (PermissionUtils.requestPermission(CompanyAccountAuthActivity.this.appContext, Manifest.permission.CAMERA, requestCode,
                            CompanyAccountAuthActivity.this.getString(R.string.str_try_photo_error)) == PackageManager.PERMISSION_GRANTED) {
                        CompanyAccountAuthActivity.this.startActivityForResult(intent, requestCode);
                    } else {
                        CompanyAccountAuthActivity.this.showToast(R.string.str_try_photo_error);
                    }
                } catch (Exception e) {
                    Logger.e(">> exception:" + e.getMessage());
                    CompanyAccountAuthActivity.this.showToast(R.string.str_try_photo_error);
                }
            }
        };
        photoPicker.show();
    }

    /**
     * 异步方式上传资质证件照片
     */
    private void uploadPersonCert() {
        // This is the second step of the upload chain. uploadTarget is switched first so the next
        // onSuccess is handled as the qualification reply.
        uploadTarget = UPLOAD_PERSON;
        if (!TextUtils.isEmpty(personCertPath)) {
            uploadImage(personCertPath);
        } else {
            Logger.e("cerFrontPath> is null");
        }
    }

    private void uploadImage(String path) {
        // One uploader is created on first use and kept. Its replies come back to onSuccess and
        // onFailure here, routed by uploadTarget.
        if (fileUploader == null) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.flag = "01";
            fileUploader = new FileUploader(appContext, fileInfo);
            fileUploader.setListener(this);
        }
        fileUploader.upload(path);
        // The loading indicator stays up until onSuccess or onFailure dismisses it, or until the
        // activity finishes after submission.
        showLoading();
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false.
     * authInfo is only written after every check, including the type-specific one, has passed.
     */
    private boolean checkCompanyForm() {
        boolean isValid = false;
        String corporater = corporaterEdit.getText().toString().trim();
        if (TextUtils.isEmpty(corporater)) {
            showToast(R.string.input_corporater);
            corporaterEdit.requestFocus();
            return isValid;
        }
        String taxRegCode = taxRegCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(taxRegCode)) {
            showToast(R.string.input_taxRegCode);
            taxRegCodeEdit.requestFocus();
            return isValid;
        }
        // The company name is read without trimming, unlike the two fields above.
        String comanyName = companyNameEdit.getText().toString();
        if (TextUtils.isEmpty(comanyName)) {
            showToast(R.string.input_company_name);
            return isValid;
        }
        // Checked before the type-specific form, so a missing company photo is reported first.
        if (TextUtils.isEmpty(companyCertPath)) {
            showToast(R.string.empty_common_forward_img);
            return isValid;
        }
        // The type-specific check fills qualityParam. Its result decides whether the company
        // fields are written below.
        if ("3".equals(accountAuthType)) {
            isValid = checkRoadForm();
        } else if ("9".equals(accountAuthType)) {
            isValid = checkFlyForm();
        } else {
            isValid = checkRailwayForm();
        }
        if (isValid) {
            authInfo.comNameAuth.corporater = corporater;
            authInfo.comNameAuth.taxRegCode = taxRegCode;
            authInfo.comNameAuth.comName = comanyName;
            // A new FileInfo is built on each successful check. Before the first upload its ID is
            // still null, and onSuccess fills it in.
            authInfo.comNameAuth.taxRegPhoto = new FileInfo();
            authInfo.comNameAuth.taxRegPhoto.fileId = this.taxRegAttachId;
        }
        return isValid;
    }

    /**
     * 航空运输服务认证
     * 
     * @return
     */
    private boolean checkFlyForm() {
        boolean isValid = false;
        // The fly form shares validityView with the road form, since both use the certificate date
        // picker.
        String authName = this.flyProxyNameEdit.getText().trim();
        if (TextUtils.isEmpty(authName)) {
            showToast(R.string.str_service_fly_proxy_name_hit);
            flyProxyNameEdit.requestFocus();
            return isValid;
        }
        String authNo = this.flyAuthNoEdit.getText().trim();
        if (TextUtils.isEmpty(authNo)) {
            showToast(R.string.str_service_fly_auth_no_hit);
            flyAuthNoEdit.requestFocus();
            return isValid;
        }
        String validity = validityView.getText().toString();
        if (TextUtils.isEmpty(validity)) {
            showToast(R.string.hint_common_card_validity);
            return isValid;
        }
        // isBeforeToday receives the yyyy-MM-dd text written by DateSelectAdapter.
        if (DateUtils.isBeforeToday(validity)) {
            showToast(R.string.str_common_select_use_date_cer);
            return isValid;
        }
        // Only the local path is required. quaImgId may still be null here and is set by onSuccess
        // after the upload.
        if (TextUtils.isEmpty(personCertPath)) {
            showToast(R.string.empty_fly_auth_forward_img);
            return isValid;
        }
        authInfo.qualityParam.quaName = flyProxyNameEdit.getText().toString();
        authInfo.qualityParam.quaNo = flyAuthNoEdit.getText().toString();
        authInfo.qualityParam.quaImgId = this.qualityImageId;
        authInfo.qualityParam.quaValid = validity;
        isValid = true;
        return isValid;
    }

    /**
     * 铁路运输服务认证
     * 
     * @return
     */
    private boolean checkRailwayForm() {

        boolean isValid = false;
        // The railway form needs no qualification photo and no ID number. It requires a contact
        // name, a phone number and a reason.
        String linkmanName = this.linkmanNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(linkmanName)) {

            showToast(R.string.linkman_name_hint);
            return isValid;
        }

        String phone = this.linkmanTelphoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.trans_input_phone);
            return isValid;
        } else if (!Validator.isPhoneLike(phone)) {
            showToast(R.string.str_error_tel_phone);
            return isValid;
        }

        String validity = railWayValidityView.getText().toString();
        // The date is optional. It is only checked against today when it is not empty and the
        // long-term box is unchecked.
        if (!TextUtils.isEmpty(validity) && !longValidateCheckBox.isChecked()
                && DateUtils.isBeforeToday(validity)) {
            showToast(R.string.str_select_use_date_services);
            return isValid;
        }

        String resaon = requestReasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(resaon)) {
            showToast(R.string.str_service_cloud_input_hit);
            return isValid;
        }
        // Checked long-term, or an empty date, both store the fixed far-future date written in the
        // code. Otherwise the picked date text is stored as it is.
        if(longValidateCheckBox.isChecked()){
            authInfo.qualityParam.quaValid = "9999-12-31";
        }else{
            
            String quaValid = railWayValidityView.getText().toString();
            if(TextUtils.isEmpty(quaValid)){
                
                authInfo.qualityParam.quaValid = "9999-12-31";
            }else{
                authInfo.qualityParam.quaValid = quaValid;
            }
        }
        
        
        // cerType is written again from the current type, although initAuthModel already set it.
        authInfo.qualityParam.cerType = this.accountAuthType;
        authInfo.qualityParam.quaCeason = resaon;
        authInfo.qualityParam.quaName = linkmanName;
        authInfo.qualityParam.quaTel = phone;
        isValid = true;
        return isValid;
    }

    /**
     * 道路运输服务认证
     * 
     * @return
     */
    private boolean checkRoadForm() {
        boolean isValid = false;
        // Unlike the other text checks, the road check reads the ID number before the name.
        String quaNo = quaIdCardEdit.getText().trim();
        if (TextUtils.isEmpty(quaNo)) {
            showToast(R.string.hint_quacer_card);
            quaIdCardEdit.requestFocus();
            return isValid;
        }
        String quaName = quaNameEdit.getText().trim();
        if (TextUtils.isEmpty(quaName)) {
            showToast(R.string.hint_quecer_auth_name);
            quaNameEdit.requestFocus();
            return isValid;
        } else if (!Validator.isLetterChineseParen(quaName)) {
            showToast(R.string.error_quecer_auth_name_name);
            quaNameEdit.requestFocus();
            return isValid;
        }
        String validity = validityView.getText().toString();
        if (TextUtils.isEmpty(validity)) {
            showToast(R.string.hint_quacer_card_validity);
            return isValid;
        }
        if (DateUtils.isBeforeToday(validity)) {
            showToast(R.string.str_select_use_date_cer);
            return isValid;
        }
        if (TextUtils.isEmpty(personCertPath)) {
            showToast(R.string.empty_quacer_forward_img);
            return isValid;
        }
        authInfo.qualityParam.quaNo = quaNo;
        authInfo.qualityParam.quaName = quaName;
        authInfo.qualityParam.quaValid = validity;
        authInfo.qualityParam.quaImgId = qualityImageId;
        isValid = true;
        return isValid;
    }

    @Override
    public void onAccountCompanyAuthSaved(AccountCompanyAuth authInfo) {
        showToast(R.string.commit_name_auth_service_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSuccess(ResultEntityV2<FileInfo> result) {
        // uploadTarget tells which upload this reply is for. Its chosen flag is cleared so that a
        // later resubmission does not upload the same photo again.
        if (result != null && result.returnData != null) {
            if (UPLOAD_COMPANY == uploadTarget) {
                taxRegAttachId = result.returnData.attachID;
                companyImageChosen = false;
                // checkCompanyForm built taxRegPhoto before this upload finished, so the new ID is
                // patched into the object already prepared for submission.
                if (authInfo.comNameAuth != null && authInfo.comNameAuth.taxRegPhoto != null) {
                    authInfo.comNameAuth.taxRegPhoto.fileId = taxRegAttachId;
                }
                // 接着上传资质证件照片
                if (personImageChosen) {
                    uploadPersonCert();
                }
                else {
                    // 两张图片都已经上传, 接着就提交
                    submitAuth();
                }
            }
            else if (UPLOAD_PERSON == uploadTarget) {
                qualityImageId = result.returnData.attachID;
                personImageChosen = false;
                // The qualification ID is patched in the same way, because the form check copied a
                // null ID before the upload.
                if (authInfo.qualityParam != null) {
                    authInfo.qualityParam.quaImgId = qualityImageId;
                }
                // 直接提交认证信息
                submitAuth();
            }
        }
        else {
            // An empty reply stops the chain and does not submit. The chosen flags stay set, so
            // the next commit uploads again.
            Logger.e(new String[]{"onSuccess() result is null!"});
            dismissLoading();
            showToast(R.string.str_file_upload_fail);
        }
    };

    @Override
    public void onFailure(ResultEntityV2 result) {
        // The message is replaced before handleResult, so the user sees the upload failure text
        // instead of the service's message.
        dismissLoading();
        Logger.e("上传实名认证图片失败。");
        if (result != null) {
            result.resultMsg = "上传实名认证图片失败。";
        }
        handleResult(result);
    }

    @Override
    public void onCompanyCodeTaken() {
        // Called by the presenter when the company code is already used. Only a toast is shown and
        // the page stays open.
        showToast(R.string.str_same_company_code);
    }

    public void backPrePage(View view) {
        // Leaves the page without saving or uploading anything.
        hideKeyboard(view);
        finish();
    }

    /**
     * Validation fills authInfo first. Then uploads start with whichever image is still pending,
     * company first, and onSuccess continues the chain. With nothing pending, the form is
     * submitted directly.
     */
    public void commitNameServiceAuth(View view) {
        hideKeyboard(view);
        // When both photos are pending, the order is: company upload, onSuccess, qualification
        // upload, onSuccess, submitAuth. When only the qualification photo is pending, that upload
        // runs once before submitting.
        if (checkCompanyForm()) {
            if (companyImageChosen) {
                // 先上传企业主体资料
                uploadTarget = UPLOAD_COMPANY;
                uploadImage(companyCertPath);
            }
            else if (personImageChosen) {
                // 先上传资质证件照片
                uploadTarget = UPLOAD_PERSON;
                uploadImage(personCertPath);
            }
            else {
                // 直接提交认证信息
                submitAuth();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAccountCompanyAuthResult(ResultEntityV2<AccountCompanyAuth> result) {
        // Fills in a default failure message when the service returned none, before handleResult
        // shows it.
        if (TextUtils.isEmpty(result.resultMsg)) {
            result.resultMsg = getString(R.string.submit_company_name_service_auth_failed);
        }
        handleResult(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's helper turns the returned intent into a file path. An empty path, for
        // example after a cancel, leaves both photos as they were.
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by uploadTarget, so click must set it before openPhotoPicker. The
        // compressed copy is shown and later uploaded.
        imagePath = photoPicker.onActivityResultPath(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(imagePath)) {
            // The preview bitmap is decoded from the compressed copy, and that same file is what
            // gets uploaded later.
            String compressImagePath = ImageCompressor.getCompressedImagePath(this, imagePath);
            Bitmap bitmap = BitmapFactory.decodeFile(compressImagePath);
            // Picking again replaces the stored path and sets the chosen flag again, so the new
            // photo is uploaded on the next commit even if an earlier one was already uploaded.
            if (uploadTarget == UPLOAD_COMPANY) {
                companyCertPath = compressImagePath;
                companyForwardImageView.setVisibility(View.VISIBLE);
                companyForwardImageView.setImageBitmap(bitmap);
                companyImageChosen = true;
            }
            else if (uploadTarget == UPLOAD_PERSON) {
                personCertPath = compressImagePath;
                forwardImageView.setVisibility(View.VISIBLE);
                forwardImageView.setImageBitmap(bitmap);
                personImageChosen = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the preview is open, the back key closes it instead of leaving the page.
        if (photoView != null && photoView.getVisibility() == View.VISIBLE) {
            com.iss.ua.common.component.imageviewer.uk.co.senab.photoview.PhotoPreview.hide(photoView);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and cancels any running upload, so replies that arrive after
        // destruction are not expected to reach this activity.
        if (presenter != null) {
            presenter.detachView();
        }
        if (fileUploader != null) {
            fileUploader.cancel();
        }
    }

    public void click(View v) {
        // The upload taps set uploadTarget before the picker opens, because onActivityResult uses
        // it to route the returned photo. The image taps only preview the current path.
        switch (v.getId()) {
            // 企业主体资格照片上传
            case R.id.tv_company_auth_upload_forward:
                uploadTarget = UPLOAD_COMPANY;
                openPhotoPicker();
                break;
            // 预览大图
            case R.id.iv_company_auth_forwardImg:
                showImagePreview(companyCertPath);
                break;
            // 资质证件照片上传
            case R.id.tv_auth_upload_forward:
                uploadTarget = UPLOAD_PERSON;
                openPhotoPicker();
                break;
            // 预览
            case R.id.iv_auth_forwardImg:
                showImagePreview(personCertPath);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // After the camera permission is granted, the stored intent is started with the request
        // code from the permission request, which was the picker's request code.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingIntent != null) {
                startActivityForResult(pendingIntent, requestCode);
            }
        } else {
            showToast(R.string.str_try_photo_error);
        }
    }

    /**
     * <b>描述：</b>有效期选择监听器
     */
    class DateSelectAdapter implements DateSelectListener {
        @Override
        public void onDateSelected(Date date) {
            if (date == null) {
                Logger.e(new String[]{"TimingRestartActivity", "date object is null"});
            }
            else {
                // Formats the date as a year, then a zero-padded month and day joined by hyphens.
                // The form checks later pass this text to DateUtils.isBeforeToday.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                if (validityTarget == VALIDITY_CERT) {
                    validityView.setText(simpleDateFormat.format(date));
                }
                else {
                    railWayValidityView.setText(simpleDateFormat.format(date));
                }
            }
        }

        @Override
        public void onDateCancelled(Date date) {

        }

        @Override
        public void onDateChanged(Date date) {

        }
    }

}
