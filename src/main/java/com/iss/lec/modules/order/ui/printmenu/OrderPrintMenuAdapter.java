/*
 * Feeds OrderPrintMenu entries into a list. Every row inflates order_print_menu_item and writes
 * the entry's name into its tv_menu_name text view; the event tag is not shown in the row.
 */
package com.iss.lec.modules.order.ui.printmenu;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.ua.common.intf.ui.BaseListAdapter;

import java.util.List;

/**
 * 打印菜单
 */
public class OrderPrintMenuAdapter extends BaseListAdapter<OrderPrintMenu>{

    public OrderPrintMenuAdapter(Context context, List<OrderPrintMenu> menus) {
        super(context, menus);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.order_print_menu_item;
    }

    @Override
    public void bindView(BaseListAdapter.ViewHolder holder, OrderPrintMenu item, int position) {
        TextView menuNameView = (TextView) holder.getView(R.id.tv_menu_name);
        menuNameView.setText(item.name);
    }

}
