/*
 * Creates a new vehicle capacity record or edits an existing one, then saves it through
 * HighwayCapacityEditPresenter. With a "carsrcId" extra the record is loaded through
 * HighwayCapacityPresenter and bound into the form; without one an empty record is used and the
 * contact fields are prefilled from the cached account. Sub-screens started for a result fill the
 * address, area, vehicle, goods, time and price fields of the activity. On commit, submit() checks
 * those fields and copies them into capacityInfo in a fixed order, uploads each local image one
 * after another through FileUploader callbacks, and then saves. The service type code decides
 * which sections are shown and which fields are sent or cleared.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.ImageCompressor;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.intf.ui.dialog.PhotoSelectorDialog;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.util.PermissionUtils;
import com.iss.lec.common.util.Validator;
import com.iss.lec.common.widget.StringSelectPopup;
import com.iss.lec.modules.me.callback.HighwayCapacityQueryCallback;
import com.iss.lec.modules.me.callback.HighwayCapacityRefreshCallback;
import com.iss.lec.modules.me.presenter.HighwayCapacityEditPresenter;
import com.iss.lec.modules.me.presenter.HighwayCapacityPresenter;
import com.iss.lec.sdk.service.FileUploader;
import com.iss.lec.sdk.callback.ResultCallback;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.cache.CarDictionary;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.AddressDictionary;
import com.iss.lec.sdk.entity.subentity.CarSrcTimeRequrid;
import com.iss.lec.sdk.entity.subentity.CarSrcTransPrice;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.lec.sdk.entity.subentity.FileInfo;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.lec.sdk.entity.subentity.RoadCarriers;
import com.iss.lec.sdk.entity.subentity.UploadImageEntity;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.entity.ReturnData;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.utils.FileUtils;

/**
 * 车源新增、修改
 *
 */
public class CarSrcEditActivity extends LecAppBaseActivity<Entity> implements PopupWindow.OnDismissListener,StringSelectPopup.ItemClickListener, HighwayCapacityRefreshCallback, HighwayCapacityQueryCallback, CarSrcImageAdapter.OnAddImageListener {

    /**
     * Request codes for the sub-screens that onActivityResult dispatches on. The gallery and
     * camera flows use the literal codes 103 and 104 instead, which do not collide with 110 to
     * 117.
     */
    private static final int REQ_SELECT_WORK_TIME = 110;
    /**
     * Name prefix for compressed upload copies. compressImage appends the current time in
     * milliseconds and ".jpg", and writes the file into the app's file cache directory.
     */
    private static final String IMAGE_FILE_PREFIX = "carsource_img_";
    private static final int REQ_SELECT_START_AREA = 111;
    private static final int REQ_SELECT_TARGET_AREA = 112;
    private static final int REQ_SELECT_CAR_INFO = 113;
    private static final int REQ_SELECT_GOODS = 114;
    private static final int REQ_SELECT_PRICE = 115;
    private static final int REQ_START_ADDR = 116;
    private static final int REQ_END_ADDR = 117;
    /* 目标区域范围 */
    @ViewInject(id = R.id.et_target_range)
    private EditText targetRangeEdit;

    /* 目标区域 */
    @ViewInject(id = R.id.ll_target_area, click = "selectTargetArea")
    private LinearLayout targetAreaLayout;

    /* 载货信息 */
    @ViewInject(id = R.id.ll_car_goods_info, click = "selectCarGoodsInfo")
    private LinearLayout carGoodsInfoLayout;

    /* 汽车图片列表 */
    @ViewInject(id = R.id.rv_car_source_add_car_image)
    private RecyclerView carImageList;
    /**
     * Holds the vehicle images. getLocalImages() drives the upload loop and hasImages(), and
     * getFilledImages() supplies the list that submitBusinessData() sends.
     */
    private CarSrcImageAdapter carImageAdapter;

    /* 目标区域 */
    @ViewInject(id = R.id.tv_target_areas)
    private TextView targetAreasText;

    /* 横线 */
    @ViewInject(id = R.id.v_range_line)
    private View rangeLine;

    /* 揽货区域 */
    @ViewInject(id = R.id.tv_catch_areas)
    private TextView catchAreasText;

    /* 服务类型 */
    @ViewInject(id = R.id.tv_car_service_type)
    private TextView carServiceTypeText;

    /* 实载地址 */
    @ViewInject(id = R.id.ll_carsrc_start_addr, click = "selectStartAddr")
    private LinearLayout startAddrLayout;

    /* 实载地址 */
    @ViewInject(id = R.id.tv_carsrc_start_addr)
    private TextView startAddrText;

    /* 实载地址-----详细地址 */
    @ViewInject(id = R.id.tv_start_detail_addr)
    private TextView startDetailAddrText;

    /* 目的地址 */
    @ViewInject(id = R.id.ll_carsrc_target_addr, click = "selectEndAddr")
    private LinearLayout endAddrLayout;

    /* 目的地址 */
    @ViewInject(id = R.id.tv_carsrc_target_addr)
    private TextView endAddrText;

    /* 目的地址-----详细地址 */
    @ViewInject(id = R.id.tv_target_detail_addr)
    private TextView endDetailAddrText;

    /* 联系人姓名 */
    @ViewInject(id = R.id.et_link_man)
    private EditText linkManEdit;

    /* 联系人电话 */
    @ViewInject(id = R.id.et_link_man_tel)
    private EditText linkManTelEdit;

    /**
     * The record being built. For a new car source it is created empty in initNewOrEdit(). For an
     * edit it stays null until onHighwayCapacityRefreshResult replaces it with the loaded data.
     * Every fill* method writes straight into it.
     */
    private HighwayCapacityInfoVo capacityInfo;

    /**
     * Used by showStartAddr() and showEndAddr() to build the full address label, so it must be set
     * in onCreate before any address result can arrive.
     */
    private LocationHelper locationHelper;

    private HighwayCapacityPresenter capacityPresenter;

    /**
     * A new popup is built each time the service type row is tapped. onDismiss() closes it.
     */
    private StringSelectPopup serviceTypePopup;

    /**
     * Start and end addresses, taken from the address editor result or rebuilt from the loaded
     * record in showCapacity(). fillLocation() always requires the start address and requires the
     * end address unless the type is SHUTTLE.
     */
    private Address startAddress;
    private Address endAddress;

    /* 车辆信息 */
    private RoadCarriers carrierInfo;

    @ViewInject(id = R.id.iv_service_type_arrow)
    private ImageView serviceTypeArrow;

    @ViewInject(id = R.id.ll_target_area_content)
    private LinearLayout targetAreaContent;

    @ViewInject(id = R.id.ll_catch_area_content)
    private LinearLayout catchAreaContent;

    /**
     * Created anew on every add-image click. The gallery and camera paths dismiss it only once the
     * permission check passes.
     */
    private PhotoSelectorDialog imageSourceDialog;
    /** 拍照时的临时文件 */
    private File tmpImageFile;

    /* 载货类型 */
    @ViewInject(id = R.id.tv_load_goods_type)
    private TextView loadGoodsTypeText;

    /* 车牌头号 */
    @ViewInject(id = R.id.tv_car_number)
    private TextView carNumberText;

    /**
     * Created on the first upload and reused for the later ones. Its listener is replaced for each
     * image so that every result reaches the callback bound to that image.
     */
    private FileUploader uploader;
    private UploadCallback uploadCallback;

    /**
     * A new presenter is built for each save attempt in submitBusinessData(), and onDestroy()
     * detaches the latest one.
     */
    private HighwayCapacityEditPresenter publishPresenter;

    /** 时间要求 */
    private CarSrcTimeRequrid timeRequired;

    private CarSrcTransPrice transPrice;

    /** 揽货区域 */
    private ArrayList<AddressDictionary> startAreas;
    /** 目标区域 */
    private ArrayList<AddressDictionary> targetAreas;

    @ViewInject(id = R.id.ra_accept_design)
    private RadioButton acceptRadio;

    @ViewInject(id = R.id.ra_reject_design)
    private RadioButton rejectRadio;

    @ViewInject(id = R.id.ll_select_service_type, click = "selectCarServiceType")
    private LinearLayout serviceTypeLayout;

    @ViewInject(id = R.id.ll_car_base_info, click = "selectCarBaseInfo")
    private LinearLayout carBaseInfoLayout;

    @ViewInject(id = R.id.ll_car_source_add_car_image, click = "showSelectImage")
    private LinearLayout addImageLayout;

    @ViewInject(id = R.id.ll_work_time_required, click = "selectTimeRequired")
    private LinearLayout workTimeLayout;

    @ViewInject(id = R.id.ll_trans_price_info, click = "selectTransPrice")
    private LinearLayout transPriceLayout;

    @ViewInject(id = R.id.ll_catch_area, click = "selectCatchArea")
    private LinearLayout catchAreaLayout;

    /** 揽货范围 */
    @ViewInject(id = R.id.et_catch_range)
    private EditText catchRangeEdit;

    /** 是否正在提交数据 */
    private boolean submitting = false;

    /** 是否新增车源 */
    private boolean isNewCarSource = false;

    /* 服务类型 */
    private List<EnumObject> serviceTypeOptions = new ArrayList<>();
    private boolean pendingFlag = false;
    /**
     * Keys of the extraInfo map sent with the save. The string held by customTimeKey is used as
     * the value stored under timeModeKey for SHUTTLE records.
     */
    private static String accountIdKey = "accountId";
    private static String carrierIdKey = "carrierId";
    private static String belongIdKey = "belongId";
    private static String carrierNameKey = "carrierName";
    private static String timeModeKey = "timeMode";
    private static String customTimeKey = "customTime";

    /**
     * Service type code. It starts as SHUTTLE for new records, is replaced by the loaded record's
     * type in initMode() or by the picker in onItemSelected(), and is written into the record by
     * validateAndFill(). The codes handled here are ARTERY, SHUTTLE, WHOLE and WHOLE_NO_JOIN.
     */
    private String serviceType = "SHUTTLE";
    /**
     * Index into the adapter's local image list of the next image to upload. Only a successful
     * UploadCallback advances it.
     */
    private int uploadIndex = 0;
    /**
     * Each successful compression in compressImage() appends its output path here.
     */
    private List<String> compressedPaths = new ArrayList<>();

    /**
     * Goods types chosen on the goods screen or rebuilt from the loaded record. fillGoodsTypes()
     * sends their codes.
     */
    private ArrayList<EnumObject> goodsTypes = new ArrayList<>();

    /**
     * Requests the CAMERA permission under code 103. If it is not granted yet, a toast is shown,
     * and onRequestPermissionsResult calls this method again once the user grants it. On success
     * the multi-image selector opens with the camera tile hidden and the current local paths as
     * its starting selection.
     */
    private void pickImagesFromGallery(){
        int permissionCheck = PermissionUtils.requestPermission(appContext, Manifest.permission.CAMERA,
                103, getString(R.string.str_try_photo_error));
        if(permissionCheck!= PackageManager.PERMISSION_GRANTED){
            showToast(R.string.str_try_photo_error);
        }else{
            imageSourceDialog.dismissWithAnimation();
            MultiImageSelector selector = MultiImageSelector.create(appContext);
            selector.showCamera(false);
            // When editing, already uploaded images count against the limit of 5. With 2 uploaded
            // images the selector allows 3 more. A new car source always allows 5.
            selector.count(!isNewCarSource?5-carImageAdapter.countUploaded():5);
            selector.multi();
            selector.origin(carImageAdapter.getLocalPaths());
            // The selection comes back under request code 103 to onActivityResult, which replaces
            // the adapter's images with it.
            selector.start((Activity) appContext, 103);
        }
    }

    /**
     * Follows the same permission pattern as the gallery flow, under code 104. The camera app
     * writes the full image into a temporary file passed through EXTRA_OUTPUT. onActivityResult
     * either adds that file as an image or deletes it when the capture is cancelled.
     */
    private void takePhoto(){
        int permissionCheck = PermissionUtils.requestPermission(appContext, Manifest.permission.CAMERA,
                104, getString(R.string.str_try_photo_error));
        if(permissionCheck!= PackageManager.PERMISSION_GRANTED){
            showToast(R.string.str_try_photo_error);
        }else{
            imageSourceDialog.dismissWithAnimation();
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    tmpImageFile = FileUtils.createTmpFile(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (tmpImageFile != null && tmpImageFile.exists()) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(tmpImageFile));
                    startActivityForResult(takePictureIntent, 104);
                } else {
                    Toast.makeText(this, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 展示 载货类型
     */
    private void showGoodsTypes() {
        // Shows the goods types joined by CarDictionary.joinEnumValues. An empty list is passed to
        // that join as it is.
        if (null != goodsTypes) {
            String  loadGoodsLabel = CarDictionary.joinEnumValues(goodsTypes);
            loadGoodsTypeText.setText(loadGoodsLabel);
        }
    }

    private void showCarNumber() {
        if (null != carrierInfo) {
            // The vehicle row shows only the plate numbers, followed by "...".
            carNumberText.setText(carrierInfo.platNumbers+ "...");
        }
    }

    /**
     * Uploads images in sequence. submit() makes the first call, and each successful
     * UploadCallback increments uploadIndex and calls this method again. With 3 local images,
     * indexes 0, 1 and 2 are uploaded, and the fourth call, with index 3, submits the business
     * data. An empty or null list returns at once.
     */
    private void uploadNextImage() {
        List<UploadImageEntity> imageList = carImageAdapter.getLocalImages();
        if (null == imageList || imageList.size() <= 0) {
            return;
        }
        if(uploadIndex < imageList.size()){
            Logger.debug(">> 开始图片第" + (uploadIndex + 1) + " 张图片", new String[0]);
            uploadImage(imageList.get(uploadIndex));
        }else{
            Logger.debug(">> 图片上传完毕，执行提交业务数据", new String[0]);
            submitBusinessData();
        }
    }

    /**
     * Builds the final image list from the adapter's filled images, clearing the local path on
     * each clone so only the upload result fields go with the record. It then stamps status
     * ACTIVE, the designation choice and the owner, and saves.
     */
    private void submitBusinessData() {
        List<UploadImageEntity> uploadedImages = carImageAdapter.getFilledImages();
        List<UploadImageEntity> images = new ArrayList<>();
        if (null != uploadedImages && uploadedImages.size() > 0) {
            for (int i = 0; i < uploadedImages.size(); i++) {
                UploadImageEntity image = uploadedImages.get(i).clone();
                image.path = null;
                images.add(image);
            }
        }
        capacityInfo.vehicleImage = images;
        capacityInfo.isDesignate = acceptRadio.isChecked();
        capacityInfo.status = "ACTIVE";
        // Without a cached account nothing is saved. submitting is reset so the user can retry
        // after logging in.
        Account account = AccountCache.getAccount(this);
        if (null == account) {
            submitting = false;
            gotoLogin();
            return;
        }
        capacityInfo.ownerKey = account.belong;
        // A userType of "2" maps to Company. Any other value, including null, maps to Personal.
        capacityInfo.ownerType = "2".equals(account.userType) ? HighwayCapacityInfoVo.OwnerTypes.Company : HighwayCapacityInfoVo.OwnerTypes.Personal;
        HashMap<String, String> extra = new HashMap<>();
        extra.put(accountIdKey, account.id);
        extra.put(belongIdKey, account.belong);
        extra.put(carrierIdKey, account.id);
        extra.put(carrierNameKey, account.userName);
        // SHUTTLE records send timeMode with the string held by customTimeKey. Every other type
        // sends an empty string.
        if (serviceType.equals("SHUTTLE")) {
            extra.put(timeModeKey, customTimeKey);
        } else {
            extra.put(timeModeKey, "");
        }
        capacityInfo.extraInfo = extra;
        // The save outcome comes back through the HighwayCapacityQuery callbacks. Their success
        // branch reports the save and closes the screen.
        publishPresenter = new HighwayCapacityEditPresenter(this, this);
        publishPresenter.saveCapacityInfo(capacityInfo);
    }

    /**
     * 实载地址
     */
    private void showStartAddr() {
        // Does nothing until an address has been chosen. Once it has, the detail line is made
        // visible with the street part.
        if (null != startAddress) {
            startAddrText.setText(locationHelper.getFullAddress(startAddress));
            startDetailAddrText.setVisibility(View.VISIBLE);
            startDetailAddrText.setText(startAddress.detailAddr);
        }
    }

    /**
     * 目的地址
     */
    private void showEndAddr() {
        if (null != endAddress) {
            endAddrText.setText(locationHelper.getFullAddress(endAddress));
            endDetailAddrText.setVisibility(View.VISIBLE);
            endDetailAddrText.setText(endAddress.detailAddr);
        }
    }

    /**
     * 揽货区域
     */
    private void showCatchAreas() {
        // Replaces the whole label on each area selection result.
        catchAreasText.setText(joinAreaNames(startAreas));
    }

    private void showTargetAreas() {
        targetAreasText.setText(joinAreaNames(targetAreas));
    }

    /**
     * Checks the address and area inputs in order and copies them into capacityInfo. The first
     * failed check shows a toast and returns false, leaving any fields already copied in the
     * record. For example, an ARTERY record with both addresses copies coordinates and address
     * parts and then clears all shuttle scope and area fields. A null district is sent as an empty
     * string.
     */
    private boolean fillLocation() {
        boolean fillable = true;
        if (null == startAddress) {
            showToast(R.string.empty_start_location);
            fillable = false;
        } else if (null == startAddress.latitude || null == startAddress.longitude) {
            showToast(R.string.carsrc_car_start_addr_error_hit);
            fillable = false;
        } else if (null == endAddress && !"SHUTTLE".equals(serviceType)) {
            showToast(R.string.empty_end_location);
            fillable = false;
        } else {
            // An end address that is present must carry both coordinates, even for SHUTTLE.
            if (null != endAddress) {
                if (null == endAddress.latitude || null == endAddress.longitude) {
                    showToast(R.string.carsrc_car_end_addr_error_hit);
                    return false;
                }
            }
            capacityInfo.departureLat = startAddress.latitude;
            capacityInfo.departureLng = startAddress.longitude;
            if (null != endAddress) {
                capacityInfo.arrivalLat = endAddress.latitude;
                capacityInfo.arrivalLng = endAddress.longitude;
            }
            capacityInfo.departureProvince = startAddress.province;
            capacityInfo.departureCity = startAddress.city;
            capacityInfo.departureDistrict = null == startAddress.district ? "" : startAddress.district;
            capacityInfo.departureAddress = startAddress.detailAddr;

            if (null != endAddress) {
                capacityInfo.arrivalProvince = endAddress.province;
                capacityInfo.arrivalCity = endAddress.city;
                capacityInfo.arrivalDistrict = null == endAddress.district ? "" : endAddress.district;
                capacityInfo.arrivalAddress = endAddress.detailAddr;
            }

            // Every type except ARTERY needs either a catch range or at least one catch area.
            if (!"ARTERY".equals(serviceType)) {
                String catchRange = catchRangeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(catchRange) && (null == startAreas || startAreas.size() == 0)) {
                    showToast(R.string.carsrc_car_catch_area_hit);
                    return false;
                }
                // The catch range may be a decimal such as "2.5" and is rounded after scaling. The
                // value is multiplied by 1000, so "5" is sent as "5000".
                // showCapacity() divides by 1000 when the record is shown again.
                if (!TextUtils.isEmpty(catchRange)) {
                    // 单位换算
                    capacityInfo.departureShuttleScope = String.valueOf(Math.round(Double.parseDouble(catchRange) * 1000));
                }
                // Only the area names are sent. toNameList turns a null or empty selection into an
                // empty list.
                capacityInfo.departureShuttleArea = toNameList(startAreas);               // 揽货区域需要上传

                // WHOLE and WHOLE_NO_JOIN also need a target range or at least one target area.
                if (!"SHUTTLE".equals(serviceType)) {
                    String targetRange = targetRangeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(targetRange) && (null == targetAreas || targetAreas.size() == 0)) {
                        showToast(R.string.carsrc_car_arrive_area_hit);
                        return false;
                    }
                    if (!TextUtils.isEmpty(targetRange)) {
                        // 单位换算
                        capacityInfo.arrivalShuttleScope = String.valueOf(Math.round(Double.parseDouble(targetRange) * 1000));
                    }
                    capacityInfo.arrivalShuttleArea = toNameList(targetAreas);
                } else {
                    // SHUTTLE has no destination side, so the arrival scope, area and address text
                    // copied above are cleared.
                    capacityInfo.arrivalShuttleScope = null;
                    capacityInfo.arrivalShuttleArea = null;
                    capacityInfo.arrivalProvince = null;
                    capacityInfo.arrivalCity = null;
                    capacityInfo.arrivalDistrict = null;
                    capacityInfo.arrivalAddress = null;
                }
            } else {
                // ARTERY uses neither catch nor target ranges, so all four shuttle fields are
                // cleared.
                capacityInfo.departureShuttleScope = null;
                capacityInfo.departureShuttleArea = null;
                capacityInfo.arrivalShuttleScope = null;
                capacityInfo.arrivalShuttleArea = null;
            }
        }
        return fillable;
    }

    /**
     * Accepts the vehicle only when carrierInfo is present and its length field is non-zero. It
     * then copies the vehicle fields onto the record and rebuilds additionalInfo from three
     * Boolean flags as localized labels. bindCarrier() reverses this by matching the same string
     * resources, so the labels and the flags must stay in step.
     */
    private boolean fillCarInfo() {
        boolean fillable = false;
        if (null == carrierInfo || 0 == carrierInfo.length) {
            fillable = false;
        } else {
            capacityInfo.avgFuel = carrierInfo.avgFuel;
            capacityInfo.powerType = carrierInfo.powerType;
            capacityInfo.length = carrierInfo.carLength;
            capacityInfo.platNumbers = carrierInfo.platNumbers;
            // A missing license is sent as an empty string.
            capacityInfo.license = null == carrierInfo.license ? "" : carrierInfo.license; // 非必填
            capacityInfo.certification = carrierInfo.certification;
            capacityInfo.isGreenVehicle = carrierInfo.isGreenVehicle;

            // roadCarriers is always replaced by a list with a single entry, the value returned by
            // catchCommitRoadCarriers().
            capacityInfo.roadCarriers = new ArrayList<>();
            List<String> carInfoList = new ArrayList<>();
            // A null flag counts as false.
            if (null != carrierInfo.isAddCar && carrierInfo.isAddCar) {
                carInfoList.add(getString(R.string.carsr_other_add_car));
            }
            if (null != carrierInfo.isCanCold && carrierInfo.isCanCold) {
                carInfoList.add(getString(R.string.carsr_other_car_cold));
            }
            if (null != carrierInfo.isHaiGuan && carrierInfo.isHaiGuan) {
                carInfoList.add(getString(R.string.carsr_other_customs));
            }
            capacityInfo.additionalInfo = carInfoList;
            RoadCarriers originCarrierInfo = carrierInfo.catchCommitRoadCarriers();
            capacityInfo.roadCarriers.add(originCarrierInfo);
            fillable = true;
        }
        return fillable;
    }

    /**
     * 填充载货类型
     */
    private boolean fillGoodsTypes() {
        // An empty selection fails. A null goodsTypes list is not rejected and sends an empty code
        // list.
        List<String> goodsTypesAccepted = new ArrayList<>();
        if (goodsTypes != null) {
            if (goodsTypes.size() < 1) {
                return false;
            }
            for (EnumObject goodsType : goodsTypes) {
                goodsTypesAccepted.add(goodsType.code);
            }
        }
        capacityInfo.goodsTypesAccepted = goodsTypesAccepted;
        return true;
    }

    /**
     * 时间要求
     */
    private boolean fillTimeRequired() {
        // Weekdays are required for every type. SHUTTLE needs a start and end time and clears
        // departure, duration and deadline. The other types need departure, duration and deadline
        // and clear start and end. Each failure shows its own message and returns false.
        boolean fillable = false;
        if (timeRequired == null) {
            showToast(R.string.carsr_title_time_required_hit);
        } else {
            if (timeRequired != null) {
                if (null == timeRequired.availableWeekdays || 0 == timeRequired.availableWeekdays.size()) {
                    showMessage("时间要求未填写班期！");
                    return fillable;
                }
                if ("SHUTTLE".equals(serviceType)) {
                    if (TextUtils.isEmpty(timeRequired.startTime) || TextUtils.isEmpty(timeRequired.endTime)) {
                        showMessage("时间要求未填写完整！");

                        return fillable;
                    } else {
                        // Fields of the unused time mode are cleared so an edited record does not
                        // keep values from its other mode.
                        capacityInfo.departureTime = null;
                        capacityInfo.duration = null;
                        capacityInfo.deadlineTime = null;

                        capacityInfo.endTime = timeRequired.endTime;
                        capacityInfo.startTime = timeRequired.startTime;
                    }
                } else {
                    if (TextUtils.isEmpty(timeRequired.departureTime) || TextUtils.isEmpty(timeRequired.duration) || TextUtils.isEmpty(timeRequired.deadlineTime)) {
                        showMessage("时间要求未填写完整！");
                        return fillable;
                    } else {
                        capacityInfo.endTime = null;
                        capacityInfo.startTime = null;
                        capacityInfo.deadlineTime = timeRequired.deadlineTime;
                        capacityInfo.departureTime = timeRequired.departureTime;
                        // 单位 小时-》秒
                        capacityInfo.duration = String.valueOf(Double.parseDouble(timeRequired.duration) * 60 * 60);
                    }
                }

                // 班期
                List<String> weekDays = new ArrayList<>();
                if (null != timeRequired.availableWeekdays) {
                    for (EnumObject availableDay : timeRequired.availableWeekdays) {
                        // ALLDAYS is dropped, so a selection of ALLDAYS, MON and TUE sends only
                        // MON and TUE.
                        if (!"ALLDAYS".equals(availableDay.code)) {
                            // 当选择全部时将其剔除，其他全部保留
                            weekDays.add(availableDay.code);
                        }
                    }
                }
                capacityInfo.availableWeekdays = weekDays;

            }
            fillable = true;
        }
        return fillable;
    }

    /**
     * Picks one of three pricing layouts by service type. WHOLE_NO_JOIN uses the chartered price,
     * threshold and unit price. SHUTTLE uses the ratio, minimum, light and heavy prices. ARTERY
     * and WHOLE use the ratio, minimum and weight and volume range lists. The fields of the
     * layouts not in use are set to null.
     */
    private boolean fillTransPrice() {
        boolean fillable = false;
        if (transPrice == null) {
            showToast(R.string.carsr_title_trans_price_hit);
        } else {
            if (!"WHOLE_NO_JOIN".equals(serviceType)) {
                capacityInfo.charteredPrice = null;
                capacityInfo.charteredDistanceThreshold = null;
                capacityInfo.charteredUnitPrice = null;
                // Every non-chartered type needs both the volume-to-weight ratio and the minimum
                // price.
                if (null == transPrice.volume2WeightRatio
                        || null == transPrice.minPrice) {
                    showMessage("运价信息未填写完整！");
                    return fillable;
                } else {
                    capacityInfo.volume2WeightRatio = transPrice.volume2WeightRatio;
                    capacityInfo.minPrice = transPrice.minPrice;
                }
                if ("SHUTTLE".equals(serviceType)) {
                    if (transPrice.lightGoodsPrice == null ||
                            transPrice.heavyGoodsPrice == null) {
                        showMessage("运价信息未填写完整！");
                        return fillable;
                    } else {
                        capacityInfo.weightRangePrice = null;
                        capacityInfo.volumeRangePrice = null;
                        capacityInfo.lightGoodsPrice = transPrice.lightGoodsPrice;
                        capacityInfo.heavyGoodsPrice = transPrice.heavyGoodsPrice;
                    }
                } else {
                    // Both range lists must hold at least one entry. They are converted by
                    // parseCommitRange before sending.
                    if (null == transPrice.weightRangePrice || 0 == transPrice.weightRangePrice.size()
                            || null == transPrice.volumeRangePrice || 0 == transPrice.volumeRangePrice.size()) {// 参考运价
                        showMessage("运价信息参考运价未填写！");
                        return fillable;
                    } else {
                        capacityInfo.lightGoodsPrice = null;
                        capacityInfo.heavyGoodsPrice = null;
                        capacityInfo.weightRangePrice = CarSrcTransPrice.parseCommitRange(transPrice.weightRangePrice);
                        capacityInfo.volumeRangePrice = CarSrcTransPrice.parseCommitRange(transPrice.volumeRangePrice);
                    }
                }
            } else {
                // 包车
                if (null == transPrice.charteredDistanceThreshold
                        || TextUtils.isEmpty(transPrice.charteredPrice) || null == transPrice.charteredUnitPrice) {
                    showMessage("运价信息未填写完整！");
                    return fillable;
                } else {
                    capacityInfo.volume2WeightRatio = null;
                    capacityInfo.minPrice = null;
                    capacityInfo.lightGoodsPrice = null;
                    capacityInfo.heavyGoodsPrice = null;
                    capacityInfo.weightRangePrice = null;
                    capacityInfo.volumeRangePrice = null;
                    capacityInfo.charteredPrice = transPrice.charteredPrice;
                    capacityInfo.charteredDistanceThreshold = transPrice.charteredDistanceThreshold;
                    capacityInfo.charteredUnitPrice = transPrice.charteredUnitPrice;
                }
            }

            fillable = true;
        }
        return fillable;
    }

    /**
     * The contact name and phone must both be non-empty after trimming, and the phone must pass
     * Validator.isPhoneLike. Each failure shows its own toast.
     */
    private boolean fillContact() {
        boolean fillable = false;
        String contact = linkManEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            showToast(R.string.hint_input_contact_name);
        } else {
            String contactPhone = linkManTelEdit.getText().toString().trim();
            if (TextUtils.isEmpty(contactPhone)) {
                showToast(R.string.hint_input_contact_tel);
            } else {
                if (!Validator.isPhoneLike(contactPhone)) {
                    showToast(R.string.str_error_tel_phone);
                } else {
                    capacityInfo.contacts = contact;
                    capacityInfo.phoneNumber = contactPhone;
                    fillable = true;
                }
            }
        }
        return fillable;
    }

    /**
     * Runs the checks in the order location, vehicle, goods, time, price, contact and stops at the
     * first failure. The vehicle and goods failures are toasted here; the others toast inside
     * their own fill method. The service type is written first so the record carries the current
     * choice.
     */
    private boolean validateAndFill() {
        boolean fillable = false;
        capacityInfo.serviceType = serviceType;
        if (fillLocation()) {
            if (!fillCarInfo()) {
                showToast(R.string.carsr_title_car_info_hit);
            } else if (!fillGoodsTypes()) {
                showToast(R.string.carsr_title_goods_info_hit); // 必须选择载货类型
            } else {
                if (fillTimeRequired()) {
                    if (fillTransPrice()) {
                        if (fillContact()) {
                            fillable = true;
                        }
                    }
                }
            }
        }
        return fillable;
    }

    /**
     * submitting stays true across the asynchronous upload and save so repeated taps on the button
     * are ignored. Validation failure, missing account, upload failure, save error and onResult
     * reset it. With no local images the upload step is skipped and the save starts at once.
     */
    private void submit() {
        if (submitting) {
            return;
        }
        submitting = true;
        if (validateAndFill()) {
            if (hasImages()) {
                uploadNextImage();
            } else {
                submitBusinessData();
            }
        } else {
            submitting = false;
        }
    }

    /**
     * For a municipality the province is left out. Otherwise province, city and district are
     * joined without separators. A null address gives an empty string.
     */
    private String formatAddress(Address address) {
        if (null != address) {
            return LocationHelper.isMunicipality(this, address.city) ? address.city + address.district : address.province + address.city + address.district;
        }
        return "";
    }

    /**
     * Each name is followed by "、", so areas A and B give "A、B、". A null list gives an empty
     * string.
     */
    private String joinAreaNames(List<AddressDictionary> areas) {
        StringBuffer areaNames = new StringBuffer();
        if (null != areas) {
            for (int i = 0; i < areas.size(); i++) {
                areaNames.append(areas.get(i).name);
                areaNames.append("、");
            }
        }
        return areaNames.toString();
    }

    /**
     * Each path becomes an entity with only its path set. A null list gives an empty list.
     */
    private List<UploadImageEntity> toUploadEntities(ArrayList<String> strings) {
        List<UploadImageEntity> list = new ArrayList<>();
        if (null != strings) {
            for (String s : strings) {
                UploadImageEntity entity = new UploadImageEntity();
                entity.path = s;
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * The current address, possibly null, goes out under "carSrcAddress", and onActivityResult
     * reads the edited address back under the same key.
     */
    private void openAddressEditor(Address address, int request) {
        Intent intent = new Intent(this, CarSrcAddressEditActivity.class);
        intent.putExtra("carSrcAddress", address);
        startActivityForResult(intent, request);
    }

    /**
     * 选择区域
     */
    private void openAreaSelector(Address baseAddress, ArrayList<AddressDictionary> areas, int request, int areaType) {
        // Passes the base address, the current areas and the area type. The callers use 100 for
        // catch areas and 200 for target areas, and the result comes back under
        // "selectAddrAreaInfo".
        Intent intent = new Intent(this, CarSrcSelectAreaActivity.class);
        intent.putExtra("selectedBaseAddress", baseAddress);
        intent.putExtra("selectAddrAreaInfo", areas);
        intent.putExtra("selectAreaType", areaType);
        startActivityForResult(intent, request);
    }

    /**
     * Rebuilds the address objects from the record so that fillLocation() can send them again
     * unchanged. The start side is rebuilt only when the province is non-empty, and the end side
     * only when the arrival address text is non-empty. Labels use compactCode of
     * "province-city-district". initMode() passes capacityInfo itself, so both parameters refer to
     * the same record.
     */
    private void showCapacity( HighwayCapacityInfoVo vo) {
        String fromAddrCode,toAddrCode;
        if (!TextUtils.isEmpty(capacityInfo.departureProvince)) {
            startAddress = new Address(capacityInfo.departureProvince, capacityInfo.departureCity, capacityInfo.departureDistrict);
            startAddress.detailAddr = capacityInfo.departureAddress;
            startAddress.latitude = capacityInfo.departureLat;
            startAddress.longitude = capacityInfo.departureLng;
            fromAddrCode = LocationHelper.compactCode(
                    capacityInfo.departureProvince + "-" +
                            capacityInfo.departureCity + "-" + capacityInfo.departureDistrict);
            startAddrText.setText(fromAddrCode);
            startDetailAddrText.setVisibility(View.VISIBLE);
            startDetailAddrText.setText(capacityInfo.departureAddress);
        }

        if (!TextUtils.isEmpty(capacityInfo.arrivalAddress)) {
            endAddress = new Address(capacityInfo.arrivalProvince, capacityInfo.arrivalCity, capacityInfo.arrivalDistrict);
            endAddress.detailAddr = capacityInfo.arrivalAddress;
            endAddress.latitude = capacityInfo.arrivalLat;
            endAddress.longitude = capacityInfo.arrivalLng;

            toAddrCode = LocationHelper.compactCode(
                    capacityInfo.arrivalProvince + "-" +
                            capacityInfo.arrivalCity + "-" + capacityInfo.arrivalDistrict);
            endAddrText.setText(toAddrCode);
            endDetailAddrText.setVisibility(View.VISIBLE);
            endDetailAddrText.setText(capacityInfo.arrivalAddress);
        }
        // 服务类型，不允许修改
        if ("ARTERY".equals(vo.serviceType)) {
            catchAreaContent.setVisibility(View.GONE);
            targetAreaContent.setVisibility(View.GONE);
            rangeLine.setVisibility(View.GONE);
        } else {
            startAreas = CarDictionary.toAddressDictionaries(capacityInfo.departureShuttleArea);
            targetAreas =  CarDictionary.toAddressDictionaries(capacityInfo.arrivalShuttleArea);
            // A missing scope shows as an empty field. Otherwise the scaled value is shown through
            // formatStringFourDecimals.
            String range = vo.departureShuttleScope == null ? ""
                    : String.valueOf(Double.parseDouble(vo.departureShuttleScope) / 1000);
            catchRangeEdit.setText(NumberFormatUtils.formatStringFourDecimals(range));
            catchAreasText.setText(CarDictionary.joinStrings(this, vo.departureShuttleArea));
            if (!"SHUTTLE".equals(vo.serviceType)) {
                endAddrLayout.setVisibility(View.VISIBLE);
                range = vo.arrivalShuttleScope == null ? ""
                        : String.valueOf(Double.parseDouble(vo.arrivalShuttleScope) / 1000);
                targetRangeEdit.setText(NumberFormatUtils.formatStringFourDecimals(range));
                targetAreasText.setText(CarDictionary.joinStrings(this, vo.arrivalShuttleArea));
            } else {
                endAddrLayout.setVisibility(View.GONE);
                targetAreaLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each image gets its own callback bound to its entity, so the upload result is written onto
     * that entity. The image is compressed first and the original path is uploaded if compression
     * fails. The loading dialog is closed by onFailure.
     */
    private void uploadImage(UploadImageEntity entity) {
        if (null == uploader) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.flag = "01";
            fileInfo.attachType = "taxi_license_img_id";
            uploader = new FileUploader(appContext, fileInfo);
        }
        uploadCallback = new UploadCallback(entity);
        uploader.setListener(uploadCallback);
        String uploadPath = compressImage(entity.path);
        uploader.upload(uploadPath);
        showLoadingDialog();
    }

    private List<String> toNameList(ArrayList<AddressDictionary> areas) {
        List<String> nameList = new ArrayList<>();
        if (null != areas) {
            for (AddressDictionary area : areas) {
                nameList.add(area.name);
            }
        }
        return nameList;
    }

    /**
     * Loads the record by id. onHighwayCapacityRefreshResult takes the loaded record, stores it
     * and shows it.
     */
    private void loadCapacity(String id) {
        capacityPresenter = new HighwayCapacityPresenter(this, this);
        capacityPresenter.loadCapacityInfo(id);
    }

    /**
     * Builds a target such as the cache directory plus "carsource_img_" plus the milliseconds and
     * ".jpg". On success the new path is recorded and returned, otherwise the original path is
     * returned.
     */
    private String compressImage(String path) {
        Logger.debug(">> getTargetImageFile start" + path, new String[0]);
        String filePrefix = CarSrcEditActivity.IMAGE_FILE_PREFIX + System.currentTimeMillis();
        String compressPath = com.iss.ua.common.util.file.FileUtils.getFileCacheDir(appContext) + File.separator + filePrefix + ".jpg";
        if (ImageCompressor.compressImage(path, compressPath)) {
            Logger.debug(">> getTargetImageFile 压缩后的文件路径：" + compressPath, new String[0]);
            compressedPaths.add(compressPath);
            return compressPath;
        }
        return path;
    }

    /**
     * Runs only once a record is present. A null isDesignate selects the reject option. The
     * service type is read from the record before the visibility update and the bind steps,
     * because bindTransPrice() and updateVisibilityByServiceType() branch on it.
     */
    private void initMode() {
        if (null != capacityInfo) {
            boolean accepted = null != capacityInfo.isDesignate && capacityInfo.isDesignate;
            if (accepted) {
                acceptRadio.setChecked(true);
            } else {
                rejectRadio.setChecked(true);
            }

            serviceType = capacityInfo.serviceType;
            updateVisibilityByServiceType();
            carServiceTypeText.setText(CarDictionary.getServiceName(this, serviceType));
            showCapacity(capacityInfo);
            bindCarrier();
            bindGoodsTypes();
            bindTransPrice();
            bindTimeRequired();
            bindContact();
        }
    }

    /**
     * Uses the first carrier entry and copies the record-level vehicle fields back onto it. With
     * no entries it only logs, so carrierInfo stays null and fillCarInfo() fails until a vehicle
     * is picked.
     */
    private void bindCarrier() {
        if (null == capacityInfo.roadCarriers || capacityInfo.roadCarriers.size() <= 0) {
            Logger.error("highwayCapacityInfoVo.roadCarriers is null or empty", new String[0]);
        } else {
            carrierInfo = capacityInfo.roadCarriers.get(0);
            carrierInfo.avgFuel = capacityInfo.avgFuel;
            carrierInfo.powerType = capacityInfo.powerType;
            carrierInfo.carLength = capacityInfo.length;
            carrierInfo.platNumbers = capacityInfo.platNumbers;
            carrierInfo.license = capacityInfo.license;
            carrierInfo.certification = capacityInfo.certification;
            carrierInfo.isGreenVehicle = capacityInfo.isGreenVehicle;

            if (null != capacityInfo.additionalInfo) {
                // Flags are restored by matching the same localized labels that fillCarInfo()
                // writes.
                if (capacityInfo.additionalInfo.contains(getString(R.string.carsr_other_add_car))) {
                    carrierInfo.isAddCar = true;
                }

                if (capacityInfo.additionalInfo.contains(getString(R.string.carsr_other_car_cold))) {
                    carrierInfo.isCanCold = true;
                }

                if (capacityInfo.additionalInfo.contains(getString(R.string.carsr_other_customs))){
                    carrierInfo.isHaiGuan = true;
                }
            }
        }
    }

    private void bindGoodsTypes() {
        // Converts the saved codes back into selectable goods types before they are shown.
        goodsTypes = CarDictionary.getSelectedGoodsTypes(this, capacityInfo.goodsTypesAccepted);

        showGoodsTypes();
    }

    /**
     * Mirrors the branches of fillTransPrice(). Both range lists start empty so they are never
     * null for SHUTTLE or WHOLE_NO_JOIN records.
     */
    private void bindTransPrice() {
        transPrice = new CarSrcTransPrice();

        transPrice.weightRangePrice = new ArrayList<>();
        transPrice.volumeRangePrice = new ArrayList<>();

        if (!"WHOLE_NO_JOIN".equals(serviceType)) {

            transPrice.volume2WeightRatio = capacityInfo.volume2WeightRatio;
            transPrice.minPrice = capacityInfo.minPrice;
            if ("SHUTTLE".equals(serviceType)) {
                transPrice.lightGoodsPrice = capacityInfo.lightGoodsPrice;
                transPrice.heavyGoodsPrice = capacityInfo.heavyGoodsPrice;
            } else {
                transPrice.weightRangePrice = CarSrcTransPrice.restoreRange(capacityInfo.weightRangePrice);
                transPrice.volumeRangePrice = CarSrcTransPrice.restoreRange(capacityInfo.volumeRangePrice);
            }

        } else {
            transPrice.charteredPrice = capacityInfo.charteredPrice;
            transPrice.charteredDistanceThreshold = capacityInfo.charteredDistanceThreshold;
            transPrice.charteredUnitPrice = capacityInfo.charteredUnitPrice;
        }
    }

    /**
     * Mirrors fillTimeRequired(). The saved duration in seconds is divided by 3600, so "5400.0"
     * becomes 1.5 hours, which is then formatted by formatFourDecimals.
     */
    private void bindTimeRequired() {
        timeRequired = new CarSrcTimeRequrid();
        timeRequired.availableWeekdays = CarDictionary.getSelectedDays(this, capacityInfo.availableWeekdays);
        timeRequired.deadlineTime = capacityInfo.deadlineTime;
        timeRequired.departureTime = capacityInfo.departureTime;
        if (null != capacityInfo.duration) {
            timeRequired.duration = NumberFormatUtils.formatFourDecimals(Double.parseDouble(capacityInfo.duration) / 3600);
        }
        timeRequired.endTime = capacityInfo.endTime;
        timeRequired.startTime = capacityInfo.startTime;
    }

    private void bindContact() {
        linkManEdit.setText(capacityInfo.contacts);
        linkManTelEdit.setText(capacityInfo.phoneNumber);
    }

    /**
     * Ignores a load that produced no record. The image list is made visible only when the record
     * has images.
     */
    private void onCapacityLoaded() {
        if (null != capacityInfo) {
            initMode();

            carImageAdapter.setImages(capacityInfo.vehicleImage);

            if (capacityInfo.vehicleImage != null && capacityInfo.vehicleImage.size() > 0) {
                carImageList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs after initNewOrEdit(), because updateVisibilityByServiceType() reads isNewCarSource,
     * which initNewOrEdit() sets.
     */
    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        carImageList.setLayoutManager(layoutManager);
        // Starts with no images and uses this activity as the add-image listener, which opens the
        // image source dialog.
        carImageAdapter = new CarSrcImageAdapter(this, null, this);
        carImageList.setAdapter(carImageAdapter);
        updateVisibilityByServiceType();
        setRightButtonRes(R.string.commit);
        // Commit runs submit(), which guards against a second tap while a save is in progress.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Only a new car source gets prefilled values. The phone falls back to
     * AccountCache.getMobilePhone when the account has none, and the cursor is placed at the end
     * of the name.
     */
    private void prefillAccount() {
        Account account = AccountCache.getAccount(this);
        if (null != account && isNewCarSource) {
            String userName = account.userName;
            linkManEdit.setText(userName);
            String userTel = null == account.mobilePhone ? AccountCache.getMobilePhone(this) : account.mobilePhone;
            linkManTelEdit.setText(userTel);
            if (!TextUtils.isEmpty(userName)) {
                linkManEdit.setSelection(userName.length());
            }
        }
    }

    /**
     * 有车源 id 时为编辑，否则为新增
     */
    private void initNewOrEdit() {
        // In edit mode the record loads asynchronously, so capacityInfo stays null until it
        // arrives. In new mode an empty record is created here.
        String carSrcId = getIntent().getStringExtra("carsrcId");
        if (!TextUtils.isEmpty(carSrcId)) {
            setRightButtonRes(R.string.commit);
            isNewCarSource = false;
            setTitleRes(R.string.str_edit_carsource_title);
            loadCapacity(carSrcId);
        } else {
            isNewCarSource = true;
            setRightButtonRes(R.string.publish);
            capacityInfo = new HighwayCapacityInfoVo();
            setTitleRes(R.string.add_car_source);
            prefillAccount();
        }
    }

    /**
     * Every section is set visible first so that switching types in the picker does not leave
     * sections hidden from an earlier choice. The arrow is hidden when editing because the type
     * cannot change then. SHUTTLE hides the target area and end address, ARTERY hides both area
     * sections and the divider, and the WHOLE types and unknown codes keep everything visible.
     */
    private void updateVisibilityByServiceType() {
        catchAreaContent.setVisibility(View.VISIBLE);
        targetAreaContent.setVisibility(View.VISIBLE);
        rangeLine.setVisibility(View.VISIBLE);
        endAddrLayout.setVisibility(View.VISIBLE);

        if (!isNewCarSource) {
            serviceTypeArrow.setVisibility(View.GONE);
        }

        switch (serviceType){
            case "ARTERY":
                catchAreaContent.setVisibility(View.GONE);
                targetAreaContent.setVisibility(View.GONE);
                rangeLine.setVisibility(View.GONE);
                break;
            case "SHUTTLE":
                targetAreaContent.setVisibility(View.GONE);
                endAddrLayout.setVisibility(View.GONE);
                break;
            case "WHOLE":
            case "WHOLE_NO_JOIN":
                break;
        }
    }

    private void showImageSourceDialog(){
        imageSourceDialog = new PhotoSelectorDialog(this) {
            @Override
            public void onPhotoSelected(int requestCode) {
                // Request code 103 opens the gallery selector. Any other code takes a photo.
                if(103 == requestCode){
                    pickImagesFromGallery();
                }else{
                    takePhoto();
                }
            }
        };
        imageSourceDialog.show();
    }

    @Override
    public void onItemSelected(int position) {
        // The position refers to serviceTypeOptions, which selectCarServiceType() fills in the
        // same order as the labels shown in the popup.
        EnumObject option = serviceTypeOptions.get(position);
        carServiceTypeText.setText(option.value);
        serviceType = option.code;
        updateVisibilityByServiceType();
    }

    @Override
    public void onHighwayCapacityQueryResult(ResultEntityV2<HighwayCapacityInfoVo> result) {
        // The success message differs between publishing and editing. RESULT_OK tells the caller
        // the record changed before the screen closes.
        if (isNewCarSource) {
            showMessage(getString(R.string.save_car_source_send_success));
        } else {
            showMessage(getString(R.string.save_car_source_success));
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onHighwayCapacityQueryError(ResultEntityV2<HighwayCapacityInfoVo> result) {
        // Clearing the flag lets the user submit again after the error is shown.
        submitting = false;
        handleResult(result);
    }

    @Override
    public void onResult(ResultEntityV2 result) {
        // The save's other failure codes arrive here; the submit may be tried again.
        submitting = false;
        super.onResult(result);
    }

    @Override
    public void onHighwayCapacityRefreshResult(ResultEntityV2<HighwayCapacityInfoVo> result) {
        capacityInfo = result.data;
        onCapacityLoaded();
    }

    @Override
    public void onHighwayCapacityRefreshError(ResultEntityV2<HighwayCapacityInfoVo> result) {
        // A load failure does not touch submitting, because no submit was running.
        handleResult(result);
    }

    @Override
    public void onAddImageClick() {
        showImageSourceDialog();
    }

    /**
     * Counts only images not yet uploaded, so an edit that keeps only its existing images goes
     * straight to the save.
     */
    public boolean hasImages() {
        return carImageAdapter.getLocalImages().size() > 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The gallery result is the full selection, so it replaces the adapter's images rather
        // than being appended, and the list scrolls to the last one.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            ArrayList<String> selectedPaths = intent.getStringArrayListExtra("select_result");
            carImageAdapter.setImages(toUploadEntities(selectedPaths));
            if(selectedPaths.size()>0) {
                carImageList.scrollToPosition(selectedPaths.size() - 1);
            }
        }else if(requestCode == 104){
            // A captured photo is added from its temporary file. A cancelled capture deletes that
            // file.
            if (resultCode == RESULT_OK) {
                if (tmpImageFile != null) {
                    String path = tmpImageFile.getAbsolutePath();
                    UploadImageEntity entity = new UploadImageEntity();
                    entity.path = path;
                    carImageAdapter.addImage(entity);
                }
            } else {
                // 删除拍照的临时文件
                while (tmpImageFile != null && tmpImageFile.exists()) {
                    boolean success = tmpImageFile.delete();
                    if (success) {
                        tmpImageFile = null;
                    }
                }
            }
        }else if (requestCode == REQ_SELECT_GOODS && resultCode == RESULT_OK){
            // The remaining results are read from the same extra keys the launching methods used.
            // Time and price are stored without updating any label.
            goodsTypes = (ArrayList<EnumObject>) intent.getSerializableExtra("selecGoodsInfo");
            showGoodsTypes();
        }else if (requestCode == REQ_SELECT_CAR_INFO && resultCode == RESULT_OK){
            carrierInfo = (RoadCarriers)intent.getSerializableExtra("selectCarInfo");
            showCarNumber();
        }else if (requestCode == REQ_START_ADDR && resultCode == RESULT_OK){
            startAddress = (Address) intent.getSerializableExtra("carSrcAddress");
            showStartAddr();
        }else if (requestCode == REQ_END_ADDR && resultCode == RESULT_OK){
            endAddress = (Address) intent.getSerializableExtra("carSrcAddress");
            showEndAddr();
        }else if (requestCode == REQ_SELECT_START_AREA && resultCode == RESULT_OK){
            startAreas = (ArrayList<AddressDictionary>)intent.getSerializableExtra("selectAddrAreaInfo");
            showCatchAreas();
        }else if (requestCode == REQ_SELECT_TARGET_AREA && resultCode == RESULT_OK) {
            targetAreas = (ArrayList<AddressDictionary>)intent.getSerializableExtra("selectAddrAreaInfo");
            showTargetAreas();
        }else if (requestCode == REQ_SELECT_WORK_TIME && resultCode == RESULT_OK){
            timeRequired = (CarSrcTimeRequrid)intent.getSerializableExtra("selectWorkTimeInfo");
        }else if (requestCode == REQ_SELECT_PRICE && resultCode == RESULT_OK){
            transPrice = (CarSrcTransPrice) intent.getSerializableExtra("selectPriceInfo");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carsrc_add);
        locationHelper = LocationHelper.getInstance(this);
        // initNewOrEdit() must run before initViews(); see the comment on initViews().
        initNewOrEdit();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter exists only if a load or a save was started, so each is checked for null
        // before it is detached.
        if (null != capacityPresenter) {
            capacityPresenter.detachView();
        }

        if (null != publishPresenter) {
            publishPresenter.detachView();
        }
    }

    @Override
    public void onDismiss() {
        // Called when the service type popup is dismissed.
        if (null != serviceTypePopup) {
            serviceTypePopup.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant reruns the same action that asked for the permission. Only the first entry of
        // grantResults is checked.
        if (requestCode == 103) { // 选择图片 多图
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImagesFromGallery();
            } else {
                showToast(R.string.str_try_photo_error);
            }
        } else if (requestCode == 104) { // 拍照
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                showToast(R.string.str_try_photo_error);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The current vehicle goes out under "selectCarInfo", and the edited one comes back under the
     * same key to REQ_SELECT_CAR_INFO.
     */
    public void selectCarBaseInfo(View view) {
        hideKeyboard(view);
        Intent intent = new Intent(this,CarSrcCarInfoActivity.class);
        intent.putExtra("selectCarInfo", carrierInfo);
        startActivityForResult(intent, REQ_SELECT_CAR_INFO);
    }

    public void selectCarGoodsInfo(View view) {
        hideKeyboard(view);
        Intent intent = new Intent(this,CarSrcLoadGoodsActivity.class);
        intent.putExtra("selecGoodsInfo",goodsTypes);
        startActivityForResult(intent,REQ_SELECT_GOODS);
    }

    public void selectCarServiceType(View view) {
        hideKeyboard(view);
        // 服务类型，只能新建时可选
        if (isNewCarSource) {
            hideKeyboard(view);
            List<String> serviceTypes = new ArrayList<>();
            serviceTypeOptions = CarDictionary.getServiceOptions(this);
            for (int i=0;i<serviceTypeOptions.size();i++){
                serviceTypes.add(serviceTypeOptions.get(i).value);
            }
            serviceTypePopup = new StringSelectPopup(this, getString(R.string.carsrc_car_service_hit), serviceTypes,this);
            serviceTypePopup.setOutsideTouchable(true);
            serviceTypePopup.setOnDismissListener(this);
            serviceTypePopup.toggle(view);
        }
    }

    public void selectCatchArea(View view) {
        // Catch areas are chosen relative to the start address, so one must be picked first.
        if (null == startAddress) {
            showToast(R.string.empty_start_location);
        } else {
            openAreaSelector(startAddress, startAreas, REQ_SELECT_START_AREA, 100);
        }
    }

    public void selectEndAddr(View view) {
        hideKeyboard(view);
        openAddressEditor(endAddress, REQ_END_ADDR);
    }

    public void selectStartAddr(View view) {
        hideKeyboard(view);
        openAddressEditor(startAddress, REQ_START_ADDR);
    }

    public void selectTargetArea(View view) {
        hideKeyboard(view);
        // Target areas are chosen relative to the end address, so one must be picked first.
        if (null == endAddress) {
            showToast(R.string.empty_end_location);
        } else {
            openAreaSelector(endAddress, targetAreas, REQ_SELECT_TARGET_AREA, 200);
        }
    }

    public void selectTimeRequired(View view) {
        hideKeyboard(view);
        Intent intent = new Intent(this,CarSrcTimeRequiredActivity.class);
        // The service type goes along because the time screen's required fields depend on it, as
        // fillTimeRequired() shows.
        intent.putExtra("selectWorkTimeInfo",timeRequired);
        intent.putExtra("selectCarServiceType",serviceType);
        startActivityForResult(intent,REQ_SELECT_WORK_TIME);
    }

    public void selectTransPrice(View view) {
        hideKeyboard(view);
        Intent intent = new Intent(this,CarSrcTransPriceActivity.class);
        // The service type goes along because fillTransPrice() expects a different price layout
        // for each type.
        intent.putExtra("selectCarServiceType",serviceType);
        intent.putExtra("selectPriceInfo",transPrice);
        startActivityForResult(intent,REQ_SELECT_PRICE);
    }

    public void showSelectImage(View view) {
        hideKeyboard(view);
        // Only reveals the image list. Images are added through the adapter's add action, which
        // calls onAddImageClick().
        carImageList.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the upload result for a single image entity. A success writes the remote URL and
     * attachment id onto the entity and continues the upload chain, while a failure ends the
     * submit.
     */
    private class UploadCallback implements ResultCallback<FileInfo> {

        private UploadImageEntity uploadEntity;

        private UploadCallback(UploadImageEntity uploadEntity) {
            this.uploadEntity = uploadEntity;
        }

        @Override
        public void onSuccess(ResultEntityV2<FileInfo> result) {
            // Only a result with return data fills in the entity and moves on to the next image. A
            // null result is logged and ends the submit.
            if (result != null && result.returnData != null) {
                ReturnData returnData = result.returnData;
                uploadEntity.attachUrl = returnData.strUrl;
                uploadEntity.attachId = returnData.attachID;
                // attachId and resourcesId both take the returned attachID.
                uploadEntity.resourcesId = returnData.attachID;

                uploadIndex++;
                uploadNextImage();
            } else {
                Logger.errorMessages(new String[]{"onSuccess() result is null!"});
                submitting = false;
            }
        }

        @Override
        public void onFailure(ResultEntityV2<FileInfo> result) {
            // A failed upload stops the chain, so the remaining images are not uploaded and the
            // save is not sent. The user can submit again afterwards.
            submitting = false;
            dismissLoadingDialog();
            handleResult(result);
        }
    }
}
