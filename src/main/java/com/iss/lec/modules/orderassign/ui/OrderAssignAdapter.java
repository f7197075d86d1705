/*
 * Binds each order-assignment record to a list row showing its route, goods weight and volume,
 * price, shipper and status. For each row it also decides whether the accept/refuse buttons and
 * the row click are active, using the permission map OrdersAssignTab.AUTH_ENTITYS. Clicks go
 * through ActionClickListener, which either opens the detail screen or shows a confirmation
 * dialog. Only the dialog's confirm button passes the record on to the OnAssignActionListener set
 * through setListener. If no listener has been set, confirming only closes the dialog.
 */
package com.iss.lec.modules.orderassign.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iss.lec.R;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.widget.GoodsShipperWidget;
import com.iss.lec.sdk.entity.subentity.OrderAssign;
import com.iss.ua.common.intf.biz.PermissionUtil;
import com.iss.ua.common.intf.ui.BaseListAdapter;
import com.iss.ua.common.util.log.Logger;

import java.util.List;

public class OrderAssignAdapter extends BaseListAdapter<OrderAssign>
{
	/**
	 * Action codes stored in each ActionClickListener. ACTION_ACCEPT and ACTION_REFUSE also choose
	 * the dialog title and which listener callback runs.
	 */
	public static final int ACTION_DETAIL = 1;

	public static final int ACTION_ACCEPT = 2;

	public static final int ACTION_REFUSE = 3;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public OrderAssignAdapter(Context context, List<OrderAssign> datas)
	{
		// Every row uses this one item layout.
		super(context, R.layout.order_assign_list_item, datas);
	}

	@Override
	public void bindView(BaseListAdapter.ViewHolder vh, final OrderAssign data, int position)
	{
		// Logs the whole record as JSON each time a row is bound.
		Logger.debug(new String[]{" Order Assignment  item >>>>>>>>>" + JSON.toJSONString(data)});
		GoodsShipperWidget mShipperInfoWidget;

		TextView orderNo = (TextView) vh.getView(R.id.tv_ass_order_item_order_no);
		TextView status = (TextView) vh.getView(R.id.tv_ass_order_item_status);
		TextView startLocate = (TextView) vh.getView(R.id.tv_ass_order_item_startLocate);
		TextView endLocate = (TextView) vh.getView(R.id.tv_ass_order_item_endLocate);
		TextView weight = (TextView) vh.getView(R.id.tv_ass_order_item_weight);
		TextView volume = (TextView) vh.getView(R.id.tv_ass_order_item_volume);
		TextView goodsType = (TextView) vh.getView(R.id.tv_ass_order_item_type);
		TextView transPrice = (TextView) vh.getView(R.id.tv_ass_order_trans_price);

		RelativeLayout assignmentOperation = (RelativeLayout) vh.getView(R.id.rl_assign_operation);
		TextView confirm = (TextView) vh.getView(R.id.tv_logic_sure);
		TextView cancel = (TextView) vh.getView(R.id.tv_logic_refuse);
		TextView transTypeDes = (TextView) vh.getView(R.id.tv_trans_type_desc);
		TextView transType = (TextView) vh.getView(R.id.tv_trans_type);

		// When businessType is null the type text is cleared and the product-type line hidden. The product-type line
		// shows only for the two ZHONG_TIE business types.
		if (data.businessType != null) {
			transType.setText(data.showBusinessType(getContext()));
			if ("ZHONG_TIE_GAO_TIE".equals(data.businessType) || "ZHONG_TIE_PU_TONG".equals(data.businessType)) {
				transTypeDes.setText(data.showProductType(getContext()));
				transTypeDes.setVisibility(View.VISIBLE);
			} else {
				transTypeDes.setVisibility(View.GONE);
			}

		} else {
			transType.setText("");
			transTypeDes.setVisibility(View.GONE);
		}

		// The buttons appear only for missionStatus 0 when the confirm permission is granted. The
		// else branch hides the whole operation area, so a reused row view cannot keep buttons
		// shown for an earlier pending record.
		if ((data.missionStatus == 0)
				&& (PermissionUtil.hasPermission(OrdersAssignTab.AUTH_ENTITYS, "com.isoftstone.hyec.homePage.carry.preOrder:confirm"))) {
			// 记录
			confirm.setOnClickListener(new ActionClickListener(
					data, ACTION_ACCEPT));
			cancel.setOnClickListener(new ActionClickListener(
					data, ACTION_REFUSE));
			assignmentOperation.setVisibility(View.VISIBLE);
		} else {
			assignmentOperation.setVisibility(View.GONE);
		}

		/** 发货人 */
		mShipperInfoWidget = (GoodsShipperWidget) vh.getView(R.id.gsw_shipper_info);
		mShipperInfoWidget.setShipperName(data.senderAccount);
		mShipperInfoWidget.setShippeNameAuthDefault(true);
		// The credit image is set only when both the level and its image are present; otherwise
		// the widget's credit image is not changed here.
		if ((data.senderCreditLevel != null) && (data.senderCreditLevel.creditImg != null)) {
			mShipperInfoWidget.setShippeCredit(data.senderCreditLevel.creditImg.imageUrl);
		}

		orderNo.setText(data.serialNo);

		// 设置运输价格
		String des = NumberFormatUtils.formatMoney(getContext(), data.price);

		// The price text from formatMoney is inserted into the string resource template.
		transPrice.setText(getContext().getString(R.string.str_ass_order_trans_price, des));

		startLocate.setText(data.startAddr);
		endLocate.setText(data.endAddr);
		goodsType.setText(data.goodsType);

		// A null weight shows as "0".
		String goodsWeight = "0";
		if (data.goodsWeight != null)
		{
			// Divides the weight by 1000, then formats it with grouping and at most four decimals.
			// For example, 1234567 becomes 1234.567, shown as "1,234.567".
			goodsWeight = NumberFormatUtils.formatNumber(data.goodsWeight.doubleValue() / 1000.0, "###,###.####");
		}
		weight.setText(getContext().getResources().getString(R.string.order_weight_des,
				goodsWeight));

		// Volume starts hidden and is shown only when cubage is present. The goodsWeight variable
		// is reused here to hold the volume text.
		volume.setVisibility(View.GONE);
		if (data.goodsCubage != null)
		{
			volume.setVisibility(View.VISIBLE);
			goodsWeight = NumberFormatUtils.formatNumber(data.goodsCubage, "###,###.####");

			volume.setText(getContext().getResources().getString(R.string.order_goods_totalVolume_des, goodsWeight));
		}

		status.setText(data.showOrderAssStatusDes(getContext()));
		// A row click opens the detail screen only when the find permission is granted.
		if (PermissionUtil.hasPermission(OrdersAssignTab.AUTH_ENTITYS, "com.isoftstone.hyec.homePage.carry.preOrder:find")) {
			vh.getConvertView().setOnClickListener(new ActionClickListener(
					data, ACTION_DETAIL));
		}
		// Returns false, so the long press is reported as not consumed.
		vh.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
	}

	/**
	 * The dialog is shown first and then titled by action. The right button only dismisses it. The
	 * left button dismisses it and then calls onAccept for ACTION_ACCEPT, or onRefuse for any
	 * other action, if a listener is set.
	 */
	private void showConfirmDialog(final int action, final OrderAssign orderAssign) {
		final CommonDialog dialog = new CommonDialog(getContext());
		dialog.show();
		if (action == ACTION_ACCEPT) {
			dialog.setTitleText(R.string.sure_to_accept);
		} else {
			dialog.setTitleText(R.string.sure_to_refuse);
		}
		dialog.showDoubleButtons(R.string.sure, R.string.cancel);
		dialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭提示框
				dialog.dismiss();
				if (listener != null) {
					if (action == ACTION_ACCEPT) {
						//确认
						listener.onAccept(orderAssign);
					} else {
						// 拒绝
						listener.onRefuse(orderAssign);
					}
				}
			}
		});
	}

	/**
	 * Receives confirmed actions. While it is null, confirming has no effect beyond closing the
	 * dialog.
	 */
	private OnAssignActionListener listener;

	public void setListener(OnAssignActionListener listener) {
		this.listener = listener;
	}

	/**
	 * OrdersAssignTab implements this interface to submit the status change.
	 */
	public interface OnAssignActionListener {

		void onAccept(OrderAssign orderAssign);

		void onRefuse(OrderAssign orderAssign);

	}

	/**
	 * 列表项中按钮点击事件的处理
	 */
	private class ActionClickListener implements View.OnClickListener
	{
		/**
		 * Each row gets its own instance, holding that row's record and action.
		 */
		private int action;
		private OrderAssign assign;

		public ActionClickListener(OrderAssign assign, int action)
		{
			this.action = action;
			this.assign = assign;
		}

		@Override
		public void onClick(View v)
		{
			// ACTION_DETAIL opens OrderAssignDetail with the serial number as "orderNo" and
			// request code 1. The cast needs the adapter's context to be an Activity.
			switch (action)
			{
			case ACTION_ACCEPT:
				showConfirmDialog(ACTION_ACCEPT, assign);
				break;
			case ACTION_REFUSE:
				showConfirmDialog(ACTION_REFUSE, assign);
				break;
			case ACTION_DETAIL:
				Intent intent = new Intent(getContext(), OrderAssignDetail.class);
				intent.putExtra("orderNo", assign.serialNo);
				((Activity) getContext()).startActivityForResult(intent,1);
				break;
			// Any other action code does nothing.
			default:
				break;
			}
		}
	}
}
