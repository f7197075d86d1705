/*
 * Holds the selection for one multi-choice filter grid. Its first cell is an "all" option with
 * code "00" that setDataList puts before the supplied options. toggleItem keeps that cell in step
 * with the others: picking it selects everything, unpicking it clears everything, deselecting any
 * other cell drops it, and selecting the last missing cell adds it back. bindItem highlights a
 * cell when its option is in the selected list.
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
 * 多选筛选项适配器
 * 
 */
public class MultiSelectEnumAdapter extends BaseListAdapter<EnumObject> {

	/**
	 * 已选择的选项
	 */
	private List<EnumObject> selectedItems;

	/**
	 * 原始选项
	 */
	private List<EnumObject> allItems;

	/**
	 * @param context 上下文环境
	 * @param items 选项数据
	 * @param selectedItems 已选择数据
	 */
	public MultiSelectEnumAdapter(Context context, List<EnumObject> items,
			List<EnumObject> selectedItems) {
		super(context, R.layout.resource_item, items);
		this.selectedItems = selectedItems;
		if (this.selectedItems == null) {
			this.selectedItems = new ArrayList<EnumObject>();
		}
	}

	/**
	 * 是否选择了所有（不包括"全部"选项）项
	 */
	private boolean isAllSelected() {
		boolean isAllSelected = true;
		for (int i = 1; i < allItems.size(); i++) {
			if (!selectedItems.contains(allItems.get(i))) {
				isAllSelected = false;
				break;
			}
		}
		return isAllSelected;
	}

	public List<EnumObject> getSelectedItems() {
		return selectedItems;
	}

	public void toggleItem(int position, EnumObject selectedItem) {

		if (position == 0) {
			// 选择全部
			if (!selectedItems.contains(selectedItem)) {
				selectedItems.clear();
				selectedItems.addAll(allItems);
			} else {
				// 取消全部
				selectedItems.clear();
			}
		} else {
			if (!selectedItems.contains(selectedItem)) {
				selectedItems.add(selectedItem);
			} else {
				selectedItems.remove(selectedItem);
				// Removing any single option means not everything is chosen, so the "all" cell is
				// unselected too.
				if (selectedItems.contains(allItems.get(0))) {
					// 去掉全部
					selectedItems.remove(allItems.get(0));
				}
			}
		}

		// 若选择了所有（不包括"全部"选项），则要选上"全部"选项
		if (!selectedItems.contains(allItems.get(0))) {
			// For example, with cells all, A and B and only A selected, tapping B adds B;
			// isAllSelected then finds both A and B, and "all" is added.
			if (isAllSelected()) {
				selectedItems.add(allItems.get(0));
			}
		}

		notifyDataSetChanged();

	}

	@Override
	public void bindItem(BaseListAdapter.ViewHolder holder, final EnumObject item, int position ) {
		TextView tvItem;
		tvItem = (TextView) holder.getView(R.id.tv_resource);
		tvItem.setText(getItem(position).value);

		boolean selected;
		selected = selectedItems.contains(getItem(position));
		tvItem.setSelected(selected);
	}

	/**
	 * Null empties the current list in place and keeps the same list object; any other list
	 * replaces the reference.
	 */
	public void setSelectedItems(List<EnumObject> selectedItems) {
		if (selectedItems == null) {
			this.selectedItems.clear();
		} else {
			this.selectedItems = selectedItems;
		}

		notifyDataSetChanged();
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

		// The list is rebuilt on each call, so repeated updates never pile up extra "all" entries;
		// two options give three cells.
		allItems.clear();
		allItems.add(all);
		allItems.addAll(data);

		super.setDataList(allItems);
		notifyDataSetChanged();
	}
}
