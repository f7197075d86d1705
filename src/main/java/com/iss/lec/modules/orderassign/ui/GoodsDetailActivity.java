/*
 * Lists goods passed as a serializable List of GoodsInfoVo under EXTRA_GOODS_DETAIL. Each item is
 * inflated into a row and added to assOrderGoodsLayout, and the totals for count, weight and
 * volume are filled. These views come from GoodsDetailBaseActivity. When a list is present the
 * matters section is hidden; null numeric fields count as zero in the totals. A null list leaves
 * the base layout untouched.
 */
package com.iss.lec.modules.orderassign.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.GoodsDetailBaseActivity;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.GoodsInfoVo;
import com.iss.lec.sdk.entity.subentity.Quotation;

import java.util.List;

public class GoodsDetailActivity extends GoodsDetailBaseActivity<Quotation> {


    private static final String TAG = GoodsDetailActivity.class.getSimpleName();
    private List<GoodsInfoVo> goodsList;
    /**
     * Intent key under which callers must put the goods list.
     */
    public static final String EXTRA_GOODS_DETAIL = "assign_goods_datail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unchecked cast from Serializable; a missing extra yields null.
        goodsList = (List<GoodsInfoVo>)getIntent().getSerializableExtra(EXTRA_GOODS_DETAIL);
        showGoodsList(goodsList);
    }

    /**
     * 当前方法对货物进行详细的显示
     */
    public void showGoodsList(List<GoodsInfoVo> goodsList) {
        // With a null list, neither the rows nor the totals are set.
        if (goodsList != null) {
            mattersLayout.setVisibility(View.GONE);
            renderGoods(goodsList);
        }
    }

    private void renderGoods(List<GoodsInfoVo> goodsList) {

        // An empty list still reaches the totals below, which then show 0.
        double amountSum = 0;
        double weightSum = 0;
        double cubageSum = 0;
        /**
         * 渲染报价或运单中的货物信息
         */
        if (goodsList != null && goodsList.size() > 0) {
            amountSum = 0;
            weightSum = 0;
            cubageSum = 0;
            for (GoodsInfoVo goods : goodsList) {
                if (goods != null) {
                    // A null amount counts as zero, so that item adds nothing to the weight or
                    // volume totals; amount 3 with weight 2.5 adds 7.5.
                    double tempAmount = goods.goodsAmount != null ? goods.goodsAmount : 0;
                    amountSum += tempAmount;
                    weightSum += (goods.goodsWeight != null ? goods.goodsWeight : 0) * tempAmount;
                    cubageSum += (goods.goodsCubage != null ? goods.goodsCubage : 0) * tempAmount;

                    // Inflated without attaching; addView below attaches it to the goods
                    // container.
                    View goodsView = LayoutInflater.from(this).inflate(R.layout.order_goods_list_item, null, false);
                    TextView goodsNameText = (TextView) goodsView.findViewById(R.id.tv_order_goods_name);
                    TextView goodsTypeText = (TextView) goodsView.findViewById(R.id.tv_order_goods_type);
                    TextView goodsAmountText = (TextView) goodsView.findViewById(R.id.tv_order_goods_count);
                    TextView goodsWeightText = (TextView) goodsView.findViewById(R.id.tv_order_goods_weight);
                    TextView goodsCubageText = (TextView) goodsView.findViewById(R.id.tv_order_goods_volume);
                    TextView goodsPackageInfoText = (TextView) goodsView.findViewById(R.id.tv_order_goods_package);

                    goodsTypeText.setText(goods.goodsType);
                    goodsNameText.setText(goods.goodsName);
                    goodsPackageInfoText.setText(goods.goodsPackageInfo);
                    // Per-row values are formatted from the raw fields, not from the null-safe
                    // totals.
                    goodsAmountText.setText(NumberFormatUtils.formatNumber(goods.goodsAmount, "###,###"));
                    goodsWeightText.setText(NumberFormatUtils.formatNumber(goods.goodsWeight, "###,###.####"));
                    goodsCubageText.setText(NumberFormatUtils.formatNumber(goods.goodsCubage, "###,###.####"));

                    // Rows are appended, so calling showGoodsList again adds a second set rather
                    // than replacing the first.
                    assOrderGoodsLayout.addView(goodsView);
                }

            }
        }
        totalCountText.setText(NumberFormatUtils.formatNumber(amountSum, "###,###"));
        // The weight total uses two decimals, while per-row weights and the volume total use up to
        // four.
        totalWeightText.setText(NumberFormatUtils.formatNumber(weightSum, "###,###.##"));
        totalVolumeText.setText(NumberFormatUtils.formatNumber(cubageSum, "###,###.####"));


    }

}
