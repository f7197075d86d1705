/*
 * Binds each car-source record to a list row, showing the action buttons that fit its status, its
 * route, contact and vehicle fields, and a price section that depends on its service type.
 * bindView sets the buttons and the expand toggle, then bindBasicInfo fills the fields and calls
 * bindServiceLayout. bindServiceLayout hands the record to the shuttle, whole-no-join or
 * weight/volume price binder. Going online or offline passes through a confirmation dialog and
 * then a network task. That task's callback, statusCallback, reports the outcome to the
 * StatusChangeListener given to the constructor.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.cache.CarDictionary;
import com.iss.lec.sdk.entity.subentity.CarSrcInterval;
import com.iss.lec.sdk.entity.subentity.CarSrcTransPrice;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.lec.sdk.entity.subentity.RoadCarriers;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.BaseListAdapter;
import com.iss.ua.common.util.log.Logger;

import java.util.List;
import java.util.Map;

/**
 * 车源管理界面 数据绑定类
 */
public class CarSourceListAdapter extends BaseListAdapter<HighwayCapacityInfoVo>
{
	
	private Context context;
	/**
	 * Only the value "ALL" makes bindView show and fill the status label; no branch hides it for
	 * other values.
	 */
	private String statusFilter;//筛选条件：到底是已发布、已下线还是全部
	private   Map<String, Boolean> checkedStates;
	/**
	 * May be null; notifyMessage and statusCallback both check it before each call, so a null
	 * listener simply drops messages.
	 */
	private StatusChangeListener listener;

	public CarSourceListAdapter(Context context,
			List<HighwayCapacityInfoVo> datas, String statusFilter, StatusChangeListener listener) {
		super(context, datas);

		this.context = context;
		this.statusFilter = statusFilter;
		this.listener = listener;
	}

	@Override
	public int getItemLayoutId(int viewType)
	{
		return R.layout.carsrc_list_item;
	}

	/**
	 * 弹出确认框，确认后修改车源的上下线状态
	 * @param code
	 * @param id
	 */
	private void confirmStatusChange(final int code, final String id) 
	{

		// The dialog is shown before its buttons and title are set. Any code other than
		// STATUS_CODE_DOWNLINE gets the publish title, including unknown codes.
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.showDoubleButtons(R.string.cancel, R.string.confirm);
		if (STATUS_CODE_DOWNLINE == code) {
			dialog.setTitleText(R.string.delete_srccar_down);
		} else {
			dialog.setTitleText(R.string.publish_srccar_tips);
		}

		dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Confirm maps STATUS_CODE_DOWNLINE to "INACTIVE" and STATUS_CODE_ONLINE to "ACTIVE". Any
		// other code sends no request but still closes the dialog.
		dialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (STATUS_CODE_DOWNLINE == code) {
					updateStatus(id, "INACTIVE");
				} else if (STATUS_CODE_ONLINE == code) {
					updateStatus(id, "ACTIVE");
				}
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 启动显示提示信息的DIALOG
	 */
	private void showMessage(String message) {

		// Single-button dialog whose only button closes it; the message is used directly as the
		// title text.
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.showSingleButton(R.string.confirm);
		dialog.setTitleText(message);

		dialog.singleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 把提示信息交给监听器
	 */
	private void notifyMessage(String message) {
		if (listener != null) {
			listener.onMessage(message);
		}
	}

	/**
	 * 给指定车源发布状态，并进行相关回调
	 * 
	 */
	private void updateStatus(String id, String status) {
		// The request carries a fresh record with only id and status set; every other field keeps
		// its default value.
		HighwayCapacityInfoVo vo = new HighwayCapacityInfoVo();
		vo.id = id;
		vo.status = status;

		// Each call replaces statusRequest with a new task bound to statusCallback, so the field
		// always refers to the most recent request.
		statusRequest = new DriverBaseNetTask<HighwayCapacityInfoVo, ResultEntityV2<HighwayCapacityInfoVo>>(
				context, statusCallback, 1204);
		statusRequest.startRequest(new HighwayCapacityInfoVo[]{ vo });
	}

	/**
	 * 定义发布状态修改执行回调方法
	 */
	private ResultListener<HighwayCapacityInfoVo> statusCallback = new ResultListener<HighwayCapacityInfoVo>() {

		@Override
		public void onResult(ResultEntityV2<HighwayCapacityInfoVo> results) {
			// A null result or a null rcode is only logged, so the listener hears nothing in that
			// case.
			if (results != null && results.rcode != null) {
				if (results.rcode == ResultCodes.CODE_SUCCESS) { // 成功
					if (listener != null) {
						// On success the message is sent first and onNotify second, which lets the
						// owner show the text and then react to the change.
						listener.onMessage(getContext().getString(R.string.str_change_success));
						listener.onNotify();
					}
				} else { // 失败
					if (listener != null) {
						// Every non-success rcode passes the whole result to the listener, which
						// decides what to show.
						listener.onChangeFailure(results);
					}
				}
			} else {
				Logger.e("修改车源状态信息，接口未返回内容");
			}
		}

		@Override
		public void onFinish() {
		}
	};

	/**
	 * 车源发布状态信息修改接口
	 */
	public DriverBaseNetTask<HighwayCapacityInfoVo, ResultEntityV2<HighwayCapacityInfoVo>> statusRequest;

	/**
	 * 车源发布状态变更监听器，当通过调用接口更改状态发生变动时，调用此监听接口发生回调
	 */
	public interface StatusChangeListener {
		/**
		 * Called after the success message whenever a status change succeeds.
		 */
		public void onNotify();

		public void onMessage(String message);

		/**
		 * Receives the raw result whenever rcode is present but is not the success code.
		 */
		public void onChangeFailure(ResultEntityV2 result);
	}

	/**
	 * 操作状态码
	 */
	private static final int STATUS_CODE_DOWNLINE = 0x190; // 操作状态变为下线
	/**
	 * These two codes travel only from DetailClickListener through confirmStatusChange to the
	 * confirm button's handler.
	 */
	private static final int STATUS_CODE_ONLINE = 0x191; // 操作状态变为上线

	/**
	 * 区间报价显示模式：重量 / 体积
	 */
	public static final int WEIGHT_MODE = 0x67;
	/**
	 * bindIntervalItem checks only for VOLUME_MODE; any other value, WEIGHT_MODE included, is
	 * formatted with two decimals.
	 */
	public static final int VOLUME_MODE = 0x68;
	
	/**
	 * A new instance is made for each button of each row, holding that row's record. onClick
	 * chooses the action from the clicked view's id.
	 */
	private class DetailClickListener implements View.OnClickListener {

		private HighwayCapacityInfoVo vo;

		public DetailClickListener(HighwayCapacityInfoVo vo) {
			this.vo = vo;
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			// Ids that match no case do nothing.
			switch (v.getId())
			{
			case R.id.btn_carsrc_downline:
				confirmStatusChange(STATUS_CODE_DOWNLINE, vo.id);
				break;
			case R.id.btn_show_carsrc_detail:
				// The detail and edit screens both receive only the record id, under the key
				// "carsrcId".
				intent = new Intent(getContext(), CarSrcDetailActivity.class);
				intent.putExtra("carsrcId", vo.id);
				getContext().startActivity(intent);
				break;
			case R.id.btn_carsrc_online:
				confirmStatusChange(STATUS_CODE_ONLINE, vo.id);
				break;
			case R.id.btn_carsrc_edit:
				intent = new Intent(getContext(), CarSrcEditActivity.class);
				intent.putExtra("carsrcId", vo.id);
				getContext().startActivity(intent);
				break;
			}
		}
	}
	
	/**
	 * All three price layouts are hidden first, so only the layout matching serviceType stays
	 * visible. A null or unknown serviceType leaves all three hidden.
	 */
	public void bindServiceLayout(ViewHolder holder, HighwayCapacityInfoVo highwayCapacityInfoVo) {
		//同城运力
		LinearLayout shuttleCarLayout = (LinearLayout) holder.getView(R.id.ll_service_same_city_car);
		//全车运力（不联网）
		LinearLayout wholeNoJoinPriceBaseLayout = (LinearLayout) holder.getView(R.id.ll_service_whole_car);
		//数字报价和片段式价格的布局
		LinearLayout mainPriceLayout = (LinearLayout) holder.getView(R.id.ll_carsrc_main_price);
		
		shuttleCarLayout.setVisibility(View.GONE);
		wholeNoJoinPriceBaseLayout.setVisibility(View.GONE);
		mainPriceLayout.setVisibility(View.GONE);
		if(highwayCapacityInfoVo.serviceType != null) {
			switch (highwayCapacityInfoVo.serviceType)
			{
			case "SHUTTLE":
				shuttleCarLayout.setVisibility(View.VISIBLE);
				bindShuttlePrices(holder, highwayCapacityInfoVo);
				break;
			case "WHOLE_NO_JOIN":
				wholeNoJoinPriceBaseLayout.setVisibility(View.VISIBLE);
				bindWholeNoJoinPrices(holder, highwayCapacityInfoVo);
				break;
				
				//全车运力/专线运力复用一套布局
			case "WHOLE":
			case "ARTERY":
				// WHOLE and ARTERY both go through the weight/volume binder, which also shows the
				// minimum-price row.
				mainPriceLayout.setVisibility(View.VISIBLE);
				bindWeightVolumePrices(holder, highwayCapacityInfoVo);
				break;
			default:
				
				break;
			}
		}
		
	}

	/**
	 * Steps run in this order: status label, action buttons, min-price reset, click listeners,
	 * expand toggle, and finally bindBasicInfo.
	 */
	@Override
	public void bindView(ViewHolder holder, HighwayCapacityInfoVo data, final int position)
	{
		//点击时显示明细的控件们
		final ImageView ivExpendDetailShow = (ImageView) holder.getView(R.id.iv_show_detail);
		final LinearLayout linearLayoutCarsrcDetailMain = (LinearLayout) holder.getView(R.id.ll_car_source_detail);
		final HighwayCapacityInfoVo vo = data;
		TextView txtStatus = (TextView) holder.getView(R.id.tv_car_source_status);
		if ("ALL".equals(statusFilter))
		{
			txtStatus.setVisibility(View.VISIBLE);
			txtStatus.setText(data.showSourceCarStatus(getContext()));
		}
		
		TextView btnEditCarsrc = (TextView) holder.getView(R.id.btn_carsrc_edit);

		TextView btnDownline = (TextView) holder.getView(R.id.btn_carsrc_downline);

		TextView btnOnline = (TextView) holder.getView(R.id.btn_carsrc_online);
		
		TextView btnShowMore = (TextView) holder.getView(R.id.btn_show_carsrc_detail);
		
		//按状态显示操作按钮
		btnEditCarsrc.setVisibility(View.GONE);
		btnDownline.setVisibility(View.GONE);
		btnOnline.setVisibility(View.GONE);
		btnShowMore.setVisibility(View.GONE);
		if(data.status != null){
			
			switch (data.status)
			{
			case "ACTIVE":
				btnShowMore.setVisibility(View.VISIBLE);
				btnDownline.setVisibility(View.VISIBLE);
				break;

			case "INACTIVE":
				btnOnline.setVisibility(View.VISIBLE);
				btnEditCarsrc.setVisibility(View.VISIBLE);
				break;
				
			default:
				break;
			}
		}
		
		
		final LinearLayout minPriceLayout = (LinearLayout) holder.getView(R.id.ll_main_min_price);
		// The min-price row is hidden here, before bindBasicInfo runs. Through bindServiceLayout,
		// bindWeightVolumePrices makes it visible again only for WHOLE and ARTERY.
		minPriceLayout.setVisibility(View.GONE);

		btnEditCarsrc.setOnClickListener(new DetailClickListener(vo));
		btnDownline.setOnClickListener(new DetailClickListener(vo));
		btnOnline.setOnClickListener(new DetailClickListener(vo));
		btnShowMore.setOnClickListener(new DetailClickListener(vo));
		
		// Captured for the toggle so that expanding the row rebinds its price layout from the same
		// holder and record.
		final ViewHolder finalHolder = holder;
		ivExpendDetailShow.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				//收起页面
				if(linearLayoutCarsrcDetailMain.getVisibility() == View.VISIBLE)
				{
					if(v instanceof ImageView)
						((ImageView) v).setImageResource(R.drawable.ic_arrow_down);
					linearLayoutCarsrcDetailMain.setVisibility(View.GONE);
				}
				else
				{
					if(v instanceof ImageView)
						((ImageView) v).setImageResource(R.drawable.ic_arrow_up);
					//显示页面其他信息
					bindServiceLayout(finalHolder, vo);
					linearLayoutCarsrcDetailMain.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Runs last. Its bindServiceLayout call happens only when the first carrier is non-null.
		bindBasicInfo(holder, data);
	}
	
	private void bindBasicInfo(ViewHolder holder, HighwayCapacityInfoVo data) {
		/**
		 * 绑定车源数据
		 */
		// 车辆出发目的地址
		TextView txtStartAddr = (TextView) holder
				.getView(R.id.tv_car_source_item_start_addr);
		TextView txtEndAddr = (TextView) holder
				.getView(R.id.tv_car_source_item_end_addr);

		String fromAddrCode = "";
		// The start text is "" when departureAddress is empty. The label itself is
		// built from province, city and district joined with "-", not from departureAddress.
		if (!TextUtils.isEmpty(data.departureAddress))
		{
			fromAddrCode = LocationHelper.compactCode(data.departureProvince + "-" + data.departureCity + "-" + data.departureDistrict);
		}
		txtStartAddr.setText(fromAddrCode);

		String toAddrCode = "";
		// When arrivalAddress is empty, the end label copies the start label, which may itself be
		// "".
		if(!TextUtils.isEmpty(data.arrivalAddress))
		{
			toAddrCode = LocationHelper.compactCode(data.arrivalProvince + "-" + data.arrivalCity + "-" + data.arrivalDistrict);
			txtEndAddr.setText(toAddrCode);
		}
		else
			txtEndAddr.setText(fromAddrCode);

		TextView txtLinkMan = (TextView) holder.getView(R.id.tv_link_man);
		TextView txtLinkTel = (TextView) holder.getView(R.id.tv_link_tel);
		txtLinkMan.setText(data.contacts);
		txtLinkTel.setText(data.phoneNumber);
		TextView txtSericeType = (TextView) holder.getView(R.id.tv_carsrc_service_type);
		TextView txtCarsrcCarType = (TextView) holder.getView(R.id.tv_carsrc_car_type);
		TextView txtCarsrcCarLoad = (TextView) holder.getView(R.id.tv_carsrc_car_load);
		TextView txtCarsrcCarLength = (TextView) holder.getView(R.id.tv_carsrc_car_length);

		// With null or empty roadCarriers, or a null first carrier, the service type, vehicle,
		// load, length and price views are left untouched.
		if (data.roadCarriers != null && data.roadCarriers.size() > 0) {
			RoadCarriers carriers = data.roadCarriers.get(0);

			if (carriers != null) {
				
				txtSericeType.setText(CarDictionary.getServiceName(getContext(), data.serviceType));
				txtCarsrcCarType.setText(carriers.vehicleName);
				
				// 载重，单位换算为吨
				String load = carriers.ratedLoad == null
						? "0"
								: NumberFormatUtils.formatNumber(carriers.ratedLoad.doubleValue() / 1000.0, "#.####");
				
				
				
				// Length is parsed from a string and rounded to four decimals before formatting; a
				// null length gives "0".
				String carLegnth = "";
				if(data.length == null)
					carLegnth = "0";
				else
				{
					carLegnth = NumberFormatUtils.formatNumber(NumberFormatUtils.roundToFourDecimals(NumberFormatUtils.parseDoubleSafely(data.length)), "#.####");
				}
				
				// The text "0" hides the length view rather than printing a zero length.
				if(!"0".equals(carLegnth))
				{
					txtCarsrcCarLength.setVisibility(View.VISIBLE);
					txtCarsrcCarLength.setText(context.getString(R.string.car_source_length_value_no_desc, carLegnth));
				}
				else
					txtCarsrcCarLength.setVisibility(View.GONE);
				// The text "0" hides the load view. A null ratedLoad gives "0"; otherwise
				// ratedLoad is divided by 1000, so 12500 becomes 12.5 before formatting.
				if(!"0".equals(load))
				{
					txtCarsrcCarLoad.setVisibility(View.VISIBLE);
					txtCarsrcCarLoad.setText(context.getString(R.string.car_source_load_value_no_desc, load));
				}
				else
					txtCarsrcCarLoad.setVisibility(View.GONE);
				
				// The price layout is bound on every bind, not only when the row is expanded, so
				// the detail section is already filled when it is first opened.
				bindServiceLayout(holder, data);
				
			}

		}
	}

	/**
	 * 填充一条区间报价
	 * @param convertView
	 * @param interval
	 * @param flagIntervalStyle
	 */
	public void bindIntervalItem(View convertView, CarSrcInterval interval, int flagIntervalStyle)
	{
		// Fills one inflated interval row; fillIntervals calls it once for each interval in the
		// list.
		TextView txtIntervalStart = (TextView) convertView.findViewById(R.id.tv_car_source_detail_interval_list_item_start);
		TextView txtIntervalEnd= (TextView) convertView.findViewById(R.id.tv_car_source_detail_interval_list_item_end);
		TextView txtIntervalPriceBefore = (TextView) convertView.findViewById(R.id.tv_car_source_detail_interval_list_item_price_before);
		TextView txtIntervalPriceNow = (TextView) convertView.findViewById(R.id.tv_car_source_detail_interval_list_item_price_now);
		
		//不显示上一次的价格
		txtIntervalPriceBefore.setVisibility(View.GONE);
		
		String strStart = "";
		String strEnd = "";
		// The price always uses two decimals, whatever the mode.
		String strPrice = NumberFormatUtils.formatStringNumber(interval.price, "###,###.##");
		
		//体积区间保留四位小数
		if(VOLUME_MODE == flagIntervalStyle)
		{
			strStart = NumberFormatUtils.formatStringNumber(interval.rangeStart, "###,###.####");
			// A rangeEnd that rounds to 0 or less shows the interval_max text as an open upper
			// bound. For example, rangeEnd "0" shows that text, while "500" is formatted as a
			// number.
			if(NumberFormatUtils.roundToFourDecimals(NumberFormatUtils.parseDoubleSafely(interval.rangeEnd)) > 0)
				strEnd = NumberFormatUtils.formatStringNumber(interval.rangeEnd, "###,###.####");
			else
				strEnd = getContext().getString(R.string.interval_max);
		}
		else		//interval把默认走到这里
		{
			// In weight mode, which is also the default, both bounds use two decimals, against
			// four in volume mode.
			strStart = NumberFormatUtils.formatStringNumber(interval.rangeStart, "###,###.##");
			if(NumberFormatUtils.roundToFourDecimals(NumberFormatUtils.parseDoubleSafely(interval.rangeEnd)) > 0)
				strEnd = NumberFormatUtils.formatStringNumber(interval.rangeEnd, "###,###.##");
			else
				strEnd = getContext().getString(R.string.interval_max);
		}
		
		txtIntervalStart.setText(strStart);
		txtIntervalEnd.setText(strEnd);
		txtIntervalPriceNow.setText(strPrice);
	}

	public void setCheckedStates(Map<String, Boolean> checkedStates) {
		this.checkedStates = checkedStates;
	}

	/**
	 * 按计价模式填充数据
	 * @param holder
	 * @param highwayCapacityInfoVo
	 */
	private void bindWeightVolumePrices(ViewHolder holder, final HighwayCapacityInfoVo highwayCapacityInfoVo)
	{
		// Each bind resets the row to the weight tab. The tab listeners capture this record and
		// the shared container, and refill it on every tap.
		final TextView textViewIntervalTypeWeight = (TextView) holder.getView(R.id.tv_carsrc_interval_type_weight);
		final TextView textViewIntervalTypeVolume = (TextView) holder.getView(R.id.tv_carsrc_interval_type_volume);
		final LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.lv_me_car_source_detail_transprice_piece);
		final LinearLayout weightLayout = (LinearLayout) holder.getView(R.id.ll_show_weight);
		final LinearLayout volumeLayout = (LinearLayout) holder.getView(R.id.ll_show_valume);

		//全车运力最低计费起步价
		((LinearLayout) holder.getView(R.id.ll_main_min_price)).setVisibility(View.VISIBLE);
		((TextView) holder.getView(R.id.tv_carsrc_min_price)).setText(String.valueOf(highwayCapacityInfoVo.minPrice));
		
		// Weight is the default tab, so weight intervals are filled right away and volume
		// intervals only after a tap on the volume tab.
		setTabSelected(textViewIntervalTypeWeight, true);
		setTabSelected(textViewIntervalTypeVolume, false);
		weightLayout.setVisibility(View.VISIBLE);
		volumeLayout.setVisibility(View.GONE);

		fillIntervals(linearLayout, highwayCapacityInfoVo.weightRangePrice, WEIGHT_MODE);
		// 重量计价的监听
		textViewIntervalTypeWeight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setTabSelected(textViewIntervalTypeWeight, true);
				setTabSelected(textViewIntervalTypeVolume, false);

				weightLayout.setVisibility(View.VISIBLE);
				volumeLayout.setVisibility(View.GONE);

				//区间填充
				fillIntervals(linearLayout, highwayCapacityInfoVo.weightRangePrice, WEIGHT_MODE);
			}
		});

		//体积计价的监听
		textViewIntervalTypeVolume.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setTabSelected(textViewIntervalTypeWeight, false);
				setTabSelected(textViewIntervalTypeVolume, true);

				volumeLayout.setVisibility(View.VISIBLE);
				weightLayout.setVisibility(View.GONE);

				//区间填充
				fillIntervals(linearLayout, highwayCapacityInfoVo.volumeRangePrice, VOLUME_MODE);
			}
		});
	}

	private void bindWholeNoJoinPrices(ViewHolder holder, HighwayCapacityInfoVo highwayCapacityInfoVo)
	{
		TextView txtThresholdDistance = (TextView) holder.getView(R.id.tv_chartered_distance_threshold);

		TextView txtPriceUnit = (TextView) holder.getView(R.id.tv_chartered_price);
		TextView txtUnit = (TextView) holder.getView(R.id.tv_chartered_unit_price);

		// A null threshold shows as 0; otherwise the value goes through
		// CarSrcTransPrice.changeM2Km before formatting.
		double threshold = highwayCapacityInfoVo.charteredDistanceThreshold == null ?
				0 : CarSrcTransPrice.changeM2Km(highwayCapacityInfoVo.charteredDistanceThreshold);
		// A null unit price shows as 0; otherwise it goes through CarSrcTransPrice.converM2KmUnit.
		double unit = highwayCapacityInfoVo.charteredUnitPrice != null ? CarSrcTransPrice.converM2KmUnit(highwayCapacityInfoVo.charteredUnitPrice) : 0;
		
		String unitStr = NumberFormatUtils.formatNumber(unit, "###,###.##");
		String jiaStr = NumberFormatUtils.formatStringNumber(highwayCapacityInfoVo.charteredPrice,
				"###,###.##");

		txtThresholdDistance.setText(NumberFormatUtils.formatNumber(threshold,
				"###,###.##"));
		txtPriceUnit.setText(jiaStr);
		txtUnit.setText(unitStr);
	}

	private void bindShuttlePrices(ViewHolder holder, HighwayCapacityInfoVo highwayCapacityInfoVo)
	{
		// Heavy and light prices each fall back to 0.0 when null and use different converters:
		// converKgM2TKm for heavy, converM2KmUnit for light.
		TextView txtSameCityHeavyPrice = (TextView) holder.getView(R.id.tv_heavy_goods_price);
		TextView txtSameCityLightPrice = (TextView) holder.getView(R.id.tv_light_goods_price);
		TextView txtSameCityMinPrice = (TextView) holder.getView(R.id.tv_city_min_price);

		// 重货报价
		String heavyStr = NumberFormatUtils.formatNumber(
						highwayCapacityInfoVo.heavyGoodsPrice != null
								? CarSrcTransPrice.converKgM2TKm(highwayCapacityInfoVo.heavyGoodsPrice) : 0.0,
						"###,###.##");

		// 轻货报价
		String lightStr = NumberFormatUtils.formatNumber(
						highwayCapacityInfoVo.lightGoodsPrice != null
								? CarSrcTransPrice.converM2KmUnit(highwayCapacityInfoVo.lightGoodsPrice) : 0.0,
						"###,###.##");

		// Unlike the heavy and light prices, minPrice is formatted directly with no conversion.
		String minStr = NumberFormatUtils.formatNumber(highwayCapacityInfoVo.minPrice,
						"###,###.##");

		txtSameCityHeavyPrice.setText(heavyStr);
		txtSameCityLightPrice.setText(lightStr);
		txtSameCityMinPrice.setText(minStr);
	}
	
	/**
	 * Sets the selected state and the text colour together, orange when selected and c_555555
	 * otherwise, so the two always match.
	 */
	private void setTabSelected(TextView tabview, boolean isSelected)
	{
		tabview.setSelected(isSelected);
		if(isSelected)
			tabview.setTextColor(getContext().getResources().getColor(R.color.orange));
		else
			tabview.setTextColor(getContext().getResources().getColor(R.color.c_555555));
	}
	
	/**
	 * 片段式报价的填充
	 * @param viewGroup
	 * @param intervals
	 * @param flagIntervalStyle
	 */
	private void fillIntervals(ViewGroup viewGroup, List<CarSrcInterval> intervals, int flagIntervalStyle)
	{
		// The container is cleared first so that switching tabs replaces the old rows instead of
		// adding to them. A null or empty list leaves it empty.
		viewGroup.removeAllViews();
		
		if(intervals == null || intervals.size() <= 0)
			return;
		
		for(CarSrcInterval interval : intervals)
		{
			// Inflating with a null parent means the item root's layout_ attributes are not
			// applied; addView gives the item default layout params.
			View itemInterval = LayoutInflater.from(getContext()).inflate(R.layout.my_car_source_detail_interval_list_item, null, false);
			bindIntervalItem(itemInterval, interval, flagIntervalStyle);
			viewGroup.addView(itemInterval);
		}
	}

}
