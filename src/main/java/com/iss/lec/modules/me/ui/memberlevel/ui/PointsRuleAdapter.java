/*
 * Fills a single fixed row layout for each PointsRule with its description text and its point
 * value, both converted to strings.
 */
package com.iss.lec.modules.me.ui.memberlevel.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.PointsRule;
import com.iss.ua.common.intf.ui.SingleLayoutAdapter;

import java.util.List;

/**
 * 成长值规则适配器
 */
public class PointsRuleAdapter extends SingleLayoutAdapter<PointsRule> {

    public PointsRuleAdapter(Context context,
                             List<PointsRule> data) {
        // The one row layout is handed to the base class here, so no per-position layout lookup
        // exists.
        super(context, R.layout.me_points_rule_list_item, data);
    }

    @Override
    public void bindView(SingleLayoutAdapter.ViewHolder viewHolder, PointsRule item,
                                      int position) {

        TextView contentTV = (TextView) viewHolder
                .getView(R.id.tv_points_history_item_content);

        TextView pointsTV = (TextView) viewHolder
                .getView(R.id.tv_points_item_points_value);

        // A null typeAddPoints is shown as an empty string rather than passed to setText.
        contentTV.setText(item.typeAddPoints != null ? item.typeAddPoints : "");

        // String.valueOf turns pointLec into text, so a value of 5 is shown as "5".
        pointsTV.setText(String.valueOf(item.pointLec));
    }
}
