/*
 * Shows the details of one source goods entry and lets the user quote on it from the title bar
 * button. onCreate calls queryDetail, which takes the SourceGoods passed under ENTITY_EXTRA,
 * builds a query holding only its sourceNo, and asks SourceGoodsPresenter for the full record.
 * onGoodsLoaded stores that record in sourceGoods and fills the views through bindGoods; failures
 * go to handleResult. The quote button reads sourceGoods, so it only shows the empty-data toast
 * until a load succeeds. A successful quote finishes this screen with RESULT_OK.
 */
package com.iss.lec.modules.goodssource.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.modules.account.flow.AuthGuard;
import com.iss.lec.modules.goodssource.presenter.SourceGoodsPresenter;
import com.iss.lec.modules.goodssource.view.SourceGoodsView;
import com.iss.lec.modules.quotation.ui.QuoteActivity;
import com.iss.lec.sdk.entity.subentity.Car;
import com.iss.lec.sdk.entity.subentity.Goods;
import com.iss.lec.sdk.entity.subentity.GoodsOwner;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

/**
 * 货源详情界面
 * 
 * 
 */
public class SourceGoodsDetailActivity extends LecAppBaseActivity<SourceGoods>
		implements SourceGoodsView {

	/**
	 * The logger TAG
	 */
	private static final String TAG = SourceGoodsDetailActivity.class
			.getSimpleName();

	/**
	 * The value stored under this key must be a Serializable SourceGoods; queryDetail reads only
	 * its sourceNo.
	 */
	public static final String ENTITY_EXTRA = "com.iss.lec.moudles.home.ui.SourceGoodsDetailActivity_entity";

	private static final int QUOTE_REQUEST_CODE = 1001;

	// 货主名
	@ViewInject(id = R.id.tv_common_goods_owner_name)
	private TextView ownerNameView;

	// 货主信用等级
	@ViewInject(id = R.id.rb_common_goods_owner_credit)
	private RatingBar creditBar;

	// 发货地址
	@ViewInject(id = R.id.tv_srcgoods_detail_address_start)
	private TextView startAddrView;

	// 收货地址
	@ViewInject(id = R.id.tv_srcgoods_detail_address_end)
	private TextView endAddrView;

	// 货物类型
	@ViewInject(id = R.id.tv_srcgoods_detail_goods_type)
	private TextView goodsTypeView;

	// 货物名称
	@ViewInject(id = R.id.tv_srcgoods_detail_goods_name)
	private TextView goodsNameView;

	// 货物吨数
	@ViewInject(id = R.id.tv_srcgoods_detail_goods_weight)
	private TextView goodsWeightView;

	// 货物体积
	@ViewInject(id = R.id.tv_srcgoods_detail_goods_volume)
	private TextView goodsVolumeView;

	// 车辆类型
	@ViewInject(id = R.id.tv_srcgoods_detail_car_type)
	private TextView carTypeView;

	// 车长
	@ViewInject(id = R.id.tv_srcgoods_detail_car_length)
	private TextView carLengthView;

	// 联系人名
	@ViewInject(id = R.id.tv_srcgoods_detail_contact_name)
	private TextView contactNameView;

	// 联系人电话
	@ViewInject(id = R.id.tv_srcgoods_detail_contact_mobile)
	private TextView contactMobileView;

	// 装车时间
	@ViewInject(id = R.id.tv_srcgoods_detail_loading_time)
	private TextView loadingTimeView;

	// 历史询价
	@ViewInject(id = R.id.tv_srcgoods_detail_history_quote)
	private TextView historyQuoteView;

	// 历史成交
	@ViewInject(id = R.id.tv_srcgoods_detail_history_deal)
	private TextView historyDealView;

	/**
	 * Created lazily in queryDetail and detached in onDestroy.
	 */
	private SourceGoodsPresenter presenter;

	/**
	 * Record loaded from the presenter, not the one passed in the intent. Null until onGoodsLoaded
	 * receives data.
	 */
	private SourceGoods sourceGoods;

	private void bindGoods(SourceGoods entity) {
		// A null entity leaves the layout as inflated. Nested goods, car and owner objects are
		// each bound only when present.
		if (entity != null) {

			startAddrView.setText(entity.startAddr);
			endAddrView.setText(entity.endAddr);
			if (!TextUtils.isEmpty(entity.loadTime)) {
				loadingTimeView
						.setText(DateUtils.stripFraction(entity.loadTime));
			}

			// A null count becomes an empty string, so the label is still set, just without a
			// number. Both labels share the deal_count_des format.
			String inquiryCount = entity.inquiryCount == null ? ""
					: String.valueOf(entity.inquiryCount);
			String dealCount = entity.dealCount == null ? "" : String
					.valueOf(entity.dealCount);

			historyQuoteView.setText(getString(R.string.deal_count_des,
					inquiryCount));
			historyDealView.setText(getString(R.string.deal_count_des,
					dealCount));

			Goods goods = entity.goods;

			if (goods != null) {

				goodsNameView.setText(goods.name);

				goodsTypeView.setText(goods.type);
				if (goods.volume == null) {
					goodsVolumeView.setVisibility(View.GONE);
				} else {
					goodsVolumeView.setVisibility(View.VISIBLE);
					String value = NumberFormatUtils.formatNumber(goods.volume,
							"###,###.####");
					goodsVolumeView.setText(getString(
							R.string.order_goods_totalVolume_des, value));
				}

				// 公斤换算为吨
				if (goods.weight != null) {
				// Weight arrives in kilograms. For example, 1234567 becomes 1234.567 t and is
				// shown as "1,234.567" with up to four decimals.
				double weight = goods.weight.doubleValue() / 1000.0;
				String weightStr = NumberFormatUtils.formatNumber(weight,
						"###,###.####");

				goodsWeightView.setText(getString(R.string.order_goods_unit_ton,
						weightStr));
				}

			}

			// Both car views are hidden first and shown only for fields that have values, so a
			// missing car or empty field keeps them hidden.
			carTypeView.setVisibility(View.GONE);
			carLengthView.setVisibility(View.GONE);

			Car car = entity.car;

			if (car != null) {

				if (!TextUtils.isEmpty(car.model)) {
					carTypeView.setVisibility(View.VISIBLE);
					carTypeView.setText(car.model);
				}

				if (!TextUtils.isEmpty(car.length)) {
					carLengthView.setVisibility(View.VISIBLE);
					// Pattern keeps at most two decimals. For example, the text "13" is shown as
					// "13".
					Double length = NumberFormatUtils.parseDoubleSafely(
							car.length);
					// 保留2位小数
					String lengthStr = NumberFormatUtils.formatNumber(length,
							"###,###.##");
					carLengthView.setText(getString(R.string.length_des,
							lengthStr));
				}

			}
			GoodsOwner owner = entity.owner;

			if (owner != null) {
				contactNameView.setText(owner.linker);
				contactMobileView.setText(owner.linkTel);

				if (!TextUtils.isEmpty(owner.credit)) {
					// A credit that is not numeric makes Float.valueOf throw. onGoodsLoaded
					// catches the exception, so the owner name below is not set.
					creditBar.setRating(Float.valueOf(owner.credit));
				}

				ownerNameView.setText(owner.shipper);
			}
		}
	}

	/**
	 * Returns without querying when the extra is missing or null, leaving the views unbound.
	 */
	private void queryDetail() {

		Intent intent = getIntent();

		if (intent == null || !intent.hasExtra(ENTITY_EXTRA)) {
			return;
		}

		SourceGoods item = (SourceGoods) intent
				.getSerializableExtra(ENTITY_EXTRA);
		if (item == null) {
			return;
		}

		// 只按货源编号查询详情
		SourceGoods entity = new SourceGoods();
		entity.sourceNo = item.sourceNo;

		if (presenter == null) {
			presenter = new SourceGoodsPresenter(this, this);
		}
		presenter.queryGoods(entity);
	}

	@Override
	public void onGoodsLoaded(ResultEntityV2<SourceGoods> processedResult) {
		// The catch logs any exception thrown while binding, including a null processedResult,
		// instead of letting it escape the callback.
		try {
			if (processedResult.data != null) {
				sourceGoods = processedResult.data;
				bindGoods(processedResult.data);

			} else {
				Logger.e(new String[] { TAG, "result.data is null!" });
			}
		} catch (Exception e) {
			Logger.e(new String[] { TAG, "showData() " + e.getMessage() });
		}
	}

	@Override
	public void onGoodsFailed(ResultEntityV2 processedResultEntity) {
		handleResult(processedResultEntity);
	}

	/**
	 * Login comes first, then the AuthGuard check; only a loaded record with goods opens
	 * QuoteActivity.
	 */
	private void startQuote() {
		if (!isLoggedIn()) {
			goToLogin();
		} else {
			AuthGuard authGuard = new AuthGuard(this);
			if (authGuard.ensureAuthenticated()) {

				if (sourceGoods == null || sourceGoods.goods == null) {
					showToast(R.string.empty_data);
					Logger.e(new String[] { TAG, "onClick() entity is null!" });
				} else {
					Intent intent = new Intent(this, QuoteActivity.class);
					intent.putExtra("quotation_type", 205);
					intent.putExtra("source_good_no", sourceGoods.sourceNo);
					startActivityForResult(intent, QUOTE_REQUEST_CODE);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the quote screen passes RESULT_OK up and closes this screen. Other
		// results leave it open.
		if (QUOTE_REQUEST_CODE == requestCode) {
			if (RESULT_OK == resultCode) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_source_goods_detail_activity);

		setTitleRes(R.string.source_goods_detail);

		setRightButtonRes(R.string.order_quote);

		// rightButton is inherited and is set up by setRightButtonRes before it is styled.
		rightButton.setTextColor(Color.WHITE);

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startQuote();
			}
		});

		queryDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.detachView();
		}
	}

}
