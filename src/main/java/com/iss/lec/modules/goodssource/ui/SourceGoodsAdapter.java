/*
 * Fills each row of the goods-source list with shipper, dates, route, goods and vehicle details,
 * an expandable section and an offer button. bindItem fetches the child views from the row holder,
 * then hands goods, owner and car to helpers that hide a field whose value is empty and show it
 * when present. The expanded state lives on the SourceGoods item itself: ExpandClickListener flips
 * it, and bindItem applies it each time the row is bound. The offer button carries its item as the
 * view tag for the shared click listener given at construction.
 */
package com.iss.lec.modules.goodssource.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.widget.GoodsShipperWidget;
import com.iss.lec.sdk.entity.subentity.Car;
import com.iss.lec.sdk.entity.subentity.Goods;
import com.iss.lec.sdk.entity.subentity.GoodsOwner;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.intf.ui.BaseListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 货源列表Adapter
 */
public class SourceGoodsAdapter extends BaseListAdapter<SourceGoods> {

    /**
     * Log tag, also used by the static ExpandClickListener.
     */
    private static final String TAG = SourceGoodsAdapter.class.getSimpleName();
    /**
     * 报价监听
     */
    private View.OnClickListener clickListener;

    /**
     * The listener may be null, in which case bindItem gives the offer buttons no click handler.
     */
    public SourceGoodsAdapter(Context context, List<SourceGoods> data,
            View.OnClickListener clickListener) {
        super(context, R.layout.home_find_source_goods_list_item, data);
        this.clickListener = clickListener;
    }

    /**
     * 绑定货物
     */
    private void bindGoods(int index, TextView goodsTypeTv, TextView goodsVolumeTv,
            TextView goodsWeightTv, Goods goods) {
        // With no goods, the type, volume and weight rows are hidden and the error is logged with the
        // row index.
        if (goods == null) {
            Logger.e(new String[] {
                    TAG,
                    "getView() index:" + index + " item.goods is null!",
            });
            goodsTypeTv.setVisibility(View.GONE);
            goodsVolumeTv.setVisibility(View.GONE);
            goodsWeightTv.setVisibility(View.GONE);
        } else {
            bindText(goods.type, goodsTypeTv);

            // The stored weight is divided by 1000 before it goes into the ton string, so 2500
            // becomes 2.5 before formatting with ###,###.####; a null weight stays null and the
            // row is hidden.
            String goodsWeight =
                    (goods.weight == null) ? null : NumberFormatUtils.formatNumber(
                            Double.valueOf(goods.weight.doubleValue() / 1000.0),
                            "###,###.####");
            // Built even when the value is null, but bindFormattedText tests the raw value, so
            // this string is then not shown.
            String formattedWeight
                    = getContext().getString(R.string.order_goods_unit_ton, goodsWeight);
            bindFormattedText(goodsWeight, formattedWeight, goodsWeightTv);

            String goodsVolume =
                    (goods.volume == null) ? null : NumberFormatUtils.formatNumber(goods.volume,
                            "###,###.####");
            String formattedVolume
                    = getContext().getString(R.string.unit_source_goods_volume, goodsVolume);
            bindFormattedText(goodsVolume, formattedVolume, goodsVolumeTv);
        }
    }

    /**
     * 绑定货主（信用）
     */
    private void bindOwner(GoodsShipperWidget shippeServiceGsw,
            TextView contactTv, TextView contactPhoneTv, GoodsOwner owner) {
        if (owner != null) {
            // The credit image is set only when a URL exists, while the contact name and phone
            // always show the after-quotation notice in red instead of real values.
            if (owner.creditLevel != null && owner.creditLevel.creditImgUrl != null) {
                shippeServiceGsw.setShippeCredit(owner.creditLevel.creditImgUrl);
            }
            contactTv.setText(R.string.visible_after_quotation);
            contactPhoneTv.setText(R.string.visible_after_quotation);
            contactTv.setTextColor(Color.RED);
            contactPhoneTv.setTextColor(Color.RED);
        }
    }

    /**
     * 绑定车辆
     */
    private void bindCar(SourceGoods item, int index, TextView carTypeTv,
            TextView carLengthTv,
            TextView carWeightTv, TextView transTypeTv, Car car) {
        if (car != null) {
            // 车型
            bindText(car.model, carTypeTv);
            // 车长
            String formattedMeter
                    = getContext().getString(R.string.unit_car_length, car.length);
            // car.length is inserted as received into the unit string; an empty length hides the
            // field.
            bindFormattedText(car.length, formattedMeter, carLengthTv);
            // 载重
            if (car.carWeight != null) {
                // A load weight whose parsed value equals zero is hidden just like a missing one.
                if (NumberFormatUtils.parseDoubleSafely(car.carWeight).doubleValue() != 0.0) {
                    String formattedTon
                            = getContext().getString(R.string.unit_source_goods_weight, car.carWeight);
                    bindFormattedText(car.carWeight, formattedTon, carWeightTv);
                } else {
                    carWeightTv.setVisibility(View.GONE);
                }
            } else {
                carWeightTv.setVisibility(View.GONE);
            }

            // 运输类型
            String transType = item.getBusinessTypeDesc(getContext());
            // Visibility depends on the raw businessType, while the text shown is the description
            // from getBusinessTypeDesc.
            bindFormattedText(item.businessType, transType, transTypeTv);
        } else {
            // Without a car, all four vehicle-related fields are hidden and the row index is
            // logged.
            carTypeTv.setVisibility(View.GONE);
            carLengthTv.setVisibility(View.GONE);
            carWeightTv.setVisibility(View.GONE);
            transTypeTv.setVisibility(View.GONE);
            Logger.e(new String[] {
                    TAG,
                    "getView() index:" + index + " item.car is null!",
            });
        }
    }

    /**
     * 绑定文字类型
     */
    private void bindText(String text, TextView v) {
        // Both branches set visibility explicitly, so the result never depends on what an earlier
        // bind left on the view.
        if (!TextUtils.isEmpty(text)) {
            v.setText(text);
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定格式化文字类型
     */
    private void bindFormattedText(String text, String formattedText, TextView v) {
        // Emptiness is judged on the raw value, not on formattedText, so a formatted string built
        // around a null value is never shown.
        if (!TextUtils.isEmpty(text)) {
            v.setText(formattedText);
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Binds in a fixed order: fetch the views, then shipper and dates, owner and offer button,
     * publish time, route, goods, car, and last the expanded state. A null item is only logged,
     * and the row is left as it was.
     */
    @Override
    public void bindItem(BaseListAdapter.ViewHolder holder, final SourceGoods item, final int position) {
        if (item == null) {
            Logger.e(new String[] {
                    TAG,
                    "getView() item in data list is null!",
            });
            return;
        }
        // 货主
        GoodsShipperWidget shipperWidget;
        // 时间
        TextView tvTime;
        // 运输时间-截止
        TextView arriveTimeTv;
        // 运输时间
        TextView transTimeTv;
        // 运输效期
        TextView effTimeTv;
        // 提货时间
        TextView pickUpTimeTv;
        // 起点
        TextView startLocationTv;
        // 终点
        TextView endLocationTv;
        // 货物类型
        TextView goodsTypeTv;
        // 货物体积
        TextView goodsVolumeTv;
        // 货物重量
        TextView goodsWeightTv;
        // 车型
        TextView carTypeTv;
        // 车长
        TextView carLengthTv;
        // 载重
        TextView carWeightTv;
        // 运输类型
        TextView transTypeTv;
        // 展开/收缩
        ImageView expandIv;
        // 展开区域
        LinearLayout expandLayout;
        // 联系人
        TextView contactTv;
        // 联系人电话
        TextView contactPhoneTv;
        // 分隔线
        View grayLine;

        // 1. 获取子view
        shipperWidget = (GoodsShipperWidget) holder.getView(R.id.gsw_quota_detail_shipper_info);
        endLocationTv = (TextView) holder.getView(R.id.tv_end_location);
        startLocationTv = (TextView) holder.getView(R.id.tv_start_location);
        tvTime = (TextView) holder.getView(R.id.tv_republic_date_time);
        goodsTypeTv = (TextView) holder.getView(R.id.tv_source_goods_type);
        goodsVolumeTv = (TextView) holder.getView(R.id.tv_source_goods_volume);
        goodsWeightTv = (TextView) holder.getView(R.id.tv_source_goods_weight);
        expandIv = (ImageView) holder.getView(R.id.iv_show_link);
        expandLayout = (LinearLayout) holder.getView(R.id.ll_find_goods_trans_info);
        // A new listener on each bind ties the arrow to this row's current item and holder.
        expandIv.setOnClickListener(new ExpandClickListener(item, holder));
        // 报价
        contactTv = (TextView) holder.getView(R.id.tv_find_goods_contact);
        contactPhoneTv = (TextView) holder.getView(R.id.tv_find_goods_contact_phone);
        // 发货时间
        TextView planDeliverDateTv = (TextView) holder.getView(R.id.tv_find_goods_send_time);
        // 预计到货时间
        arriveTimeTv = (TextView) holder.getView(R.id.tv_find_goods_latest_arrive_time);
        // 运输时间
        transTimeTv = (TextView) holder.getView(R.id.tv_find_goods_trans_time);
        // 运输效期
        effTimeTv = (TextView) holder.getView(R.id.tv_find_goods_eff_time);
        // 提货时间
        pickUpTimeTv = (TextView) holder.getView(R.id.tv_find_goods_pick_up_time);

        carTypeTv = (TextView) holder.getView(R.id.tv_source_goods_car_type);
        carLengthTv = (TextView) holder.getView(R.id.tv_source_goods_car_length);
        carWeightTv = (TextView) holder.getView(R.id.tv_source_goods_car_weight);
        transTypeTv = (TextView) holder.getView(R.id.tv_source_goods_trans_type);
        Button btnOffer = (Button) holder.getView(R.id.btn_offer);

        grayLine = holder.getView(R.id.tv_item_gray);
        // The separator under the last row is hidden; with three items, only position 2 loses it.
        if (position == getDataList().size() - 1) {
            grayLine.setVisibility(View.GONE);
        } else {
            grayLine.setVisibility(View.VISIBLE);
        }

        // 2.绑定货主、时间、地点
        shipperWidget.setShippeNameAuth(item.owner);
        // Each optional time field is set to an empty string when absent instead of being hidden.
        if (!TextUtils.isEmpty(item.planDeliverDate)) {
            planDeliverDateTv.setText(DateUtils.formatDateMinute(item.planDeliverDate));
        } else {
            planDeliverDateTv.setText("");
        }

        if (!TextUtils.isEmpty(item.pickUpTime)) {
            // A null pick-up type is passed as an empty string to showPickUpType, whose text is
            // added after the formatted pick-up time.
            String pickUpType = item.pickUpTimeType == null ? "" : item.pickUpTimeType;
            pickUpTimeTv.setText(DateUtils.formatDateMinute(item.pickUpTime) + item
                    .showPickUpType(getContext(), pickUpType));
        } else {
            pickUpTimeTv.setText("");
        }

        if (!TextUtils.isEmpty(item.validity)) {
            effTimeTv.setText(DateUtils.formatDateMinute(item.validity));
        } else {
            effTimeTv.setText("");
        }

        if (!TextUtils.isEmpty(item.transitTime)) {
            // Transit time is shown as received, with no date formatting.
            transTimeTv.setText(item.transitTime);
        } else {
            transTimeTv.setText("");
        }

        if (!TextUtils.isEmpty(item.planRecieveTime)) {
            arriveTimeTv.setText(DateUtils.formatDateMinute(item.planRecieveTime));
        } else {
            arriveTimeTv.setText("");
        }

        // 2.1. 绑定货主
        bindOwner(shipperWidget, contactTv, contactPhoneTv, item.owner);
        if (clickListener != null) {
            btnOffer.setOnClickListener(clickListener);
        }
        // The tag lets the shared click listener tell which item's offer was tapped, for example
        // through view.getTag().
        btnOffer.setTag(item);

        // 2.2. 绑定时间
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S",
                        Locale.getDefault());
        // The publish time must match yyyy-MM-dd HH:mm:ss.S in the default locale; a
        // ParseException clears the field instead of ending the bind.
        try {
            Date date = simpleDateFormat.parse(item.datetime);
            tvTime.setText(DateUtils.formatRelativeTime(date));
        } catch (ParseException e) {
            Logger.e(new String[] {
                    TAG,
                    "getView() time format error!",
            });
            tvTime.setText("");
        }

        // 2.3. 绑定地点
        startLocationTv.setText(item.startAddr);
        endLocationTv.setText(item.endAddr);

        // 2.4. 绑定货物
        bindGoods(position, goodsTypeTv, goodsVolumeTv, goodsWeightTv, item.goods);

        // 2.5. 绑定车辆
        bindCar(item, position, carTypeTv, carLengthTv,
                carWeightTv, transTypeTv, item.car);

        // 3. 是否展开
        if (item.expand) {
            // The stored flag sets the section and arrow on every bind, matching what
            // ExpandClickListener last set.
            expandLayout.setVisibility(View.VISIBLE);
            expandIv.setImageResource(R.drawable.arrow_up);
        } else {
            expandLayout.setVisibility(View.GONE);
            expandIv.setImageResource(R.drawable.arrow_down);
        }
    }

    /**
     * 折叠点击监听
     */
    final static class ExpandClickListener implements View.OnClickListener {

        /**
         * Row data whose expand flag is flipped; keeping the flag on the item lets bindItem apply
         * it again later.
         */
        private SourceGoods sourceGoods;
        private BaseListAdapter.ViewHolder holder;

        public ExpandClickListener(SourceGoods sourceGoods, BaseListAdapter.ViewHolder holder) {
            this.sourceGoods = sourceGoods;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            if (null == sourceGoods) {
                Logger.e(new String[] {
                        TAG, "ExpandClickListener ... null == sourceGoods",
                });
                return;
            }

            // 展开/收缩
            ImageView expandIv;
            // 展开区域
            LinearLayout expandLayout;
            // The views are looked up through the stored holder at click time, so they belong to
            // the row this listener was attached to.
            expandIv = (ImageView) holder.getView(R.id.iv_show_link);
            expandLayout = (LinearLayout) holder.getView(R.id.ll_find_goods_trans_info);

            // Flips the flag and updates the section and arrow directly, without notifying the
            // adapter, so only this row changes.
            if (sourceGoods.expand) { // 当前展开
                sourceGoods.expand = false;
                expandLayout.setVisibility(View.GONE);
                expandIv.setImageResource(R.drawable.arrow_down);
            } else { // 当前收缩
                sourceGoods.expand = true;
                expandLayout.setVisibility(View.VISIBLE);
                expandIv.setImageResource(R.drawable.arrow_up);
            }
        }
    }
}
