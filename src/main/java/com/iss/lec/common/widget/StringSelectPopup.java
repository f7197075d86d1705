/*
 * Shows a full-screen popup with a title and a ListView of strings. Tapping a row reports its
 * index to an ItemClickListener and closes the popup. The cancel button and any click that reaches
 * the root view also close it.
 */
package com.iss.lec.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iss.lec.R;

import java.util.List;

/**
 * 从文字列表中选择一项的弹窗
 */
public class StringSelectPopup extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context context;
    private List<String> items;
    private View contentView;
    private ItemClickListener listener;
    public String title;
    private TextView titleView;
    private ListView listView;

    public StringSelectPopup(Context context,
                             String title, List<String> items,
                             ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Title and items must be set before initViews, which reads both.
        this.title = title;
        initViews();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x0000));
        setAnimationStyle(R.style.DialogAnimation);

    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.common_pop_select_sheet, null, false);
        listView  = (ListView) contentView.findViewById(R.id.lv_sheet_list);
        titleView = (TextView) contentView.findViewById(R.id.tv_select_title);
        if ( !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        Button btn_pop_cancel = (Button) contentView.findViewById(R.id.btn_pop_cancel);
        if (items != null) {
            populateList();
        }
        // Any click that reaches the root view dismisses the popup; list rows and the cancel
        // button handle their own clicks.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
    }

    private void populateList() {
        // Each row is rendered with the pupwindow_text_item layout, and the adapter reads its
        // strings from the given list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.pupwindow_text_item,items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void toggle(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // Header rows are subtracted so the index points into items; with one header, tapping
            // position 3 reports index 2. Without a listener, a tap neither reports nor closes the
            // popup.
            listener.onItemSelected(position-listView.getHeaderViewsCount());
            dismiss();
        }
    }

    public interface ItemClickListener {
        void onItemSelected(int index);
    }
}
