/*
 * Edits the goods lines of an order, one editable row per OrderTransGoods. It provides add and
 * delete buttons, checks on each item and on the totals, and a mode where volume is computed from
 * length, width and height. All methods read and change the goodsList field. convert binds a
 * GoodsInputWatcher to numeric fields; it parses the text into the item at its row and tells the
 * GoodsEditListener, and name, type and packing clicks also go to the listener. Validation leaves
 * its message in errorMessage, which callers read once through takeError, and readOnly and
 * showCube decide which fields convert enables.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.common.intf.ui.TextInputValidator;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.OrderTransGoods;
import com.iss.ua.common.intf.ui.CommonAdapter;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class GoodsEditAdapter extends CommonAdapter<OrderTransGoods> {
	/* -->begin 内部常量 */
	/** 货物数量 */
	private static final int TYPE_COUNT = 21;
	/** 货物重量 */
	private static final int TYPE_WEIGHT = 22;
	/** 货物体积 */
	private static final int TYPE_VOLUME = 23;
	/*** 申报价值 */
	private static final int TYPE_DECLARED_VALUE = 24;
	/** 长度 */
	private static final int TYPE_LENGTH = 25;
	/** 宽度 */
	private static final int TYPE_WIDTH = 26;
	/** 高度 */
	private static final int TYPE_HEIGHT = 27;
	/* -->end 内部常量 ======================== */

	/** 最后获得焦点的位置 */
	private int focusedPosition;
	/** 最后获得焦点的输入框 */
	private EditText focusedEditText;
	/** 货物变化监听 */
	private GoodsEditListener listener;
	/** 货物数据源 */
	private List<OrderTransGoods> goodsList;
	/**
	 * Last validation message: empty after a passing check and null before any check. takeError
	 * reads it and clears it.
	 */
	private String errorMessage;
	/**
	 * Kept in a field so that the confirm handler can dismiss it.
	 */
	private CommonDialog dialog;
	/** 显示长宽高 */
	private boolean showCube;
	/** 隐藏新增/删除按钮 */
	private boolean readOnly;

	/** 货物变化监听器 */
	public interface GoodsEditListener {
		void onNameClick(OrderTransGoods goods);

		/**
		 * 货物数据变化时调这个方法
		 */
		void onGoodsChanged();

		/**
		 * 货物字段点击(类型和包装)
		 * 
		 * @param type
		 *            1为包装， 2为类型
		 * @param goods
		 *            货物实体
		 */
		void onFieldClick(int type, OrderTransGoods goods);

		/**
		 * 显示提示信息 (货物超出限制等)
		 */
		void showMessage(String msg);
	}

	public GoodsEditAdapter(Context context, List<OrderTransGoods> goodsList,
			GoodsEditListener listener, boolean readOnly, boolean showCube) {

		super(context, R.layout.order_activity_goods_edit_item, goodsList);
		this.listener = listener;
		this.goodsList = goodsList;
		this.readOnly = readOnly;
		this.showCube = showCube;
		// initGoods needs goodsList set first. The list passed in is the one the adapter edits, so
		// the rows it adds appear in the caller's list.
		initGoods();
	}

	private void addGoods(int position) {
		// A row is added only when every existing row passes validateAllGoods; otherwise the first
		// failure's message is shown and nothing is added.
		if (validateAllGoods()) {
			addItem(new OrderTransGoods(), position);
			notifyListener();
		} else {
			showMessage(errorMessage);
		}
	}

	private void showConfirmDialog(OnClickListener listener) {
		dialog = new CommonDialog(getContext());
		dialog.show();
		dialog.showDoubleButtons(R.string.confirm, R.string.cancel);
		dialog.setTitleText(R.string.str_order_goods_delete);
		// The left button runs the given action; the right one only closes the dialog.
		dialog.doubleLeftButton.setOnClickListener(listener);
		dialog.doubleRightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 绑定输入监听，设置焦点变化
	 */
	private void bindInputWatcher(final EditText editText, int mode,
			final int position, int inputType) {

		// Same recycling rule as in binding: drop the watcher from the last binding so that it
		// stops writing to its old row.
		GoodsInputWatcher preWatcher = (GoodsInputWatcher) editText.getTag();
		if (preWatcher != null) {
			editText.removeTextChangedListener(preWatcher);
		}
		GoodsInputWatcher curWatcher = new GoodsInputWatcher(mode, editText,
				position, inputType);
		editText.addTextChangedListener(curWatcher);
		editText.setTag(curWatcher);
		editText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					focusedPosition = position;
					focusedEditText = editText;
					focusedEditText.requestFocus();
				}
				// Returning false lets the EditText handle the touch normally after the field is
				// recorded.
				return false;
			}
		});
	}

	private void showMessage(String msg) {
		if (listener != null) {
			listener.showMessage(msg);
		}
	}

	private void onTypeClick(OrderTransGoods goods) {
		if (listener != null) {
			// The listener's codes: 2 for type, 1 for packing.
			listener.onFieldClick(2, goods);
		}
	}

	private void onPackingClick(OrderTransGoods goods) {
		if (listener != null) {
			listener.onFieldClick(1, goods);
		}
	}

	private void onNameClick(OrderTransGoods goods) {
		if (listener != null)
			listener.onNameClick(goods);
	}

	/**
	 * 根据限制验证货物数据合法性，错误时记录错误信息
	 */
	private boolean validateGoodsLimits(OrderTransGoods goods) {
		// Field checks come first, so name, type and packing are non-null below; goods.type.code
		// relies on this.
		if (!validateGoodsFields(goods)) {
			return false;
		}
		String goodsName = goods.name;
		// Each item's count must be from 1 to 9999; e.g. 0 or null fails the first check and 10000
		// fails the second.
		if (goods.count == null || goods.count < 1) {
			errorMessage = getContext().getString(R.string.str_order_error_goods_count,
					goodsName);
			return false;
		}
		if (goods.count != null && goods.count > 9999L) {
			errorMessage = getContext().getString(R.string.str_order_count_max,
					goodsName, String.valueOf(9999));
			return false;
		}
		// With showCube, length, width and height are required unless the type code is 06.
		// Otherwise only a declared value that is present is checked, and it must be at least
		// 0.01.
		if (showCube && !"06".equals(goods.type.code)) {// 计泡长宽高改为必填
			if (goods.length == null) {
				errorMessage = getContext().getString(
						R.string.str_order_error_goods_length, goodsName);
				return false;
			}
			if (goods.width == null) {
				errorMessage = getContext().getString(
						R.string.str_order_error_goods_width, goodsName);
				return false;
			}
			if (goods.height == null) {
				errorMessage = getContext().getString(
						R.string.str_order_error_goods_height, goodsName);
				return false;
			}
		} else {
			if (goods.declaredValue != null
					&& goods.declaredValue < 0.01) {
				errorMessage = getContext().getString(R.string.str_order_error_desc_price,
						goodsName);
				return false;
			}
		}
		// Totals cover the whole list, so an item can fail because of the other items. E.g. two
		// rows of count 6000 each pass on their own but sum to 12000, which is above 9999.
		OrderTransGoods summedGoods = sumGoods();
		if (summedGoods != null) {

			if (summedGoods.weight != null
					&& summedGoods.weight > 4.9999999999E06) {
				String weightStr = NumberFormatUtils
						.formatFourDecimals(4.9999999999E06);
				errorMessage = getContext().getString(
						R.string.str_order_weight_total_max, weightStr);
				return false;
			}
			if (summedGoods.volume != null
					&& summedGoods.volume > 999999.9999) {
				String volumeStr = NumberFormatUtils
						.formatFourDecimals(999999.9999);
				errorMessage = getContext().getString(
						R.string.str_order_volume_total_max, volumeStr);
				return false;
			}
			if (summedGoods.count != null && summedGoods.count > 9999L) {
				errorMessage = getContext().getString(R.string.str_order_count_total_max,
						String.valueOf(9999));
				return false;
			}
		}
		errorMessage = "";
		return true;
	}

	private boolean hasAnyValue(OrderTransGoods goods) {
		// A row counts as filled when any of these is set. Length, width and height are not
		// checked, so a row holding only dimensions counts as empty.
		return goods.name != null || goods.type != null
				|| goods.packing != null || goods.count != null
				|| goods.weight != null || goods.volume != null
				|| goods.declaredValue != null;
	}

	@SuppressWarnings("unchecked")
	private void initGoods() {
		// Ensures the list exists and holds at least one row, so convert always has a row to show;
		// the blank row goes into the list passed to the constructor.
		if (goodsList == null) {
			goodsList = new ArrayList<OrderTransGoods>();
		}
		if (goodsList.size() == 0) {
			goodsList.add(new OrderTransGoods());
		}
		setItems(goodsList);
	}

	private void removeGoods(OrderTransGoods goods) {
		// Nothing happens for goods that are not in goodsList.
		if (goodsList != null && goodsList.contains(goods)) {
			removeItem(goods);
			notifyListener();
		}
	}

	private int findInsertIndex() {
		// Gives the place for appended goods. It is after the last row if that row passes
		// validateGoodsLimits, else before it, so an unfinished last row stays at the bottom. E.g.
		// with 3 rows and an incomplete third, the index is 2. The check also overwrites
		// errorMessage.
		int index = 0;
		if (goodsList.size() > 0) {
			index = goodsList.size() - 1;
			OrderTransGoods lastGoods = goodsList.get(goodsList.size() - 1);
			boolean isLastValid = validateGoodsLimits(lastGoods);
			if (isLastValid) {
				index = goodsList.size();
			}
		}
		return index;
	}

	private void removeEmptyGoods() {
		if (goodsList != null && goodsList.size() > 0) {
			// Walks backward so that removing index i does not shift the rows still to be visited.
			for (int i = goodsList.size() - 1; i >= 0; i--) {
				OrderTransGoods goods = goodsList.get(i);
				if (!hasAnyValue(goods)) {
					goodsList.remove(i);
				}
			}
		}
	}

	private void notifyListener() {
		if (listener != null) {
			listener.onGoodsChanged();
		}
	}

	/**
	 * 获取当前列表数据
	 */
	public ArrayList<OrderTransGoods> getGoodsList() {
		// 返回复制的列表
		ArrayList<OrderTransGoods> duplicatedGoods = new ArrayList<OrderTransGoods>();
		// The copy is shallow: the same goods objects are returned, so edits to them change the
		// adapter's rows, but adding to or removing from the returned list does not.
		if (goodsList != null) {
			for (OrderTransGoods goods : goodsList) {
				duplicatedGoods.add(goods);
			}
		}
		return duplicatedGoods;
	}

	@Override
	public void convert(CommonAdapter.ViewHolder holder, final OrderTransGoods goods, final int position) {
		TextView tvName = (TextView) holder.findView(R.id.tv_goods_name);
		TextView tvType = (TextView) holder.findView(R.id.tv_goods_type);
		TextView tvPackage = (TextView) holder.findView(R.id.tv_goods_package);
		EditText etCount = (EditText) holder.findView(R.id.et_goods_count);
		EditText etWeight = (EditText) holder.findView(R.id.et_goods_weight);
		EditText etVolume = (EditText) holder.findView(R.id.et_goods_volume);
		EditText price = (EditText) holder.findView(R.id.et_goods_desc_price);
		final LinearLayout btnLayout = (LinearLayout) holder
				.findView(R.id.ll_edit_opration_btns);
		LinearLayout cubeLayout = (LinearLayout) holder.findView(R.id.ll_goods_cube);
		cubeLayout.setVisibility(showCube ? View.VISIBLE : View.GONE);
		TextView tvNeedLength = (TextView) holder.findView(R.id.tv_need_length);
		EditText etLength = (EditText) holder.findView(R.id.et_goods_length);
		EditText etWidth = (EditText) holder.findView(R.id.et_goods_width);
		EditText etHeight = (EditText) holder.findView(R.id.et_goods_height);

		Button btnAddContinue = (Button) holder
				.findView(R.id.btn_goods_add_continue);
		Button btnDelete = (Button) holder.findView(R.id.btn_goods_delete);
		btnDelete.setVisibility(View.GONE);// 单个货物不显示删除按钮

		// 输入内容变化，更新货物数据
		bindInputWatcher(etCount, 6, position, TYPE_COUNT);
		// Count and declared value are bound in every mode; the other numeric fields depend on the
		// mode below.
		bindInputWatcher(price, 1, position, TYPE_DECLARED_VALUE);

		// readOnly or showCube hides add and delete, and grays and disables name, type, packing
		// and volume.
		if (readOnly || showCube) {// 隐藏新增/删除按钮
			btnLayout.setVisibility(View.GONE);
			etVolume.setBackgroundResource(R.drawable.comm_input_gray);
			tvName.setBackgroundResource(R.drawable.comm_input_gray);
			tvType.setBackgroundResource(R.drawable.comm_input_gray);
			tvPackage.setBackgroundResource(R.drawable.comm_input_gray);
			etVolume.setEnabled(false);
			if (showCube) {
				price.setBackgroundResource(R.drawable.comm_input_gray);
				price.setHint("");
				price.setEnabled(false);
				etWeight.setEnabled(true);
				etVolume.setHint(R.string.str_order_cal_auto_hit);
				// With the key listener removed, volume cannot be typed; it shows what
				// recalcVolume computes.
				etVolume.setKeyListener(null);
				bindInputWatcher(etLength, 13, position, TYPE_LENGTH);
				bindInputWatcher(etWidth, 13, position, TYPE_WIDTH);
				bindInputWatcher(etHeight, 13, position, TYPE_HEIGHT);
				// The required-size marker is hidden for type code 06, matching the exemption in
				// validateGoodsLimits.
				if (goods.type != null && "06".equals(goods.type.code)) {
					tvNeedLength.setVisibility(View.GONE);
				} else {
					tvNeedLength.setVisibility(View.VISIBLE);
				}
				// The volume text is set only when all three dimensions are set.
				if (goods.height != null && goods.width != null
						&& goods.length != null) {
					etVolume.setText(String.valueOf(NumberFormatUtils
							.formatNumber(goods.volume, "#.####")));
				} else {
					etVolume.setText("");
				}
				etLength.setText(goods.length == null ? "" : NumberFormatUtils
						.formatNumber(goods.length, "#.####"));
				etWidth.setText(goods.width == null ? "" : NumberFormatUtils
						.formatNumber(goods.width, "#.####"));
				etHeight.setText(goods.height == null ? "" : NumberFormatUtils
						.formatNumber(goods.height, "#.####"));
			} else {
				etWeight.setBackgroundResource(R.drawable.comm_input_gray);
				etWeight.setEnabled(false);
			}

		} else {
			btnLayout.setVisibility(View.VISIBLE);

			// Only this branch binds weight and volume watchers and sends name, type and packing
			// clicks to the listener.
			bindInputWatcher(etWeight, 3, position, TYPE_WEIGHT);
			bindInputWatcher(etVolume, 2, position, TYPE_VOLUME);
			tvName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onNameClick(goods);
				}
			});
			tvType.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTypeClick(goods);
				}
			});
			tvPackage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onPackingClick(goods);
				}
			});
			// 添加下一个
			btnAddContinue.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The new row goes right after this one; e.g. add on row 0 inserts at index 1.
					addGoods(position + 1);
				}
			});
		}

		// These setText calls fire the watchers bound above, so each shown value is parsed back
		// into this item; count, weight and volume changes also notify the listener.
		tvName.setText(goods.name == null ? "" : goods.name);
		tvType.setText(goods.type == null ? "" : goods.type.value);
		tvPackage.setText(goods.packing == null ? "" : goods.packing);
		etCount.setText(goods.count == null ? "" : String
				.valueOf(goods.count));
		etWeight.setText(goods.weight == null ? "" : String
				.valueOf(NumberFormatUtils.formatNumber(goods.weight,
						"#.####")));
		// A zero volume or declared value is shown as an empty field rather than 0.
		etVolume.setText((goods.volume == null || goods.volume == 0) ? ""
				: (String.valueOf(NumberFormatUtils.formatNumber(
						goods.volume, "#.####"))));
		price.setText((goods.declaredValue == null || goods.declaredValue == 0) ? ""
				: NumberFormatUtils.formatFourDecimals(goods.declaredValue));

		// A single row never shows delete; with more rows, delete appears unless the adapter is
		// readOnly.
		if (getCount() == 1) {// 隐藏删除按钮
			btnDelete.setVisibility(View.GONE);
		} else if (!readOnly) {
			btnDelete.setVisibility(View.VISIBLE);
			btnDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked again at click time because the list may have shrunk to one row
					// since this row was bound.
					if (goodsList != null && goodsList.size() == 1) {
						showMessage(getContext().getString(
								R.string.str_order_goods_count_min));
						return;
					}
					// An empty row is removed at once; a filled one asks for confirmation first.
					if (!hasAnyValue(goods)) {
						removeGoods(goods);
					} else {
						showConfirmDialog(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (dialog != null) {
									dialog.dismiss();
								}
								removeGoods(goods);
							}
						});
					}
				}
			});
		}

		// 恢复上次编辑位置
		if (focusedEditText != null) {
			// Focus is cleared on every bind and requested again only in the row last touched; the
			// cursor moves to the end of the text.
			focusedEditText.clearFocus();
			if (focusedPosition != -1 && focusedPosition == position) {
				focusedEditText.requestFocus();
			}
			focusedEditText.setSelection(focusedEditText.getText().length());
		}
	}

	/**
	 * 添加货物列表
	 */
	@SuppressWarnings("unchecked")
	public void appendGoods(List<OrderTransGoods> copyGoods) {
		if (goodsList == null) {
			goodsList = new ArrayList<OrderTransGoods>();
		}
		if (copyGoods != null && !copyGoods.isEmpty()) {
			// Empty rows are dropped before the index is found, so the blank starter row from
			// initGoods does not sit among the copied goods. addAll puts the caller's own objects
			// into goodsList.
			removeEmptyGoods();
			int index = findInsertIndex();
			goodsList.addAll(index, copyGoods);
			notifyListener();
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 验证货物属性值合法性，错误时记录错误信息
	 */
	public boolean validateGoodsFields(OrderTransGoods goods) {
		// Checks that name, type and packing are set and that weight and volume are at least
		// 0.0001, stopping at the first failure; a pass resets errorMessage to empty.
		if (goods.name == null) {
			errorMessage = getContext().getString( R.string.str_order_error_goods_name);
			return false;
		}
		String goodsName = goods.name;
		if (goods.type == null) {
			errorMessage = getContext().getString(R.string.str_order_goods_type_hit,
					goodsName);
			return false;
		}
		if (goods.packing == null) {
			errorMessage = getContext().getString(R.string.str_order_error_package,
					goodsName);
			return false;
		}
		if (goods.weight == null || goods.weight < 0.0001) {
			errorMessage = getContext().getString(R.string.str_order_error_weight,
					goodsName);
			return false;
		}
		if (goods.volume == null || goods.volume < 0.0001) {
			errorMessage = getContext().getString(R.string.str_order_error_valume,
					goodsName);
			return false;
		}
		errorMessage = "";
		return true;
	}

	/**
	 * 获取错误信息，非错误返回""
	 * 
	 */
	public String takeError() {
		// Hands back the message and resets it, so a second call returns an empty string.
		String error = errorMessage;
		errorMessage = "";
		return error;
	}

	/**
	 * 验证所有货物合法性 * 货物种类个数，货物总数，重量和体积总数不超限制
	 */
	public boolean validateAllGoods() {
		// Each row goes through validateGoodsLimits, which also checks the totals; then the row
		// count must not exceed 10. An empty or null list passes and leaves errorMessage as it
		// was.
		if (goodsList != null && goodsList.size() > 0) {
			for (int i = 0; i < goodsList.size(); i++) {
				OrderTransGoods goods = goodsList.get(i);
				if (!validateGoodsLimits(goods)) {
					return false;
				}
			}
			if (goodsList.size() > 10) {
				errorMessage = getContext().getString(R.string.str_order_goods_max,
						10);
				return false;
			}
		}
		return true;
	}

	/**
	 * 汇总货物总数量、重量和体积
	 */
	public OrderTransGoods sumGoods() {
		// Starts from zeros so the totals are never null. A null count, weight or volume counts as
		// 0, and weight and volume are multiplied by count. E.g. rows with count 2 and volume
		// 0.1234, and count 1 and volume 0.5, give count 3 and volume 0.7468.
		OrderTransGoods totalGoods = new OrderTransGoods();
		totalGoods.weight = 0D;
		totalGoods.volume = 0D;
		totalGoods.count = 0L;
		if (goodsList != null) {
			// typeCode is taken from the first row only.
			if (goodsList.size() > 0 && goodsList.get(0).type != null) {
				totalGoods.typeCode = goodsList.get(0).type.code;
			}
			for (OrderTransGoods goods : goodsList) {
				long count = 0L;
				if (goods.count != null) {
					count = goods.count;
				}
				double weight = 0;
				if (goods.weight != null) {
					weight = goods.weight;
				}
				double volume = 0;
				if (goods.volume != null) {
					volume = goods.volume;
				}
				totalGoods.weight = weight * count + totalGoods.weight;
				totalGoods.volume = volume * count + totalGoods.volume;
				totalGoods.count += count;
			}
			// 体积相加后重新取精度
			totalGoods.volume = NumberFormatUtils
					.roundToFourDecimals(totalGoods.volume);
		}
		return totalGoods;
	}

	/**
	 * Bound to one field of one row; inputType picks which goods field it writes.
	 */
	private final class GoodsInputWatcher extends TextInputValidator {
		private EditText input;
		private int position;
		private int inputType;

		private GoodsInputWatcher(int inputMode, EditText input, int position,
				int inputType) {
			super(inputMode, input);
			this.input = input;
			this.position = position;
			this.inputType = inputType;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			super.onTextChanged(s, start, before, count);
			String text = input.getText().toString();
			boolean hasValue = !TextUtils.isEmpty(text);
			if (position >= goodsList.size()) {// 数据源个数变化时，避免数组越界
				return;
			}
			OrderTransGoods goods = getItem(position);
			// Text that does not parse, e.g. a number too large for a long, is only logged, and
			// the goods field keeps its previous value.
			try {
				if (inputType == TYPE_COUNT) {
					goods.count = hasValue ? Long.parseLong(text) : null;
					notifyListener();
				} else if (inputType == TYPE_VOLUME) {
					goods.volume = hasValue ? Double.parseDouble(text) : null;
					notifyListener();
				} else if (inputType == TYPE_WEIGHT) {
					goods.weight = hasValue ? Double.parseDouble(text) : null;
					notifyListener();
				} else if (inputType == TYPE_DECLARED_VALUE) {
					// Declared value changes do not notify the listener, unlike count, weight and
					// volume.
					goods.declaredValue = hasValue ? Double.parseDouble(text)
							: null;
				} else if (inputType == TYPE_LENGTH) {
					// Each dimension edit recomputes the volume from all three dimensions.
					goods.length = hasValue ? Double.parseDouble(text) : null;
					recalcVolume();
				} else if (inputType == TYPE_WIDTH) {
					goods.width = hasValue ? Double.parseDouble(text) : null;
					recalcVolume();
				} else if (inputType == TYPE_HEIGHT) {
					goods.height = hasValue ? Double.parseDouble(text) : null;
					recalcVolume();
				} else {
					Logger.debug("inputType 类型不存在");
				}
			} catch (NumberFormatException e) {
				// 数字格式错误时只记录日志
				Logger.debug("onTextChanged exception:" + e.getMessage());
			}
		}

		/**
		 * 按长宽高（厘米）计算体积（立方米）
		 */
		private void recalcVolume() {
			OrderTransGoods goods = getItem(position);
			if (goods != null) {
				Double oldVolume = goods.volume;
				// A missing dimension counts as 0, so the volume stays 0 until all three are set;
				// e.g. 100 × 50 × 40 cm gives 200000 × 1e-6 = 0.2 m³, rounded to four decimals.
				goods.volume = NumberFormatUtils.roundToFourDecimals(
						(goods.length == null ? 0 : goods.length)
						* (goods.width == null ? 0 : goods.width)
						* (goods.height == null ? 0 : goods.height) * 1e-6);
				// Returning on an unchanged volume is needed because the rebind sets the dimension
				// texts again and fires these watchers. Without the check, each rebind would
				// trigger another one.
				if (goods.volume.equals(oldVolume)) {
					return;
				}
			}
			// When the volume changes, rebinding all rows refreshes the derived volume field, and
			// convert then restores focus to the field being typed in.
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns a shallow copy through getGoodsList, so callers of getItems cannot add or remove
	 * rows of goodsList.
	 */
	@Override
	public List getItems() {
		return getGoodsList();
	}
}
