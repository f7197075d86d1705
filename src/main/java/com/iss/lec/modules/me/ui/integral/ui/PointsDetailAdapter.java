/*
 * Binds one points record to each row: its rule description, its creation time and its signed
 * point change. A missing description or date shows as empty text, and positive values get a
 * leading plus sign.
 */
package com.iss.lec.modules.me.ui.integral.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.PointsDetails;
import com.iss.ua.common.intf.ui.CommonAdapter;
import com.iss.ua.common.util.date.DateFormatUtils;

import java.util.List;

public class PointsDetailAdapter extends CommonAdapter<PointsDetails> {

	public PointsDetailAdapter(Context context, List<PointsDetails> dataList) {
		super(context, R.layout.me_points_detail_list_item, dataList);
	}

	@Override
	public void convert(CommonAdapter.ViewHolder viewHolder, PointsDetails t,
			int position) {

		TextView tvContent = (TextView) viewHolder
				.getView(R.id.tv_points_history_item_content);
		TextView tvDate = (TextView) viewHolder
				.getView(R.id.tv_points_history_item_time);
		TextView tvPoints = (TextView) viewHolder
				.getView(R.id.tv_points_item_points_value);

		tvContent.setText(t.ruleDesc == null ? "" : t.ruleDesc);
		tvDate.setText(t.createDate == null ? "" : DateFormatUtils
				.formatDateTime(t.createDate));

		if(t != null) {
			
			// The value is formatted with a digit-grouping pattern, and the sign is decided
			// separately below.
			String totalValueString = NumberFormatUtils.formatNumber(t.totalValue, "###,###");
			// The null check comes first because totalValue is compared as a number. Example: 1500
			// shows as +1,500, while 0 and negative values show only the formatted number.
			if(t.totalValue != null && t.totalValue > 0) {
				tvPoints.setText("+"+totalValueString);
			} else {
				tvPoints.setText(totalValueString);
			}
			
		} else {
			tvPoints.setText("");
		}
	}

}
