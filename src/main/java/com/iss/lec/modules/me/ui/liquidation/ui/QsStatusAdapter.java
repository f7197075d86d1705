/*
 * List adapter for the status choices shown in QsStatusDialog. Each EnumObject row shows its value
 * text, and once a selection exists the row at selectedPosition gets a checked drawable while
 * every other row gets an unchecked one.
 */
package com.iss.lec.modules.me.ui.liquidation.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

public class QsStatusAdapter extends CommonAdapter<EnumObject> {

	/**
	 * -1 means nothing is selected yet; while it stays negative, convert sets no check drawable at
	 * all.
	 */
	private int selectedPosition = -1;
	
	public QsStatusAdapter(Context context,List<EnumObject> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutId(int itemViewType) {
		return R.layout.qs_status_type_item;
	}

	@Override
	public void convert(CommonAdapter.ViewHolder holder, EnumObject data, int position) {
		TextView tvStatusQs = (TextView) holder.getView(R.id.tv_status_qs);
		
		tvStatusQs.setText(data.value);
		
		if(selectedPosition >= 0){
			if(position == selectedPosition){
				tvStatusQs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_on, 0, 0, 0);
			}else{
				tvStatusQs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_off, 0, 0, 0);
			}
		}
	}
	


	/**
	 * Stores the new selection and calls notifyDataSetChanged so the visible rows are rebound and
	 * the check mark moves.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		this.notifyDataSetChanged();
	}
}
