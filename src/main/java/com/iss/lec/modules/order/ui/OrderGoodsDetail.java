/*
 * Shows the goods of one order: the special-requirement checkboxes, one row per goods item, and
 * totals for count, weight and volume. onCreate reads orderNo, orderTotalVolume and orderType from
 * the intent and asks GoodsDetailPresenter to load the order. The presenter then calls
 * onGoodsLoaded, which renders through showOrder, or goodsResult with a server failure. orderType
 * decides whether each row also shows length, width and height, and a nonzero orderTotalVolume
 * overrides the volume total the rows add up to.
 */
package com.iss.lec.modules.order.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.GoodsDetailBaseActivity;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.modules.order.callback.OrderCancelCallback;
import com.iss.lec.modules.order.presenter.GoodsDetailPresenter;
import com.iss.lec.sdk.entity.subentity.Goods;
import com.iss.lec.sdk.entity.subentity.Matter;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

import java.util.List;

/**
 * 订单货物详情页面
 * 
 */
public class OrderGoodsDetail extends GoodsDetailBaseActivity<Order> implements OrderCancelCallback {
    /**
     * Passed in by the caller and 0 when absent. When nonzero it is shown as the total volume
     * instead of the sum computed from the goods.
     */
    private double orderTotalVolume;
    // 订单类型，为2时展示货物长宽高
    private int orderType;

    private GoodsDetailPresenter presenter;

    private void loadOrder(String orderNo) {
        // The request entity and the presenter are built once, and later calls reuse the same
        // request.
        if (presenter == null) {
            requestEntity = new Order();
            requestEntity.orderNo = orderNo;
            presenter = new GoodsDetailPresenter(this, this);
        }
        presenter.queryGoodsDetail(requestEntity);
    }

    /**
     * 显示特殊要求的检查项
     * 
     * @param matters BaseOrder中的mattes列表
     */
    private void showMatters(List<Matter> matters) {
        // A null or empty list hides the whole matters section.
        if (matters == null || matters.size() < 1) {
            mattersLayout.setVisibility(View.GONE);
            return;
        }
        mattersLayout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = getLayoutInflater();
        for (int index = 0; index < matters.size(); index++) {
            Matter matter = matters.get(index);
            // Each matter gets its own inflated row added to mattersGrid. isChecked 0 shows
            // unchecked, and any other value shows checked.
            View rowView = inflater.inflate(R.layout.order_assign_goods_matter, null, false);
            CheckBox box = (CheckBox) rowView.findViewById(R.id.ck_goods_matter);
            box.setText(matter.attr);
            box.setTextColor(getResources().getColor(R.color.c_666666));
            box.setChecked(matter.isChecked == 0 ? false : true);
            mattersGrid.addView(rowView);
        }
    }

    /**
     * 展示货物详情列表
     * 
     * @param order goods详情信息对应的订单信息
     */
    public void showOrder(Order order) {
        if (order != null) {
            showMatters(order.matters);
            showGoodsList(order.goodsList);
        }
    }

    public void showGoodsList(List<Goods> goodsList) {
        int orderTotalCount = 0;
        // This local shadows the field of the same name, so the override check below has to use
        // this.orderTotalVolume.
        double orderTotalVolume = 0;
        double orderTotalWeight = 0;

        if ((goodsList != null) && (goodsList.size() > 0)) {
            for (Goods goods : goodsList) {
                // Null items are skipped, and a null count, weight or volume counts as 0 in the
                // totals.
                if (goods == null) {
                    continue;
                }

                int count = goods.count != null ? goods.count : 0;
                double weight = goods.weight != null ? goods.weight : 0;
                double volume = goods.volume != null ? goods.volume : 0;

                orderTotalCount += count;
                // Weight and volume are multiplied by the item count. For example, count 3 with
                // weight 2.5 and volume 0.4 adds 3 to the count, 7.5 to the weight and 1.2 to the
                // volume.
                orderTotalWeight += (weight * count);
                orderTotalVolume += (volume * count);

                View goodsItem = LayoutInflater.from(this).inflate(
                        R.layout.order_goods_list_item, null, false);

                TextView goodsName = (TextView) goodsItem.findViewById(R.id.tv_order_goods_name);
                TextView goodsType = (TextView) goodsItem.findViewById(R.id.tv_order_goods_type);
                TextView goodsCount = (TextView) goodsItem.findViewById(R.id.tv_order_goods_count);
                TextView goodsWeight = (TextView) goodsItem.findViewById(R.id.tv_order_goods_weight);
                TextView goodsVolume = (TextView) goodsItem.findViewById(R.id.tv_order_goods_volume);
                TextView goodsPackage = (TextView) goodsItem.findViewById(R.id.tv_order_goods_package);

                goodsName.setText(goods.name);
                goodsType.setText(goods.type);
                goodsPackage.setText(goods.packing);
                goodsCount.setText(NumberFormatUtils.formatNumber(goods.count, "###,###"));
                goodsWeight.setText(NumberFormatUtils.formatNumber(goods.weight, "###,###.####"));
                goodsVolume.setText(NumberFormatUtils.formatNumber(goods.volume, "###,###.####"));

                // 展示长宽高
                if (2 == orderType) {
                    // Only orderType 2 shows the size row. The intent default is 1, which leaves
                    // it hidden.
                    LinearLayout goodsUnits = (LinearLayout) goodsItem.findViewById(R.id.ll_goods_units);
                    goodsUnits.setVisibility(View.VISIBLE);

                    TextView lwhView = (TextView) goodsItem.findViewById(R.id.tv_goods_params_lwh);

                    // Each dimension is multiplied by 100 and then formatted with at most two
                    // decimals, so 1.25 is shown as 125 and a null is shown as 0.
                    double length = goods.goodsLength == null ? 0 : goods.goodsLength * 100;
                    double width = goods.goodsWidth == null ? 0 : goods.goodsWidth * 100;
                    double height = goods.goodsHeight == null ? 0 : goods.goodsHeight * 100;

                    lwhView.setText(getString(R.string.str_order_unit_all_value,
                            NumberFormatUtils.formatNumber(length, "###,###.##"),
                            NumberFormatUtils.formatNumber(width, "###,###.##"),
                            NumberFormatUtils.formatNumber(height, "###,###.##")));
                }

                assOrderGoodsLayout.addView(goodsItem);
            }
        }

        // 展示订单货物总计数目，重量，体积
        totalCountText.setText(NumberFormatUtils.formatNumber(orderTotalCount, "###,###"));
        totalWeightText.setText(NumberFormatUtils.formatNumber(orderTotalWeight, "###,###.####"));
        // The field from the intent wins whenever it is nonzero. With 12.5 passed in and rows that
        // sum to 10, the total shows 12.5. With no goods, every total shows 0.
        if (this.orderTotalVolume != 0) {
            totalVolumeText.setText(NumberFormatUtils.formatNumber(this.orderTotalVolume, "###,###.####"));
        } else {
            totalVolumeText.setText(NumberFormatUtils.formatNumber(orderTotalVolume, "###,###.####"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderNo = getIntent().getStringExtra("orderNo");
        orderTotalVolume = getIntent().getDoubleExtra("orderTotalVolume", 0);
        orderType = getIntent().getIntExtra("orderType", 1);
        // An empty order number returns before loading, so the page stays empty.
        if (TextUtils.isEmpty(orderNo)) {
            Logger.error("OrderGoodsDetail intent orderNO is empty");
            return;
        }

        // 加载订单货物数据
        loadOrder(orderNo);
    }

    @Override
    public void onGoodsLoaded(Order data) {
        showOrder(data);
    }

    @Override
    public void goodsResult(ResultEntityV2<Order> result) {
        // The server's message is logged and then replaced with a local error text before
        // handleResult shows it.
        Logger.debug("获取订单货物列表失败-server", result.resultMsg);
        result.resultMsg = getString(R.string.order_get_goods_error);
        handleResult(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches the page from the presenter when the page is destroyed.
            presenter.detachView();
        }
    }
}
