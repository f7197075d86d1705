/*
 * Lets the user generate or type a carrier order number for an order passed in the intent. The
 * user also fills in the operator, optional railway waybill, train and container numbers and an
 * editable list of lower-level carriers, then submits the order with status "2". onCreate reads
 * the Order extra, initViews fills the title bar and defaults, and setupView starts the carrier
 * query. When that query answers through loadCarriers, the order detail is requested, and
 * saveOrder copies it into currentOrder and the carrier adapter. For scheme type "1" the railway
 * config arrives in validateBean and supplies the regexes used by validateInput, showGoodsNos and
 * showCarNos, while the entity field, shared by the requests, is what submit sends.
 */
package com.iss.lec.modules.order.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.Validator;
import com.iss.lec.modules.order.callback.CarrierListCallback;
import com.iss.lec.modules.order.callback.OrderCodeCallback;
import com.iss.lec.modules.order.callback.OrderSaveCallback;
import com.iss.lec.modules.order.callback.OrderStateCallback;
import com.iss.lec.modules.order.callback.ValidateCallback;
import com.iss.lec.modules.order.presenter.CarrierInfoPresenter;
import com.iss.lec.modules.order.presenter.OrderDetailPresenter;
import com.iss.lec.modules.order.presenter.OrderStatusUpdatePresenter;
import com.iss.lec.modules.order.presenter.ValidatePresenter;
import com.iss.lec.modules.order.presenter.WaybillNumberPresenter;
import com.iss.lec.modules.order.ui.adapter.CarrierEditAdapter;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.ValidateBeanVO;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 订单生成承运商订单号
 * 
 */
public class OrderStatusCreateTransActivity extends LecAppBaseActivity<Order>
										implements
										ValidateCallback,
										OrderCodeCallback,
										OrderSaveCallback,
										CarrierListCallback,
										OrderStateCallback,
										CarrierEditAdapter.CarrierEditListener{
	@ViewInject(id = R.id.tv_order_update_no)
	private TextView orderNoText;
	/**
	 * Order taken from the intent, later replaced by the detail result in saveOrder, so later
	 * reads such as orderNo in validateInput see the server copy.
	 */
	private Order currentOrder;
	@ViewInject(id = R.id.btn_create_trans_no, click = "createTransNo")
	private TextView createTransNoButton;
	@ViewInject(id = R.id.et_order_update_transNo)
	private EditText transNoInput;
	@ViewInject(id = R.id.et_create_trans_persion)
	private EditText personInput;
	@ViewInject(id = R.id.ll_order_update_create_trans)
	private LinearLayout transLayout;

	@ViewInject(id = R.id.ll_transway_railway)
	protected LinearLayout railwayLayout;
	@ViewInject(id = R.id.lv_order_pre_carrier_list)
	protected ListView preCarrierList;
	/**
	 * Editable carrier rows, created empty in setupCarrierList, filled by loadCarriers and
	 * saveOrder, and read back and checked by validateInput.
	 */
	private CarrierEditAdapter carrierAdapter;
	@ViewInject(id = R.id.et_order_trans_bill_goods_no)
	protected EditText goodsNoInput;
	@ViewInject(id = R.id.tv_goods_number_flag)
	protected TextView goodsNumberFlag;
	@ViewInject(id = R.id.tv_car_number_flag)
	protected TextView carNumberFlag;
	@ViewInject(id = R.id.et_order_trans_bill_car_no)
	protected EditText carNoInput;
	@ViewInject(id = R.id.et_order_trans_bill_box_no)
	protected EditText boxNoInput;
	@ViewInject(id = R.id.ll_box_no)
	protected LinearLayout boxNoLayout;
	@ViewInject(id = R.id.btn_create_bill_goods_no_show, click = "showGoodsNos")
	private Button showGoodsNosButton;
	@ViewInject(id = R.id.btn_create_bill_car_no_show, click = "showCarNos")
	private Button showCarNosButton;

	private OrderStatusUpdatePresenter updateTask;
	private WaybillNumberPresenter transNoTask;
	private CarrierInfoPresenter carrierTask;
	private ValidatePresenter validateTask;
	/**
	 * Railway validation config; stays null until validateBean is called, and is passed as is to
	 * the OrderInputValidator regex getters.
	 */
	private ValidateBeanVO validateBean;
	private OrderDetailPresenter orderDetailTask;

	/**
	 * A new presenter is built on every submit and kept in updateTask so onDestroy can detach it.
	 */
	private void submitStatusUpdate(Order order) {
		updateTask = new OrderStatusUpdatePresenter(this, this);
		updateTask.updateOrderStatus(order);
	}

	/**
	 * Unlike the status presenter, the waybill-number presenter is created once and reused for
	 * repeated taps.
	 */
	private void requestTransNo(Order order) {
		if (transNoTask == null) {
			transNoTask = new WaybillNumberPresenter(this, this);
		}
		transNoTask.generateWaybillNumber(order);
	}

	private void initViews() {
		setBackButtonDrawables(R.drawable.ic_common_title_back, 0, 0, 0);

		// currentOrder is already set here, because onCreate finishes and returns before calling
		// this when the extra is missing.
		orderNoText.setText(currentOrder.orderNo);
		personInput.setText(AccountCache.getUserName(this));
		// Places the cursor after the prefilled user name.
		personInput.setSelection(personInput.getText().length());

		setRightButtonRes(R.string.commit); // 提交按钮
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard(v);
				submit();
			}
		});

	}

	/**
	 * The adapter is created before the carrier query starts, so loadCarriers always has an
	 * adapter to fill.
	 */
	private void setupCarrierList() {
		transLayout.setVisibility(View.VISIBLE);
		setTitleRes(R.string.order_status_waybill_generate);
		carrierAdapter = new CarrierEditAdapter(this, null, this);
		preCarrierList.setAdapter(carrierAdapter);

		loadCarrierInfo();
	}

	private void setupView() {
		setupCarrierList();
		// Only scheme type "1" gets the railway inputs: upper-case binding on the three number
		// fields, the validation-config request and the visible railway section; other types hide
		// that section.
		if ("1".equals(currentOrder.findTransWayBySchemeType())) {
			// ---------------输入转换---------------
			OrderInputValidator.bindUpperCase(goodsNoInput);
			OrderInputValidator.bindUpperCase(carNoInput);
			OrderInputValidator.bindUpperCase(boxNoInput);

			validateRailway();
			railwayLayout.setVisibility(View.VISIBLE);
		} else {
			railwayLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * @description 验证输入
	 * 
	 */
	private boolean validateInput() {

		// Fields are checked in this order: operator name, carrier order number, waybill, train
		// and container numbers, then carrier rows. Each failure shows a toast and returns false,
		// and entity is only filled once every earlier check has passed.
		String transNo = transNoInput.getText().toString().trim();
		String personName = personInput.getText().toString().trim();
		Account account = new Account();

		if (TextUtils.isEmpty(personName)) {
			showToast(R.string.order_status_options_hint);
			personInput.requestFocus();
			return false;
		} else {
			if (!Validator.isLetterChineseParen(personName)) {
				showToast(R.string.error_input_options_name);
				personInput.requestFocus();
				return false;
			} else {
				account.userName = personName;
			}
		}

		if (TextUtils.isEmpty(transNo)) {
			showToast(R.string.order_status_transno_hint);
			transNoInput.requestFocus();
			return false;
		} else {
			// The carrier order number is mandatory and must pass Validator.isAlphanumeric1to64.
			if (!Validator.isAlphanumeric1to64(transNo)) {
				showToast(R.string.error_order_status_transno);
				transNoInput.requestFocus();
				return false;
			}
		}


        //提单号输入框验证
		String goodsNo = goodsNoInput.getText().toString().trim();
		String carNo = carNoInput.getText().toString().trim();
		String boxNo = boxNoInput.getText().toString().trim();

		// The three railway numbers are optional and checked only when non-empty; a missing regex
		// logs and fails validation instead of letting the value through.
		if (!TextUtils.isEmpty(goodsNo)) {
			// The default is the match-all regex; orders that are not China-Europe trains use the
			// waybill regex from validateBean, so for them the result depends on the railway
			// config having arrived.
			String reg = OrderInputValidator.getMatchAllRegex();
			if (currentOrder != null && !currentOrder.checkIsChinaTrain()) {
				// 不是中欧班列验证
				reg = OrderInputValidator.getWayBillRegex(validateBean);
			}
			if (TextUtils.isEmpty(reg)) {
				Logger.e("showGoodsNos error reg is null or empty ", new String[0]);
				return false;
			}
			// The input view is passed along with the text, as in showGoodsNos, and the returned
			// boolean alone decides whether the value is accepted.
			boolean result = OrderInputValidator.generateNumbers(goodsNo,
					goodsNoInput, reg);
			if (!result) {
				showToast(R.string.order_goods_no_error);
				return false;
			}
		}
		if (!TextUtils.isEmpty(carNo)) {
			// 验证车次信息
			String reg = OrderInputValidator.getCarRegex(validateBean);
			if (TextUtils.isEmpty(reg)) {
				Logger.e("showCarNos error reg is null or empty ", new String[0]);
				return false;
			}
			boolean result = OrderInputValidator.generateNumbers(carNo,
					carNoInput, reg);
			if (!result) {
				showToast(R.string.order_car_no_error);
				return false;
			}
		}
		if (!TextUtils.isEmpty(boxNo)) {// 箱号
			String reg = OrderInputValidator.getBoxRegex(validateBean);
			if (TextUtils.isEmpty(reg)) {
				Logger.e("showCarNos error reg is null or empty ", new String[0]);
				return false;
			}
			boolean result = OrderInputValidator.generateNumbers(boxNo,
					boxNoInput, reg);
			if (!result) {
				showToast(R.string.order_box_no_error);
				return false;
			}
		}

        // entity may already hold the Order made by loadOrderDetail or createTransNo; that object
        // is reused and these fields are overwritten on it.
        if (entity == null) {
            entity = new Order();
        }
		entity.orderNo = currentOrder.orderNo;
		// Status "2" is the target state that submit sends to the server.
		entity.orderStatus = "2";
		entity.waybillNo = goodsNo;
		entity.requirementNo = carNo;
		entity.transNo = transNo;
		entity.containerNo = boxNo;
		entity.carrier = account;
		// set the lower level carriers
		if (carrierAdapter != null) {
			if (!carrierAdapter.validateCarriers()) {
				showMessage(carrierAdapter.takeError());
				return false;
			}
			entity.orderTransferList = carrierAdapter.getItems();
		}

		return true;
	}

	/**
	 * @description 获取上级服务商信息
	 * 
	 */
	private void loadCarrierInfo() {
		Logger.info("获取上级承运商信息", new String[0]);
		// The query copies order number, category, userfh and status from currentOrder, and the
		// true flag is passed to queryCarrier unchanged.
		CarrierInfo carrier = new CarrierInfo();
		carrier.orderNo = currentOrder.orderNo;
		carrier.category = currentOrder.orderCategory;
		carrier.userfh = currentOrder.userfh;
		carrier.orderStatus = currentOrder.orderStatus;
		carrierTask = new CarrierInfoPresenter(this, this);
		carrierTask.queryCarrier(carrier, true);
	}

	/**
	 * @description 获取铁路配置
	 * 
	 */
	private void validateRailway() {
		validateTask = new ValidatePresenter(this, this);
		validateTask.validate();
	}

	/**
	 * @description 获取订单详情
	 * 
	 */
	private void loadOrderDetail() {
		// entity is replaced here by an Order holding only the order number.
		entity = new Order();
		entity.orderNo = currentOrder.orderNo;
		orderDetailTask = new OrderDetailPresenter(this, this);
		orderDetailTask.queryOrderDetail(entity);
	}

	@Override
	public void validateBean(ValidateBeanVO validateBean) {
		// Kept for the regex lookups in validateInput, showGoodsNos and showCarNos, while the
		// field hints are bound at once.
		this.validateBean = validateBean;

		// 绑定提示信息
		OrderInputValidator.setHints(validateBean, goodsNoInput, carNoInput,
				boxNoInput);
	}

    @Override
	public void loadCarriers(List<CarrierInfo> carriers) {
		// 类别为3且没有承运商时补一条空记录
		if (3 == currentOrder.orderCategory.intValue()) {
			if (carriers == null || carriers.size() == 0) {
				carriers = new ArrayList<CarrierInfo>();
                carriers.add(new CarrierInfo());
			}
		}
		carrierAdapter.setItems(carriers);
		// The detail request starts only after the carrier rows are set, so fillFromOrder in
		// saveOrder works on the loaded rows.
		carrierAdapter.notifyDataSetChanged();
		// 承运商加载完成后获取订单详情
		loadOrderDetail();
	}

    @Override
	public void saveOrder(Order order) {
		this.currentOrder = order;
		if (carrierAdapter != null) {
			carrierAdapter.fillFromOrder(order);
		}
	}

	// 提交修改状态失败
	@Override
	public void stateResult(ResultEntityV2<Order> result) {
        // Logs the server message, then swaps it for a local error string before handleResult
        // shows it.
        Logger.e("提交修改订单状态失败-server", new String[]{result.resultMsg});
		result.resultMsg = getString(R.string.order_commit_status_error);
		handleResult(result);
	}

	@Override
	public void onOrderCode(String orderCode) {
		// The generated code only fills the field; the user can still edit it, and it is validated
		// again on submit.
		transNoInput.setText(orderCode);
		// 默认把光标移到最后
		transNoInput.setSelection(transNoInput.getText().toString().length());
	}

	// 生成承运商订单号
	public void createTransNo(View v) {
        // The request Order holds only the login token and replaces entity, so a later
        // validateInput fills this same object.
        entity = new Order();
		entity.loginToken = AccountCache.getLoginToken(this);
		requestTransNo(entity);
	}

	@Override
	public void validateResult(ResultEntityV2<ValidateBeanVO> result) {
		// A failed railway config request only shows a toast; validateBean stays null.
		showToast(R.string.str_get_railway_validte_error);
	}

	@Override
	public void saveOrderResult(ResultEntityV2<Order> result) {
		// A failed detail query is only logged, and currentOrder keeps the intent copy.
		Logger.e("getOrderDetailFail", new String[0]);
	}

	@Override
	public void orderCodeResult(ResultEntityV2<Order> result) {
		showToast(R.string.order_get_trans_no_error);
	}

	@Override
	public void carrierResult(ResultEntityV2<CarrierInfo> result) {
		showToast(R.string.order_get_pre_carrier_fail);
	}

	@Override
	public void hideKeyboard(View view) {
		super.hideKeyboard(view);
	}

	@Override
	public void onStateUpdated() {
		showToast(R.string.order_commit_status_sucess);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onSaveDone() {
	}

	/**
	 * Bound to the title-bar commit button; nothing is sent unless validateInput returns true.
	 */
	public void submit() {
		if (validateInput()) {
			submitStatusUpdate(entity);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_update_status_createtrans);

		// Without an Order extra the screen closes at once and the view setup below is skipped.
		Serializable ser = getIntent().getSerializableExtra("order");
		if (null != ser && ser instanceof Order) {
			this.currentOrder = (Order) ser;
			Logger.debug(new String[]{"getIntent pageOrder >> ", JSON.toJSONString(currentOrder)});
		} else {
			Logger.e(new String[]{"订单状态更新界面 intent pageOrder is null"});
			finish();
			return;
		}

		// initViews runs before setupView, which starts the network queries.
		initViews();
		setupView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each presenter is detached only if it was created; validateTask exists only for scheme
		// type "1".
		if (updateTask != null) {
			updateTask.detachView();
		}
		if (validateTask != null) {
			validateTask.detachView();
		}
		if (orderDetailTask != null) {
			orderDetailTask.detachView();
		}
		if (carrierTask != null) {
			carrierTask.detachView();
		}
		if (transNoTask != null) {
			transNoTask.detachView();
		}
	}

	// ---------------事件---------------

	/**
	 * 车次号显示
	 * 
	 */
	public void showCarNos(View view) {
		hideKeyboard(view);
		// Runs the same train-number regex and generateNumbers call as validateInput, on demand;
		// an empty field does nothing.
		if (!TextUtils.isEmpty(carNoInput.getText().toString().trim())) {
			String reg = OrderInputValidator.getCarRegex(validateBean);
			if (TextUtils.isEmpty(reg)) {
				Logger.e("showCarNos error reg is null or empty ", new String[0]);
				return;
			}
			boolean result = OrderInputValidator.generateNumbers(carNoInput
					.getText().toString().trim(), carNoInput, reg);
			if (!result) {
				showToast(R.string.order_car_no_error);
			}

		}

	}

	/**
	 * 生成运单号
	 * 
	 */
	public void showGoodsNos(View view) {
		hideKeyboard(view);
		// Same waybill check as in validateInput, run on demand; a missing regex only logs and
		// returns.
		if (!TextUtils.isEmpty(goodsNoInput.getText().toString().trim())) {
			String reg = OrderInputValidator.getMatchAllRegex();
			if (currentOrder != null && !currentOrder.checkIsChinaTrain()) {
				// 不是中欧班列验证
				reg = OrderInputValidator.getWayBillRegex(validateBean);
			}
			if (TextUtils.isEmpty(reg)) {
				Logger.e("showGoodsNos error reg is null or empty ", new String[0]);
				return;
			}
			boolean result = OrderInputValidator.generateNumbers(goodsNoInput
					.getText().toString().trim(), goodsNoInput, reg);
			if (!result) {
				showToast(R.string.order_goods_no_error);
			}
		}
	}
}
