/*
 * Shows a read-only table of price intervals with an extra header row at the top. getCount adds
 * one row, and getItem maps position n to data index n - 1, giving null for the header. Position 0
 * shows the weight or volume unit headings chosen by type. Every other row shows its range text
 * and its price.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.CarSrcInterval;
import com.iss.ua.common.intf.ui.MultiLayoutAdapter;

import java.util.List;

/**
 * Extends the raw MultiLayoutAdapter, so the Object overload of bindView casts and hands off to
 * the typed one.
 */
public class IntervalAdapter extends MultiLayoutAdapter {

    public static final int WEIGHT_TYPE = 1;

    public static final int VOLUME_TYPE = 2;

    private int type;

    public IntervalAdapter(Context context, List<CarSrcInterval> dataList, int type) {
        super(context, dataList);
        this.type = type;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.srccar_interval_item;
    }

    public void bindView(MultiLayoutAdapter.ViewHolder holder, final CarSrcInterval item, final int position) {
        TextView tvStart = (TextView) holder.findView(R.id.tv_car_source_interval_item_start);
        TextView tvEnd = (TextView) holder.findView(R.id.tv_car_source_interval_item_end);
        // The item is null at position 0, so the header branch must not touch it.
        if (position == 0) {
            if (type == WEIGHT_TYPE) {
                tvStart.setText(R.string.weight_with_unit);
                tvEnd.setText(R.string.weight_price_with_unit);
            } else {
                tvStart.setText(R.string.volume_with_unit);
                tvEnd.setText(R.string.volume_price_with_unit);
            }
        } else {
            String start = "";
            if (item.rangeStart != null) {
                start = NumberFormatUtils.formatStringNumber(item.rangeStart, "###,###.####");
            }
            String end = "";
            if (item.rangeEnd != null && Double.valueOf(item.rangeEnd) > 0) {
                end = NumberFormatUtils.formatStringNumber(item.rangeEnd, "###,###.####");
            }

            // Start "5" with end "10" gives interval_range(5, 10); a null end or one ≤ 0, such as
            // "-1", gives interval_above(start); a null start with a positive end shows just the
            // empty start.
            if (item.rangeStart != null && item.rangeEnd != null && Double.valueOf(item.rangeEnd) > 0) {
                tvStart.setText(getContext().getString(R.string.interval_range, start, end));
            } else if (item.rangeEnd == null || Double.valueOf(item.rangeEnd) <= 0) {
                tvStart.setText(getContext().getString(R.string.interval_above, start));
            } else {
                tvStart.setText(start);
            }
            tvEnd.setText(NumberFormatUtils.formatStringNumber(item.price, "###,###.##"));
        }
    }

    @Override
    public void bindView(MultiLayoutAdapter.ViewHolder holder, Object item, int position) {
        bindView(holder, (CarSrcInterval) item, position);
    }

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getInterval(position);
    }

    /**
     * Position 3 returns data item 2, and position 0 returns null for the header.
     */
    public CarSrcInterval getInterval(int position) {
        return position == 0 ? null : (CarSrcInterval) super.getItem(position - 1);
    }

}
