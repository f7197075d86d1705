package com.iss.lec.modules.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.order.ui.OrderListActivity;
import com.iss.lec.sdk.entity.subentity.Order;

import java.util.ArrayList;
import java.util.List;

/** The order screens as the carrier reaches them: logged in, from the home tab's order entry. */
public abstract class OrderAppTest extends AppTest {

    /** Logs in the seed's personal carrier, authenticated (the orders ask for it), and opens the order list from the
     *  home tab; it starts on the quote tab, loaded. */
    protected OrderListActivity openOrders() {
        JSONObject carrier = server.state.find("accounts", "userId", "u1");
        carrier.getJSONObject("nameAuth").put("checkStatus", "3");
        carrier.put("qualityParams", JSON.parseArray("[{\"servCode\":\"01\",\"servStatus\":2}]"));
        login();
        click(R.id.tv_main_tab_home);
        click(R.id.fl_order_to_quo);
        until("the orders", () -> current() instanceof OrderListActivity
                && (!orderNos().isEmpty() || ((View) list().getParent()).findViewById(R.id.iv_list_empty).isShown()));
        return (OrderListActivity) current();
    }

    /** The list of the page that the user sees (the visible tab's list, or the screen's only one). */
    protected ListView list() {
        for (Fragment f : ((FragmentActivity) current()).getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null && f.getView().findViewById(R.id.lv_record_list) != null) {
                return f.getView().findViewById(R.id.lv_record_list);
            }
        }
        return view(R.id.lv_record_list);
    }

    /** The order numbers that the visible list holds. */
    protected List<String> orderNos() {
        List<String> out = new ArrayList<>();
        ListAdapter a = list().getAdapter();
        a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(((Order) a.getItem(i)).orderNo);
        }
        return out;
    }

    /** The shown row of the order (scrolled to). */
    protected View row(String orderNo) {
        ListView list = list();
        int position = list.getHeaderViewsCount() + orderNos().indexOf(orderNo);
        list.setSelection(position);
        settle(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Clicks the view of the order's row. */
    protected void clickInRow(String orderNo, int id) {
        row(orderNo).findViewById(id).performClick();
        settle();
    }

    /** The server's record of the order. */
    protected JSONObject order(String orderNo) {
        return server.state.find("orders", "orderNo", orderNo);
    }
}
