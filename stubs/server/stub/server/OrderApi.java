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
        s.on("order/detail/api/orderdetail/getOrderDetail.json", c -> {
            // An unknown number is answered with no data, which the app shows as "no such order".
            return c.state().find("orders", "orderNo", c.str("orderNo")) == null ? StubServer.Call.ok(null) : StubServer.Call.ok(mine(c));
        });
        s.on("order/subprice/api/order/updateOrderQuotationPrice.json", c -> {
            JSONObject order = mine(c);
            if (!"10".equals(order.getString("orderStatus"))) {
                throw new StubServer.Fail(1, "订单已不在待报价状态");
            }
            order.getJSONObject("quotation").put("transPrice", Double.valueOf(c.need("transPrice", "请输入报价")));
            return StubServer.Call.ok(null);
        });
        s.on("order/goodsdetail/api/ordergoodsdetail/getGoodsDetail.json", OrderApi::goods);
        s.on("order/track/api/ordertrack/getOrderTrackInfo.json", OrderApi::trace);
        s.on("order/api/orderinfo/storageRecordList.json", c -> c.page(c.state().where("storageRecords", "orderNo", mine(c).getString("orderNo"))));
        s.on("order/api/orderinfo/listTransportInfo.json", c -> c.page(c.state().where("transportInfos", "orderNo", mine(c).getString("orderNo"))));
        s.on("order/api/orderinfo/carrierInfoList.json", c -> c.page(c.state().where("orderCarriers", "orderNo", mine(c).getString("orderNo"))));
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

    /** The order's goods lines (their type by its name) and its special requirements. */
    static Object goods(StubServer.Call c) {
        JSONObject order = mine(c);
        JSONArray goods = new JSONArray();
        for (Object o : order.getJSONObject("quotation").getJSONObject("sourceGoods").getJSONArray("goodsList")) {
            JSONObject line = (JSONObject) ((JSONObject) o).clone();
            line.put("type", line.getJSONObject("type") == null ? null : line.getJSONObject("type").getString("value"));
            goods.add(line);
        }
        JSONObject out = new JSONObject();
        out.put("orderNo", order.getString("orderNo"));
        out.put("goodsList", goods);
        out.put("matters", order.get("matters"));
        return StubServer.Call.ok(out);
    }

    /** The order's status steps, oldest first, a step's file (the sign photo) as a picture to show; and its shipper. */
    static Object trace(StubServer.Call c) {
        JSONObject order = mine(c);
        JSONArray steps = new JSONArray();
        for (Object o : c.state().where("orderTracks", "orderNo", order.getString("orderNo"))) {
            JSONObject step = (JSONObject) ((JSONObject) o).clone();
            if (step.getString("fileId") != null) {
                JSONObject image = new JSONObject();
                image.put("imageId", step.getString("fileId"));
                image.put("imageUrl", c.server.root() + "img/" + step.getString("fileId") + ".png");
                JSONArray images = new JSONArray();
                images.add(image);
                step.put("imageList", images);
            }
            steps.add(step);
        }
        JSONObject out = new JSONObject();
        out.put("orderNo", order.getString("orderNo"));
        out.put("orderTracks", steps);
        out.put("quotation", order.get("quotation"));
        return StubServer.Call.ok(out);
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
        JSONObject contacter = new JSONObject();
        contacter.put("userName", c.account().getString("actualName"));
        contacter.put("mobilePhone", c.account().getString("mobilePhone"));
        step.put("contacter", contacter);
        step.put("operUserName", c.account().getString("actualName"));
        step.put("createTime", System.currentTimeMillis());
        step.put("operTime", System.currentTimeMillis());
        step.put("remark", remark);
        c.state().table("orderTracks").add(step);
        return step;
    }
}
