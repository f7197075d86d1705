/*
 * Shows an editable list of price intervals, each row having a start, an editable end and an
 * editable price, for either weight or volume mode. Each mode has its own list, and setMode
 * chooses which one backs the adapter, seeding it with one row if it is null or empty. bindView
 * works out each row's start from the previous row's end and attaches text watchers. These
 * watchers write every edit back into the item and push a new end into the next row's start,
 * updating that row on screen through the cached holders. The row that was touched keeps focus
 * across rebinds, and deletes go to OnDeleteListener with the position and the current mode.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.InputTextWatcher;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.CarSrcInterval;
import com.iss.ua.common.intf.ui.SingleLayoutAdapter;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CarSourceIntervalAdapter extends SingleLayoutAdapter<CarSrcInterval> {

    /**
     * 表示价格字段.
     */
    private static final int PRICE_TYPE = 11;

    /**
     * 表示区间字段.
     */
    private static final int RANGE_TYPE = 21;

    /**
     * bindView shows an end equal to this value as a blank field, the same as a null or zero end.
     */
    public static final double EMPTY_RANGE = -1d;

    /**
     * Passed to the CarSrcInterval constructor for the single row that setMode adds when a mode's
     * list is null or empty.
     */
    private static final String ZERO_PRICE = "0.00";

    /**
     * Set on touch-up together with focusedPosition and used again in bindView, so the touched
     * field gets its focus back when rows are rebound.
     */
    private EditText focusedEditText;

    private int focusedPosition;

    private int mode;

    /**
     * Must be the same list object that setMode passes to setData, because bindView reads the
     * previous row from this field while the watchers read through getItem.
     */
    private List<CarSrcInterval> weightIntervals;

    private List<CarSrcInterval> volumeIntervals;

    /**
     * Keyed by row position and refreshed at the end of each bindView, so a watcher can update the
     * next row's start text without rebinding the whole list.
     */
    private SparseArray<SingleLayoutAdapter.ViewHolder> holders = new SparseArray<SingleLayoutAdapter.ViewHolder>();

    private OnDeleteListener listener;

    public CarSourceIntervalAdapter(Context context, List<CarSrcInterval> dataList) {
        super(context, R.layout.me_car_source_add_interval_list_item, dataList);
    }

    /**
     * setMode runs after super, so it replaces dataList with the mode's own list; both lists are
     * still unset here, so a new one-row list is created.
     */
    public CarSourceIntervalAdapter(Context context, List<CarSrcInterval> dataList, int mode, OnDeleteListener listener) {
        super(context, R.layout.me_car_source_add_interval_list_item, dataList);
        this.listener = listener;
        setMode(mode);
    }

    /**
     * Returns false so the EditText still gets the touch and handles cursor placement and the
     * keyboard itself.
     */
    private void bindFocusOnTouch(final EditText editText, final int position) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    focusedPosition = position;
                    focusedEditText = editText;
                    focusedEditText.requestFocus();
                }
                return false;
            }
        });
    }

    private void addEmptyInterval(List<CarSrcInterval> dataList) {
        dataList.add(new CarSrcInterval(ZERO_PRICE));
    }

    /**
     * Any mode other than WEIGHT_MODE selects the volume list.
     */
    public List<CarSrcInterval> getIntervals(int mode) {
        return mode == CarSourceListAdapter.WEIGHT_MODE ? weightIntervals : volumeIntervals;
    }

    /**
     * Only stores the list; it is shown once setMode is called for that mode, since setMode keeps
     * a list that is non-empty.
     */
    public void setIntervals(int mode, List<CarSrcInterval> dataList) {
        if (mode == CarSourceListAdapter.WEIGHT_MODE) {
            this.weightIntervals = dataList;
        } else {
            this.volumeIntervals = dataList;
        }
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(SingleLayoutAdapter.ViewHolder holder, final CarSrcInterval item, final int position) {
        TextView tvStart = (TextView) holder.findView(R.id.tv_car_source_add_interval_list_item_start);
        EditText etEnd = (EditText) holder.findView(R.id.et_car_source_add_interval_list_item_end);
        EditText etPrice = (EditText) holder.findView(R.id.et_car_source_add_interval_list_item_price);
        Button btnDelete = (Button) holder.findView(R.id.btn_car_source_add_interval_list_item_delete);

        // 如果当前项的position>0,则需要显示删除按钮.
        if (position > 0) {
            // The start is taken again from the previous row's end on every bind, so after an
            // insert or delete the chain holds: with ends "5" and "10", row 1 starts at "5".
            if (mode == CarSourceListAdapter.WEIGHT_MODE) {
                item.rangeStart = weightIntervals.get(position - 1).rangeEnd;
            } else {
                item.rangeStart = volumeIntervals.get(position - 1).rangeEnd;
            }
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position and mode are captured at bind time; the listener has to remove
                        // the row itself, because the adapter never does.
                        listener.onDelete(position, mode);
                    }
                }
            });
        } else {
            btnDelete.setVisibility(View.GONE);
        }
        tvStart.setText(item.rangeStart == null ? "" : NumberFormatUtils.formatStringNumber(item.rangeStart, "#.####"));

        // The old watcher has to be removed before setText; otherwise, on a reused row view, the
        // watcher of the row that used the view before would write this row's text into that other
        // item.
        final Object endTag = etEnd.getTag();
        if (endTag != null) {
            etEnd.removeTextChangedListener((IntervalTextWatcher) endTag);
        }

        // A null end counts as 0, and Double.valueOf throws NumberFormatException for text that is
        // not a number.
        double endInterval = item.rangeEnd == null ? 0 : Double.valueOf(item.rangeEnd).doubleValue();
        etEnd.setText((endInterval == 0 || endInterval == EMPTY_RANGE) ? "" :
                NumberFormatUtils.formatNumber(endInterval, "#.####"));

        IntervalTextWatcher endWatcher;
        if (mode == CarSourceListAdapter.WEIGHT_MODE) {
            endWatcher = new IntervalTextWatcher(3, etEnd, position, RANGE_TYPE);
        } else {
            endWatcher = new IntervalTextWatcher(2, etEnd, position, RANGE_TYPE);
        }
        // Added only after setText, so the text set here is not written back; the tag holds the
        // watcher so the next bind can remove it.
        etEnd.addTextChangedListener(endWatcher);
        etEnd.setTag(endWatcher);
        bindFocusOnTouch(etEnd, position);

        final Object priceTag = etPrice.getTag();
        if (priceTag != null) {
            etPrice.removeTextChangedListener((IntervalTextWatcher) priceTag);
        }
        etPrice.setText(item.price == null ? "" : NumberFormatUtils.formatStringNumber(item.price, "#.####"));
        IntervalTextWatcher priceWatcher =
                new IntervalTextWatcher(12, etPrice, position, PRICE_TYPE);
        etPrice.addTextChangedListener(priceWatcher);
        etPrice.setTag(priceWatcher);
        bindFocusOnTouch(etPrice, position);

        // Focus is cleared on every bound row and asked for again only on the row whose position
        // matches the touched one, with the cursor moved to the end of the text.
        if (focusedEditText != null) {
            focusedEditText.clearFocus();
            if (focusedPosition != -1 && focusedPosition == position) {
                focusedEditText.requestFocus();
            }
            focusedEditText.setSelection(focusedEditText.getText().length());
        }
        holders.put(position, holder);
    }

    public boolean isValid() {
        return true;
    }

    /**
     * Returns true on the first interval that has a non-empty price or rangeEnd; a null or empty
     * list gives false.
     */
    public boolean hasInput(List<CarSrcInterval> intervals) {
        boolean result = false;
        if (intervals != null && intervals.size() > 0) {
            for (int i = 0; i < intervals.size(); i++) {
                CarSrcInterval interval = intervals.get(i);
                if (!TextUtils.isEmpty(interval.price)) {
                    result = true;
                    break;
                }
                if (i < intervals.size()) {
                    if (!TextUtils.isEmpty(interval.rangeEnd)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The new row's constructor gets the rangeEnd of the row before it; for example, inserting at
     * 2 uses item 1. A negative position is only logged.
     */
    public void addItem(int insertPosition) {
        if (insertPosition < 0) {
            Logger.e("addItem error insertPosition is " + insertPosition);
        } else {
            CarSrcInterval lastItem = getItem(insertPosition - 1);
            insertItem(new CarSrcInterval(lastItem.rangeEnd), insertPosition);
        }
    }

    /**
     * Switching modes only swaps the list behind the adapter, so edits in the other mode's list
     * are kept; notifyDataSetChanged then rebinds every row.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (this.mode == CarSourceListAdapter.WEIGHT_MODE) {
            if (weightIntervals == null || weightIntervals.size() == 0) {
                weightIntervals = new ArrayList<CarSrcInterval>();
                addEmptyInterval(weightIntervals);
            }
            super.setData(weightIntervals);
        } else {
            if (volumeIntervals == null || volumeIntervals.size() == 0) {
                volumeIntervals = new ArrayList<CarSrcInterval>();
                addEmptyInterval(volumeIntervals);
            }
            super.setData(volumeIntervals);
        }
        notifyDataSetChanged();
    }

    /**
     * Watches one field of one row; dataType picks whether price or rangeEnd is written, and the
     * first argument is passed unchanged to InputTextWatcher.
     */
    final class IntervalTextWatcher extends InputTextWatcher {

        private EditText editText;

        private int position;

        private int type;

        IntervalTextWatcher(int type, EditText editText, int position, int dataType) {
            super(type, editText);
            this.editText = editText;
            this.position = position;
            this.type = dataType;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // Checks the row count first, because the row may have been deleted since this watcher
            // was bound.
            if (getCount() > position) {
                CarSrcInterval item = getItem(position);
                String text = editText.getText().toString();
                if (type == PRICE_TYPE) {
                    // Empty text is stored as null, which bindView shows as blank and hasInput
                    // counts as no input.
                    item.price = TextUtils.isEmpty(text) ? null : text;
                } else {
                    item.rangeEnd = TextUtils.isEmpty(text) ? null : text;
                    //设置下一个区间的start
                    if (getCount() > position + 1) {
                        CarSrcInterval nextItem =
                                mode == CarSourceListAdapter.WEIGHT_MODE ? weightIntervals.get(position + 1)
                                        : volumeIntervals.get(position + 1);
                        nextItem.rangeStart = item.rangeEnd;
                        SingleLayoutAdapter.ViewHolder nextHolder = holders.get(position + 1);
                        if (nextHolder != null) {
                            Object nextTag = nextHolder.findView(R.id.et_car_source_add_interval_list_item_end).getTag();
                            // The next row's visible start is updated only if its end field's
                            // watcher still belongs to position + 1, meaning the cached view has
                            // not been reused for another row.
                            if (nextTag instanceof IntervalTextWatcher
                                    && ((IntervalTextWatcher) nextTag).position == position + 1) {
                                View v = nextHolder.findView(R.id.tv_car_source_add_interval_list_item_start);
                                ((TextView) v).setText(item.rangeEnd == null ? "" : NumberFormatUtils.formatStringNumber(item.rangeEnd,
                                        "#.####"));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Whoever implements this removes the row from the list for the given mode and refreshes the
     * adapter.
     */
    interface OnDeleteListener {

        void onDelete(int position, int mode);

    }

}
