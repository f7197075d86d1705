/*
 * Shows one vehicle listing loaded by id, lays out its sections according to its service type, and
 * lets the user take the listing offline. onCreate reads the "carsrcId" extra and calls
 * loadDetail, which asks a HighwayCapacityPresenter for the listing. The presenter answers through
 * onHighwayCapacityRefreshResult, which stores the data and hands it to showByServiceType; that
 * method fills the shared fields through showDetail and then reveals one price section. The
 * offline button opens a confirm dialog that sends status "INACTIVE" through a
 * HighwayStatusPresenter. The delete callbacks show a toast and finish on success, and
 * onActivityResult reloads the listing for REQUEST_CODE_CHANGE.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.NoScrollListView;
import com.iss.lec.common.component.SlideShowView;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.modules.me.callback.HighwayCapacityDeleteCallback;
import com.iss.lec.modules.me.callback.HighwayCapacityRefreshCallback;
import com.iss.lec.modules.me.presenter.HighwayCapacityPresenter;
import com.iss.lec.modules.me.presenter.HighwayStatusPresenter;
import com.iss.lec.sdk.cache.CarDictionary;
import com.iss.lec.sdk.entity.subentity.Advertise;
import com.iss.lec.sdk.entity.subentity.CarSrcTransPrice;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.lec.sdk.entity.subentity.RoadCarriers;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 车源详情
 */
public class CarSrcDetailActivity extends LecAppBaseActivity<HighwayCapacityInfoVo>
        implements HighwayCapacityRefreshCallback,
        HighwayCapacityDeleteCallback {

    /**
     * onActivityResult reloads the listing only when the returning request code equals this value
     * and the result is RESULT_OK.
     */
    private static final int REQUEST_CODE_CHANGE = 0x6f;

    @ViewInject(id = R.id.ll_not_common_city)
    private LinearLayout notCommonCityLayout;
    /**
     * Holds the same-city start and end times, shown only for SHUTTLE listings in place of
     * notCommonCityLayout.
     */
    @ViewInject(id = R.id.ll_common_city)
    private LinearLayout commonCityLayout;
    @ViewInject(id = R.id.et_car_city_start)
    private TextView startCityView;
    @ViewInject(id = R.id.et_car_city_end)
    private TextView endCityView;
    @ViewInject(id = R.id.tv_detail_car_no)
    private TextView plateNoView;
    @ViewInject(id = R.id.tv_detail_car_yun_yin)
    private TextView transportCompanyView;
    @ViewInject(id = R.id.tv_detail_car_type)
    private TextView carTypeView;
    @ViewInject(id = R.id.tv_detail_car_load)
    private TextView loadView;
    @ViewInject(id = R.id.tv_detail_car_length)
    private TextView lengthView;
    @ViewInject(id = R.id.tv_detail_car_volume)
    private TextView volumeView;
    @ViewInject(id = R.id.tv_detail_car_size)
    private TextView sizeView;
    @ViewInject(id = R.id.tv_detail_car_limt_high)
    private TextView heightLimitView;


    /**
     * Hidden by showByServiceType for ARTERY listings, which also skip showShuttleInfo.
     */
    @ViewInject(id = R.id.ll_catch_target_content)
    private LinearLayout catchTargetLayout;

    /**
     * Hidden for SHUTTLE listings.
     */
    @ViewInject(id = R.id.ll_target_area_content)
    private LinearLayout targetAreaLayout;



    /**
     * Chartered price section, made visible only for WHOLE_NO_JOIN listings.
     */
    @ViewInject(id = R.id.ll_service_whole_car)
    private LinearLayout wholeCarLayout;
    @ViewInject(id = R.id.tv_chartered_distance_threshold)
    private TextView charteredDistanceView;
    @ViewInject(id = R.id.tv_chartered_price)
    private TextView charteredPriceView;
    @ViewInject(id = R.id.tv_chartered_unit_price)
    private TextView charteredUnitPriceView;


    /**
     * Same-city price section, made visible only for SHUTTLE listings.
     */
    @ViewInject(id = R.id.ll_service_same_city_car)
    private LinearLayout sameCityCarLayout;
    @ViewInject(id = R.id.tv_heavy_goods_price)
    private TextView heavyGoodsPriceView;
    @ViewInject(id = R.id.tv_night_goods_price)
    private TextView nightGoodsPriceView;
    @ViewInject(id = R.id.tv_min_price)
    private TextView minPriceView;


    /**
     * Weight and volume interval price section, made visible for any non-null service type other
     * than WHOLE_NO_JOIN and SHUTTLE.
     */
    @ViewInject(id = R.id.ll_range_all_line)
    private LinearLayout rangeAllLineLayout;
    @ViewInject(id = R.id.tv_detail_lowest_price)
    private TextView lowestPriceView;
    /**
     * Both interval lists are filled by the IntervalAdapter fields below, not by the layout.
     */
    @ViewInject(id = R.id.lv_carsrc_detail_weights)
    private NoScrollListView weightListView;
    @ViewInject(id = R.id.lv_carsrc_detail_volumes)
    private NoScrollListView volumeListView;

    /**
     * The click attribute binds this button to downLineCarSrc by method name, so renaming that
     * public method breaks the button.
     */
    @ViewInject(click = "downLineCarSrc", id = R.id.btn_carsrc_downline)
    private Button downLineButton;

    /** 车源详情信息实体 */
    private HighwayCapacityInfoVo detailInfo;

    /**
     * Created on the first showRangePrices call and reused on later reloads, so setAdapter runs
     * only once per list.
     */
    private IntervalAdapter weightAdapter;
    private IntervalAdapter volumeAdapter;

    /** 车源id */
    private String carSrcId;

    /** 车源照片 */
    @ViewInject(id = R.id.ssv_carsrc_detail_pictures)
    private SlideShowView pictureSlideView;

    /** 服务类型 */
    @ViewInject(id = R.id.tv_car_server_type)
    private TextView serverTypeView;

    /** 始发市 */
    @ViewInject(id = R.id.tv_carsrc_start_addr)
    private TextView startAddrView;
    /** 始发详细地址 */
    @ViewInject(id = R.id.tv_start_detail_addr)
    private TextView startDetailAddrView;

    /** 目的地 */
    @ViewInject(id = R.id.ll_carsrc_target_addr)
    private LinearLayout targetAddrLayout;

    /**
     * Receives the compacted province-city-district text from showAddress.
     */
    @ViewInject(id = R.id.tv_carsrc_target_addr)
    private TextView targetAddrView;
    /** 目的地详细地址 */
    @ViewInject(id = R.id.tv_target_detail_addr)
    private TextView targetDetailAddrView;



    /** 始发地接货范围 */
    @ViewInject(id = R.id.tv_car_departure_shuttle_scope)
    private TextView departureScopeView;

    /** 始发地接货地域 */
    @ViewInject(id = R.id.tv_car_departure_shuttle_area)
    private TextView departureAreaView;

    /** 目的地接货范围 */
    @ViewInject(id = R.id.tv_car_arrival_shuttle_scope)
    private TextView arrivalScopeView;

    /** 目的地接货地域 */
    @ViewInject(id = R.id.tv_car_arrival_shuttle_area)
    private TextView arrivalAreaView;



    /** 可载货物类型 */
    @ViewInject(id = R.id.tv_car_load_goods_info)
    private TextView goodsInfoView;

    /** 出车日期 */
    @ViewInject(id = R.id.tv_availableWeekdays)
    private TextView weekdaysView;



    /** 运输时长 */
    @ViewInject(id = R.id.tv_duration)
    private TextView durationView;

    /** 出车时间 */
    @ViewInject(id = R.id.et_car_send_time)
    private TextView sendTimeView;

    /** 截止时间 */
    @ViewInject(id = R.id.tv_order_end_time)
    private TextView endTimeView;


    /** 车源状态操作Presenter */
    private HighwayStatusPresenter statusPresenter = null;

    // 车源详情(刷新）Presenter
    private HighwayCapacityPresenter detailPresenter = null;

    /** init view */
    private void showShuttleInfo(HighwayCapacityInfoVo detailInfo){
        // The stored scope is a numeric string divided by 1000 and shown as a double, for example
        // "2500" becomes "2.5" and "3000" becomes "3.0". A null value shows empty text, and a
        // non-numeric string throws NumberFormatException.
        String departureShuttleScope = detailInfo.departureShuttleScope == null ? "" :
                String.valueOf(Double.parseDouble(detailInfo.departureShuttleScope)/1000);

        departureScopeView.setText(departureShuttleScope);// 接货范围

        // Uses the same departure area list for every type that calls this method.
        departureAreaView.setText(CarDictionary.joinStrings(this, detailInfo.departureShuttleArea));// 接货地域

        // For SHUTTLE listings the arrival views are not written, so they keep whatever text they
        // already had.
        if(!"SHUTTLE".equals(detailInfo.serviceType)){

            String arrivalShuttleScope = detailInfo.arrivalShuttleScope == null ? "" :
                    String.valueOf(Double.parseDouble(detailInfo.arrivalShuttleScope)/1000);
            arrivalScopeView.setText(arrivalShuttleScope);// 接货范围
            arrivalAreaView.setText(CarDictionary.joinStrings(this, detailInfo.arrivalShuttleArea));// 接货地域
        }
    }

    /** init view */
    private void showCarrierInfo(RoadCarriers carrier){

        // Each line below first formats the number, then wraps it in a unit resource, then in a
        // labelled resource, so a label change needs only the strings file.
        String carTypeName = CarDictionary.getCarTypeName(this, carrier.vehicleAndCarrierType);
        this.carTypeView.setText(getString(R.string.detail_car_type, carTypeName));// 车型

        // carLength was copied from the listing's length in showDetail before this method runs.
        String lengthNumberText = NumberFormatUtils.formatStringNumber(carrier.carLength, "###,###.#");
        String lengthValue = getString(R.string.length_with_value,lengthNumberText);
        this.lengthView.setText(getString(R.string.detail_car_length, lengthValue));// 车长

        // A null rated load shows as 0. Otherwise the value is divided by 1000 with one decimal,
        // for example 12500 gives "12.5".
        String ratedLoadNumberText = NumberFormatUtils.formatNumber(
                carrier.ratedLoad == null ? 0 : Double.valueOf(carrier.ratedLoad) / 1000,
                "###,###.#");
        String ratedLoadValue = getString(R.string.weight_with_value,ratedLoadNumberText);
        this.loadView.setText(getString(R.string.detail_car_load, ratedLoadValue));

        String ratedVolumeNumberText = NumberFormatUtils.formatNumber(carrier.ratedVolume, "###,###.#");
        String ratedVolumeValue = getString(R.string.volume_with_value, ratedVolumeNumberText);
        this.volumeView.setText(getString(R.string.detail_car_volume, ratedVolumeValue));

        // Height limit reuses the length unit resource, so it is shown with the same unit as the
        // vehicle length.
        String heightLimitNumberText = NumberFormatUtils.formatNumber(carrier.heightLimit, "###,###.#");
        String heightLimitValue = getString(R.string.length_with_value,heightLimitNumberText);
        this.heightLimitView.setText(getString(R.string.detail_car_limit_high, heightLimitValue));

        // The three dimensions are joined raw with "*" and the 米 suffix, without the number
        // formatting used above.
        this.sizeView.setText(getString(R.string.detail_car_size,
                carrier.length + "*" + carrier.width + "*" + carrier.height + "米"));

    }

    /** 改变车源状态 */
    private void changeStatus(String carSrcId, String catSrcStatus){

        // Each call builds a new presenter and replaces the field. The activity is passed both as
        // context and as the callback.
        statusPresenter = new HighwayStatusPresenter(this, this);
        statusPresenter.updateStatus(carSrcId, catSrcStatus);
    }

    /** 有拼车价格时的展示 */
    private void showCharteredPrice(HighwayCapacityInfoVo detailInfo){
        // charteredPrice, like the distance and unit price below, falls back to empty text when
        // null.
        String charteredPriceNumberText = detailInfo.charteredPrice == null ? "" :
                NumberFormatUtils.formatNumber(Double.valueOf(detailInfo.charteredPrice),
                "###,###.##");// 包车价格
        // 拼车里程数
        String charteredDistanceNumberText = detailInfo.charteredDistanceThreshold == null ? "":
                NumberFormatUtils.formatNumber(CarSrcTransPrice.changeM2Km(detailInfo
                .charteredDistanceThreshold),"###,###.##");
        // The unit price is converted by converM2KmUnit before formatting, in the same way as the
        // distance threshold is converted by changeM2Km.
        String charteredUnitPriceNumberText = detailInfo.charteredUnitPrice == null ? "" :
                NumberFormatUtils.formatNumber(CarSrcTransPrice.converM2KmUnit(detailInfo.charteredUnitPrice),
                        "###,###.##");// 包车单位价格

        // An empty number still goes through the format resource, so the label appears with no
        // value.
        this.charteredPriceView.setText(getString(R.string.chartered_price_value,charteredPriceNumberText));
        this.charteredDistanceView.setText(getString(R.string.chartered_distance_threshold_value,charteredDistanceNumberText));
        this.charteredUnitPriceView.setText(getString(R.string.chartered_unit_price_value,charteredUnitPriceNumberText));
    }

    /** 同城货物价格 */
    private void showGoodsPrice(HighwayCapacityInfoVo detailInfo){
        // Heavy goods use converKgM2TKm and light goods use converM2KmUnit, both formatted to two
        // decimals. A null price gives empty text.
        String heavyGoodsNumberText = detailInfo.heavyGoodsPrice == null ? "":NumberFormatUtils.formatNumber(CarSrcTransPrice
                        .converKgM2TKm(detailInfo.heavyGoodsPrice), "###,###.##");//重货价格
        String lightGoodsNumberText =  detailInfo.lightGoodsPrice == null ? "":NumberFormatUtils.formatNumber(CarSrcTransPrice
                .converM2KmUnit(detailInfo.lightGoodsPrice), "###,###.##");//轻货价格
        String minGoodsNumberText =  detailInfo.minPrice == null ? "" :
                NumberFormatUtils.formatNumber(detailInfo.minPrice, "###,###.##");// 最低价格
        // These values are set bare, without a label resource, unlike the chartered prices. The
        // light goods price goes into nightGoodsPriceView.
        this.heavyGoodsPriceView.setText(heavyGoodsNumberText);
        this.nightGoodsPriceView.setText(lightGoodsNumberText);
        this.minPriceView.setText(minGoodsNumberText);
    }

    /** 确认下线车源 */
    private void confirmDownLine(final String carSrcId){

        // The dialog is shown first and then given its two buttons and title. Left is cancel and
        // right is confirm.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.show();
        dialog.showDoubleButtons(R.string.cancel, R.string.confirm);
        dialog.setTitleText(R.string.delete_srccar_down);
        dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming requests the "INACTIVE" status for the id captured when the dialog
                // was built, then closes the dialog.
                changeStatus(carSrcId, "INACTIVE");
                dialog.dismiss();
            }
        });
    }

    /** 区域全线价格 */
    private void showRangePrices(HighwayCapacityInfoVo detailInfo){

        // Shares minPrice with the same-city minimum price, here converted to double and formatted
        // to two decimals.
        lowestPriceView.setText(detailInfo.minPrice != null ? NumberFormatUtils.formatNumber(Double.valueOf
                (detailInfo.minPrice), "###,###.##") : "");

        // The adapter starts with null data, and setData below replaces the rows on every load,
        // including reloads.
        if(weightAdapter == null){
            weightAdapter = new IntervalAdapter(this, null, IntervalAdapter.WEIGHT_TYPE);
            weightListView.setAdapter(weightAdapter);
        }
        weightAdapter.setData(detailInfo.weightRangePrice);

        if(volumeAdapter == null){
            volumeAdapter = new IntervalAdapter(this, null, IntervalAdapter.VOLUME_TYPE);
            volumeListView.setAdapter(volumeAdapter);
        }
        volumeAdapter.setData(detailInfo.volumeRangePrice);
    }

    /** 时间信息 */
    private void showTimeInfo(HighwayCapacityInfoVo detailInfo){

        // Runs for every service type, before the type switch.
        this.weekdaysView.setText(CarDictionary.getDaysDescription(this, detailInfo.availableWeekdays));
        // A null serviceType is switched on as empty text, since a switch on a null String throws
        // NullPointerException. This runs from showDetail, before the null check in
        // showByServiceType. Types other than the four listed leave both time layouts as they
        // were.
        switch (detailInfo.serviceType == null ? "" : detailInfo.serviceType){
            // Same-city listings show start and end times in place of the departure and deadline
            // fields.
            case "SHUTTLE"://同城
                notCommonCityLayout.setVisibility(View.GONE);
                commonCityLayout.setVisibility(View.VISIBLE);
                startCityView.setText(detailInfo.startTime);
                endCityView.setText(detailInfo.endTime);
                break;
            case "ARTERY"://区域
            case "WHOLE"://全国
            case "WHOLE_NO_JOIN"://包车
                notCommonCityLayout.setVisibility(View.VISIBLE);
                commonCityLayout.setVisibility(View.GONE);
                this.sendTimeView.setText(detailInfo.departureTime);
                this.endTimeView.setText(detailInfo.deadlineTime);
                // A null duration hides the view, so a value left over from an earlier load is not
                // shown.
                if(detailInfo.duration == null){
                    this.durationView.setVisibility(View.GONE);
                }else {
                    this.durationView.setVisibility(View.VISIBLE);
                    // The duration is divided by 3600, so "5400" gives 1.5 and is shown as "1.5".
                    double durationHour = Double.valueOf(detailInfo.duration)/3600;
                    String durationText = detailInfo.duration == null ? "" : NumberFormatUtils.formatNumber
                            (durationHour, "###,###.##");
                    this.durationView.setText(getString(R.string.transportation_time_with_colon, durationText));
                }
                break;
        }
    }

    /** 显示地区信息 */
    private void showAddress(HighwayCapacityInfoVo detailInfo){

        // 出发地址
        if(!TextUtils.isEmpty(detailInfo.departureAddress)){
            // The departure block runs only when departureAddress is neither null nor empty.
            // compactCode receives the three codes joined as "province-city-district".
            String startCity = LocationHelper.compactCode(
                    detailInfo.departureProvince +
                            "-" +
                            detailInfo.departureCity +
                            "-" +
                            detailInfo.departureDistrict
            );
            this.startAddrView.setText(startCity);
            this.startDetailAddrView.setText(detailInfo.departureAddress);
        }
        // 目的地址
        if(detailInfo.arrivalAddress != null){
            // Unlike departure, this check is only for null, so an empty arrival address still
            // shows the layout with empty detail text.
            targetAddrLayout.setVisibility(View.VISIBLE);
            String targetCity = LocationHelper.compactCode(
                    detailInfo.arrivalProvince +
                            "-" +
                            detailInfo.arrivalCity  +
                            "-" +
                            detailInfo.arrivalDistrict);

            this.targetAddrView.setText(targetCity);
            this.targetDetailAddrView.setText(detailInfo.arrivalAddress);
        }
        else{
            // Hiding the layout when there is no arrival address keeps a reload from showing the
            // previous listing's destination.
            targetAddrLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the parts common to every service type: service name, addresses, goods types, times,
     * plate, certification, the first carrier and photos.
     */
    private void showDetail(HighwayCapacityInfoVo detailInfo){

        // 服务类型
        this.serverTypeView.setText(CarDictionary.getServiceName(this, detailInfo.serviceType));

        // 地址有关信息
        showAddress(detailInfo);

        // 车货信息
        this.goodsInfoView.setText(CarDictionary.joinEnumValues(CarDictionary.getSelectedGoodsTypes(
                this, detailInfo.goodsTypesAccepted)));


        // 时间信息
        showTimeInfo(detailInfo);


        // The plate and certification are shown from the listing itself, whether or not a carrier
        // is present.
        this.plateNoView.setText(getString(R.string.detail_car_no,
                detailInfo.platNumbers));// 车牌号

        this.transportCompanyView.setText(getString(R.string.detail_car_yun_yin, detailInfo.certification));
        // Only the first carrier is shown. The listing-level fields are copied onto that carrier
        // object before showCarrierInfo reads it, which changes the object held in detailInfo.
        if(detailInfo.roadCarriers != null && detailInfo.roadCarriers.size() > 0){
            RoadCarriers carrier = detailInfo.roadCarriers.get(0);
            carrier.avgFuel = detailInfo.avgFuel;
            carrier.powerType = detailInfo.powerType;
            carrier.carLength = detailInfo.length;
            carrier.platNumbers = detailInfo.platNumbers;
            carrier.license = detailInfo.license;
            carrier.certification = detailInfo.certification;

            //附加信息
            if(detailInfo.additionalInfo != null){
                // additionalInfo is searched for substrings equal to localized resource strings,
                // so the flags depend on the text matching the current language's strings.
                if(detailInfo.additionalInfo.contains(getString(R.string.carsr_other_add_car))){
                    carrier.isAddCar = true;
                }
                if(detailInfo.additionalInfo.contains(getString(R.string.carsr_other_car_cold))){
                    carrier.isCanCold = true;
                }
                if(detailInfo.additionalInfo.contains(getString(R.string.carsr_other_customs))){
                    carrier.isHaiGuan = true;
                }
            }
            showCarrierInfo(carrier);
        }

        // 车源照片
        if(detailInfo.vehicleImage != null && detailInfo.vehicleImage.size() > 0){

            // Each image becomes an Advertise object with only hireImgUrl set, because
            // SlideShowView takes Advertise data.
            pictureSlideView.setVisibility(View.VISIBLE);
            List<Advertise> datas = new ArrayList<>();
            for(int i = 0; i < detailInfo.vehicleImage.size(); i ++)
            {
                Advertise advertise = new Advertise();
                advertise.hireImgUrl = detailInfo.vehicleImage.get(i).attachUrl;
                datas.add(advertise);
            }
            pictureSlideView.setAdvertiseData(datas);
        }
        else{
            // With no images the slideshow is hidden rather than left showing earlier images.
            pictureSlideView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据服务类型不同，显示不同类型布局
     */
    private void showByServiceType(HighwayCapacityInfoVo detailInfo){

        // Common fields are filled first, then the type-specific sections are reset and one is
        // revealed.
        showDetail(detailInfo);

        // 先全部隐藏
        wholeCarLayout.setVisibility(View.GONE);
        // All three price sections are hidden before one is chosen, so a reload with a different
        // type never leaves two sections visible.
        rangeAllLineLayout.setVisibility(View.GONE);
        sameCityCarLayout.setVisibility(View.GONE);

        // A null service type leaves all three price sections hidden.
        if(detailInfo.serviceType != null){// 根据服务类型显示不通的布局
            if("WHOLE_NO_JOIN".equals(detailInfo.serviceType)){// 全国包车

                wholeCarLayout.setVisibility(View.VISIBLE);

                showShuttleInfo(detailInfo);// 地域信息

                showCharteredPrice(detailInfo);// 拼车价格

            }
            else if("SHUTTLE".equals(detailInfo.serviceType)){// 同城车源

                sameCityCarLayout.setVisibility(View.VISIBLE);

                // Same-city listings hide the target area but still run showShuttleInfo, which
                // skips the arrival fields for SHUTTLE.
                targetAreaLayout.setVisibility(View.GONE);

                showShuttleInfo(detailInfo);// 地域信息

                showGoodsPrice(detailInfo);//同城货物价格
            }
            else{// (区域全线 and 全国)车源

                // ARTERY hides the catch target layout and skips shuttle info. WHOLE and any other
                // type fill it through showShuttleInfo.
                if("ARTERY".equals(detailInfo.serviceType)){
                    this.catchTargetLayout.setVisibility(View.GONE);
                }
                else{
                    showShuttleInfo(detailInfo);// 地域信息
                }
                rangeAllLineLayout.setVisibility(View.VISIBLE);

                showRangePrices(detailInfo);

            }
        }
    }

    /**
     * Each load builds a new presenter with the activity as callback. The result arrives through
     * onHighwayCapacityRefreshResult or onHighwayCapacityRefreshError.
     */
    private void loadDetail(){
        detailPresenter = new HighwayCapacityPresenter(this, this);
        detailPresenter.loadCapacityInfo(carSrcId);
    }

    /** 车源下线回调 */
    @Override
    public void onHighwayCapacityDeleteResult(ResultEntityV2<HighwayCapacityInfoVo> result) {

        // On success a toast is shown and the activity finishes, so the user returns to the
        // previous screen.
        showToast(getString(R.string.str_change_success));

        finish();
    }

    /** 车源下线错误 */
    @Override
    public void onHighwayCapacityDeleteError(ResultEntityV2<HighwayCapacityInfoVo> result) {
        // Error handling is passed to the base class handleResult.
        handleResult(result);
    }

    /**
     * Called by the afinal click binding on downLineButton, using the id read in onCreate.
     */
    public void downLineCarSrc(View v){
        confirmDownLine(carSrcId);
    }

    /** 车源详情刷新回调 */
    @Override
    public void onHighwayCapacityRefreshResult(ResultEntityV2<HighwayCapacityInfoVo> result) {
        // A result with no data is ignored, so the screen keeps its current content.
        if (result.data == null) {
            return;
        } else {

            // The result is stored in detailInfo before rendering.
            detailInfo = result.data;
            showByServiceType(detailInfo);
        }
    }

    /** 车源详情刷新错误 */
    @Override
    public void onHighwayCapacityRefreshError(ResultEntityV2<HighwayCapacityInfoVo> result) {
        handleResult(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The listing is reloaded only for the matching request code with RESULT_OK. Other results
        // are passed to the base class only.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHANGE) {
            loadDetail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carsrc_detail);
        setTitleRes(R.string.carsr_title_detail);

        // The listing id comes from the "carsrcId" intent extra.
        carSrcId = getIntent().getStringExtra("carsrcId");

        // A null or empty id is logged and the activity is asked to finish.
        if (TextUtils.isEmpty(carSrcId)) {
            Logger.e(new String[]{"缺少必须参数，carSrcId"});
            finish();
        }

        // Loads the listing as the last step of onCreate, after the content view and title are
        // set.
        loadDetail();
    }
}
