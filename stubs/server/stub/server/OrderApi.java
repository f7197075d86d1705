// Backend stand-in: the carrier's orders (list, detail, goods, status trace, carriers, transport info, comments,
// change applications, snapshots) and their status changes, kept in the "orders" table and the tables beside it.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OrderApi {

    /** The order statuses that each list tab (the request's filterStatus) shows; "01" and "09" show all. */
    static final Map<String, List<String>> TABS = new HashMap<>();

    static {
        TABS.put("02", Arrays.asList("10"));
        TABS.put("03", Arrays.asList("3"));
        TABS.put("06", Arrays.asList("11", "12", "2", "20"));
        TABS.put("07", Arrays.asList("4"));
        TABS.put("05", Arrays.asList("9"));
    }

    /** For each status that the app may set, the statuses an order may have before: cancel (15) while waiting for a
     *  quote or for transport, waybill generated (2), out (3), signed (4). */
    static final Map<String, List<String>> FROM = new HashMap<>();

    static {
        FROM.put("15", Arrays.asList("10", "12"));
        FROM.put("2", Arrays.asList("12", "20"));
        FROM.put("3", Arrays.asList("2"));
        FROM.put("4", Arrays.asList("3"));
    }

    private OrderApi() {
    }

    static void register(StubServer s) {
        s.on("order/list/api/orderlist/getOrderList.json", OrderApi::list);
        s.on("order/upstatus/api/updateorderstatus/updateOrderStatus.json", OrderApi::updateStatus);
    }

    /** The account's orders in the tab's statuses,, filtered by a part of the order number and by payStatus. */
    static Object list(StubServer.Call c) {
        String user = c.account().getString("userId");
        List<String> statuses = TABS.get(c.str("filterStatus"));
        String no = c.str("orderNo");
        JSONArray out = new JSONArray();
        for (Object o : c.state().where("orders", "carrierId", user)) {
            JSONObject order = (JSONObject) o;
            if ((statuses == null || statuses.contains(order.getString("orderStatus")))
                    && (no == null || order.getString("orderNo").contains(no))
                    && (c.str("payStatus") == null || c.str("payStatus").equals(order.getString("payStatus")))) {
                out.add(order);
            }
        }
        return c.page(out);
    }

    /** The account's order of the body's orderNo: rcode 1 when there is none, 10021 when another carrier has it. */
    static JSONObject mine(StubServer.Call c) {
        JSONObject order = c.state().find("orders", "orderNo", c.need("orderNo", "订单号为空"));
        if (order == null) {
            throw new StubServer.Fail(1, "订单不存在");
        }
        if (!order.getString("carrierId").equals(c.account().getString("userId"))) {
            throw new StubServer.Fail(10021, "非本承运商订单");
        }
        return order;
    }

    /** Moves the order to the body's orderStatus when its current status allows, and records the step. */
    static Object updateStatus(StubServer.Call c) {
        JSONObject order = mine(c);
        String to = c.need("orderStatus", "订单状态为空");
        List<String> from = FROM.get(to);
        if (from == null || !from.contains(order.getString("orderStatus"))) {
            throw new StubServer.Fail(1, "订单状态已变更，不能执行该操作");
        }
        order.put("orderStatus", to);
        track(c, order, c.str("remark"));
        return StubServer.Call.ok(null);
    }

    /** Adds a step to the order's status trace (table "orderTracks"), by the account, now. */
    static JSONObject track(StubServer.Call c, JSONObject order, String remark) {
        JSONObject step = new JSONObject();
        step.put("orderNo", order.getString("orderNo"));
        step.put("orderStatus", order.getString("orderStatus"));
        step.put("operUserName", c.account().getString("actualName"));
        step.put("operTime", System.currentTimeMillis());
        step.put("remark", remark);
        c.state().table("orderTracks").add(step);
        return step;
    }
}
