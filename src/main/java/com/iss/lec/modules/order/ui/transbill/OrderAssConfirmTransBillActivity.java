/*
 * Confirms a transport bill from an existing order and submits it. The inherited order and the
 * shared transBill, goodsList and timeRequire fields link the steps. bindOrder copies the order's
 * numbers, source goods, addresses and pay and insurance data into transBill and the screen. The
 * user can generate a waybill number, edit goods on another screen in centimeters, or pick a
 * receiver address, and each result is written back into transBill. canCommit validates the input
 * and writes the final values, and submitBill hands transBill to TransBillPresenter, whose success
 * callback finishes the activity.
 */
package com.iss.lec.modules.order.ui.transbill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.ListViewUtils;
import com.iss.lec.common.intf.ui.TextInputValidator;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.util.Validator;
import com.iss.lec.common.widget.GoodsParamterWidget;
import com.iss.lec.modules.order.callback.OrderCodeCallback;
import com.iss.lec.modules.order.callback.TransBillQueryCallback;
import com.iss.lec.modules.order.presenter.TransBillPresenter;
import com.iss.lec.modules.order.presenter.WaybillNumberPresenter;
import com.iss.lec.modules.order.ui.OrderNavigator;
import com.iss.lec.modules.order.ui.adapter.CarrierEditAdapter;
import com.iss.lec.modules.order.ui.adapter.GoodsCountAdapter;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.OrderTransBill;
import com.iss.lec.sdk.entity.subentity.OrderTransGoods;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target for three flows: the bill submission result, the generated waybill
 * number, and the carrier list delivered through loadCarriers.
 */
public class OrderAssConfirmTransBillActivity extends OrderCreateTransBaseActivity implements
		TransBillQueryCallback, OrderCodeCallback, CarrierEditAdapter.CarrierEditListener {

	private final static String TAG = OrderAssConfirmTransBillActivity.class
            .getSimpleName();

	@ViewInject(id = R.id.tv_order_goods_payType)
	protected TextView payTypeText;
	
	@ViewInject(id = R.id.ll_btn_create_trans_no)
	protected LinearLayout createTransNoLayout;

	@ViewInject(id = R.id.tv_time_required_flag)
	protected TextView timeRequiredFlagText;

	@ViewInject(id = R.id.tv_order_pay_status)
	protected TextView payStatusText;

	@ViewInject(id = R.id.tv_goods_change_flag, click = "modifyGoodsInfo")
	protected TextView goodsChangeFlagText;

	@ViewInject(id = R.id.iv_time_required_flag)
	protected ImageView timeRequiredFlagIcon;

	@ViewInject(id = R.id.ll_fee_baojia)
	protected LinearLayout feeBaojiaLayout;
	
	@ViewInject(id = R.id.ll_total_fee)
	protected LinearLayout totalFeeLayout;

	@ViewInject(id = R.id.gp_fee_baojia)
	protected GoodsParamterWidget feeBaojiaWidget;

	@ViewInject(id = R.id.gp_fee_baojia_rat)
	protected GoodsParamterWidget feeBaojiaRatWidget;

	@ViewInject(id = R.id.tv_insurance_type)
	protected TextView insuranceTypeText;

	@ViewInject(id=R.id.ll_old_trans_price)
	protected LinearLayout oldTransPriceLayout;

	@ViewInject(id=R.id.tv_old_trans_price)
	protected TextView oldTransPriceText;
	
	@ViewInject(id = R.id.tv_special_required_label)
	protected TextView specialRequiredLabel;

	/**
	 * Set in fillPayInfo, and 0.00 when the order has no amount.
	 */
	private double price;
	/**
	 * A new instance is built on every submitBill call, so onDestroy detaches only the last one.
	 */
	private TransBillPresenter transPresenter;
	/**
	 * Created on the first waybill-number request and reused for later ones.
	 */
	private WaybillNumberPresenter waybillNumberPresenter;
	private CarrierEditAdapter carrierAdapter;
	private GoodsCountAdapter goodsAdapter;

	/**
	 * cm规格转为m
	 */
	private ArrayList<OrderTransGoods> toMeters(
			ArrayList<OrderTransGoods> goodsList) {
		// Changes the items in place and returns the same list, so callers and anything sharing
		// those item objects see meters afterwards; a 300 cm length becomes 3.
		if (goodsList != null) {
			for (int i = 0; i < goodsList.size(); i++) {
				OrderTransGoods goods = goodsList.get(i);
				// A null dimension stays null rather than becoming zero.
				if (goods.length != null) {
					goods.length = goods.length / 100;
				}
				if (goods.width != null) {
					goods.width = goods.width / 100;
				}
				if (goods.height != null) {
					goods.height = goods.height / 100;
				}
			}
		} else {
			goodsList = null;
		}
		return goodsList;
	}

	/**
	 * Clones every item before multiplying by 100. The meter values in goodsList and
	 * transBill.goodsList stay unchanged while the edit screen works on the centimeter copies. A
	 * null list gives an empty list, not null.
	 */
	private ArrayList<OrderTransGoods> toCentimeters(
			ArrayList<OrderTransGoods> goodsList) {
		ArrayList<OrderTransGoods> centimeterGoods = new ArrayList<OrderTransGoods>();
		if (goodsList != null) {
			for (int i = 0; i < goodsList.size(); i++) {
				OrderTransGoods goods = goodsList.get(i).clone();
				if (goods.length != null) {
					// A 3 m length reaches the edit screen as 300.
					goods.length = goods.length * 100;
				}
				if (goods.width != null) {
					goods.width = goods.width * 100;
				}
				if (goods.height != null) {
					goods.height = goods.height * 100;
				}
				centimeterGoods.add(goods);
			}
		}
		return centimeterGoods;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_confirm_trans_bill);

		// The editing state is set before the order is read or any views are set up.
		orderState = STATE_EDIT;
		readOrderFromIntent();

		// Creates the carrier and goods adapters before reloadOrder. fillNumbers uses
		// carrierAdapter without a null check, and bindOrder refreshes goods only when
		// goodsAdapter exists.
		initViews();

		setupDeliveryTypeListener();

		reloadOrder();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Either presenter can still be null if the user never submitted or never asked for a
		// number.
		if (transPresenter != null) {
			transPresenter.detachView();
		}
		if (waybillNumberPresenter != null) {
			waybillNumberPresenter.detachView();
		}
	}

	@Override
	public void setupDeliveryTypeListener() {
		super.setupDeliveryTypeListener();
	}

	@Override
	protected void submitOrder() {
		// Submission always goes through the transport-bill presenter, not an order-creation path.
		submitBill();
	}

	protected void submitBill() {
		transPresenter = new TransBillPresenter(this, this);
		transPresenter.submitBill(transBill);
	}

	@Override
	public void transBillQueryResult(
			ResultEntityV2<OrderTransBill> resultEntityV2) {
		// Handled as a failure: any message in the result is replaced with the localized
		// confirm-failure text before handleResult, so that text is what gets shown.
		Logger.e(TAG, ">> 确认运单失败");
		if(resultEntityV2!=null){
			resultEntityV2.resultMsg = getString(R.string.str_order_confirmTrans_fail);
		}
		handleResult(resultEntityV2);
	}

	@Override
	public void onTransBillReset() {
		// Success path: a toast is shown and the screen closes, with no result set for the caller.
		showToast(R.string.str_order_confirm_trans_succes);

		finish();
	}

	private void fillNumbers(Order order) {
		// Copying into transBill as well as the fields keeps the order's values if the user edits
		// nothing; canCommit later overwrites the four numbers with whatever the edit fields hold.
		transBill.waybillNumber = order.waybillNumber;
		transBill.waybillNo = order.waybillNo;
		transBill.requirementNo = order.requirementNo;
		transBill.containerNo = order.containerNo;
		transBill.parentId = order.parentId;
		
		transBillNoText.setText(order.waybillNumber);
		goodsNoEdit.setText(order.waybillNo);
		carNoEdit.setText(order.requirementNo);
		boxNoEdit.setText(order.containerNo);

		carrierAdapter.fillFromOrder(order);
	}

	private void fillPayInfo(Order order) {
		transBill.payType = order.payType;
		payTypeText.setText(order.showPayType(appContext));
		// The status line is hidden first and shown again only for pay type "01", so a second bind
		// cannot leave a stale status visible.
		payStatusText.setVisibility(View.GONE);
		if ("01".equals(order.payType)) {
			payStatusText.setVisibility(View.VISIBLE);
			payStatusText.setText(order.showPayDes(appContext));
		}
		// This is the order amount, later sent as transBill.price. The fee typed by the user goes
		// to finallyPayAmount and basicFreight instead.
		price = order.amount == null ? 0.00d : order.amount.doubleValue();

		// A quotation with no transPrice shows a zero amount instead of leaving the field blank.
		if(order.quotation!=null){
			double oldPrice=0;
			if(order.quotation.transPrice!=null){
				oldPrice=order.quotation.transPrice.doubleValue();
			}
			oldTransPriceText.setText(NumberFormatUtils.formatMoney(this, oldPrice));
		}

		// Null amounts count as zero so that the checks below can choose a branch.
		double insuredAmount = order.insuredAmount != null ? order.insuredAmount
				: 0;
		double insuredPoundage = order.insuredPoundage != null ? order.insuredPoundage
				: 0;

		double insurance = order.insurance != null ? order.insurance : 0;
		double insurancePoundage = order.insurancePoundage != null ? order.insurancePoundage
				: 0;

		boolean isBuyInsure = insurance > 0 || insurancePoundage > 0;
		boolean isBaojia = insuredAmount > 0 || insuredPoundage > 0;

		// The insured values win when both kinds are present: for example, insuredAmount 1000 plus
		// insurance 500 copies only the insured pair into transBill, and insurance and
		// isBuyInsurance stay untouched.
		if (isBaojia) {
			insuranceTypeText.setText(R.string.str_order_baojia_label);
			feeBaojiaLayout.setVisibility(View.VISIBLE);
			transBill.insuredAmount = insuredAmount;
			transBill.insuredPoundage = insuredPoundage;
			feeBaojiaRatWidget.setDescText(getString(R.string.str_order_label_insure_price_fee_2));
			String text = NumberFormatUtils.formatMoney(this, insuredAmount);
			feeBaojiaWidget.setText(text);

			// The insured poundage is formatted with the pattern ###,###.##, while the insurance
			// branch formats its poundage as money.
			text = NumberFormatUtils.formatNumber(insuredPoundage,
					"###,###.##");
			feeBaojiaRatWidget.setText(text);
		} else if (isBuyInsure) {
			insuranceTypeText.setText(R.string.str_order_insured_label);
			feeBaojiaLayout.setVisibility(View.VISIBLE);
			transBill.insurance = insurance;
			transBill.insurancePoundage = insurancePoundage;
			transBill.isBuyInsurance = "1";
			feeBaojiaLayout.setVisibility(View.VISIBLE);
			feeBaojiaRatWidget.setDescText(getString(R.string.str_order_label_goods_insure_fee_2));
			String text = NumberFormatUtils.formatMoney(this, insurance);
			feeBaojiaWidget.setText(text);

			text = NumberFormatUtils.formatMoney(this, insurancePoundage);
			feeBaojiaRatWidget.setText(text);
		} else {
			Logger.info("未参保");
			// 未参保
			feeBaojiaWidget.setVisibility(View.GONE);
			feeBaojiaRatWidget.setVisibility(View.GONE);
		}
	}

	@Override
	public void bindOrder(Order order) {
		// Everything after shipperId runs only when the order has a quotation with sourceGoods.
		// Without one, addresses, goods, pay info and receipt stay as fillBillFromOrder left them.
		fillBillFromOrder(order);

		fillNumbers(order);
		transBill.transRequireList=order.transRequireList;
		showGoodsMatters(transBill.transRequireList,true);

		transBill.shipperId = order.shipperId;

		// 物流货源信息
		if (order.quotation != null&&order.quotation.sourceGoods!=null) {
			SourceGoods sourceGoods = order.quotation.sourceGoods;
			
			orderGoodsNoText.setText(sourceGoods.enquiryCode);
			transBill.enquiryCode = sourceGoods.enquiryCode;

			if (sourceGoods.owner != null) {
				goodsShipperWidget.setShippeNameAuth(sourceGoods.owner);
				if (sourceGoods.owner != null
						&& sourceGoods.owner.creditLevel != null) {
					goodsShipperWidget
							.setShippeCredit(sourceGoods.owner.creditLevel.creditImgUrl);
				}
			}

			// endAddr is the receiver object itself, so writing deliveryType changes
			// sourceGoods.receiver too.
			transBill.endAddr = sourceGoods.receiver;
			transBill.endAddr.deliveryType = sourceGoods.deliveryType;
			transBill.startAddr = sourceGoods.shipper;

			fillReceiveAddr();

			SourceGoods bill = order.quotation.sourceGoods;
			if (bill != null) {
				// goodsList, the source goods list and transBill.goodsList all refer to one list,
				// so the in-place changes below apply to all three.
				goodsList = bill.goodsList;
				transBill.totalWeight = bill.totalWeight;
				transBill.totalVolume = bill.totalVolume;

				if (goodsList != null) {
					for (int i = 0; i < goodsList.size(); i++) {
						OrderTransGoods goods = goodsList.get(i);
						// The bill's goods type comes from the first item only, and only when that
						// item has a type.
						if (i == 0 && goods.type != null) {
							transBill.goodsType = goods.type.code;
						}

						if (goods.type != null) {
							goods.typeCode = goods.type.code;
						}
						// Moves the goodsLength, goodsWidth and goodsHeight values into length,
						// width and height and clears the originals. From then on every item
						// carries its dimensions only in those three fields, which the cm/m
						// conversions use.
						goods.length = goods.goodsLength;
						goods.width = goods.goodsWidth;
						goods.height = goods.goodsHeight;

						goods.goodsLength = null;
						goods.goodsWidth = null;
						goods.goodsHeight = null;
					}
				}
				transBill.goodsList = goodsList;

				// The adapter is created in initViews, which onCreate runs before reloadOrder; the
				// check keeps initContent from dereferencing a null adapter.
				if (goodsAdapter != null) {
					initContent();
				}
			}

			fillPayInfo(order);

			transBill.receiptCount = order.receiptCount;
			if (order.receipt != null) {
				transBill.receipt = order.receipt.code;
			}
		}
	}

	@Override
	protected boolean canCommit() {
		// The checks run in order and the first failure shows a toast and returns false. The
		// checks are the base rules, a non-empty waybill number that passes
		// Validator.isAlphanumeric1to64, valid carriers, item counts, then the price. The carrier
		// list is written to transBill before the later checks, so a later failure leaves it
		// updated.
		if (super.canCommit()) {

			String no = transBillNoEdit.getText().toString().trim();
		    if (TextUtils.isEmpty(no)) {
		    	showToast(R.string.order_status_transno_hint);
		    	transBillNoEdit.requestFocus();
		    	return false;
		    } else if (!Validator.isAlphanumeric1to64(no)) {
		    	showToast(R.string.error_order_status_transno);
		    	transBillNoEdit.requestFocus();
		    	return false;
		    } else {

				if (carrierAdapter != null) {
					if (!carrierAdapter.validateCarriers()) {
						showToast(carrierAdapter.takeError());
						return false;
					} else {
						// The adapter's edited carriers replace transBill.orderTransferList only
						// after they validate.
						transBill.orderTransferList = carrierAdapter
								.getItems();
					}

				}

				if (goodsList != null) {
					for (int i = 0; i < goodsList.size(); i++) {
						OrderTransGoods goods = goodsList.get(i);

						// Each item needs a count of at least 1. This also guarantees
						// sumGoodsTotals never multiplies by a null count.
						if ((goods.count == null) || (goods.count < 1)) {
							showToast(getString(
									R.string.str_order_error_goods_count,
									goods.name));
							return false;
						}
					}
				}

				String strPrice = confirmPriceEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(strPrice)) {
					double realPrice = NumberFormatUtils
							.parseDoubleSafely(strPrice);
					// Any amount under 0.01 is rejected; for example, 0.005 fails here.
					if (realPrice < 0.01) {
						showToast(R.string.order_quote_confirm_error);
						return false;
					}

					transBill.price = this.price;
					transBill.finallyPayAmount = realPrice;
					transBill.basicFreight = realPrice;
					if (timeRequire != null) {
						transBill.planSendTime = timeRequire.planeDeliveryTime;
						transBill.planRecieveTime = timeRequire.lastArrivalTime;
						transBill.pickUpTime = timeRequire.pickUpTime;
						// pickUpTimeType is copied only when a pick-up time is set; planned send
						// and receive times are copied either way.
						if (!TextUtils.isEmpty(timeRequire.pickUpTime)) {
							transBill.pickUpTimeType = timeRequire.pickUpTimeType;
						}
					}

					transBill.waybillNumber = no;

					transBill.waybillNo = goodsNoEdit
							.getText().toString().trim();
					transBill.requirementNo = carNoEdit
							.getText().toString().trim();
					transBill.containerNo = boxNoEdit
							.getText().toString().trim();
					// Fixed codes are set on every commit that passes; operCode is set only when
					// checkIsBookGoodSource reports true.
					transBill.orderStatus = "2";
					if (transBill.endAddr != null) {
						transBill.deliveryType = transBill.endAddr.deliveryType;
					}

					transBill.remark = orderMarkEdit.getText()
							.toString().trim();
					if (transBill.checkIsBookGoodSource()) {
						transBill.operCode = "04";
					}
					// Runs last, after the count check, so the weights and volumes are multiplied
					// by counts that are known to be at least 1.
					sumGoodsTotals();
				} else {
		    		showToast(R.string.order_confirm_trans_fee_hit);
		    		confirmPriceEdit.requestFocus();
					return false;
				}
		    }
		} else {
			return false;
		}

		return true;
	}

	/**
	 * 计算货物总重量和总体积
	 */
	private void sumGoodsTotals() {
		// With a null goodsList the totals copied in bindOrder stay as they were.
		if (goodsList != null) {
			double totalWeight = 0, totalVolume = 0;
			for (int i = 0; i < goodsList.size(); i++) {
				OrderTransGoods bGoods = goodsList.get(i);
				if (bGoods.weight != null) {
					// Each item adds weight times count; items of 10 × 3 and 5 × 2 give a
					// totalWeight of 40.
					totalWeight += (bGoods.weight * (bGoods.count));
				}

				if (bGoods.volume != null) {
					totalVolume += (bGoods.volume * (bGoods.count));
				}
			}

			transBill.totalWeight = totalWeight;

			// The volume is rounded to four decimals, while the weight is sent unrounded.
			transBill.totalVolume = NumberFormatUtils
					.roundToFourDecimals(totalVolume);
		}
	}

	@Override
	public boolean validateNumbers(View view) {
		// A lighter check than canCommit: the number must only be non-empty (no format rule), and
		// valid carriers are not copied into transBill here.
		if (super.validateNumbers(view)) {
			String no = transBillNoEdit.getText().toString().trim();
		    if (TextUtils.isEmpty(no)) {
		    	showToast(R.string.order_status_transno_hint);
		    	transBillNoEdit.requestFocus();
		    } else if (carrierAdapter != null
					&& !carrierAdapter.validateCarriers()) {
						showToast(carrierAdapter.takeError());
					} else {
						return true;
					}
				}

		return false;
	}

	public void createTransNo(View v) {
		hideKeyboard(v);

		Order order = new Order();
		// The request carries only the login token; the generated number comes back through
		// onOrderCode or orderCodeResult.
		order.loginToken = AccountCache.getLoginToken(this);
	    requestWaybillNumber(order);
	}

	private void requestWaybillNumber(Order order) {
		if (waybillNumberPresenter == null) {
			waybillNumberPresenter = new WaybillNumberPresenter(this, this);
		}
		waybillNumberPresenter.generateWaybillNumber(order);
	}

	@Override
	public void onOrderCode(String orderCode) {
		// The code is kept in goodsNo as well as shown, and the cursor moves to the end of the
		// text.
		goodsNo = orderCode;
		transBillNoEdit.setText(goodsNo);
		transBillNoEdit.setSelection(transBillNoEdit.getText().toString().length());
	}

	@Override
	public void orderCodeResult(ResultEntityV2<Order> resultEntityV2) {
		// Every failed result shows the same toast; the result's own message is not used.
		showToast(R.string.order_get_trans_no_error);
	}

	@Override
	public void hideKeyboard(View v) {
		super.hideKeyboard(v);
	}

	@Override
	public void initViews() {
		// Hides the read-only number text in favor of the editable field, hides the total fee, and
		// shows the old quoted price.
		super.initViews();
		setTitleRes(R.string.order_bill_confirm);

		goodsChangeFlagText.setVisibility(View.VISIBLE);

		timeRequiredFlagText.setVisibility(View.GONE);
		transBillNoText.setVisibility(View.GONE);
		
		createTransNoLayout.setVisibility(View.VISIBLE);
		transBillNoEdit.setVisibility(View.VISIBLE);
		totalFeeLayout.setVisibility(View.GONE);

		oldTransPriceLayout.setVisibility(View.VISIBLE);
		
		// The carrier adapter starts with no items; loadCarriers fills it later.
		carrierAdapter = new CarrierEditAdapter(this, null, this);
		preCarrierListView.setAdapter(carrierAdapter);

		// goodsList can still be null here; bindOrder and onActivityResult supply the data later
		// through initContent.
		goodsAdapter = new GoodsCountAdapter(this, goodsList);
		goodsListView.setAdapter(goodsAdapter);

		confirmPriceEdit.addTextChangedListener(new TextInputValidator(1, confirmPriceEdit));
	}

	@Override
	public boolean hasEnteredData() {
		if (!super.hasEnteredData()) {

		}

		return false;
	}

	/**
	 * 刷新货物列表
	 */
	@Override
	protected void initContent() {
		// The whole goods section is hidden when the list is null or empty; goodsAdapter must
		// already exist.
		if (goodsList != null && goodsList.size() > 0) {
			orderGoodsParentLayout.setVisibility(View.VISIBLE);
		} else {
			orderGoodsParentLayout.setVisibility(View.GONE);
		}

		goodsAdapter.setData(goodsList);
		goodsAdapter.notifyDataSetChanged();
		// Resizes goodsListView to fit its rows after the data changes.
		ListViewUtils.setListViewHeightWithExtra(goodsListView, 0);
	}

	/**
	 * 补充货物信息
	 */
	public void modifyGoodsInfo(View v) {
		// The edit screen gets centimeter clones, so goodsList keeps its meter values unless the
		// user returns with RESULT_OK.
		OrderNavigator.startGoodsEdit(this, toCentimeters(goodsList), false, true, REQUEST_CODE_ALT);

	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns leave goods and address unchanged.
		if(resultCode==RESULT_OK){
			if(REQUEST_CODE_ALT==requestCode){
				Serializable result=data.getSerializableExtra("orderGoodsInfo");
				Serializable resultTotal = data.getSerializableExtra("orderGoodsInfoTotal");
				if(result!=null){
					// The totals object is stored only when a goods list came back.
					orderTransGoods = (OrderTransGoods)resultTotal;
				}
				if(result!=null){
					// The returned centimeter list is converted in place to meters and becomes
					// both goodsList and transBill.goodsList; 300 comes back as 3.
					goodsList = toMeters((ArrayList<OrderTransGoods>)result);
					transBill.goodsList = goodsList;
					initContent();
				}
			}else if(REQUEST_SELECT_ADDR==requestCode){
				Serializable address=data.getSerializableExtra("recieiverAddr");
				if(address!=null){
					// The chosen address replaces transBill.endAddr whole, and the address text is
					// then redrawn.
					transBill.endAddr=(Address) address;
					fillReceiveAddr();
				}
			}
		}
	}
	
	@Override
	public void loadCarriers(List<CarrierInfo> carriers) {
		// After the new items are set, fillFromOrder applies the order's carrier data again on top
		// of them.
		carrierAdapter.setItems(carriers);
		carrierAdapter.notifyDataSetChanged();
		carrierAdapter.fillFromOrder(order);
	}
}
