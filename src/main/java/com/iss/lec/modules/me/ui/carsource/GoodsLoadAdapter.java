/*
 * Shows EnumObject entries as checkboxes and keeps each entry's isSelected flag in step with its
 * box. getSelectedItems later collects the entries whose flag is true.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.ua.common.intf.ui.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsLoadAdapter extends BaseListAdapter<EnumObject>
{
	
	public GoodsLoadAdapter(Context context, List<EnumObject> list)
	{
		super(context, list);
	}

	@Override
	public int getItemLayoutId(int viewType)
	{
		return R.layout.carsrc_goods_load_item;
	}
	
	public ArrayList<EnumObject> getSelectedItems()
	{
		List<EnumObject> enumObjects = getDataList();
		ArrayList<EnumObject> selectedEnumObjects = new ArrayList<EnumObject>();
		if(enumObjects != null)
			for (EnumObject enumObject : enumObjects)
			{
				// A null isSelected counts as not selected.
				if(enumObject.isSelected != null && enumObject.isSelected)
					selectedEnumObjects.add(enumObject);
			}
		return selectedEnumObjects;
	}

	@Override
	public void bindView(ViewHolder holder, final EnumObject data, int position)
	{
		CheckBox checkBox = (CheckBox) holder.getView(R.id.ck_goods_type);
		
		checkBox.setText(data.value);
		// The old listener is removed before setChecked, so setting the box from data cannot fire
		// that listener and write into the entry it captured.
		checkBox.setOnCheckedChangeListener(null);
		
		if(data.isSelected != null)
			checkBox.setChecked(data.isSelected);
		else
			checkBox.setChecked(false);
		
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				data.isSelected = isChecked;
				// After each toggle the whole list is rebound so every box reflects its entry's
				// flag.
				notifyDataSetChanged();
			}
		});
		
	}

}
