/*
 * Shows one quotation and lets the user cancel quoted rows or add prices for rows not yet quoted.
 * onCreate takes the "quotation_no" extra, and loadQuotation sends it through
 * QuotationFetchPresenter. The answer comes back in showQuotation, which replaces the shared
 * entity field, reads the quote permission and calls fillQuotationDetails to fill the goods, car,
 * owner and list sections. Cancels go onCancel, then the confirm dialog, then cancelQuotation, and
 * new prices go from the commit button to submitQuotes. Both cancels and new prices are sent
 * through QuotationTypedPresenter; showItem reloads the page and showDetail closes it with
 * RESULT_OK.
 */
package com.iss.lec.modules.quotation.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.NoScrollListView;
import com.iss.lec.common.component.SlideShowView;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.util.PhoneUtils;
import com.iss.lec.common.widget.GoodsShipperWidget;
import com.iss.lec.modules.quotation.callback.QuotationFetchView;
import com.iss.lec.modules.quotation.callback.QuotationTypedView;
import com.iss.lec.modules.quotation.presenter.QuotationFetchPresenter;
import com.iss.lec.modules.quotation.presenter.QuotationTypedPresenter;
import com.iss.lec.sdk.entity.subentity.Car;
import com.iss.lec.sdk.entity.subentity.Goods;
import com.iss.lec.sdk.entity.subentity.GoodsOwner;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.biz.PermissionUtil;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报价 -- 报价单详情
 *
 */
public class QuotationDetailActivity extends LecAppBaseActivity<Quotation> implements QuotationFetchView, QuotationTypedView, QuotationCancelAdapter.OnCancelListener {

    @ViewInject(id = R.id.tv_quotation_detail_latest_arrive_time)
    private TextView latestArriveTimeView;
    @ViewInject(id = R.id.tv_quotation_detail_goods_info_eff_time)
    private TextView effectiveTimeView;
    @ViewInject(id = R.id.tv_quotation_detail_trans_time)
    private TextView transitTimeView;
    @ViewInject(id = R.id.tv_quotation_detail_pick_up_time)
    private TextView pickUpTimeView;
    @ViewInject(id = R.id.tv_quotation_quote_publish_count)
    private TextView publishCountView;
    @ViewInject(id = R.id.tv_quotation_quote_deal_count)
    private TextView dealCountView;

    @ViewInject(id = R.id.tv_quotation_good_evaluate_rate)
    private TextView evaluateRateView;
    @ViewInject(id = R.id.tv_quotation_detail_status)
    private TextView statusView;
    @ViewInject(id = R.id.tv_quotation_quote_history_good_evaluate)
    private TextView historyEvaluateView;
    @ViewInject(id = R.id.tv_remark)
    private TextView remarkView;
    @ViewInject(id = R.id.tv_quotation_detail_deliver_type)
    private TextView deliverTypeView;

        //报价区
    @ViewInject(id = R.id.tv_quotation_quote_price)
    private TextView quotePriceView;
    @ViewInject(id = R.id.rl_quotation_detail_price)
    private RelativeLayout priceLayout;

    //货源信息
    @ViewInject(click = "toGoodsDetail", id = R.id.tv_to_goods_detail)
    private TextView toGoodsDetailView;

    @ViewInject(id = R.id.tv_quotation_info)
    private TextView quotationInfoView;

    @ViewInject(id = R.id.lv_quotation_list_detail)
    private NoScrollListView quoteListView;

    @ViewInject(id = R.id.v_tv_quotation_line)
    private View dividerView;

    @ViewInject(id = R.id.tv_quotation_continue)
    private TextView continueView;

    @ViewInject(id = R.id.lv_need_quotation)
    private NoScrollListView noQuoteListView;

    //报价单信息
    private String quotationNo;
    /**
     * Set only when the owner's contact details may be shown (fillOwnerInfo); onContactOwner dials
     * it and shows a toast while it is still empty.
     */
    private String ownerMobile;


    /**
     * Both presenters are rebuilt for every request rather than kept across requests.
     */
    private QuotationFetchPresenter fetchPresenter;
    private QuotationTypedPresenter typedPresenter;

    //货主信息
    @ViewInject(id = R.id.gsw_quota_detail_shipper_info)
    protected GoodsShipperWidget shipperInfoWidget;


    // 静态图片
    @ViewInject(id = R.id.ssv_quote_detail_image)
    private SlideShowView slideShowView;

    private ImageCacheManager imageCache = ImageCacheManager.getInstance();

    //报价单号
    @ViewInject(id = R.id.tv_quotation_no)
    private TextView quotationNoView;
    @ViewInject(id = R.id.iv_quotation_detail_owner_auth_shidi)
    private ImageView shidiAuthImage;
    @ViewInject(id = R.id.iv_quotation_detail_owner_auth_yunshu)
    private ImageView yunshuAuthImage;

    //地址信息
    @ViewInject(id = R.id.tv_quotation_detail_address_start)
    private TextView startAddressView;
    @ViewInject(id = R.id.tv_quotation_detail_address_end)
    private TextView endAddressView;

    //货物信息
    @ViewInject(id = R.id.tv_quotation_detail_goods_type)
    private TextView goodsTypeView;
    @ViewInject(id = R.id.tv_quotation_detail_goods_weight)
    private TextView goodsWeightView;
    @ViewInject(id = R.id.tv_quotation_detail_goods_volume)
    private TextView goodsVolumeView;

    //配载信息
    @ViewInject(id = R.id.tv_quotation_detail_car_type)
    private TextView carTypeView;
    @ViewInject(id = R.id.tv_quotation_detail_car_length)
    private TextView carLengthView;
    @ViewInject(id = R.id.tv_quotation_detail_car_weight)
    private TextView carWeightView;
    @ViewInject(id = R.id.tv_quotation_detail_deliver_type)
    private TextView deliverTypeDetailView;

    //货主
    @ViewInject(id = R.id.tv_quotation_detail_contact_name)
    private TextView contactNameView;
    @ViewInject(id = R.id.tv_quotation_detail_contact_mobile)
    private TextView contactMobileView;
    @ViewInject(id = R.id.tv_quotation_detail_loading_time)
    private TextView loadingTimeView;

    //权限
    private boolean quoteListEnabled = true;
    private boolean noQuoteEnabled = true;


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.quotation_detail);
        setBackButtonDrawables(R.drawable.ic_common_title_back, 0, 0, 0);
        setTitleRes(R.string.quotation_detail);
        // Hidden until fillNoQuoteList finds rows to quote, which turns this button into the
        // commit button.
        rightButton.setVisibility(View.GONE);
        Intent intent = getIntent();
        quotationNo = intent.getStringExtra("quotation_no");
        // Without a quotation number no request is sent and the page keeps its empty layout.
        if (!TextUtils.isEmpty(quotationNo)) {
            loadQuotation();
        }
    }

    /**
     * finish页面
     */
    @Override
    public void finishPage(){
        super.finishPage();

    }

    @Override
    public void onCancel(Quotation item) {
        // The quote list adapter calls this for a row; nothing is sent until the user confirms in
        // the dialog.
        showCancelDialog(item);
    }

    /**
     * Sends a new Quotation that carries only the sub-quotation number and the status, so no other
     * field of the row goes with the request. On success the presenter reports through showItem,
     * which reloads the quotation.
     */
    public void cancelQuotation(Quotation quotation) {
        Quotation data = new Quotation();
        data.quotationSonNo = quotation.quotationSonNo;
        data.status = "9"; //撤销报价
        typedPresenter = new QuotationTypedPresenter(this, this, 207);
        typedPresenter.requestQuotationByType(data);
    }

    /**
     * Builds a two-button confirm dialog: the left (cancel) button only dismisses it; the right
     * (confirm) button dismisses it and then sends the cancel for this row.
     */
    private void showCancelDialog(Quotation item) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.show();
        dialog.showDoubleButtons(R.string.cancel, R.string.confirm);
        dialog.setTitleText(R.string.sure_cancel_quotation_tips);
        dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                cancelQuotation(item);
            }
        });
    }


    /**
     * After a successful typed request the whole quotation is fetched again, so status, lists and
     * buttons are rebuilt from the server's data.
     */
    @Override
    public void showItem(Quotation item) {
        loadQuotation();
    }

    @Override
    public void showItemError(ResultEntityV2<Quotation> result) {
        showMessage(result.resultMsg);
    }

    /**
     * Reports RESULT_OK to the activity that started this one for a result, then closes the page.
     */
    @Override
    public void showDetail(Quotation data) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showDetailError(ResultEntityV2<Quotation> result) {
        showMessage(result.resultMsg);
    }

    /**
     * Does nothing while entity is null. The quote list is always rebuilt, and the not-yet-quoted
     * list only when quoteListEnabled is true.
     */
    private void fillQuotationDetails() {
        if (entity != null) {
            // sourceGoods may be null; the enquiry code is then left unset, as fillSourceGoodsInfo
            // also skips a null sourceGoods.
            if (entity.sourceGoods != null) {
                quotationNoView.setText(entity.sourceGoods.enquiryCode);
            }
            statusView.setText(entity.showQuotationStatus(appContext));

            //fill slideshow image
            if (entity.pohotoList != null) {
                slideShowView.setVisibility(View.VISIBLE);
                slideShowView.setGoodsImage(entity.pohotoList);
            }

            fillSourceGoodsInfo(entity.sourceGoods);
            fillQuoteList();
            if (quoteListEnabled) {
                fillNoQuoteList();
            }
        }
    }
    /**
     * Each date and text field is written only when the server sent a value, so a missing value
     * leaves whatever the view already showed. Dates go through DateUtils.formatDateMinute.
     */
    private void fillSourceGoodsInfo(SourceGoods sourceGoods) {
        if (sourceGoods != null) {
            startAddressView.setText(sourceGoods.getFullStartAddress());
            endAddressView.setText(sourceGoods.getFullEndAddress());
            if (!TextUtils.isEmpty(sourceGoods.planDeliverDate)) {
                loadingTimeView.setText(DateUtils.formatDateMinute(sourceGoods.planDeliverDate));
            }
            if (!TextUtils.isEmpty(sourceGoods.planRecieveTime)) {
                latestArriveTimeView.setText(DateUtils.formatDateMinute(sourceGoods.planRecieveTime));
            }
            if (!TextUtils.isEmpty(sourceGoods.pickUpTime)) {
                // The pick-up type text is appended straight after the formatted date, with no
                // separator added here.
                pickUpTimeView.setText(DateUtils.formatDateMinute(sourceGoods.pickUpTime) + sourceGoods.showPickUpType(this, sourceGoods.pickUpTimeType));
            }
            if (!TextUtils.isEmpty(sourceGoods.validity)) {
                effectiveTimeView.setText(DateUtils.formatDateMinute(sourceGoods.validity));
            }
            if (!TextUtils.isEmpty(sourceGoods.transitTime)) {
                transitTimeView.setText(sourceGoods.transitTime);
            }
            // A null count becomes an empty string, so the format string still fills in and shows
            // no number; both counts use the same deal_count_des format.
            String quotaCount = sourceGoods.goodsInqueryCount == null ? "" : String.valueOf(sourceGoods.goodsInqueryCount);
            String dealCount = sourceGoods.orderCount == null ? "" : String.valueOf(sourceGoods.orderCount);
            publishCountView.setText(getString(R.string.deal_count_des, quotaCount));
            dealCountView.setText(getString(R.string.deal_count_des, dealCount));
            remarkView.setText(sourceGoods.remark);
            if(!TextUtils.isEmpty(sourceGoods.businessType)) {
                deliverTypeView.setText(sourceGoods.getBusinessTypeDesc(this));
            } else {
                deliverTypeView.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(sourceGoods.commentStat)) {
                evaluateRateView.setText(sourceGoods.commentStat);
            }

            // The price block is hidden every time source goods are filled.
            priceLayout.setVisibility(View.GONE);
            fillGoodsInfo(sourceGoods.goods);
            fillCarInfo(sourceGoods.car);
            shipperInfoWidget.setShippeNameAuth(sourceGoods.owner);
            fillOwnerInfo(sourceGoods.owner);


        }
    }

    /**
     * All three car views are hidden first and shown again only for fields that have data, so a
     * reload with fewer fields does not leave old values on screen.
     */
    private void fillCarInfo(Car car) {
        carTypeView.setVisibility(View.GONE);
        carWeightView.setVisibility(View.GONE);
        carLengthView.setVisibility(View.GONE);
        if (car != null) {
            if (!TextUtils.isEmpty(car.model)) {
                carTypeView.setVisibility(View.VISIBLE);
                carTypeView.setText(car.model);
            }
            if (!TextUtils.isEmpty(car.length) && !car.length.equals("")) {
                carLengthView.setVisibility(View.VISIBLE);
                // A non-empty length is parsed with parseDoubleSafely and formatted with the
                // "###,###.##" pattern before it goes into the length_des string.
                String carLengthItem = NumberFormatUtils.formatNumber(NumberFormatUtils.parseDoubleSafely(car.length), "###,###.##");
                carLengthView.setText(getString(R.string.length_des, carLengthItem));
            }
            // The weight view is shown only when the text is non-empty and parses to a value other
            // than 0; a weight of "0" keeps the view hidden.
            if ((!TextUtils.isEmpty(car.carWeight) && !car.carWeight.equals("")) && (NumberFormatUtils.parseDoubleSafely(car.carWeight).doubleValue() != 0)) {
                String carWeightItem = NumberFormatUtils.formatNumber(NumberFormatUtils.parseDoubleSafely(car.carWeight), "#.####");
                carWeightView.setVisibility(View.VISIBLE);
                carWeightView.setText(getString(R.string.order_weight_des, carWeightItem));
            }
        }
    }

    /**
     * Type and volume start hidden and are shown only when present. The weight view's visibility
     * is not changed here.
     */
    private void fillGoodsInfo(Goods goods) {
        goodsTypeView.setVisibility(View.GONE);
        goodsVolumeView.setVisibility(View.GONE);
        // 货物信息
        if (goods != null) {
            if (!TextUtils.isEmpty(goods.type)) {
                goodsTypeView.setVisibility(View.VISIBLE);
                goodsTypeView.setText(goods.type);
            }
            if (goods.volume == null) {
                goodsVolumeView.setVisibility(View.GONE);
            } else {
                goodsVolumeView.setVisibility(View.VISIBLE);
                String goodsVolumeItem = NumberFormatUtils.formatNumber(goods.volume, "###,###.####");
                goodsVolumeView.setText(getString(R.string.order_goods_totalVolume_des, goodsVolumeItem));
            }
            // The weight is divided by 1000 and shown with the ton string, so a weight of 2500
            // becomes 2500 / 1000 = 2.5 before the "###,###.####" pattern is applied.
            String goodsWeightItem = NumberFormatUtils.formatNumber(Double.valueOf((goods.weight.doubleValue() / 1000)), "###,###.####");
            goodsWeightView.setText(getString(R.string.order_goods_unit_ton, goodsWeightItem));
        }
    }


    /**
     * Reuses the current entity when there is one and only overwrites its quotationNo, so fields
     * from the last response go out with the request. The answer arrives in showQuotation or
     * showQuotationError.
     */
    private void loadQuotation() {
        if (entity == null) {
            entity = new Quotation();
        }
        entity.quotationNo = quotationNo;
        fetchPresenter = new QuotationFetchPresenter(this, this);
        fetchPresenter.requestQuotation(entity);
    }

    /**
     * 货主信息
     */
    private void fillOwnerInfo(GoodsOwner owner) {

        if (owner != null) {
            contactNameView.setText(owner.linker);
            contactMobileView.setText(owner.linkTel);

            //货主信息只有报价后才显示
            if (entity.contactInfoVisible()) {
                contactNameView.setText(owner.linker);
                contactMobileView.setText(owner.linkTel);
                ownerMobile = owner.linkTel;

                contactNameView.setTextColor(Color.GRAY);
                contactMobileView.setTextColor(getResources().getColor(R.color.app_main_color));
                // setFlags replaces every paint flag at once, so this call sets the underline and
                // clears any flags set before.
                contactMobileView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                contactMobileView.getPaint().setAntiAlias(true);

                contactMobileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.dial(QuotationDetailActivity.this, owner.linkTel);
                    }
                });
            } else {
                //没报价的话需要显示报价后查看
                contactMobileView.setOnClickListener(null);
                // Setting only EMBEDDED_BITMAP_TEXT_FLAG drops the underline and anti-alias flags
                // the other branch may have set on an earlier load.
                contactMobileView.getPaint().setFlags(Paint.EMBEDDED_BITMAP_TEXT_FLAG);

                contactNameView.setText(R.string.visible_after_quotation);
                contactMobileView.setText(R.string.visible_after_quotation);
                contactNameView.setTextColor(Color.RED);
                contactMobileView.setTextColor(Color.RED);
            }

            // 信誉等级
            if (owner.creditLevel != null) {
                shipperInfoWidget.setShippeCredit(owner.creditLevel.creditImgUrl);
            }

        }
    }


    /**
     * Shows the quoted rows with a cancel adapter that reports cancels back here; the last
     * argument tells the adapter whether the quotation status is "2". A tap only marks that row as
     * selected and redraws the list. An empty or missing list hides the list and its header.
     */
    public void fillQuoteList() {
        if (entity.quotationList != null && entity.quotationList.size() > 0) {
            quotationInfoView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            quoteListView.setVisibility(View.VISIBLE);
            final QuotationCancelAdapter mAdapter = new QuotationCancelAdapter(QuotationDetailActivity.this, entity.quotationList, this, "2".equals(entity.status));
            mAdapter.setListener(this);
            quoteListView.setAdapter(mAdapter);
            quoteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mAdapter.setSelectedPosition(position);
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            quoteListView.setVisibility(View.GONE);
            quotationInfoView.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing when there are no rows left to quote, so the commit button stays hidden from
     * onCreate. Otherwise it shows the editable list and turns the title's right button into
     * commit.
     */
    public void fillNoQuoteList() {
        if (entity.noQuoteList != null && entity.noQuoteList.size() > 0) {
            final QuotationAgainListAdapter againAdapter = new QuotationAgainListAdapter(QuotationDetailActivity.this, entity.noQuoteList);
            noQuoteListView.setAdapter(againAdapter);
            continueView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.commit);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Quotation> offeringList = new ArrayList<Quotation>();
                    List<Quotation> addList = againAdapter.getDataList();
                    if (addList != null && addList.size() > 0) {
                        for (int i = 0; i < addList.size(); i++) {
                            // Only rows marked needQuota are checked and sent. The first bad price
                            // stops the whole submit: null asks for a price, below 0.01 or above
                            // 100000000 shows the min or max error. For example, rows priced 50
                            // and null send nothing and show hint_input_quote_price.
                            if (addList.get(i).needQuota) {
                                if (addList.get(i).price == null) {
                                    showToast(R.string.hint_input_quote_price);
                                    return;
                                } else if (addList.get(i).price < 0.01) {
                                    showToast(R.string.error_quote_no_quote_price_min);
                                    return;
                                } else if (addList.get(i).price > 100000000) {
                                    showToast(R.string.error_quote_no_quote_price_max);
                                    return;
                                } else {
                                    offeringList.add(addList.get(i));
                                }
                            }
                        }
                    }
                    // When no row was marked for quoting, the user is asked to enter quote details
                    // and nothing is sent.
                    if (offeringList == null || offeringList.size() == 0) {
                        showToast(R.string.hint_input_quote_info);
                    } else {
                        Quotation offer = new Quotation();
                        offer.quotationList = offeringList;
                        submitQuotes(offer);
                    }
                }
            });
        }

    }

    /**
     * Builds the request from the loaded quotation's number and only the list in the argument; the
     * other fields of the argument are not sent.
     */
    public void submitQuotes(Quotation quotation) {
        Quotation data = new Quotation();
        data.quotationNo = entity.quotationNo;
        data.quotationList = quotation.quotationList;
        data.quoteFlag = "2"; //继续报价
        typedPresenter = new QuotationTypedPresenter(this, this, 204);
        typedPresenter.requestQuotationByType(data);
    }

    /**
     * A null result is ignored. result.data replaces entity wholesale, and the permission is read
     * from result.authEntitys before filling, because fillQuotationDetails reads quoteListEnabled.
     */
    @Override
    public void showQuotation(ResultEntityV2<Quotation> result) {
        if (result != null) {
            entity = result.data;
            quoteListEnabled = PermissionUtil.hasPermission(result.authEntitys, "com.isoftstone.hyec.homePage.carry.quoteManagement:quote");
            fillQuotationDetails();
        }
    }

    @Override
    public void showQuotationError(ResultEntityV2<Quotation> result) {
        // Errors from the fetch go to the base class's handleResult, while errors from typed
        // requests are only shown as a message.
        handleResult(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1009 is handled: the OK is passed on to this page's
        // caller and the quotation is reloaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1009:
                    setResult(RESULT_OK);
                    loadQuotation();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the dialer filled with ownerMobile, and does so only when some app can handle
     * ACTION_DIAL, because startActivity would otherwise throw.
     */
    public void onContactOwner(View view) {
        if (!TextUtils.isEmpty(ownerMobile)) {
            Intent tel = new Intent(Intent.ACTION_DIAL);
            tel.setData(Uri.parse("tel:" + ownerMobile));
            if (tel.resolveActivity(getPackageManager()) != null) {
                startActivity(tel);
            }
        } else {
            showToast(R.string.error_empty_owner_mobile);
        }
    }

    /**
     * Opens the goods detail page, adding the "source_code" extra only when the loaded quotation
     * has source goods; otherwise the page starts without it.
     */
    public void toGoodsDetail(View view) {
        Intent intent = new Intent(this, QuotationGoodsDetail.class);
        if (entity != null && entity.sourceGoods != null) {
            intent.putExtra("source_code", entity.sourceGoods.sourceNo);
        }
        startActivity(intent);
    }
}
