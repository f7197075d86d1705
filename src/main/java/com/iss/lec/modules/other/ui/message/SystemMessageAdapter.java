/*
 * Binds each system message to a list row with a selection checkbox, an unread dot and a
 * collapsible body. Selection and expansion are kept as lists of message ids, not per-row flags,
 * so a recycled row view is always reset from them. The row handlers change those lists and either
 * refresh the whole list or swap the two text views in place. selectAll, clearSelection,
 * getSelectedIds and markAllRead let the hosting screen drive the same state from outside.
 */
package com.iss.lec.modules.other.ui.message;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.News;
import com.iss.ua.common.intf.ui.CommonAdapter;
import com.iss.ua.common.util.date.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息适配器
 */
public class SystemMessageAdapter extends CommonAdapter<News> {

    /**
     * Position of the row whose checkbox was clicked last; -1 until the first click. The click
     * handler compares it with the current row to set the checkbox's immediate checked state.
     */
    private int lastClickedPosition = -1;

    /**
     * 选中的item
     */
    private List<String> selectedIds = new ArrayList<>();

    /**
     * 展开的item
     */
    private List<String> expandedIds = new ArrayList<>();

    /**
     * The listener may be null; every call to it is null-checked.
     */
    public SystemMessageAdapter(Context context, List<News> newsList, OnSelectionChangedListener listener) {
        super(context, R.layout.system_msg_list_item, newsList);
        this.selectionListener = listener;
    }

    /**
     * Called for each visible row. It resets the checked, unread and expanded state from the id
     * lists because the row view may have shown another message before.
     */
    @Override
    public void convert(CommonAdapter.ViewHolder helper, News news, final int position) {
        TextView tvTitle = (TextView) helper.getView(R.id.tv_msg_title);
        TextView tvTime = (TextView) helper.getView(R.id.tv_msg_time);
        final TextView tvContent = (TextView) helper.getView(R.id.tv_msg_content);
        final TextView tvContentDetail = (TextView) helper.getView(R.id.tv_msg_content_detail);
        final CheckBox cbCheck = (CheckBox) helper.getView(R.id.cb_check_system_msg);
        CheckBox cbOpen = (CheckBox) helper.getView(R.id.cb_open_msg);
        ImageView iv = (ImageView) helper.getView(R.id.iv_unread);

        // A null title, date or content shows as empty text.
        tvTitle.setText(news.title != null ? news.title : "");
        tvTime.setText(news.createDate != null ? DateFormatUtils.formatDateTime(news.createDate) : "");
        tvContent.setText(news.content != null ? news.content : "");
        // The one-line preview and the full detail get the same content; only their visibility
        // differs.
        tvContentDetail.setText(news.content != null ? news.content : "");

        if (selectedIds.contains(news.id)) {
            cbCheck.setChecked(true);
        } else {
            cbCheck.setChecked(false);
        }

        // isRead "0" shows the red dot; any other value shows the other background, and
        // markAllRead sets "1" to clear every dot.
        if (news.isRead.equals("0")) {
            iv.setBackgroundResource(R.drawable.ic_red_circle);
        } else {
            iv.setBackgroundResource(R.drawable.bg_title_center_sub);
        }

        //点击选中
        cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles this message's id. Deselecting always reports false. Selecting reports
                // true only when the count equals the data size, e.g. 5 ids selected out of 5
                // messages, and reports nothing otherwise.
                if (selectedIds.contains(news.id)) {
                    selectedIds.remove(news.id);
                    if (null != selectionListener)
                        selectionListener.onSelectionChanged(false);
                } else {
                    selectedIds.add(news.id);
                    if (null != selectionListener && selectedIds.size() == getData().size()) {
                        // 选中数量和个数=全选
                        selectionListener.onSelectionChanged(true);
                    }
                }
                if (lastClickedPosition == position) {
                    cbCheck.setChecked(false);
                } else {
                    cbCheck.setChecked(true);
                }
                // The refresh below re-runs convert for the visible rows, which sets each checkbox
                // from selectedIds.
                lastClickedPosition = position;
                // 刷新adapter
                notifyDataSetChanged();
            }
        });

        //展开或者折叠
        cbOpen.setOnCheckedChangeListener(null);
        // The listener was cleared first so that restoring a recycled row's state does not fire
        // the previous row's handler and change expandedIds.
        boolean expanded = expandedIds.contains(news.id);
        cbOpen.setChecked(expanded);
        tvContent.setVisibility(expanded ? View.GONE : View.VISIBLE);
        tvContentDetail.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // Toggling swaps the preview and detail views in place without a list refresh. It also
        // records the id so convert restores the state after scrolling.
        cbOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    expandedIds.add(news.id);
                } else {
                    expandedIds.remove(news.id);
                }
                tvContent.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                tvContentDetail.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

    }

    /**
     * 全选与全不选
     */
    public void selectAll(boolean isCheckAll) {
        // Starts from an empty selection, so false clears everything and true adds every message
        // id in list order. The selection listener is not called here.
        clearSelection();
        /**
         *  如果全选按钮状态是true，状态设置为选中
         */
        if (isCheckAll) {
            if (getData() != null && getData().size() > 0) {
                for (int i = 0; i < getCount(); i++) {
                    News item = getData().get(i);
                    // 如果全选按钮状态是true，状态设置为选中
                    selectedIds.add(item.id);
                }
            }
        }
        notifyDataSetChanged();
    }

    // ==================================================================================
    // 获得选中内容集合
    // ==================================================================================

    public String[] getSelectedIds() {
        // Returns a new array, so later selection changes do not alter it.
        return selectedIds.toArray(new String[selectedIds.size()]);
    }

    // ==================================================================================
    // 清空选择状态选中内容集合
    // ==================================================================================

    public void clearSelection() {
        // Does not refresh the list. Callers other than selectAll must call notifyDataSetChanged
        // for the rows to uncheck.
        selectedIds.clear();
    }

    // ==================================================================================
    // 标记全部已读
    // ==================================================================================

    public void markAllRead() {
        // Changes the News objects in place, so only the adapter's data holds the flag; the
        // refresh then redraws every dot.
        if (getData() != null && getData().size() > 0) {
            for (int i = 0; i < getCount(); i++) {
                News item = getData().get(i);
                item.isRead = "1";
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 选中状态的监听器接口
     */
    public interface OnSelectionChangedListener {

        /**
         * 选中状态改变<br>
         *
         * @param isSelectAll 是否有全选所有item
         */
        void onSelectionChanged(boolean isSelectAll);
    }

    /**
     * 选中状态改变监听器
     */
    private OnSelectionChangedListener selectionListener;
}
