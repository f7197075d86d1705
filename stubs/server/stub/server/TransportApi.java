// Backend stand-in: the logistics REST service below logistics/mdis/ (car sources, goods info, information
// vouchers and their orders) that knows the carrier by the "token" header, and the billing page of its pay URLs.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

final class TransportApi {

    static final String ROOT = "logistics/mdis/";
    static final int PAGE_SIZE = 10;
    /** Months of a card by its rule's enableValue: 1 month, 2 season, 3 year. */
    static final int[] CARD_MONTHS = {0, 1, 3, 12};

    private TransportApi() {
    }

    static void register(StubServer s) {
        s.on(ROOT + "vehicle", TransportApi::addVehicle);
        s.on(ROOT + "vehicle/", TransportApi::vehicles);
        s.on(ROOT + "supplyGoods/", TransportApi::supplyGoods);
        s.on(ROOT + "balance", c -> {
            JSONObject w = wallet(c, account(c));
            JSONObject out = new JSONObject();
            out.put("remain", w.getString("remain"));
            out.put("terminal", w.getString("terminal"));
            return out;
        });
        s.on(ROOT + "informationTicket2", c -> c.state().table("valueRules"));
        s.on(ROOT + "informationTicketOrder2", TransportApi::order);
        s.on(ROOT + "informationTicketOrder2/", c -> page(c, c.state().where("ticketOrders", "userId", account(c).getString("userId"))));
        s.on("pay/", c -> {
            JSONObject o = c.state().find("ticketOrders", "orderId", c.path.substring("pay/".length()));
            if (o == null) {
                c.status = 404;
                return null;
            }
            String page = "<html><body><h1>订单 " + o.getString("orderNo") + "</h1><p>应付 " + o.getString("purchaseCost") + " 元</p><p>"
                    + (o.getIntValue("orderStatus") == 0 ? "未支付" : "已支付") + "</p></body></html>";
            return new StubServer.Call.Raw(page.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        });
    }

    /** The account of the "token" header; HTTP 401 when it is unknown. */
    static JSONObject account(StubServer.Call c) {
        JSONObject a = c.state().accountByToken(c.header("token"));
        if (a == null) {
            c.status = 401;
            throw new StubServer.Fail(30003, "登录已失效，请重新登录");
        }
        return a;
    }

    /** A new car source of the carrier, online; HTTP 201 with its Location. */
    static Object addVehicle(StubServer.Call c) {
        JSONObject v = c.body();
        String id = c.state().nextId("V");
        v.put("vehicleId", id);
        v.put("vehicleNo", "CY" + id.substring(1));
        v.put("userId", account(c).getString("userId"));
        v.put("enableStatus", "1");
        v.put("createTime", now());
        c.state().table("vehicles").add(v);
        c.status = 201;
        c.replyHeaders.put("Location", ROOT + "vehicle/" + id);
        return null;
    }

    /** GET vehicle/?page=N: the carrier's car sources; PATCH vehicle/{id}/cancellation revokes one, .../unshelve takes it offline. */
    static Object vehicles(StubServer.Call c) {
        String user = account(c).getString("userId");
        String[] rest = c.path.substring((ROOT + "vehicle/").length()).split("/");
        if (rest[0].isEmpty()) {
            return page(c, c.state().where("vehicles", "userId", user));
        }
        JSONObject v = c.state().find("vehicles", "vehicleId", rest[0]);
        if (v == null || !user.equals(v.getString("userId")) || rest.length < 2 || !"PATCH".equals(c.method)) {
            c.status = 404;
            return null;
        }
        if ("cancellation".equals(rest[1])) {
            c.state().table("vehicles").remove(v);
        } else if ("unshelve".equals(rest[1])) {
            v.put("enableStatus", "0");
            v.put("lastUpdateTime", now());
        } else {
            c.status = 404;
        }
        return null;
    }

    /** GET supplyGoods/?page=N lists the goods on offer; GET supplyGoods/{id} shows one, for one voucher the first time (HTTP 402 without). */
    static Object supplyGoods(StubServer.Call c) {
        JSONObject w = wallet(c, account(c));
        String id = c.path.substring((ROOT + "supplyGoods/").length());
        if (id.isEmpty()) {
            JSONArray out = new JSONArray();
            for (Object o : c.state().where("supplyGoods", "enableStatus", 1)) {
                out.add(viewed(w, (JSONObject) o));
            }
            return page(c, out);
        }
        JSONObject g = c.state().find("supplyGoods", "supplyGoodsId", id);
        if (g == null) {
            c.status = 404;
            return null;
        }
        if (!w.getJSONArray("viewed").contains(id)) {
            int remain = w.getIntValue("remain");
            if (remain < 1) {
                c.status = 402;
                return text("信息券不足");
            }
            w.put("remain", String.valueOf(remain - 1));
            w.getJSONArray("viewed").add(id);
        }
        return viewed(w, g);
    }

    static JSONObject viewed(JSONObject wallet, JSONObject goods) {
        JSONObject out = (JSONObject) goods.clone();
        out.put("isViewed", wallet.getJSONArray("viewed").contains(goods.getString("supplyGoodsId")) ? 1 : 0);
        return out;
    }

    /**
     * POST informationTicketOrder2 with a rule: points rules (typeCode 3) are paid from the account's points at once;
     * coupons (1) and cards (2) wait for payment on the page that the payUrl header names ("url;orderId"). HTTP 201.
     */
    static Object order(StubServer.Call c) {
        JSONObject a = account(c);
        JSONObject rule = c.state().find("valueRules", "id", c.str("id"));
        if (rule == null) {
            c.status = 400;
            return text("计费项目不存在");
        }
        int type = rule.getIntValue("typeCode"), cost = rule.getIntValue("costValue"), value = rule.getIntValue("enableValue");
        String id = c.state().nextId("TO");
        JSONObject order = new JSONObject();
        order.put("orderId", id);
        order.put("orderNo", "XP" + id.substring(2));
        order.put("userId", a.getString("userId"));
        order.put("purchaseCost", String.valueOf(cost));
        order.put("enableStatus", 1);
        order.put("createTime", now());
        if (type == 3) {
            int points = a.getIntValue("points");
            if (points < cost) {
                c.status = 400;
                return text("积分不足");
            }
            a.put("points", String.valueOf(points - cost));
            JSONObject w = wallet(c, a);
            w.put("remain", String.valueOf(w.getIntValue("remain") + value));
            order.put("purchaseType", "POINTS");
            order.put("productType", "POINT_FOR_VALUME");
            order.put("productAmount", value);
            order.put("orderStatus", 2);
        } else {
            order.put("purchaseType", "MONEY");
            order.put("productType", type == 2 ? "MONEY_FOR_CARD" : "MONEY_FOR_VALUME");
            order.put("productAmount", type == 2 ? CARD_MONTHS[value] : value);
            order.put("orderStatus", 0);
            c.replyHeaders.put("payUrl", c.server.root() + "pay/" + id + ";" + id);
        }
        c.state().table("ticketOrders").add(order);
        c.status = 201;
        return null;
    }

    /** The account's vouchers (remain), its card terminal and the goods it has paid to see. */
    static JSONObject wallet(StubServer.Call c, JSONObject account) {
        JSONObject w = c.state().find("balances", "userId", account.getString("userId"));
        if (w == null) {
            w = new JSONObject();
            w.put("userId", account.getString("userId"));
            w.put("remain", "0");
            w.put("terminal", "");
            c.state().table("balances").add(w);
        }
        if (w.getJSONArray("viewed") == null) {
            w.put("viewed", new JSONArray());
        }
        return w;
    }

    /** The page of the query's "page" (from 1), newest first. */
    static JSONArray page(StubServer.Call c, JSONArray records) {
        int page = Integer.parseInt(String.valueOf(c.query).replaceAll(".*page=(\\d+).*", "$1"));
        JSONArray out = new JSONArray();
        for (int i = records.size() - 1 - (page - 1) * PAGE_SIZE; i >= 0 && out.size() < PAGE_SIZE; i--) {
            out.add(records.get(i));
        }
        return out;
    }

    static StubServer.Call.Raw text(String message) {
        return new StubServer.Call.Raw(message.getBytes(StandardCharsets.UTF_8), "text/plain;charset=UTF-8");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
