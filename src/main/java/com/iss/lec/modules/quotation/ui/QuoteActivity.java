/*
 * Lets a driver view one source of goods and submit quotations for it. onCreate reads the
 * quotation type and the source number, and requestSourceGoods fetches the source with a task of
 * type 303. Its callback stores the permission map and the SourceGoods, and then bindSourceGoods
 * fills the views. When the source loaded and the quote permission is granted, fillNoQuoteList
 * shows the list of items to quote and a commit button. Commit validates the list, asks for
 * confirmation, and submitQuotation sends it using quotationType as the request type. On success
 * the activity returns RESULT_OK and closes.
 */
package com.iss.lec.modules.quotation.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.NoScrollListView;
import com.iss.lec.common.component.SlideShowView;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.intf.ui.TextInputValidator;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.widget.GoodsShipperWidget;
import com.iss.lec.modules.quotation.ui.QuotationAgainListAdapter;
import com.iss.lec.modules.quotation.callback.QuotationTypedView;
import com.iss.lec.sdk.entity.subentity.Car;
import com.iss.lec.sdk.entity.subentity.Goods;
import com.iss.lec.sdk.entity.subentity.GoodsOwner;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.biz.PermissionUtil;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuoteActivity extends LecAppBaseActivity<Quotation> implements QuotationTypedView {

    @ViewInject(id = R.id.tv_quotation_no)
    private TextView quotationNoText;

    @ViewInject(id = R.id.tv_quotation_quote_address_start)
    private TextView startAddressText;

    @ViewInject(id = R.id.tv_quotation_quote_address_end)
    private TextView endAddressText;

    @ViewInject(id = R.id.tv_quotation_quote_loading_time)
    private TextView loadingTimeText;

    @ViewInject(id = R.id.tv_quotation_quote_latest_arrive_time)
    private TextView latestArriveTimeText;

    @ViewInject(id = R.id.tv_quotation_detail_goods_info_eff_time)
    private TextView goodsInfoEffTimeText;

    @ViewInject(id = R.id.tv_quotation_detail_trans_time)
    private TextView transitTimeText;

    @ViewInject(id = R.id.et_quotation_quote_min_expected_price)
    private EditText minExpectedPriceInput;

    @ViewInject(id = R.id.et_quotation_quote_max_expected_price)
    private EditText maxExpectedPriceInput;

    @ViewInject(id = R.id.tv_quotation_quote_pick_up_time)
    private TextView pickUpTimeText;

    @ViewInject(id = R.id.tv_quotation_quote_publish_count)
    private TextView publishCountText;

    @ViewInject(id = R.id.tv_quotation_quote_deal_count)
    private TextView dealCountText;

    @ViewInject(id = R.id.gsw_quota_detail_shipper_info)
    protected GoodsShipperWidget shipperInfoWidget;

    @ViewInject(id = R.id.ssv_quote_image)
    private SlideShowView goodsImageSlideShow;

    @ViewInject(id = R.id.iv_quotation_quote_owner_auth_shidi)
    private ImageView shidiAuthIcon;

    @ViewInject(id = R.id.iv_quotation_quote_owner_auth_yunshu)
    private ImageView yunshuAuthIcon;

    @ViewInject(id = R.id.tv_quotation_quote_goods_name)
    private TextView goodsNameText;

    @ViewInject(id = R.id.tv_quotation_quote_goods_type)
    private TextView goodsTypeText;

    @ViewInject(id = R.id.tv_quotation_quote_goods_weight)
    private TextView goodsWeightText;

    @ViewInject(id = R.id.tv_quotation_quote_goods_volume)
    private TextView goodsVolumeText;

    @ViewInject(id = R.id.tv_quotation_quote_car_type)
    private TextView carTypeText;

    @ViewInject(id = R.id.tv_quotation_quote_car_length)
    private TextView carLengthText;

    @ViewInject(id = R.id.tv_quotation_quote_car_weight)
    private TextView carWeightText;

    @ViewInject(id = R.id.tv_quotation_quote_deliver_type)
    private TextView deliverTypeText;

    @ViewInject(id = R.id.tv_quotation_quote_contact_name)
    private TextView contactNameText;

    @ViewInject(id = R.id.tv_quotation_quote_contact_mobile)
    private TextView contactMobileText;

    @ViewInject(id = R.id.tv_quotation_quote_history_good_evaluate)
    private TextView goodEvaluateText;

    @ViewInject(id = R.id.v_tv_quotation_line)
    private View dividerView;

    @ViewInject(id = R.id.quotation_quota_type)
    private TextView quotaTypeText;

    @ViewInject(id = R.id.lv_need_quotation)
    private NoScrollListView needQuotationList;

    @ViewInject(id = R.id.tv_remark)
    private TextView remarkText;

    @ViewInject(click = "toGoodsDetail", id = R.id.tv_to_goods_detail)
    private TextView toGoodsDetailButton;

    @ViewInject(id = R.id.et_quotation_quote_price)
    private EditText quotePriceInput;

    @ViewInject(id = R.id.rl_quotation_quote_price)
    private RelativeLayout quotePriceLayout;

    @ViewInject(id = R.id.ll_quotation_quote_owner_info)
    private LinearLayout ownerInfoLayout;

    private QuotationAgainListAdapter quoteAdapter;

    private ImageCacheManager imageCache = ImageCacheManager.getInstance();

    /**
     * Permission map from the source-goods response; bindSourceGoods checks the quote permission
     * against it.
     */
    private Map<String, Boolean> authMap;

    /**
     * Both tasks are kept in fields so onDestroy can cancel them.
     */
    private DriverBaseNetTask<Quotation, ResultEntityV2<Quotation>> quotationTask;

    private DriverBaseNetTask<SourceGoods, ResultEntityV2<SourceGoods>> sourceGoodsTask;


    /**
     * Taken from the quotation_type extra, with -1 when the extra is absent. It also becomes the
     * request type of the submit task.
     */
    private int quotationType;

    /**
     * sourceNo comes from source_good_no. quotationNo is read only when the type is 204 and is
     * sent only by non-205 submissions.
     */
    private String sourceNo;
    private String quotationNo;

    private SourceGoods sourceGoods;

    /**
     * The listener sets its own field to null on the first result, so any later requestSourceGoods
     * call, such as from showDetail, hands the task a null listener.
     */
    private ResultListener<SourceGoods> sourceGoodsCallback = new ResultListener<SourceGoods>() {
        @Override
        public void onResult(ResultEntityV2<SourceGoods> result) {
            dismissProgressDialog();
            sourceGoodsCallback = null;
            if (result == null || result.rcode == null) {
                Logger.error("result or rcode is null !");
            } else if (result.rcode == 0) {
                authMap = result.authEntitys;
                sourceGoods = result.data;
                bindSourceGoods();
            } else {
                handleResult(result);
            }
        }

        @Override
        public void onFinish() {
            showProgressDialog();
        }
    };

    /**
     * quotationType is set to "01" on the passed quote before validation, so the quote is changed
     * even when validation fails. The text is compared as a Float but stored as a Double parsed
     * separately, so "12.5" passes and sets price 12.5, while "0" gives the minimum-price toast.
     */
    private boolean validateQuotePrice(Quotation quote) {
        quote.quotationType = "01";
        String priceString = quotePriceInput.getText().toString();
        if (TextUtils.isEmpty(priceString)) {
            showToast(R.string.error_quote_no_quote_price);
        } else if (Float.valueOf(priceString) <= 0f) {
            showToast(R.string.error_quote_no_quote_price_min);
        } else {
            quote.price = Double.valueOf(priceString);
            return true;
        }
        return false;
    }

    /**
     * The dialog is shown before its buttons are configured. Cancel only dismisses. Confirm
     * submits the captured list first and then dismisses.
     */
    private void showConfirmDialog(final List<Quotation> quotationList) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.show();
        dialog.showDoubleButtons(R.string.cancel, R.string.confirm);
        dialog.setTitleText(R.string.sure_commit_quotation_tips);
        dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitQuotation(quotationList);
                dialog.dismiss();
            }
        });
    }

    /**
     * rcode 0 shows a toast, sends the action_get_statistic_count broadcast, sets RESULT_OK and
     * closes. rcode 10002 only shows the recommit toast and keeps the screen open. A null result
     * or rcode is just logged after the dialog is dismissed.
     */
    private ResultListener<Quotation> quotationCallback = new ResultListener<Quotation>() {
        @Override
        public void onResult(ResultEntityV2<Quotation> result) {
            dismissProgressDialog();
            if (result == null || result.rcode == null) {
                Logger.error("result or rcode is null !");
            } else if (result.rcode == 0) {
                Logger.debugWithArgs("报价成功");
                showToast(R.string.quote_success);
                sendBroadcast(new Intent("action_get_statistic_count"));
                setResult(RESULT_OK);
                finish();
            } else if (result.rcode == 10002) {
                showToast(R.string.recommit_quote);
            } else {
                handleResult(result);
            }
        }

        @Override
        public void onFinish() {
            showProgressDialog();
        }
    };

    /**
     * Uses start() with a SourceGoods carrying only the source number. The listener passed is
     * whatever sourceGoodsCallback holds at call time.
     */
    private void requestSourceGoods(String sourceNo) {
        sourceGoodsTask = new DriverBaseNetTask<SourceGoods, ResultEntityV2<SourceGoods>>(this,
                sourceGoodsCallback, 303);
        SourceGoods params = new SourceGoods();
        params.sourceNo = sourceNo;
        sourceGoodsTask.start(params);

    }

    /**
     * Each optional field is written only when present, so absent dates or times keep the layout's
     * default text. A non-null photo list shows the slideshow even when it is empty.
     */
    private void bindSourceGoods() {
        if (sourceGoods != null) {
            if(sourceGoods.pohotoList!=null){
                goodsImageSlideShow.setVisibility(View.VISIBLE);
                goodsImageSlideShow.setGoodsImage(sourceGoods.pohotoList);
            }else{
                goodsImageSlideShow.setVisibility(View.GONE);
            }
            startAddressText.setText(sourceGoods.getFullStartAddress());
            endAddressText.setText(sourceGoods.getFullEndAddress());
            quotationNoText.setText(sourceGoods.enquiryCode);

            if (!TextUtils.isEmpty(sourceGoods.planDeliverDate)) {
                loadingTimeText.setText(DateUtils.formatDateMinute(sourceGoods.planDeliverDate));
            }

            if (!TextUtils.isEmpty(sourceGoods.planRecieveTime)) {
                latestArriveTimeText.setText(DateUtils.formatDateMinute(sourceGoods.planRecieveTime));
            }

            if (!TextUtils.isEmpty(sourceGoods.pickUpTime)) {
                pickUpTimeText.setText(DateUtils.formatDateMinute(sourceGoods.pickUpTime) + sourceGoods.showPickUpType(this, sourceGoods.pickUpTimeType));
            }

            if (!TextUtils.isEmpty(sourceGoods.validity)) {
                goodsInfoEffTimeText.setText(DateUtils.formatDateMinute(sourceGoods.validity));
            }

            if (!TextUtils.isEmpty(sourceGoods.transitTime)) {
                transitTimeText.setText(sourceGoods.transitTime);
            }

            // The reference rates arrive as strings. They are parsed to Double and shown only when
            // positive, so "0" leaves the input untouched.
            if (!TextUtils.isEmpty(sourceGoods.referenceRateMin) && Double.valueOf(sourceGoods.referenceRateMin) > 0) {
                String minExpectedPrice = NumberFormatUtils.formatNumber(Double.valueOf(sourceGoods.referenceRateMin), "###,###.##", true);
                minExpectedPriceInput.setText(minExpectedPrice);
            }

            if (!TextUtils.isEmpty(sourceGoods.referenceRateMax) && Double.valueOf(sourceGoods.referenceRateMax) > 0) {
                String maxExpectedPrice = NumberFormatUtils.formatNumber(Double.valueOf(sourceGoods.referenceRateMax), "###,###.##", true);
                maxExpectedPriceInput.setText(maxExpectedPrice);
            }


            // A null count becomes an empty string inside the text. Both counts use the same
            // deal_count_des format.
            String publish_count = sourceGoods.goodsInqueryCount == null?"":String.valueOf(sourceGoods.goodsInqueryCount);
            String deal_count = sourceGoods.orderCount == null?"":String.valueOf(sourceGoods.orderCount);
            publishCountText.setText(getString(R.string.deal_count_des, publish_count));
            dealCountText.setText(getString(R.string.deal_count_des, deal_count));

            remarkText.setText(sourceGoods.remark);
            Goods goods = sourceGoods.goods;
            if (goods != null) {
                goodsNameText.setText(goods.name);
                goodsTypeText.setText(goods.type);
                if(goods.volume == null){
                    goodsVolumeText.setVisibility(View.GONE);
                }else{
                    goodsVolumeText.setVisibility(View.VISIBLE);
                    String volume = NumberFormatUtils.formatNumber(goods.volume, "###,###.####");
                    goodsVolumeText.setText(getString(R.string.order_goods_totalVolume_des, volume));
                }
                if (goods.weight != null) {
                    // The weight is divided by 1000 before formatting with the ton string, so 2500
                    // becomes 2.5.
                    String weight = NumberFormatUtils.formatNumber(goods.weight.doubleValue() / 1000, "###,###.####");
                    goodsWeightText.setText(getString(R.string.order_goods_unit_ton, weight));
                }
            }
            // All three car texts start hidden. Each becomes visible only if its field is
            // non-empty, and the car weight must also parse to a non-zero value.
            carTypeText.setVisibility(View.GONE);
            carLengthText.setVisibility(View.GONE);
            carWeightText.setVisibility(View.GONE);

            Car car = sourceGoods.car;
            if(car!=null){
                if(!TextUtils.isEmpty(car.model)){
                    carTypeText.setVisibility(View.VISIBLE);
                    carTypeText.setText(car.model);
                }

                if (!TextUtils.isEmpty(car.length)) {
                    carLengthText.setVisibility(View.VISIBLE);
                    carLengthText.setText(getString(R.string.length_des, car.length));
                }
                if (!TextUtils.isEmpty(car.carWeight) && NumberFormatUtils.parseDoubleSafely(car.carWeight) != 0) {
                    carWeightText.setVisibility(View.VISIBLE);
                    carWeightText.setText(getString(R.string.car_source_load_value_no_desc, car.carWeight));
                }

            }

            // With an empty business type the text is hidden, and nothing in this method makes it
            // visible again.
            if (!TextUtils.isEmpty(sourceGoods.businessType)) {
                deliverTypeText.setText(sourceGoods.getBusinessTypeDesc(this));
            } else {
                deliverTypeText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(sourceGoods.commentStat)) {
                goodEvaluateText.setText(sourceGoods.commentStat);
            }

            //设置货主名称和信誉
            shipperInfoWidget.setShippeNameAuth(sourceGoods.owner);
            // The owner info block appears only when the owner is real-name authenticated. The two
            // auth icons show their state through setSelected.
            if (sourceGoods.realNameAuthentication()) {
                ownerInfoLayout.setVisibility(View.VISIBLE);
            } else {
                ownerInfoLayout.setVisibility(View.GONE);
            }
            shidiAuthIcon.setSelected(sourceGoods.realAddressAuthentication());
            yunshuAuthIcon.setSelected(sourceGoods.transportLicenAuthentication());
            //设置货主名称和联系方式
            GoodsOwner owner = sourceGoods.owner;
            // Real contact details are never shown here: both fields get the
            // visible-after-quotation text in red.
            contactNameText.setText(R.string.visible_after_quotation);
            contactMobileText.setText(R.string.visible_after_quotation);
            contactNameText.setTextColor(Color.RED);
            contactMobileText.setTextColor(Color.RED);


            //设置信誉等级
            if (owner.creditLevel != null) {
                shipperInfoWidget.setShippeCredit(owner.creditLevel.creditImgUrl);
            }

        }
        // This runs outside the null check, but still requires sourceGoods, and the quote
        // permission must be granted in authMap before the quote list is built.
        if (sourceGoods != null && PermissionUtil.hasPermission(authMap, "com.isoftstone.hyec.homePage.carry.quoteManagement:quote")) {
            fillNoQuoteList();
        }

    }

    /**
     * The task's request type is quotationType. For 205 the source number is sent. For any other
     * type, the quotation number and quoteFlag "1" are sent instead, for example type 204 with the
     * quotation_no extra.
     */
    void submitQuotation(List<Quotation> quotationList) {
        Quotation quotation = new Quotation();
        quotationTask = new DriverBaseNetTask<Quotation, ResultEntityV2<Quotation>>
                (this, quotationCallback, quotationType);
        if (quotationType == 205) {
            quotation.sourceNo = sourceNo;
        } else {
            quotation.quotationNo = quotationNo;
            quotation.quoteFlag = "1";
        }
        quotation.quotationList = quotationList;
        quotationTask.start(quotation);

    }

    @Override
    public void showItem(Quotation entity) {

    }

    @Override
    public void showItemError(ResultEntityV2<Quotation> result) {

    }

    /**
     * The Quotation argument is ignored; the source goods are simply requested again using
     * sourceNo.
     */
    @Override
    public void showDetail(Quotation quotation) {
        requestSourceGoods(sourceNo);
    }

    @Override
    public void showDetailError(ResultEntityV2<Quotation> result) {
        handleResult(result);
    }


    /**
     * The single-price layout is always hidden, even when the list is empty. The adapter, divider,
     * type label and commit button are set up only for a non-empty noQuoteList.
     */
    public void fillNoQuoteList() {

        quotePriceLayout.setVisibility(View.GONE);

        if (sourceGoods.noQuoteList != null && sourceGoods.noQuoteList.size() > 0) {
            final QuotationAgainListAdapter adapter = new QuotationAgainListAdapter(this, sourceGoods.noQuoteList);
            needQuotationList.setAdapter(adapter);

            dividerView.setVisibility(View.VISIBLE);
            quotaTypeText.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.commit);
            rightButton.setVisibility(View.VISIBLE);

            // Only items with needQuota true are collected. The first such item with a null price,
            // a price below 0.01 or a price above 100000000 shows its toast and aborts the whole
            // submit. For example, [flagged price 50, unflagged, flagged price null] gives the
            // input-price toast, and nothing is sent. If no item is flagged, the quote-info hint
            // is shown instead.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Quotation> returnList = new ArrayList<Quotation>();
                    List<Quotation> noQuoteList = adapter.getDataList();
                    if (noQuoteList != null && noQuoteList.size() > 0) {
                        for (int i = 0; i < noQuoteList.size(); i++) {
                            if (noQuoteList.get(i).needQuota != null && noQuoteList.get(i).needQuota) {
                                if (noQuoteList.get(i).price == null) {
                                    showToast(R.string.hint_input_quote_price);
                                    return;
                                } else if (noQuoteList.get(i).price < 0.01) {
                                    showToast(R.string.error_quote_no_quote_price_min);
                                    return;
                                } else if (noQuoteList.get(i).price > 100000000L) {
                                    showToast(R.string.error_quote_no_quote_price_max);
                                    return;
                                } else {
                                    returnList.add(noQuoteList.get(i));
                                }
                            }
                        }
                    }

                    if (returnList == null || returnList.size() == 0) {
                        showToast(R.string.hint_input_quote_info);
                    } else {
                        showConfirmDialog(returnList);
                    }
                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotation_quote);
        setBackButtonDrawables(R.drawable.ic_common_title_back, 0, 0, 0);
        setTitleRes(R.string.i_want_offer);

        // A missing type (-1) skips loading entirely. An empty source number only logs, and the
        // price input validator is then not attached either.
        quotationType = getIntent().getIntExtra("quotation_type", -1);
        if (-1 != quotationType) {
            if (204 == quotationType) {
                quotationNo = getIntent().getStringExtra("quotation_no");
            }
            sourceNo = getIntent().getStringExtra("source_good_no");
            if (TextUtils.isEmpty(sourceNo)) {
                Logger.error("货源编号为空");
            } else {
                requestSourceGoods(sourceNo);
                quotePriceInput.addTextChangedListener(new TextInputValidator(1,
                        quotePriceInput));
            }

        }

    }

    /**
     * Cancels whichever of the two tasks was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (quotationTask != null) {
            quotationTask.cancelTask();
        }
        if(sourceGoodsTask!=null){
            sourceGoodsTask.cancelTask();
        }
    }

    /**
     * Called through the click binding on the goods-detail text. With an empty source number no
     * extra is put, and the detail screen then logs and requests nothing.
     */
    public void toGoodsDetail(View v) {
        Intent intent = new Intent(this, QuotationGoodsDetail.class);
        if (!TextUtils.isEmpty(sourceNo)) {
            intent.putExtra(QuotationGoodsDetail.SOURCE_CODE_KEY, sourceNo);
        }
        startActivity(intent);
    }


}
