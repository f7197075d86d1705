/*
 * Binds each SupplyGoods record to one row of a goods-source list. fillView sets the number,
 * publish time and both addresses, then passes the goods block to fillGoodsDetails and wires the
 * look button to the selection listener. The listener is set separately through setListener and is
 * read only when a click happens, so it may be set after rows are bound. Every branch of
 * fillGoodsDetails sets the visibility of all three goods views, so none of them keeps a
 * visibility from an earlier fill.
 */
package com.iss.lec.modules.transport.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.modules.transport.entity.SupplyGoods;
import com.iss.lec.sdk.entity.subentity.SourceCar;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

public class GoodsSourceListAdapter extends CommonAdapter<SupplyGoods> {
    private Context context;
    /**
     * Null until setListener is called; while it is null, taps on the look button do nothing.
     */
    private SupplyGoodsSelectListener listener;
    public DriverBaseNetTask<SourceCar, ResultEntityV2<SourceCar>> netTask;

    public GoodsSourceListAdapter(Context context, List<SupplyGoods> goods) {
        super(context, goods);
    }

    /**
     * Fill goods details.
     */
    private void fillGoodsDetails(CommonAdapter.ViewHolder viewHolder, SupplyGoods model) {
        // The goods name, volume and weight views are set only by this method, never by fillView.
        TextView tvGoodsInfo = (TextView) viewHolder.getView(R.id.tv_trans_goods_source_item_goods_name);
        TextView tvGoodsInfoVolume = (TextView) viewHolder.getView(R.id.tv_trans_goods_source_item_goods_volume);
        TextView tvGoodsInfoWeight = (TextView) viewHolder.getView(R.id.tv_trans_goods_source_item_goods_weight);

        // Only the first goods entry is shown. A null or empty list or a null first entry hides
        // all three goods views.
        if (null != model.goods && model.goods.size() > 0 && null != model.goods.get(0)) {
            tvGoodsInfo.setText(model.goods.get(0).goodsName);
            tvGoodsInfo.setVisibility(View.VISIBLE);

            String goodsWeight;
            // A null weight becomes "0", which hides the weight view below. Otherwise the text is
            // parsed with parseDoubleSafely and formatted with thousands grouping and at most two
            // fraction digits, so "1234.5" shows as "1,234.5".
            if (null == model.goods.get(0).goodsWeight) {
                goodsWeight = "0";
            } else {
                goodsWeight = NumberFormatUtils.formatNumber(NumberFormatUtils.parseDoubleSafely(model.goods.get(0).goodsWeight), "###,###.##");
            }

            String goodsVolume;
            // Volume uses the same rule as weight, so a null capacity also ends as "0".
            if (null == model.goods.get(0).capacity) {
                goodsVolume = "0";
            } else {
                goodsVolume = NumberFormatUtils.formatNumber(NumberFormatUtils.parseDoubleSafely(model.goods.get(0).capacity), "###,###.##");
            }
            // The test compares formatted text, not the number, so any value that formats to "0"
            // hides the view. For example, 0.001 rounds to "0" under the two-digit pattern.
            if (!"0".equals(goodsVolume)) {
                tvGoodsInfoVolume.setVisibility(View.VISIBLE);
                tvGoodsInfoVolume.setText(getContext().getString(R.string.trans_car_source_length_value_no_desc, goodsVolume));
            } else {
                tvGoodsInfoVolume.setVisibility(View.GONE);
            }

            if (!"0".equals(goodsWeight)) {
                tvGoodsInfoWeight.setVisibility(View.VISIBLE);
                // Weight text goes into the kilo unit string resource; volume above uses its own
                // resource.
                tvGoodsInfoWeight.setText(getContext().getString(R.string.order_goods_unit_kilo, goodsWeight));
            } else {
                tvGoodsInfoWeight.setVisibility(View.GONE);
            }
        } else {
            tvGoodsInfoWeight.setVisibility(View.GONE);
            tvGoodsInfoVolume.setVisibility(View.GONE);
            tvGoodsInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.trans_goods_source_list_item;
    }

    public void setListener(SupplyGoodsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void fillView(CommonAdapter.ViewHolder viewHolder, final SupplyGoods model, int position) {
        TextView tvNo = (TextView) viewHolder.getView(R.id.tv_trans_goods_source_no);
        TextView tvDeliveryAddr = (TextView) viewHolder.getView(R.id.tv_trans_goods_source_item_start_addr);
        TextView tvArrivalAddr = (TextView) viewHolder.getView(R.id.tv_trans_goods_source_item_end_addr);
        TextView tvLook = (TextView) viewHolder.getView(R.id.tv_trans_goods_source_item_look);
        TextView tvPublish = (TextView) viewHolder.getView(R.id.tv_trans_goods_source_item_time);

        tvPublish.setText(model.createTime);

        tvNo.setText(getContext().getString(R.string.trans_goods_source_no, model.supplyGoodsNo));
        // An isViewed value of 0 shows the number in blue. Any other value shows it in grey.
        if (model.isViewed == 0) {
            tvNo.setTextColor(getContext().getResources().getColor(R.color.bg_common_blue_btn_confirm));
        } else {
            tvNo.setTextColor(getContext().getResources().getColor(R.color.dim_gray));
        }

        // A missing delivery address shows the nationwide label instead of an address; arrival
        // below follows the same rule.
        if (null != model.deliveryAddress) {
            tvDeliveryAddr.setText(model.deliveryAddress.addr);
        } else {
            tvDeliveryAddr.setText(R.string.str_label_nationwide);
        }
        if (null == model.arrivalAddress) {
            tvArrivalAddr.setText(R.string.str_label_nationwide);
        } else {
            tvArrivalAddr.setText(model.arrivalAddress.addr);
        }

        fillGoodsDetails(viewHolder, model);

        // A new click listener is attached on every fill, replacing the one from the row's
        // previous model, so a tap always reports this model's supplyGoodsId.
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSelect(model.supplyGoodsId);
                }
            }
        });
    }

    /**
     * Receives the supplyGoodsId of the row whose look button was tapped.
     */
    public interface SupplyGoodsSelectListener {
        void onSelect(String id);
    }
}
