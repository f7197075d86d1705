/*
 * Shows goods types as a checkbox list in which the item at position 0 works as a select-all row.
 * Checking row 0 sets every item to its state. Checking any other row recomputes row 0 from
 * whether all the rest are selected. Each change rebinds the list through notifyDataSetChanged,
 * and getSelectedItems returns the checked items minus the one whose code is "ALLDAYS".
 */
package com.iss.lec.modules.me.ui.carsource;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.ua.common.intf.ui.MultiLayoutAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeAdapter extends MultiLayoutAdapter<EnumObject> {

    public GoodsTypeAdapter(Context context, List<EnumObject> items) {
        super(context, items);
    }

    /**
     * Also sets index 0, so the select-all row matches its own checkbox.
     */
    private void selectAll(boolean isSelected) {
        List<EnumObject> datas = getItems();
        if (!datas.isEmpty()) {
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).isSelected = isSelected;
            }
        }
    }

    /**
     * Starts at index 1 so the select-all flag is left out, and a null flag counts as unselected:
     * with items 1 and 2 checked, item 0 becomes true; unchecking item 2 makes it false.
     */
    private void updateAllSelected() {
        List<EnumObject> datas = getItems();
        if (!datas.isEmpty()) {
            boolean allSelected = true;
            for (int i = 1; i < datas.size(); i++) {
                if (datas.get(i).isSelected == null || !datas.get(i).isSelected) {
                    allSelected = false;
                }
            }
            datas.get(0).isSelected = allSelected;
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.carsrc_goods_load_item;
    }

    public ArrayList<EnumObject> getSelectedItems() {
        List<EnumObject> datas = getItems();
        ArrayList<EnumObject> ret = new ArrayList<EnumObject>();
        if (datas != null) {
            for (final EnumObject data : datas) {
                //点击全部,获取除了全部部分
                if ("ALLDAYS".equals(data.code)) {
                    continue;
                }
                if (data.isSelected != null && data.isSelected) {
                    ret.add(data);
                }
            }
        }
        return ret;
    }

    @Override
    public void bindView(MultiLayoutAdapter.ViewHolder holder, final EnumObject item, final int position) {
        final CheckBox cb = (CheckBox) holder.findView(R.id.ck_goods_type);
        cb.setText(item.value);
        // The old listener is cleared before setChecked so that restoring the state of a reused
        // view does not set off the previous item's handler.
        cb.setOnCheckedChangeListener(null);
        if (item.isSelected != null) {
            cb.setChecked(item.isSelected);
        } else {
            cb.setChecked(false);
        }
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (position == 0) {
                    selectAll(isChecked);
                } else {
                    item.isSelected = isChecked;
                    updateAllSelected();
                }
                notifyDataSetChanged();
            }
        });
    }
}
