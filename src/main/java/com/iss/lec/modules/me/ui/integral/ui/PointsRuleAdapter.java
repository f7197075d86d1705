/*
 * Binds one points rule to each row: its description and the points it earns. pointLec is parsed
 * to a double and grouped with the same pattern as the detail list. When checkNeedAddUnit is true,
 * the number is inserted into the get_integral_scroe_unit string resource instead of being shown
 * bare.
 */
package com.iss.lec.modules.me.ui.integral.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.Points;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

public class PointsRuleAdapter extends CommonAdapter<Points> {

    public PointsRuleAdapter(Context context, List<Points> dataList) {
        super(context, R.layout.me_points_rule_list_item, dataList);
    }

    @Override
    public void convert(CommonAdapter.ViewHolder viewHolder, Points t, int position) {
        TextView tvContent = (TextView) viewHolder.getView(R.id.tv_points_history_item_content);
        TextView tvPoints = (TextView) viewHolder.getView(R.id.tv_points_item_points_value);
        tvContent.setText(t.typeAddPoints == null ? "" : t.typeAddPoints);
        double dValue = NumberFormatUtils.parseDoubleSafely(t.pointLec);
        if(t.checkNeedAddUnit()) {
            String valueString = NumberFormatUtils.formatNumber(dValue, "###,###");
            // The formatted number is the resource's format argument, so the unit wording comes
            // from string resources.
            tvPoints.setText(getContext().getResources().getString(R.string.get_integral_scroe_unit, valueString));
        } else {
            tvPoints.setText(NumberFormatUtils.formatNumber(dValue, "###,###"));
        }
    }


}
