/*
 * Lets the user view and edit a car source's freight pricing, then returns it to the calling
 * screen as the activity result. The caller supplies a service type string and, optionally, a
 * serialized CarSrcTransPrice. The type picks one of three layouts: same-city, trunk or whole with
 * weight and volume interval lists, or whole charter without joining. The matching fill method
 * copies the stored values into the inputs, converting units for display. The confirm button runs
 * collectPriceInfo, which builds a fresh CarSrcTransPrice from the active layout's inputs,
 * converts units back and, on success, returns it under the same extra key with RESULT_OK.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.intf.ui.ListViewUtils;
import com.iss.lec.common.intf.ui.TextInputValidator;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.CarSrcInterval;
import com.iss.lec.sdk.entity.subentity.CarSrcTransPrice;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the delete listener for both interval adapters, which onDelete tells apart by the
 * type argument.
 */
public class CarSrcTransPriceActivity extends LecAppBaseActivity<Entity> implements CarSourceIntervalAdapter.OnDeleteListener{
    //最少承运费
    @ViewInject(id = R.id.ll_min_price_content)
    private LinearLayout minPriceLayout;
    //干线
    @ViewInject(id = R.id.ll_main_line)
    private LinearLayout mainLineLayout;
    //全程包车（不拼货）
    @ViewInject(id = R.id.ll_whole_no_join)
    private LinearLayout wholeNoJoinLayout;
    //同城
    @ViewInject(id = R.id.ll_same_city)
    private LinearLayout sameCityLayout;

    @ViewInject(id = R.id.et_whole_distance)
    private EditText wholeDistanceEdit;
    @ViewInject(id = R.id.et_whole_price)
    private EditText wholePriceEdit;
    @ViewInject(id = R.id.et_whole_single_price)
    private EditText wholeSinglePriceEdit;

    @ViewInject(click = "addWeight", id = R.id.btn_carsrc_weight_add)
    private ImageView weightAddButton;

    @ViewInject(id = R.id.lv_transprice_by_weight)
    private ListView weightListView;

    /**
     * Created only in setupIntervalLists, so it stays null unless the service type is ARTERY or
     * WHOLE.
     */
    private CarSourceIntervalAdapter weightAdapter;

    @ViewInject(click = "addVolume", id = R.id.btn_carsrc_volume_add)
    private ImageView volumeAddButton;
    @ViewInject(id = R.id.lv_transprice_by_volume)
    private ListView volumeListView;

    @ViewInject(id = R.id.et_heavy_goods_price)
    private EditText heavyGoodsPriceEdit;
    @ViewInject(id = R.id.et_light_goods_price)
    private EditText lightGoodsPriceEdit;

    @ViewInject(id = R.id.et_volume_weight_ratio)
    private EditText volumeWeightRatioEdit;
    @ViewInject(id = R.id.et_min_price)
    private EditText minPriceEdit;
    @ViewInject(id = R.id.tv_label_min_price)
    private TextView minPriceLabel;

    /**
     * Read from the intent. It must be present, because applyServiceTypeLayout switches on it and
     * a switch on a null String throws NullPointerException.
     */
    private String serviceType;

    /**
     * Holds the values loaded from the intent while the screen is filled. collectPriceInfo then
     * replaces it with a new object, which becomes the returned result.
     */
    private CarSrcTransPrice priceInfo;

    private CarSourceIntervalAdapter volumeAdapter;

    private void resetIntervalList(CarSourceIntervalAdapter adapter, ListView listView) {
        // Callers first check that every existing row has an end and a price, and only then append
        // a row here. The list height is recomputed because the row count changed.
        adapter.addItem(adapter.getCount());
        ListViewUtils.setListViewHeightWithExtra(listView, 0);
    }

    private void normalizeIntervals(List<CarSrcInterval> intervals) {
        if (intervals == null || intervals.size() <= 0) {
            return;
        }
        for (int i = 0; i < intervals.size(); i++) {
            CarSrcInterval entry = intervals.get(i);
            // rangeEnd is text. A missing end, 0 or -1 is cleared to null, so ends "50", "0", "-1"
            // become "50", null, null. Non-numeric text makes Double.valueOf throw
            // NumberFormatException.
            double end = entry.rangeEnd == null ? 0d : Double.valueOf(entry.rangeEnd);
            if (end == 0d || end == -1d) {
                entry.rangeEnd = null;
            }
        }
    }

    /**
     * true selects the same-city hint and label; false selects the trunk minimum-freight wording.
     */
    private void updateMinPriceHint(boolean shuttle) {
        if (shuttle) {
            minPriceEdit.setHint(R.string.min_price_same_city_hit);
            minPriceLabel.setText(R.string.min_price);
        } else {
            minPriceEdit.setHint(R.string.min_trans_price_hit);
            minPriceLabel.setText(R.string.min_trans_price_4);
        }
    }

    private boolean validateIntervals(CarSourceIntervalAdapter adapter, String hint) {
        List<CarSrcInterval> intervals = adapter.getItems();
        // Any row lacking an end or a price stops the check with the given message, while an empty
        // list passes. Since normalizeIntervals turns a loaded 0 or -1 end into null, such a row
        // must be given an end before another row can be added.
        for (int i = 0; i < intervals.size(); i++) {
            CarSrcInterval entry = intervals.get(i);
            if (entry.rangeEnd == null || entry.price == null) {
                showMessage(hint);
                return false;
            }
        }
        return true;
    }

    private boolean saveRatioAndMinPrice(String ratioText, String minPriceText, boolean shuttle) {
        // The ratio is checked before the minimum price, and each failure returns before anything
        // is written.
        if (TextUtils.isEmpty(ratioText)) {
            showToast(R.string.str_volume_weight_hit);
            return false;
        }
        if (TextUtils.isEmpty(minPriceText)) {
            if (shuttle) {
                showToast(R.string.min_price_same_city_hit);
            } else {
                showToast(R.string.min_trans_price_hit);
            }
            return false;
        }
        // Both values are written only after both checks pass. Text that is not a number makes
        // Double.valueOf throw NumberFormatException, which is not caught here.
        priceInfo.volume2WeightRatio = Double.valueOf(ratioText);
        priceInfo.minPrice = Double.valueOf(minPriceText);
        return true;
    }

    private void readIntentExtras() {
        serviceType = getIntent().getStringExtra("selectCarServiceType");

        Serializable ser = getIntent().getSerializableExtra("selectPriceInfo");
        // Without this extra, priceInfo stays null and the inputs start empty, apart from the
        // 0.006 ratio default on the interval layout.
        if (ser != null) {
            priceInfo = (CarSrcTransPrice) ser;
        }

        // Runs only after serviceType and priceInfo are set, since the layout and fill methods
        // read both.
        applyServiceTypeLayout();
    }

    // 按服务类型显隐布局
    private void applyServiceTypeLayout() {
        // 设置输入过滤
        bindTextWatchers();
        // Each case shows its own sections and fills them. ARTERY and WHOLE share the interval
        // lists, and the minimum-price section is hidden only for WHOLE_NO_JOIN. An unrecognised
        // type changes no visibility and fills nothing.
        switch (serviceType) {
            case "SHUTTLE":
                // 短途接驳
                minPriceLayout.setVisibility(View.VISIBLE);
                sameCityLayout.setVisibility(View.VISIBLE);
                mainLineLayout.setVisibility(View.GONE);
                wholeNoJoinLayout.setVisibility(View.GONE);
                setupShuttleFields();
                break;
            case "ARTERY":
            case "WHOLE":
                // 干线 / 全程包车
                minPriceLayout.setVisibility(View.VISIBLE);
                mainLineLayout.setVisibility(View.VISIBLE);
                sameCityLayout.setVisibility(View.GONE);
                wholeNoJoinLayout.setVisibility(View.GONE);
                setupIntervalLists();
                break;
            case "WHOLE_NO_JOIN":
                // 全程包车（不拼货）
                minPriceLayout.setVisibility(View.GONE);
                mainLineLayout.setVisibility(View.GONE);
                sameCityLayout.setVisibility(View.GONE);
                wholeNoJoinLayout.setVisibility(View.VISIBLE);
                fillWholePriceFields();
                break;
            default:
                break;
        }
    }


    // 103：按重量区间，104：按体积区间
    private void setupIntervalLists() {
        // 103 and 104 select weight and volume mode. onDelete treats any type other than 103
        // as volume.
        weightAdapter = new CarSourceIntervalAdapter(this, null, CarSourceListAdapter.WEIGHT_MODE, this);
        weightListView.setAdapter(weightAdapter);

        volumeAdapter = new CarSourceIntervalAdapter(this, null, CarSourceListAdapter.VOLUME_MODE, this);
        volumeListView.setAdapter(volumeAdapter);
        // The adapters start empty. Stored intervals are normalized before being handed over, so a
        // cleared end reaches the adapter as null.
        if (priceInfo != null) {
            normalizeIntervals(priceInfo.weightRangePrice);
            normalizeIntervals(priceInfo.volumeRangePrice);
            weightAdapter.setIntervals(CarSourceListAdapter.WEIGHT_MODE,priceInfo.weightRangePrice);
            volumeAdapter.setIntervals(CarSourceListAdapter.VOLUME_MODE,priceInfo.volumeRangePrice);
        }
        weightAdapter.setMode(CarSourceListAdapter.WEIGHT_MODE);
        volumeAdapter.setMode(CarSourceListAdapter.VOLUME_MODE);

        // Heights are set after the data is loaded so they match the row count.
        ListViewUtils.setListViewHeightWithExtra(weightListView, 0);
        ListViewUtils.setListViewHeightWithExtra(volumeListView, 0);

        updateMinPriceHint(false);

        fillRatioAndMinPrice();
    }

    /**
     * 填充体积重量比与最低承运费
     */
    private void fillRatioAndMinPrice() {
        if (priceInfo != null) {
            // A missing ratio falls back to 0.006, the same default used when no price info was
            // passed. A stored ratio is formatted with the #.#### pattern, and a missing minimum
            // price leaves the field empty.
            String ratioText = priceInfo.volume2WeightRatio == null ? "0.006"
                    : NumberFormatUtils.formatNumber(priceInfo.volume2WeightRatio, "#.####");
            volumeWeightRatioEdit.setText(ratioText);

            String minPriceText = priceInfo.minPrice == null ? "" : String.valueOf(priceInfo.minPrice);
            minPriceEdit.setText(minPriceText);
        } else {
            volumeWeightRatioEdit.setText("0.006");
        }
    }

    // 同城 添加文本数值数据
    private void setupShuttleFields() {
        updateMinPriceHint(true);

        if (priceInfo != null) {
            // 重货运价换算
            double heavyPrice = priceInfo.heavyGoodsPrice == null ? 0d : CarSrcTransPrice
                    .converKgM2TKm(priceInfo.heavyGoodsPrice);
            // The stored heavy price is converted with converKgM2TKm for display. A null price or
            // a converted value of zero leaves the field empty so its hint shows; otherwise the
            // cursor moves to the end of the text.
            if (heavyPrice != 0d) {
                String text = NumberFormatUtils.formatNumber(heavyPrice, "#.####");
                heavyGoodsPriceEdit.setText(text);
                heavyGoodsPriceEdit.setSelection(heavyGoodsPriceEdit.getText().length());
            } else {
                heavyGoodsPriceEdit.setText("");
            }

            // 轻货运价换算
            double lightPrice = priceInfo.lightGoodsPrice == null ? 0d : CarSrcTransPrice
                    .converM2KmUnit(priceInfo.lightGoodsPrice);
            // The light price is converted with converM2KmUnit, the inverse of converKm2mUnit used
            // when saving, and zero is likewise shown as empty.
            if (lightPrice != 0d) {
                lightGoodsPriceEdit.setText(NumberFormatUtils.formatNumber(lightPrice, "#.####"));
            } else {
                lightGoodsPriceEdit.setText("");
            }

            // Reached only when priceInfo is present, so a new same-city entry gets no 0.006 ratio
            // default.
            fillRatioAndMinPrice();
        }
    }

    // 全程包车（不拼货） 填充距离与价格
    private void fillWholePriceFields() {
        CarSrcTransPrice price = priceInfo;
        try {
            if (price != null) {
                double distance = priceInfo.charteredDistanceThreshold == null ? 0d
                        : priceInfo.charteredDistanceThreshold;
                // The stored distance is shown after changeM2Km, the inverse of changeKm2M used in
                // collectPriceInfo, and zero leaves the field empty.
                if (distance != 0d) {
                    wholeDistanceEdit.setText(NumberFormatUtils.formatNumber(
                            CarSrcTransPrice.changeM2Km(distance), "#.####"));
                    wholeDistanceEdit.setSelection(wholeDistanceEdit.getText().length());
                } else {
                    wholeDistanceEdit.setText("");
                }

                // The charter price is shown and read back as plain text with no unit conversion,
                // unlike the distance and unit price.
                String wholePriceText = priceInfo.charteredPrice == null ? ""
                        : String.valueOf(priceInfo.charteredPrice);
                wholePriceEdit.setText(wholePriceText);

                String singlePriceText = priceInfo.charteredUnitPrice == null ? ""
                        : NumberFormatUtils.formatNumber(
                        CarSrcTransPrice.converM2KmUnit(priceInfo.charteredUnitPrice), "#.####");
                wholeSinglePriceEdit.setText(singlePriceText);
            }
        } catch (NumberFormatException e) {
            // A NumberFormatException from any conversion is only logged. Fields filled before it
            // keep their text, and the rest stay as they were.
            Logger.e(new String[]{"initWholePrice 转换类型失败：" + e.getMessage()});
        }
    }

    // 收集并校验运价信息
    private boolean collectPriceInfo() {
        // A new object replaces the loaded one, so only the active layout's inputs reach the
        // result; for example, a WHOLE_NO_JOIN result carries no ratio, minimum price or
        // intervals. A failed check returns false with priceInfo partly filled, and the next tap
        // rebuilds it.
        priceInfo = new CarSrcTransPrice();
        String ratioText = volumeWeightRatioEdit.getText().toString().trim();
        String minPriceText = minPriceEdit.getText().toString().trim();

        if ("SHUTTLE".equals(serviceType)) {
            String lightPriceStr = lightGoodsPriceEdit.getText().toString().trim();
            // Light price is checked before heavy, so when both are empty only the light-goods
            // toast appears.
            if (TextUtils.isEmpty(lightPriceStr)) {
                showToast(R.string.str_carsr_samecity_light_hit);
                return false;
            }

            String heavyPriceStr = heavyGoodsPriceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(heavyPriceStr)) {
                showToast(R.string.str_carsr_samecity_weight_hit);
                return false;
            }

            // These convert display units back to stored ones, mirroring setupShuttleFields.
            priceInfo.heavyGoodsPrice = CarSrcTransPrice.converTKM2KgM(heavyPriceStr);

            priceInfo.lightGoodsPrice = CarSrcTransPrice.converKm2mUnit(lightPriceStr);

            return saveRatioAndMinPrice(ratioText, minPriceText, true);
        }

        if ("ARTERY".equals(serviceType) || "WHOLE".equals(serviceType)) {
            // The volume list is checked only if the weight list passes.
            if (!checkWeightIntervals() || !checkVolumeIntervals())
                return false;
            return saveRatioAndMinPrice(ratioText, minPriceText, false);
        }

        if ("WHOLE_NO_JOIN".equals(serviceType)) {
            String distanceStr = wholeDistanceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(distanceStr)) {
                showToast(R.string.str_carsr_whole_distance_hit);
                return false;
            }

            String wholePriceStr = wholePriceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(wholePriceStr)) {
                showToast(R.string.str_carsr_whole_price_hit);
                return false;
            }

            String wholeSinglePriceStr = wholeSinglePriceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(wholeSinglePriceStr)) {
                showToast(R.string.str_carsr_whole_single_price_hit);
                return false;
            }

            // Double.valueOf throws NumberFormatException on distance text that is not a number.
            priceInfo.charteredDistanceThreshold = CarSrcTransPrice.changeKm2M(Double.valueOf(distanceStr));
            priceInfo.charteredPrice = wholePriceStr;
            priceInfo.charteredUnitPrice = CarSrcTransPrice.converKm2mUnit(wholeSinglePriceStr);
        }

        // Reached for WHOLE_NO_JOIN and for any unrecognised type, which returns an otherwise
        // empty price object.
        return true;
    }
    private boolean checkWeightIntervals(){
        List<CarSrcInterval> weightRangePriceDataList = new ArrayList<CarSrcInterval>();
        // When isValid is false the weight list is skipped entirely, and weightRangePrice is left
        // unset.
        if (weightAdapter.isValid()) {
            weightRangePriceDataList = weightAdapter.getIntervals(CarSourceListAdapter.WEIGHT_MODE);
            // A null list from the adapter counts as no weight intervals.
            if (weightRangePriceDataList == null) {
                showToast(R.string.empty_weight_interval);
                return false;
            }

            // The loop stops before the last row, so only earlier rows are compared. A row with an
            // empty end is skipped; otherwise its end must exceed its start, so start 10 with end
            // 5 or end 10 is rejected.
            for (int i=0;i<weightRangePriceDataList.size()-1;i++){
                if (TextUtils.isEmpty(weightRangePriceDataList.get(i).rangeEnd)){
                    continue;
                }
                else if(NumberFormatUtils.parseDoubleSafely(weightRangePriceDataList.get(i).rangeEnd)<=NumberFormatUtils.parseDoubleSafely(weightRangePriceDataList.get(i).rangeStart)){
                    showToast(R.string.error_weight_interval_end);
                    return false;
                }
            }

            // Every row, including the last, needs a price.
            for (int i=0;i<weightRangePriceDataList.size();i++){
                if (weightRangePriceDataList.get(i).price == null) {
                    showMessage("按重量计价格不能为空");
                    return false;
                }
            }
            priceInfo.weightRangePrice = weightRangePriceDataList;
        }
        return true;
    }

    private boolean checkVolumeIntervals(){
        List<CarSrcInterval> volumeRangePriceDataList = new ArrayList<CarSrcInterval>();
        // The list is built only when isValid is true, using the same end and price rules as the
        // weight check.
        if (volumeAdapter.isValid()) {
            volumeRangePriceDataList = volumeAdapter.getIntervals(CarSourceListAdapter.VOLUME_MODE);
            if (volumeRangePriceDataList == null) {
                showToast(R.string.empty_volume_interval);
                return false;
            }

            for (int i=0;i<volumeRangePriceDataList.size()-1;i++){
                if (TextUtils.isEmpty(volumeRangePriceDataList.get(i).rangeEnd)){
                    continue;
                }
                else if(NumberFormatUtils.parseDoubleSafely(volumeRangePriceDataList.get(i).rangeEnd)<=NumberFormatUtils.parseDoubleSafely(volumeRangePriceDataList.get(i).rangeStart)){
                    showToast(R.string.error_volume_interval_end);
                    return false;
                }
            }

            for (int i=0;i<volumeRangePriceDataList.size();i++){
                if (volumeRangePriceDataList.get(i).price == null) {
                    showMessage("按体积计价格不能为空");
                    return false;
                }
            }
        }
        // Unlike the weight check, this assignment happens even when isValid is false, which
        // leaves an empty list rather than null.
        priceInfo.volumeRangePrice = volumeRangePriceDataList;
        return true;
    }

    private void submitPrice() {
        if (collectPriceInfo()) {
            Intent backIntent = new Intent();
            // Uses the same extra key the screen reads on entry, so the caller gets back the type
            // it passed in.
            backIntent.putExtra("selectPriceInfo", priceInfo);
            setResult(RESULT_OK, backIntent);
            finish();
        }
    }


    // 为输入框添加输入过滤监听
    private void bindTextWatchers() {
        // Called once from applyServiceTypeLayout before any fill method sets text. The ratio
        // field gets a validator built with 11, and the price fields one built with 12.
        volumeWeightRatioEdit.addTextChangedListener(new TextInputValidator(
                11, volumeWeightRatioEdit));
        minPriceEdit.addTextChangedListener(new TextInputValidator(
                12, minPriceEdit));
        heavyGoodsPriceEdit.addTextChangedListener(new TextInputValidator(
                12, heavyGoodsPriceEdit));
        lightGoodsPriceEdit.addTextChangedListener(new TextInputValidator(
                12, lightGoodsPriceEdit));

        wholePriceEdit.addTextChangedListener(new TextInputValidator(
                12, wholePriceEdit));
        wholeSinglePriceEdit.addTextChangedListener(new TextInputValidator(
                12, wholeSinglePriceEdit));
    }

    /**
     * 删除价格区间
     */
    @Override
    public void onDelete(int position, int type) {
        CarSrcInterval interval;
        // The row at position is looked up and then removed by reference. The height is recomputed
        // because the row count changed.
        if (type == CarSourceListAdapter.WEIGHT_MODE) {
            interval = weightAdapter.getItem(position);
            weightAdapter.removeItem(interval);
            ListViewUtils.setListViewHeightWithExtra(weightListView, 0);
        } else {
            interval = volumeAdapter.getItem(position);
            volumeAdapter.removeItem(interval);
            ListViewUtils.setListViewHeightWithExtra(volumeListView, 0);
        }
    }

    // 增加体积区间
    public void addVolume(View v) {
        // Bound as the click handler of volumeAddButton through its ViewInject annotation. A row
        // is added only when all current rows are complete.
        boolean isValid = validateIntervals(volumeAdapter, getString(R.string.empty_volume_interval_input));
        if (isValid) {
            resetIntervalList(volumeAdapter, volumeListView);
        }
    }

    // 增加重量区间
    public void addWeight(View v) {
        // Bound as the click handler of weightAddButton; it applies the same completeness rule to
        // the weight list.
        boolean isValid = validateIntervals(weightAdapter, getString(R.string.empty_weight_interval_input));
        if (isValid) {
            resetIntervalList(weightAdapter, weightListView);
        }
    }

    /**
     * 计价方式及阶梯单价
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before readIntentExtras, since that call shows, hides and fills
        // the views.
        setContentView(R.layout.activity_carsrc_trans_price);

        this.setTitleRes(R.string.carsr_title_trans_price);
        this.setRightButtonRes(R.string.sure);
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before submitPrice, which may finish the activity.
                hideKeyboard(v);
                submitPrice();
            }
        });

        readIntentExtras();
    }

}
