/*
 * Shows the details of one supply-goods entry. The entry arrives as a Serializable intent extra
 * under the key "SupplyGoods", which GoodsSourceListFragment.openGoodsDetail uses. Each text field
 * is filled from the entry, with an empty string wherever the source value is null or empty.
 * Addresses and contact details are filled only when the delivery or arrival address is present,
 * and goods fields only when at least one goods item exists.
 */
package com.iss.lec.modules.transport.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.transport.entity.Goods;
import com.iss.lec.modules.transport.entity.SupplyGoods;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * 货源详情activity
 */
public class GoodsDetailActivity extends LecAppBaseActivity {

    /** 货源出发地址 */
    @ViewInject(id = R.id.tv_trans_goods_detail_address_start)
    private TextView addressStartView;

    /** 货源到达地址 */
    @ViewInject(id = R.id.tv_trans_goods_detail_address_end)
    private TextView addressEndView;

    /** 货源名称 */
    @ViewInject(id = R.id.tv_trans_detail_goods_name)
    private TextView goodsNameView;

    /** 货源数量 */
    @ViewInject(id = R.id.tv_trans_detail_goods_counts)
    private TextView goodsCountView;

    /** 货源重量 */
    @ViewInject(id = R.id.tv_trans_detail_goods_weight)
    private TextView goodsWeightView;

    /** 货源价格 */
    @ViewInject(id = R.id.tv_trans_detail_goods_value)
    private TextView goodsValueView;

    /** 车源要求 */
    @ViewInject(id = R.id.tv_trans_detail_goods_quest)
    private TextView goodsRequirementView;

    /** 货源类型 */
    @ViewInject(id = R.id.tv_trans_detail_goods_type)
    private TextView goodsTypeView;

    /** 包装类型 */
    @ViewInject(id = R.id.tv_trans_detail_goods_package)
    private TextView packageTypeView;

    /** 货源体积 */
    @ViewInject(id = R.id.tv_trans_detail_goods_volume)
    private TextView goodsVolumeView;

    /** 货源发货时间 */
    @ViewInject(id = R.id.tv_trans_goods_send_time)
    private TextView sendTimeView;

    /** 货源到达时间 */
    @ViewInject(id = R.id.tv_trans_goods_arrive_time)
    private TextView arriveTimeView;

    /** 货源有效期 */
    @ViewInject(id = R.id.tv_trans_goods_validate_time)
    private TextView validateTimeView;

    /** 货源联系人 */
    @ViewInject(id = R.id.tv_trans_trans_contact_person)
    private TextView contactPersonView;

    /** 货源联系电话 */
    @ViewInject(id = R.id.tv_trans_contact_phone)
    private TextView contactPhoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_goods_detail);
        setTitleRes(R.string.source_goods_detail);
        // The extra key must match the sender's key. The value is cast straight to SupplyGoods.
        showGoods((SupplyGoods) getIntent().getSerializableExtra("SupplyGoods"));
    }

    private void showGoods(SupplyGoods info) {
        if (info.deliveryAddress != null) {
            // The shown address is the region text followed directly by the detail text, with no
            // separator between them. When deliveryAddress is null, the view keeps its layout
            // text.
            addressStartView.setText(info.deliveryAddress.addr + info.deliveryAddress.detailAddr);
        }
        if (info.arrivalAddress != null) {
            addressEndView.setText(info.arrivalAddress.addr + info.arrivalAddress.detailAddr);
        }
        // Only the first goods item is shown, and any further items are ignored. With a null or
        // empty list, all seven goods views keep their layout text.
        if (info.goods != null && info.goods.size() > 0) {
            Goods goods = info.goods.get(0);
            goodsNameView.setText(TextUtils.isEmpty(goods.goodsName) ? "" : goods.goodsName);
            // Each value is passed as the format argument of a string resource. For example,
            // quantity "5" goes into trans_goods_count, and weight goes into the kilogram unit
            // string.
            goodsCountView.setText(TextUtils.isEmpty(goods.quantity) ? "" : getString(
                    R.string.trans_goods_count, goods.quantity));
            goodsWeightView.setText(TextUtils.isEmpty(goods.goodsWeight) ? "" : getString(
                    R.string.order_goods_unit_kilo, goods.goodsWeight));
            goodsValueView.setText(TextUtils.isEmpty(goods.goodsValue) ? "" :
                    getString(R.string.trans_goods_yuan, goods.goodsValue));
            // The package and goods type fields hold codes, which the Goods helpers turn into
            // display names using this context.
            packageTypeView.setText(TextUtils.isEmpty(goods.packageType) ? "" :
                    Goods.showPackageTypeName(this, goods.packageType));
            goodsTypeView.setText(TextUtils.isEmpty(goods.goodsType) ? "" :
                    Goods.showGoodsTypeName(this, goods.goodsType));
            goodsVolumeView.setText(TextUtils.isEmpty(goods.capacity) ? "" :
                    getString(R.string.trans_volume, goods.capacity));
        }
        // The planned delivery, latest arrival and validity times are shown exactly as the
        // received strings.
        sendTimeView.setText(TextUtils.isEmpty(info.plannedDeliveryTime) ? "" :
                info.plannedDeliveryTime);
        arriveTimeView.setText(TextUtils.isEmpty(info.latestArrivalTime) ? "" :
                info.latestArrivalTime);
        validateTimeView.setText(TextUtils.isEmpty(info.effectiveDate) ? "" : info.effectiveDate);
        if (info.deliveryAddress != null) {
            // The contact person and phone are taken from the delivery address, so both stay unset
            // when it is null.
            contactPersonView.setText(TextUtils.isEmpty(info.deliveryAddress.contactName) ? "" :
                    info.deliveryAddress.contactName);
            contactPhoneView.setText(TextUtils.isEmpty(info.deliveryAddress.contactPhone) ? "" :
                    info.deliveryAddress.contactPhone);
        }
        // The remarks field fills the vehicle-requirement view.
        goodsRequirementView.setText(TextUtils.isEmpty(info.remarks) ? "" : info.remarks);
    }
}
