/*
 * Lets the user edit the goods lines of an order and returns them to the caller. The incoming list
 * and the isAgreementOrder and isAssOrder flags go into a GoodsEditAdapter, which calls back here
 * for field taps, name taps and total changes. A type or packing tap loads a code list through
 * OrderGoodsPresenter, which carries the tapped goods in transGoods until loadEnums opens a popup
 * that writes the choice back into that goods object. Name choices return through onActivityResult
 * into the goods remembered by onNameClick, and doCompleted returns the list and latest totals
 * after the adapter validates them.
 */
package com.iss.lec.modules.order.ui.transbill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.cache.CacheSettings;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.widget.EnumSelectPopup;
import com.iss.lec.modules.order.callback.EnumCallback;
import com.iss.lec.modules.order.presenter.OrderGoodsPresenter;
import com.iss.lec.modules.order.ui.OrderNavigator;
import com.iss.lec.modules.order.ui.adapter.GoodsEditAdapter;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.lec.sdk.entity.subentity.GoodsName;
import com.iss.lec.sdk.entity.subentity.OrderTransGoods;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 运单货物编辑
 *
 */
public class OrderGoodsEditActivity extends LecAppBaseActivity
		implements EnumCallback, GoodsEditAdapter.GoodsEditListener {

	/**
	 * Stays null when the intent has no orderGoodsInfo; the adapter receives it as is.
	 */
	private List<OrderTransGoods> goodsList = null;

	@ViewInject(id = R.id.lv_order_goods_list)
	private ListView goodsListView;

	@ViewInject(id = R.id.btn_goods_cancel, click = "doCancel")
	private Button cancelButton;

	@ViewInject(id = R.id.btn_goods_completed, click = "doCompleted")
	private Button completeButton;

	private GoodsEditAdapter goodsAdapter;
	private TextView weightSumText;
	private TextView volumeSumText;

	/**
	 * Latest totals from the adapter; null until onGoodsChanged runs, and returned under
	 * orderGoodsInfoTotal.
	 */
	private OrderTransGoods goodsTotal;

	private boolean isAgreementOrder = false;
	private boolean isAssOrder = false;

	//=================dialog代码 begin
	private EnumSelectPopup enumPopup;
	/**
	 * Refreshed from enumPopup on each field tap; while it is true a tap loads no new list, so a
	 * second popup is not stacked on an open one.
	 */
	private boolean popupShowing;
	//=================dialog代码  end

	private void showEnumDialog(List<EnumObject> list, final int enumType, final OrderTransGoods goods) {

		// Picks the item to mark as current: type 2 uses the goods' stored EnumObject, type 1
		// wraps the plain packing value in a new EnumObject with only value set. Any other type
		// with a goods object logs and opens nothing.
		EnumObject selectItem = null;
		if (goods != null) {
			if (enumType == 2) {
				selectItem = goods.type;
			} else if (1 == enumType) {
				selectItem = new EnumObject();
				selectItem.value = (goods.packing);
			} else {
				Logger.e("error enumType", new String[0]);
				return;
			}
		}

		// The popup title is the label cached for this type, the same one used in the load-failure
		// tip.
		String typeName = CacheSettings.getLabelByType(this, enumType);
		enumPopup = new EnumSelectPopup(this, typeName, list, selectItem
				, new EnumSelectPopup.EnumSelectListener() {

			@Override
			public void onEnumSelected(EnumObject selectObject) {
				// The choice is written straight into the tapped goods object and the list is
				// redrawn; with no goods the selection only triggers the redraw.
				if (goods != null) {
					if (enumType == 2) {
						goods.type = (selectObject);
						goods.typeCode = (selectObject.code);
					} else if (enumType == 1) {
						goods.packing = (selectObject.value);
					} else {
						Logger.e("error enumType ", new String[0]);
					}
				}

				goodsAdapter.notifyDataSetChanged();
			}

			@Override
			public void onTextSelected(String text) {
				showTipText(text);
			}
		});
		enumPopup.toggle(goodsListView);
	}

	//===============================逻辑代码 begin
	private OrderGoodsPresenter enumPresenter;

	/**
	 * Maps the field type to a code list id, 1 for packing and 2 for goods type, matching the
	 * branches in showEnumDialog; other types send the request without an enumId.
	 */
	private void loadEnumList(int enumType, OrderTransGoods goods) {
		EnumObject enumRequest = new EnumObject();
		enumRequest.parentId = ("0");
		switch (enumType) {
			case 1: {
				enumRequest.enumId = ("0098");
				break;
			}
			case 2: {
				enumRequest.enumId = ("0063");
				break;
			}
		}
		// A new presenter per tap keeps the tapped goods, so loadEnums updates the line of the
		// latest request.
		enumPresenter = new OrderGoodsPresenter(this, this);
		enumPresenter.transGoods = goods;
		enumPresenter.sendRequest(enumRequest, enumType);
	}

	private void showGoodsInfo(OrderTransGoods goods) {
		if (goods != null) {
			goodsTotal = goods;
			// Zero and missing totals both show an empty cell rather than 0.
			if (goods.weight == null || goods.weight.doubleValue() == 0.0) {
				weightSumText.setText("");
			} else {
				//最多保留两位小数，千位用逗号隔开
				String weightFormat = NumberFormatUtils.formatNumber(goods.weight, "###,###.##");
				weightSumText.setText(weightFormat);
			}
			if (goods.volume == null || goods.volume.doubleValue() == 0.0) {
				volumeSumText.setText("");
			} else {
				//最多保留四位小数，千位用逗号隔开
				String formatNum = NumberFormatUtils.formatNumber(goods.volume, "###,###.####");
				volumeSumText.setText(formatNum);
			}
		} else {
			goodsTotal = null;
			weightSumText.setText("");
			volumeSumText.setText("");
		}
	}
	/**
	 * Request code of the name search started by onNameClick; code 0 is handled as a returned list
	 * of goods to append.
	 */
	private static final int REQUEST_GOODS_NAME = 1;
	private static final int REQUEST_GOODS_LIST = 0;
	private OrderTransGoods currentGoods;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens change nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (REQUEST_GOODS_NAME == requestCode) {
			// currentGoods is the line tapped in onNameClick; the chosen name and its id are
			// copied onto it and the list is redrawn.
			if (currentGoods != null && data != null) {
				Serializable nameExtra = data.getSerializableExtra("goodsName");
				if (nameExtra != null) {
					GoodsName goodsName = (GoodsName) nameExtra;
					currentGoods.name = (goodsName.name);
					currentGoods.nameId = (goodsName.nameId);
					goodsAdapter.notifyDataSetChanged();
				}
			}
		} else if (requestCode == REQUEST_GOODS_LIST) {
			// The returned goods are appended to the adapter's lines rather than replacing them.
			Serializable serializableExtra = data.getSerializableExtra("listGoods");
			if (serializableExtra != null) {
				List<OrderTransGoods> extra = (List<OrderTransGoods>) serializableExtra;
				goodsAdapter.appendGoods(extra);
			}
		}
	}

	@Override
	public void onFieldClick(int type, OrderTransGoods goods) {
		if (enumPopup != null) {
			popupShowing = enumPopup.isShowing();
		}
		if (!popupShowing) {
			loadEnumList(type, goods);
		}
	}

	/**
	 * 得到码表后，根据类型初始化对话框
	 */
	@Override
	public void loadEnums(int type, List<EnumObject> list) {
		// An empty or missing list only logs, so the tapped field gets no popup.
		if (list != null && list.size() > 0) {
			if (enumPresenter != null) {
				showEnumDialog(list, type, enumPresenter.transGoods);
			} else {
				showEnumDialog(list, type, null);
			}
		} else {
			Logger.e("getEnumListSuccess result is null or empty ", new String[0]);
		}
	}

	@Override
	public void onNameClick(OrderTransGoods goods) {
		// Remembers the tapped line because the search result arrives later in onActivityResult.
		currentGoods = goods;
		OrderNavigator.startGoodsNameSearch(this, REQUEST_GOODS_NAME);
	}

	@Override
	public void showMessage(String errorMessage) {
		showTipText(errorMessage);
	}

	@Override
	public void onEnumLoadFailed(int type) {
		String nameByType = CacheSettings.getLabelByType(this, type);
		// The failure tip names the field with the same cached label the popup uses as its title.
		String alertMessage = getString(R.string.str_order_load_enum_error, nameByType);
		showTipText(alertMessage);
	}

	/**
	 * 取消
	 */
	public void doCancel(View view) {
		hideKeyboard(view);
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/**
	 * 提交
	 */
	public void doCompleted(View view) {
		hideKeyboard(view);
		//校验所有货物
		if (goodsAdapter.validateAllGoods()) {
			ArrayList<OrderTransGoods> allGoods = goodsAdapter.getGoodsList();
			Intent data = new Intent();
			data.putExtra("orderGoodsInfo", allGoods);
			// goodsTotal is null here if the adapter never reported a change, so the caller may
			// receive no totals object.
			data.putExtra("orderGoodsInfoTotal", goodsTotal);
			setResult(Activity.RESULT_OK, data);
			finish();
		} else {
			showTipText(goodsAdapter.takeError());
		}
	}

	/**
	 * 读取传入的货物信息
	 */
	private void readIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			Serializable goodsObject = intent.getSerializableExtra("orderGoodsInfo");
			// Both flags default to false and are passed to the adapter in initView.
			isAgreementOrder = intent.getBooleanExtra("isAgreementOrder", false);
			isAssOrder = intent.getBooleanExtra("isAssOrder", false);
			if (goodsObject != null) {
				ArrayList<OrderTransGoods> transGoodsList = (ArrayList<OrderTransGoods>) goodsObject;
				goodsList = transGoodsList;
			}
		}
	}

	private void initView() {
		setTitleRes(R.string.str_order_create_goods_title);
		// The footer is added before the adapter is set, and its total views must exist before
		// onGoodsChanged can fill them.
		addTotalFooter();

		goodsAdapter = new GoodsEditAdapter(this, goodsList, this, isAgreementOrder, isAssOrder);
		goodsListView.setAdapter(goodsAdapter);
		goodsAdapter.notifyDataSetChanged();
	}

	/**
	 * 添加底部合计View
	 */
	private void addTotalFooter() {

		View footerView = LayoutInflater.from(this).inflate(R.layout.order_activity_goods_edit_footer, null, false);
		weightSumText = (TextView) footerView.findViewById(R.id.tv_goods_weight_sum);
		volumeSumText = (TextView) footerView.findViewById(R.id.tv_goods_volume_sum);
		goodsListView.addFooterView(footerView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_goods_edit);
		// readIntentData must run first because initView hands goodsList and both flags to the
		// adapter.
		readIntentData();
		initView();
	}

	@Override
	public void onGoodsChanged() {
		// Asks the adapter for a summed goods object on every change and shows its weight and
		// volume in the footer.
		OrderTransGoods orderTransGoods = goodsAdapter.sumGoods();
		showGoodsInfo(orderTransGoods);
	}
}
