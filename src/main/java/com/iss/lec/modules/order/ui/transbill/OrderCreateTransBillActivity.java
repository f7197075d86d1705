/*
 * Builds a waybill, the inherited transBill, from an order and submits it. onCreate reads the
 * order from the intent and creates the adapters in initViews, then calls reloadOrder. bindOrder
 * and loadCarriers then fill both the bill and the screen. Goods and the receiving address can be
 * replaced through onActivityResult. canCommit copies the edited fields and status "20" into the
 * bill before the base check, and submitOrder sends the bill through CommitBillPresenter. Success
 * shows a toast and finishes with RESULT_OK.
 */
package com.iss.lec.modules.order.ui.transbill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.ListViewUtils;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.modules.order.callback.TransBillCallback;
import com.iss.lec.modules.order.presenter.CommitBillPresenter;
import com.iss.lec.modules.order.ui.OrderNavigator;
import com.iss.lec.modules.order.ui.adapter.CarrierInfoAdapter;
import com.iss.lec.modules.order.ui.adapter.GoodsCountAdapter;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.OrderTransBill;
import com.iss.lec.sdk.entity.subentity.OrderTransGoods;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 生成运单: fills a waybill from the order, lets the carrier complete its numbers, receiver, time
 * requirements, goods and remark, and submits it (code 125). The order then waits for the waybill
 * to be confirmed (status "20").
 */
public class OrderCreateTransBillActivity extends OrderCreateTransBaseActivity implements TransBillCallback {

    @ViewInject(id = R.id.ll_btn_create_trans_no)
    protected LinearLayout createTransNoLayout;
    @ViewInject(id = R.id.ll_old_trans_price)
    protected LinearLayout oldTransPriceLayout;
    @ViewInject(id = R.id.ll_confirm_price)
    protected LinearLayout confirmPriceLayout;
    @ViewInject(id = R.id.tv_goods_change_flag)
    protected TextView goodsChangeFlagView;
    @ViewInject(id = R.id.tv_order_goods_payType)
    protected TextView payTypeView;

    /**
     * This is the order's amount, or 0 when the order has none. canCommit uses it as the bill's
     * price.
     */
    private double amount;// 订单金额
    private CommitBillPresenter commitPresenter;
    private CarrierInfoAdapter carrierAdapter;
    private GoodsCountAdapter goodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_confirm_trans_bill);

        // The state is set first, before any of the base-class steps below run.
        orderState = STATE_CREATE;
        readOrderFromIntent();
        // The adapters must exist before reloadOrder: its answers fill them.
        initViews();
        setupDeliveryTypeListener();
        reloadOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created only on the first submit, so it can still be null here.
        if (commitPresenter != null) {
            commitPresenter.detachView();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleRes(R.string.order_create_bill_title);
        // The waybill number is given when the waybill is confirmed, and so is the price.
        transBillNoText.setVisibility(View.VISIBLE);
        createTransNoLayout.setVisibility(View.GONE);
        transBillNoEdit.setVisibility(View.GONE);
        oldTransPriceLayout.setVisibility(View.GONE);
        confirmPriceLayout.setVisibility(View.GONE);
        goodsChangeFlagView.setVisibility(View.VISIBLE);
        // The carrier adapter starts with no data. The goods adapter gets the current goodsList,
        // and setGoods later replaces that data through initContent.
        carrierAdapter = new CarrierInfoAdapter(this, null);
        preCarrierListView.setAdapter(carrierAdapter);
        goodsAdapter = new GoodsCountAdapter(this, goodsList);
        goodsListView.setAdapter(goodsAdapter);
    }

    @Override
    public void loadCarriers(List<CarrierInfo> carriers) {
        // The carriers are kept on the bill as orderTransferList as well as shown. The list height
        // is recomputed after its rows change.
        transBill.orderTransferList = carriers;
        carrierAdapter.setData(carriers);
        carrierAdapter.notifyDataSetChanged();
        ListViewUtils.setListViewHeightWithExtra(preCarrierListView, 0);
    }

    /**
     * 读取订单,将订单中的信息填充到运单中
     */
    @Override
    protected void bindOrder(Order od) {
        // Right after the base fill, the four numbers are copied into the bill and into the views.
        // canCommit later reads the edit fields back, so the carrier's edits win.
        fillBillFromOrder(od);
        transBill.waybillNumber = od.waybillNumber;
        transBill.waybillNo = od.waybillNo;
        transBill.requirementNo = od.requirementNo;
        transBill.containerNo = od.containerNo;
        // waybillNumber is shown read-only, while waybillNo, requirementNo and containerNo go into
        // fields the carrier can edit.
        transBillNoText.setText(od.waybillNumber);
        goodsNoEdit.setText(od.waybillNo);
        carNoEdit.setText(od.requirementNo);
        boxNoEdit.setText(od.containerNo);

        transBill.transRequireList = od.transRequireList;
        showGoodsMatters(od.transRequireList, true);
        transBill.shipperId = od.shipperId;
        transBill.payType = od.payType;
        payTypeView.setText(od.showPayType(appContext));
        // Example: a null amount shows as the formatted 0.0, and an amount of 1200.5 becomes both
        // the displayed total and the price.
        amount = od.amount == null ? 0.0D : od.amount.doubleValue();
        totalFeeText.setText(NumberFormatUtils.formatMoney(this, amount));
        transBill.receiptCount = od.receiptCount;
        // The receipt code is set only when the order has a receipt. Otherwise the bill keeps what
        // fillBillFromOrder left there.
        if (od.receipt != null) {
            transBill.receipt = od.receipt.code;
        }

        // Without a quotation or its source goods, the enquiry code, shipper, addresses, totals
        // and goods are left unchanged.
        if (od.quotation != null && od.quotation.sourceGoods != null) {
            SourceGoods sourceGoods = od.quotation.sourceGoods;
            orderGoodsNoText.setText(sourceGoods.enquiryCode);
            transBill.enquiryCode = sourceGoods.enquiryCode;
            if (sourceGoods.owner != null) {
                goodsShipperWidget.setShippeNameAuth(sourceGoods.owner);
                if (sourceGoods.owner.creditLevel != null) {
                    goodsShipperWidget.setShippeCredit(sourceGoods.owner.creditLevel.creditImgUrl);
                }
            }
            transBill.startAddr = sourceGoods.shipper;
            transBill.endAddr = sourceGoods.receiver;
            if (transBill.endAddr != null) {
                // endAddr is the same object as sourceGoods.receiver, so the source goods'
                // receiver also gets this delivery type.
                transBill.endAddr.deliveryType = sourceGoods.deliveryType;
                fillReceiveAddr();
            }
            // These totals can be replaced after a goods edit that returns a total.
            transBill.totalWeight = sourceGoods.totalWeight;
            transBill.totalVolume = sourceGoods.totalVolume;
            setGoods(sourceGoods.goodsList);
        }
    }

    /**
     * The bill takes the goods type of the first item and each item its type code.
     */
    private void setGoods(ArrayList<OrderTransGoods> goods) {
        // The field is replaced by the given list, and the items in it are changed in place.
        goodsList = goods;
        if (goodsList != null) {
            // Example: for items typed [null, B, C], items 1 and 2 get typeCode B and C. goodsType
            // is not set, because the first item has no type.
            for (int i = 0; i < goodsList.size(); i++) {
                if (goodsList.get(i).type != null) {
                    goodsList.get(i).typeCode = goodsList.get(i).type.code;
                    if (i == 0) {
                        transBill.goodsType = goodsList.get(i).type.code;
                    }
                }
            }
        }
        // A null list is stored too, and initContent then hides the goods section.
        transBill.goodsList = goodsList;
        initContent();
    }

    /**
     * 显示货物列表
     */
    @Override
    protected void initContent() {
        // The goods section is visible only when there is at least one item.
        orderGoodsParentLayout.setVisibility(goodsList != null && goodsList.size() > 0 ? View.VISIBLE : View.GONE);
        goodsAdapter.setData(goodsList);
        goodsAdapter.notifyDataSetChanged();
        ListViewUtils.setListViewHeightWithExtra(goodsListView, 0);
    }

    /**
     * Copies what the carrier entered into the bill. The numbers were checked when leaving the
     * first step.
     */
    @Override
    protected boolean canCommit() {
        // The price is the amount as loaded; this screen never edits it.
        transBill.price = amount;
        if (timeRequire != null) {
            transBill.planSendTime = timeRequire.planeDeliveryTime;
            transBill.planRecieveTime = timeRequire.lastArrivalTime;
            transBill.pickUpTime = timeRequire.pickUpTime;
            // pickUpTimeType is copied only when a pick-up time was given, so a type is never sent
            // without a time.
            if (!TextUtils.isEmpty(timeRequire.pickUpTime)) {
                transBill.pickUpTimeType = timeRequire.pickUpTimeType;
            }
        }
        // The trimmed edit texts overwrite the numbers that bindOrder copied in.
        transBill.waybillNo = goodsNoEdit.getText().toString().trim();
        transBill.requirementNo = carNoEdit.getText().toString().trim();
        transBill.containerNo = boxNoEdit.getText().toString().trim();
        transBill.orderStatus = "20";
        if (transBill.endAddr != null) {
            // The delivery type follows the current receiving address, which may have been
            // replaced by the address picker.
            transBill.deliveryType = transBill.endAddr.deliveryType;
        }
        transBill.remark = orderMarkEdit.getText().toString().trim();
        // operCode becomes "04" only for a booked goods source; otherwise it is left as it was.
        if (transBill.checkIsBookGoodSource()) {
            transBill.operCode = "04";
        }
        // The base check decides whether the bill is submitted, but the bill's fields are already
        // set even if that check fails.
        return super.canCommit();
    }

    @Override
    protected void submitOrder() {
        if (commitPresenter == null) {
            // This activity serves as both the presenter's context and its TransBillCallback.
            commitPresenter = new CommitBillPresenter(this, this);
        }
        commitPresenter.commitBill(transBill);
    }

    @Override
    public void transBillResult(ResultEntityV2<OrderTransBill> result) {
        // The result's message is replaced by the fixed create-failure text.
        result.resultMsg = getString(R.string.order_create_bill_fail);
        handleResult(result);
    }

    @Override
    public void onTransBillDone() {
        showToast(R.string.order_create_bill_success);
        // RESULT_OK tells the caller that the waybill was created.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 编辑货物
     */
    @Override
    public void editGoodsInfo(View v) {
        // REQUEST_CODE_ALT lets onActivityResult treat the answer as a goods edit.
        OrderNavigator.startGoodsEdit(this, goodsList, false, false, REQUEST_CODE_ALT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees every result first. Here, a screen that does not return RESULT_OK
        // changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (REQUEST_SELECT_ADDR == requestCode) {
            // The "recieiverAddr" key must be spelled exactly as the address picker sends it. A
            // null address keeps the current one.
            Serializable address = data.getSerializableExtra("recieiverAddr");
            if (address != null) {
                transBill.endAddr = (Address) address;
                fillReceiveAddr();
            }
        } else if (REQUEST_CODE_ALT == requestCode) {
            Serializable goods = data.getSerializableExtra("orderGoodsInfo");
            OrderTransGoods total = (OrderTransGoods) data.getSerializableExtra("orderGoodsInfoTotal");
            // The totals are replaced only when a total comes back with the goods. Goods without a
            // total keep the old weight and volume.
            if (goods != null) {
                if (total != null) {
                    transBill.totalWeight = total.weight;
                    transBill.totalVolume = total.volume;
                }
                // setGoods recomputes the type codes and the bill's goods type, then redraws the
                // list.
                setGoods((ArrayList<OrderTransGoods>) goods);
            }
        }
    }
}
