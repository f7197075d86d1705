/*
 * Fills system_msg_list_item rows from StationRemind items. Each row has an unread dot, a title
 * and date, content that can be expanded, and a selection check box. Selection and expansion are
 * stored as item ids rather than positions, so they stay with the right items when rows are
 * recycled. convert applies both again on every bind. Selection changes are reported to the
 * SelectAllListener given at construction. The host drives selection and read state through
 * selectAll, getSelectedIds, clearSelected and markAllRead.
 */
package com.iss.lec.modules.other.ui.message;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.StationRemind;
import com.iss.ua.common.intf.ui.BaseListAdapter;
import com.iss.ua.common.util.date.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class StationRemindAdapter extends BaseListAdapter<StationRemind> {
    /**
     * Ids of checked rows. The click handler checks contains before adding, so an id appears at
     * most once.
     */
    private List<String> selectedIds = new ArrayList<String>();
    /**
     * Ids of rows whose content is expanded, reapplied each time a row is bound.
     */
    private List<String> expandedIds = new ArrayList<String>();
    /**
     * Position of the check box clicked last, or -1 before any click. It only decides the box
     * state set inside the click handler.
     */
    private int lastCheckedPosition = -1;
    private SelectAllListener selectListener;

    /**
     * Receives false whenever a row is unchecked, and true when checking a row makes the number of
     * selected ids equal the number of items.
     */
    public interface SelectAllListener {
        public void onSelectAllChanged(boolean isAllSelected);
    }

    public StationRemindAdapter(Context context, List<StationRemind> mDatas, SelectAllListener listener) {
        super(context, R.layout.system_msg_list_item, mDatas);
        selectListener = listener;
    }

    @Override
    public void convert(BaseListAdapter.ViewHolder helper, final StationRemind item, final int position) {
        final TextView titleTextView = (TextView) helper.getView(R.id.tv_msg_title);
        TextView timeTextView = (TextView) helper.getView(R.id.tv_msg_time);
        final TextView contentTextView = (TextView) helper.getView(R.id.tv_msg_content);
        final TextView contentDetailTextView = (TextView) helper.getView(R.id.tv_msg_content_detail);
        final CheckBox checkBox = (CheckBox) helper.getView(R.id.cb_check_system_msg);
        final CheckBox openCheckBox = (CheckBox) helper.getView(R.id.cb_open_msg);
        ImageView unreadIcon = (ImageView) helper.getView(R.id.iv_unread);
        // An isRead of "0" means unread and shows the red circle. Any other value, including null,
        // shows the other background. Writing "0".equals(...) avoids a null dereference.
        unreadIcon.setBackgroundResource("0".equals(item.isRead) ? R.drawable.ic_red_circle
                : R.drawable.bg_title_center_sub);
        titleTextView.setText(item.title != null ? item.title : "");
        timeTextView.setText(item.createDate != null ? DateFormatUtils.formatDate(
                item.createDate) : "");
        contentTextView.setText(item.content != null ? item.content : "");
        // Both views hold the same text, and the expanded state decides which one is visible.
        contentDetailTextView.setText(item.content != null ? item.content : "");

        // The box is always set one way or the other, so a recycled view does not keep the
        // previous item's checked state.
        if (selectedIds.contains(item.id)) {
            checkBox.setChecked(true);

        } else {
            checkBox.setChecked(false);

        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips this item's membership in selectedIds.
                if (selectedIds.contains(item.id)) {
                    selectedIds.remove(item.id);
                    if (selectListener != null) {
                        selectListener.onSelectAllChanged(false);
                    }

                } else {
                    selectedIds.add(item.id);
                    // Reports "all selected" only when the counts match. For example, with 5
                    // items, adding the fifth id reports true, and removing any id later reports
                    // false.
                    if (selectListener != null
                            && selectedIds.size() == getData().size()) {
                        selectListener.onSelectAllChanged(true);
                    }

                }
                // The box is set unchecked when the same position is clicked twice in a row and
                // checked otherwise. notifyDataSetChanged then binds the rows again, and each bind
                // sets every visible box from selectedIds.
                checkBox.setChecked((lastCheckedPosition == position) ? false : true);
                lastCheckedPosition = position;
                notifyDataSetChanged();

            }
        });


        // Expansion is read from expandedIds, so a recycled view shows this item's state and not
        // the previous item's.
        boolean expanded = expandedIds.contains(item.id);
        // The old listener is removed before setChecked. Otherwise restoring the state would fire
        // the listener of the item this view showed before, and change that item's entry in
        // expandedIds.
        openCheckBox.setOnCheckedChangeListener(null);
        openCheckBox.setChecked(expanded);
        contentTextView.setVisibility(expanded ? View.GONE : View.VISIBLE);
        contentDetailTextView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        openCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // The contains check keeps each id in the list once, so a single remove
                    // collapses the row.
                    if (!expandedIds.contains(item.id)) {
                        expandedIds.add(item.id);
                    }
                    contentTextView.setVisibility(View.GONE);
                    contentDetailTextView.setVisibility(View.VISIBLE);

                } else {
                    expandedIds.remove(item.id);
                    contentTextView.setVisibility(View.VISIBLE);
                    contentDetailTextView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * The old selection is always cleared first. true then adds every item's id, and false leaves
     * nothing selected. The SelectAllListener is not called from here.
     */
    public void selectAll(boolean isAllSelected) {
        clearSelected();
        if (isAllSelected) {
            if (getData() != null && getData().size() > 0) {
                for (int i = 0; i < getCount(); i++) {
                    StationRemind item = getData().get(i);
                    selectedIds.add(item.id);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns a new array, so callers can keep it while the selection keeps changing.
     */
    public String[] getSelectedIds() {
        return selectedIds.toArray(new String[selectedIds.size()]);
    }

    public void clearSelected() {
        selectedIds.clear();
    }

    /**
     * Changes only the local items to "1", meaning read. The rebind then swaps each red dot for
     * the read background.
     */
    public void markAllRead() {
        if (getData() != null && getData().size() > 0) {
            for (int i = 0; i < getCount(); i++) {
                StationRemind item = getData().get(i);
                item.isRead = "1";
            }
        }
        notifyDataSetChanged();
    }
}
