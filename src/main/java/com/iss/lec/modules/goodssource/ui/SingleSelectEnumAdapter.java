/*
 * Tracks the one chosen option of a single-choice filter grid. Its first cell is an "all" entry
 * with code "00", which setDataList adds in front. selectedPosition remembers the last tapped
 * cell, or -1. When nothing is chosen, an empty EnumObject is kept instead of null.
 */
package com.iss.lec.modules.goodssource.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.ua.common.intf.ui.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选筛选项适配器
 * 
 */
public class SingleSelectEnumAdapter extends BaseListAdapter<EnumObject> {

	/**
	 * 已选择的选项
	 */
	private EnumObject selectedItem;

	/**
	 * 原始选项
	 */
	private List<EnumObject> allItems;

	/**
	 * 当前选擇的位置
	 */
	private int selectedPosition = -1;

	/**
	 * @param context 上下文环境
	 * @param data 项数据
	 * @param selectedItem 已选择数据
	 */
	public SingleSelectEnumAdapter(Context context, List<EnumObject> data,
			EnumObject selectedItem) {
		super(context, R.layout.resource_item, data);
		this.selectedItem = selectedItem;

		if (selectedItem == null) {
			this.selectedItem = new EnumObject();
		}
	}

	public EnumObject getSelectedItem() {
		return selectedItem;
	}

	/**
	 * 选择项
	 */
	public void selectItem(int newPosition, EnumObject item) {
		// 重复选择" 全部发货时间 "，重置
		if ((selectedPosition == 0) && (newPosition == 0)) {
			// Tapping the "all" cell while it is already the chosen position resets to no choice;
			// any other tap simply replaces the choice.
			selectedPosition = -1;
			selectedItem = new EnumObject();
		} else {
			selectedPosition = newPosition;
			selectedItem = item;
		}

		notifyDataSetChanged();
	}

	public void setSelectedItem(EnumObject selectedItem) {
		if (selectedItem == null) {
			this.selectedItem = new EnumObject();
		} else {
			this.selectedItem = selectedItem;
		}
		// The position of an item set from outside is unknown, so it is reset, and highlighting
		// then depends on the item's code or equality.
		selectedPosition = -1;

		notifyDataSetChanged();
	}

	@Override
	public void bindItem(BaseListAdapter.ViewHolder holder, EnumObject item, int position) {

		TextView tvItem;
		tvItem = (TextView) holder.getView(R.id.tv_resource);
		tvItem.setText(getItem(position).value);

		boolean selected;
		// Every cell is highlighted when "all" is chosen, either as position 0 or as a set item
		// with code "00"; otherwise only the cell equal to the chosen item is.
		selected =
				(selectedPosition == 0)
						|| "00".equals(selectedItem.code)
						|| selectedItem.equals(getItem(position));
		tvItem.setSelected(selected);
	}

	/**
	 * @param data 以后台返回数据为基础，需在首位加上"全部"选项
	 */
	@Override
	public void setDataList(List<EnumObject> data) {
		EnumObject all;

		all = new EnumObject();
		all.code = "00";
		all.value = getContext().getString(R.string.order_all);

		if (data == null) {
			data = new ArrayList<EnumObject>();
		}

		if (allItems == null) {
			allItems = new ArrayList<EnumObject>();
		}

		allItems.clear();
		allItems.add(all);
		allItems.addAll(data);

		super.setDataList(allItems);
		notifyDataSetChanged();
	}
}
