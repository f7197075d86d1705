/*
 * Shows the goods list and transport requirements for one source of goods, whose number arrives in
 * the launching intent. onCreate reads that number, requestGoods wraps it in a Quotation, and
 * sendRequest runs a DriverBaseNetTask of type 206. The callback copies the goods list and the
 * requirement list into a GoodsDetail, and showGoodsDetail draws both. The request entity, the
 * task and the target layouts are inherited fields that these methods share.
 */
package com.iss.lec.modules.quotation.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.GoodsDetailBaseActivity;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.Goods;
import com.iss.lec.sdk.entity.subentity.GoodsDetail;
import com.iss.lec.sdk.entity.subentity.Matter;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

import java.util.List;

public class QuotationGoodsDetail extends GoodsDetailBaseActivity<Quotation> {

    /**
     * Intent extra key for the source number; QuoteActivity.toGoodsDetail writes it under this
     * key.
     */
    public static final String SOURCE_CODE_KEY = "source_code";

    private static final String TAG = QuotationGoodsDetail.class.getSimpleName();

    private String sourceCode;

    /**
     * On rcode 0 a GoodsDetail is built even when data is null, so the screen still renders:
     * matters are hidden and the totals show 0. On any other rcode, the server message is logged
     * and then replaced by the generic error string before handleResult sees it. A null result
     * only gives a toast.
     */
    private ResultListener<Quotation> callback = new ResultListener<Quotation>() {
        @Override
        public void onResult(ResultEntityV2<Quotation> result) {
            dismissProgressDialog();
            if (result != null) {
                if (result.rcode != null && result.rcode == 0) {
                    GoodsDetail detail = new GoodsDetail();
                    if (result.data != null){
                        detail.dataList = result.data.dataList;
                        detail.transportRequire = result.data.transportRequire;
                    }
                    showGoodsDetail(detail);
                } else {
                    Logger.debug("获取报价单货物列表失败-server", result.resultMsg);
                    result.resultMsg = getString(R.string.order_get_goods_error);
                    handleResult(result);
                }
            } else {
                Logger.debug("获取报价单货物列表失败-error");
                showToast(R.string.order_get_goods_error);
            }
        }

        @Override
        public void onFinish() {
            showProgressDialog();
        }
    };

    /**
     * Weight and volume are per unit, so each item's weight or volume is multiplied by its count
     * before summing. For example, items with (count 3, weight 2.5) and (count 2, weight 1) give
     * total count 5 and total weight 9.5. A null count counts as 0, so that item adds nothing to
     * the totals, but its row is still shown. The totals are written even for a null or empty
     * list, and then show 0. Rows are appended and never cleared, so a second call duplicates
     * them.
     */
    private void renderGoods(List<Goods> renderedList) {
        int totalCount = 0;
        double totalWeight = 0D;
        double totalVolume = 0D;
        if (renderedList != null && renderedList.size() > 0) {
            for (Goods item : renderedList) {
                if (item != null) {
                    int count = item.count != null ? item.count : 0;
                    totalCount += count;
                    double weight = (item.weight != null ? item.weight.doubleValue() : 0D);
                    totalWeight += count * weight;
                    double volume = (item.volume != null ? item.volume.doubleValue() : 0D);
                    totalVolume += count * volume;

                    // The row is inflated with no parent, so addView gives it default layout
                    // params rather than those of the XML root.
                    View v = LayoutInflater.from(this).inflate(R.layout.order_goods_list_item,
                            null, false);
                    TextView name = (TextView) v.findViewById(R.id.tv_order_goods_name);
                    TextView type = (TextView) v.findViewById(R.id.tv_order_goods_type);
                    TextView count_v = (TextView) v.findViewById(R.id.tv_order_goods_count);
                    TextView weight_v = (TextView) v.findViewById(R.id.tv_order_goods_weight);
                    TextView volume_v = (TextView) v.findViewById(R.id.tv_order_goods_volume);
                    TextView packing_v = (TextView) v.findViewById(R.id.tv_order_goods_package);
                    type.setText(item.type);
                    name.setText(item.name);
                    packing_v.setText(item.packing);
                    count_v.setText(NumberFormatUtils.formatNumber(item.count, "###,###"));
                    weight_v.setText(NumberFormatUtils.formatNumber(item.weight, "###,###.####"));
                    volume_v.setText(NumberFormatUtils.formatNumber(item.volume, "###,###.####"));
                    assOrderGoodsLayout.addView(v);
                }
            }
        }

        totalCountText.setText(NumberFormatUtils.formatNumber(totalCount, "###,###"));
        totalWeightText.setText(NumberFormatUtils.formatNumber(totalWeight, "###,###.####"));
        totalVolumeText.setText(NumberFormatUtils.formatNumber(totalVolume, "###,###.####"));
    }

    /**
     * If requestEntity is null, only an error is logged: no task is created and no progress dialog
     * appears.
     */
    private void sendRequest(int requestType) {
        if (requestEntity == null) {
            Logger.error("param quotation is null !");
        } else {
            // The request type picks the request the task sends; this screen only passes 206.
            netTask = new DriverBaseNetTask<>(appContext, callback, requestType);
            netTask.execute(requestEntity);
        }
    }

    private void requestGoods() {
        requestEntity = new Quotation();
        requestEntity.sourceNo = sourceCode;
        sendRequest(206);
    }

    public void showGoodsDetail(GoodsDetail detail) {
        if (detail != null) {
            showMatters(detail.transportRequire);
            renderGoods(detail.dataList);
        }
    }

    /**
     * Each matter becomes a CheckBox, checked when isChecked is non-zero. Visibility is toggled on
     * mattersLayout, but the boxes go into mattersGrid.
     */
    public void showMatters(List<Matter> matters) {
        if (matters == null || matters.size() < 1) {
            mattersLayout.setVisibility(View.GONE);
            return;
        }
        mattersLayout.setVisibility(View.VISIBLE);

        LayoutInflater inflater = getLayoutInflater();
        Matter singleData;
        for (int i = 0; i < matters.size(); i++) {
            singleData = matters.get(i);
            View mattersItem = inflater.inflate(R.layout.order_assign_goods_matter, null, false);
            CheckBox mattersCheckBox = (CheckBox) mattersItem.findViewById(R.id.ck_goods_matter);
            mattersCheckBox.setText(singleData.attr);
            mattersCheckBox.setTextColor(getResources().getColor(R.color.c_666666));
            mattersCheckBox.setChecked(singleData.isChecked == 0 ? false : true);
            mattersGrid.addView(mattersItem);
        }
    }

    /**
     * An empty or missing source number means no request is sent, and the screen stays unfilled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sourceCode = getIntent().getStringExtra(SOURCE_CODE_KEY);
        if (TextUtils.isEmpty(sourceCode)) {
            Logger.error(TAG, "get enquiry code from intent failed, enquiry code is empty");
        } else {
            requestGoods();
        }
    }

}
