/*
 * Builds one expandable card per OrderOrWayBillInfo for cargo tracking. bindView sets a title from
 * the transport mode and scheme type, then fills three collapsible sections: logistics track nodes
 * in a nested ListView, goods-number entries inflated as child views with their own nested lists,
 * and supplementary transport nodes. Each section header, like the title arrow, switches a
 * container between VISIBLE and GONE through one of three toggle helpers. The helpers differ only
 * in the indicator they update: a text label, a left compound drawable or an image.
 */
package com.iss.lec.modules.onekeytrack.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.ListViewUtils;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrWayBillInfo;
import com.iss.lec.sdk.onekeytrack.entity.OrderWaybillTrack;
import com.iss.ua.common.intf.ui.BaseListAdapter;

import java.util.List;

/**
 * 一键追踪 货物追踪Adapter
 */
public class OrderTrackAdapter extends BaseListAdapter<OrderOrWayBillInfo> {
	public OrderTrackAdapter(Context context, List<OrderOrWayBillInfo> data) {
		super(context, data);
	}

	@Override
	public int getLayoutId(int viewType) {
		return R.layout.onekey_trans_node_listitem;
	}

	@Override
	public void bindView(ViewHolder viewHolder, OrderOrWayBillInfo itemData, int position) {
		// 标题显示运输模式和方案类型
		final TextView transportTitle = (TextView) viewHolder
				.findView(R.id.tv_all_title);
		final TextView arrow = (TextView) viewHolder.findView(R.id.tv_arrow_all);
		final LinearLayout parentNode = (LinearLayout) viewHolder
				.findView(R.id.ll_track_node_parent);
		// 运输类型
		String transType = itemData.showTransportModeIndex(getContext());
		String tradeType = itemData.showSchemeTypeDesc(getContext());
		transportTitle.setText(getContext().getString(R.string.onekey_track_node_title,
				transType, tradeType));

		// A new listener is set on each bind and captures this card's parentNode and arrow, so a
		// click only affects the card it was bound to.
		arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleArrowText(parentNode, arrow);
			}
		});

		// The three sections read different fields of itemData and use different view IDs, so they
		// share no state.
		bindTransNodes(viewHolder, itemData);
		bindGoodsNo(viewHolder, itemData);
		bindAddTrans(viewHolder, itemData);
	}

	/**
	 * 绑定运输节点
	 */
	private void bindTransNodes(ViewHolder viewHolder, OrderOrWayBillInfo itemData) {
		LinearLayout transNodeTitle = (LinearLayout) viewHolder
				.findView(R.id.ll_trans_title);
		final ListView transNodeList = (ListView) viewHolder
				.findView(R.id.lv_trans_node_track);
		TextView transEmpty = (TextView) viewHolder
				.findView(R.id.tv_trans_node_empty);
		// With the empty view attached, the ListView shows tv_trans_node_empty in place of its
		// rows whenever the adapter has none.
		transNodeList.setEmptyView(transEmpty);
		transNodeList.setAdapter(new LogisticsTrackAdapter(getContext(), itemData
				.showLogisticsTrack(getContext())));
		ListViewUtils.setListViewHeight(transNodeList);
		final LinearLayout transNode = (LinearLayout) viewHolder
				.findView(R.id.ll_trans_node);
		final ImageView arrow = (ImageView) viewHolder
				.findView(R.id.iv_transNode_arrow);
		transNodeTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The height helper runs here on each header click as well as once after the
				// adapter is set at bind time.
				ListViewUtils.setListViewHeight(transNodeList);
				toggleArrowImage(transNode, arrow);
			}
		});
	}

	/**
	 * 绑定货号列表
	 */
	private void bindGoodsNo(ViewHolder viewHolder, OrderOrWayBillInfo itemData) {
		LinearLayout goodsNoTitle = (LinearLayout) viewHolder
				.findView(R.id.ll_goodsNo_title);
		LinearLayout goodsNoTrackLayout = (LinearLayout) viewHolder
				.findView(R.id.lv_goodsno_track);
		TextView goodsEmpty = (TextView) viewHolder
				.findView(R.id.tv_goodsno_node_empty);
		// Clears rows added by an earlier bind of this view; without it, binding the same item
		// view again would stack goods rows from several items.
		goodsNoTrackLayout.removeAllViews();
		// A null or empty list shows tv_goodsno_node_empty and adds no rows. Otherwise the empty
		// label is set to GONE explicitly, because an earlier bind may have made it visible.
		if (itemData.pageOrderWaybillDatas == null
				|| 0 == itemData.pageOrderWaybillDatas.size()) { // 为空
			goodsEmpty.setVisibility(View.VISIBLE);
		} else {
			goodsEmpty.setVisibility(View.GONE);
			addGoodsNoItems(itemData, goodsNoTrackLayout);
		}
		final LinearLayout goodsNoNode = (LinearLayout) viewHolder
				.findView(R.id.ll_goodsno_node);
		final ImageView arrow = (ImageView) viewHolder
				.findView(R.id.iv_goodsNoNode_arrow);
		goodsNoTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleArrowImage(goodsNoNode, arrow);
			}
		});
	}

	/**
	 * 货号的查询结果
	 */
	private void addGoodsNoItems(OrderOrWayBillInfo goodsNoInfo,
			LinearLayout listView) {
		// Inflates one onekey_goods_no_listitem per OrderWaybillTrack, in list order and with no
		// parent. Each row's header text view toggles only its own sub-list.
		for (int i = 0; i < goodsNoInfo.pageOrderWaybillDatas.size(); ++i) {
			OrderWaybillTrack orderWaybillTrack = goodsNoInfo.pageOrderWaybillDatas
					.get(i);
			View goodsNoItem = LayoutInflater.from(getContext()).inflate(
					R.layout.onekey_goods_no_listitem, null, false);
			final TextView item = (TextView) goodsNoItem
					.findViewById(R.id.tv_goos_no_info);
			// The header text is set only when goodsTicketNo is non-empty; otherwise the inflated
			// default is left unchanged.
			setFormattedText(orderWaybillTrack.goodsTicketNo,
					R.string.onekey_track_goodsNo_title, item);
			final ListView goodsNoList = (ListView) goodsNoItem
					.findViewById(R.id.lv_goodsno_sub_track);
			TextView gtEmpty = (TextView) goodsNoItem
					.findViewById(R.id.tv_goodsno_sub_empty);
			final LinearLayout goodsNoListView = (LinearLayout) goodsNoItem
					.findViewById(R.id.ll_goodsno_sub);
			goodsNoList.setEmptyView(gtEmpty);
			// This sub-list's height is set only when its header is clicked, not here at bind time
			// as for the track and supplementary lists.
			goodsNoList.setAdapter(new WaybillTrackAdapter(getContext(),
					orderWaybillTrack.pageOrderWaybillTrackArrayList));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ListViewUtils.setListViewHeight(goodsNoList);
					toggleDropIcon(goodsNoListView, item);
				}
			});
			listView.addView(goodsNoItem);
		}
	}

	/**
	 * 绑定补充运输节点
	 */
	private void bindAddTrans(ViewHolder viewHolder, OrderOrWayBillInfo itemData) {
		LinearLayout addTransTitle = (LinearLayout) viewHolder
				.findView(R.id.ll_addTrans_title);
		final ListView addTransList = (ListView) viewHolder
				.findView(R.id.lv_addTrans_track);
		TextView addTransEmpty = (TextView) viewHolder
				.findView(R.id.tv_addTrans_node_empty);
		addTransList.setEmptyView(addTransEmpty);
		// orderTransportDatas goes straight to TransportNodeAdapter; when it has no rows,
		// tv_addTrans_node_empty is shown instead.
		addTransList.setAdapter(new TransportNodeAdapter(getContext(),
				itemData.orderTransportDatas));
		ListViewUtils.setListViewHeight(addTransList);
		final LinearLayout addTransNode = (LinearLayout) viewHolder
				.findView(R.id.ll_addTrans_node);
		final ImageView arrow = (ImageView) viewHolder
				.findView(R.id.iv_addTrans_arrow);
		addTransTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleArrowImage(addTransNode, arrow);
			}
		});
	}

	/**
	 * 根据内容修改视图
	 */
	private void setFormattedText(String text, int formatId, TextView view) {
		// Shows the view with formatId applied to text as its format argument. Null or empty text
		// changes nothing, not even visibility.
		if (!TextUtils.isEmpty(text)) {
			view.setVisibility(View.VISIBLE);
			view.setText(getContext().getString(formatId, text));
		}
	}

	private void toggleDropIcon(LinearLayout view, TextView arrow) {
		// Any state other than VISIBLE, including INVISIBLE, counts as hidden and becomes VISIBLE
		// with ic_drop_up on the left. A VISIBLE container becomes GONE with ic_drop_down.
		boolean isVisible = view.getVisibility() == View.VISIBLE;
		int dstVisible = !isVisible ? View.VISIBLE : View.GONE;
		if (View.GONE == dstVisible) {
			arrow.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_drop_down, 0, 0, 0);
		} else {
			arrow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_drop_up,
					0, 0, 0);
		}
		view.setVisibility(dstVisible);
	}

	private void toggleArrowImage(LinearLayout view, ImageView arrow) {
		// Same rule as toggleDropIcon but with images, e.g. a GONE section turns VISIBLE and the
		// ImageView shows arrow_up.
		boolean isVisible = view.getVisibility() == View.VISIBLE;
		int dstVisible = !isVisible ? View.VISIBLE : View.GONE;
		if (View.GONE == dstVisible) {
			arrow.setImageResource(R.drawable.arrow_down);
		} else {
			arrow.setImageResource(R.drawable.arrow_up);
		}
		view.setVisibility(dstVisible);
	}

	/**
	 * 根据显示集合的改变修改箭头的文字
	 * 
	 * @param view
	 *            集合
	 * @param arrow
	 *            箭头
	 */
	private void toggleArrowText(LinearLayout view, TextView arrow) {
		// Hiding sets onekey_trans_node_show as the label and showing sets onekey_trans_node_hide,
		// so the label always names the opposite state.
		boolean isVisible = view.getVisibility() == View.VISIBLE;
		int dstVisible = !isVisible ? View.VISIBLE : View.GONE;
		if (View.GONE == dstVisible) {
			arrow.setText(R.string.onekey_trans_node_show);
		} else {
			arrow.setText(R.string.onekey_trans_node_hide);
		}
		view.setVisibility(dstVisible);
	}
}
