/*
 * Shows a full-screen single-choice popup with a title, confirm and cancel buttons, and one
 * tappable label per EnumObject laid out in a FixGridLayout. The constructor stores the items, the
 * initial selection and the listener before calling initViews, because building the views reads
 * all three. Tapping a label toggles the shared selected field and then rebuilds every label, so
 * at most the chosen one is highlighted. Confirm hands the selection to the listener and closes
 * the popup. With nothing selected, confirm instead passes a prompt text built from the title and
 * leaves the popup open.
 */
package com.iss.lec.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.EnumObject;

import java.util.List;

/**
 * 单选枚举项的弹窗
 */
public class EnumSelectPopup extends PopupWindow {
    private Context context;
    private List<EnumObject> items;
    private View contentView;
    private EnumSelectListener listener;
    private FixGridLayout gridLayout;
    public String title;
    private TextView titleView;

    public EnumSelectPopup(Context context,
                           String title, List<EnumObject> items,
                           EnumObject selected, EnumSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Assigned before initViews so that populateItems can highlight the preselected item on
        // first display; null means no label starts highlighted.
        this.selected = selected;
        this.title = title;
        initViews();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside-touchable lets a touch outside the content or the back key close
        // the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A color with zero alpha, so the window background itself draws nothing and all visuals
        // come from the inflated layout.
        setBackgroundDrawable(new ColorDrawable(0x0000));
        setAnimationStyle(R.style.AnimationPreview);

    }

    /**
     * Selected Item
     */
    private EnumObject selected;

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.common_pop_select_resource, null, false);
        gridLayout = (FixGridLayout) contentView.findViewById(R.id.fix_resource_list);
        titleView = (TextView) contentView.findViewById(R.id.tv_select_title);
        // An empty or null title leaves whatever text the layout defines.
        if ( !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        Button btn_pop_confirm = (Button) contentView.findViewById(R.id.btn_pop_confirm);
        Button btn_pop_cancel = (Button) contentView.findViewById(R.id.btn_pop_cancel);
        if (items != null) {
            populateItems();
        }
        btn_pop_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm does nothing at all and the popup stays open.
                if (listener != null) {
                    // Nothing chosen: the listener gets a message formatted from the title, and
                    // the popup stays open so the user can still pick an item.
                    if ( selected == null) {
                        listener.onTextSelected(context.getString(R.string.str_alert_show_select, title));
                    } else {
                        listener.onEnumSelected(selected);
                        dismiss();
                    }
                }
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

    private void populateItems() {
        // Cleared first because this runs again after every label tap and after setItems; without
        // it, labels would pile up in the grid.
        gridLayout.removeAllViews();
        if (items != null) {
            for (EnumObject object : items) {
                final View item = LayoutInflater.from(context)
                        .inflate(R.layout.common_pop_select_resource_item,
                                null, false);
                final TextView idenName = (TextView) item
                        .findViewById(R.id.tv_item_name);
                idenName.setText(object.value);
                idenName.setTag(object);
                // Matching goes through EnumObject.equals rather than identity, so the preselected
                // object need not be the same instance as a list entry.
                if (selected != null
                        && selected.equals(object)) {
                    // 选中
                    idenName.setBackgroundResource(R.drawable.bg_corners_filter_selected);
                    idenName.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    idenName.setBackgroundResource(R.drawable.bg_corners_filter_normal);
                    idenName.setTextColor(context.getResources().getColor(R.color.c_555555));
                }

                idenName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tag holds the item the label was built for. Tapping the highlighted
                        // item clears the selection, and tapping any other item replaces it. For
                        // example, with A selected, tapping B selects B, and A loses its highlight
                        // once the grid is rebuilt.
                        if (v.getTag() != null) {
                            EnumObject object = (EnumObject) v.getTag();
                            if (selected != null
                                    && selected.equals(object)) {
                                // 取消选中
                                selected = null;
                            } else {
                                selected = object;

                            }
                            populateItems();
                        }
                    }
                });

                gridLayout.addView(item);
            }
        }
    }


    public void toggle(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * Replaces the list and redraws at once; a null list leaves the grid empty. The current
     * selection is kept even if it is not in the new list.
     */
    public void setItems(List<EnumObject> items) {
        this.items = items;
        populateItems();
    }

    public interface EnumSelectListener {
        void onEnumSelected(EnumObject resource);

        void onTextSelected(String title);
    }
}
