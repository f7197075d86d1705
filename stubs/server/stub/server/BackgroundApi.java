// Backend stand-in: the background parts: an order's position upload switch (TDS info, code 131, kept in table
// "tdsInfos") and the crash logs that the app's crash reporter uploads (table "crashLogs").
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class BackgroundApi {

    private BackgroundApi() {
    }

    static void register(StubServer s) {
        s.on("tdstrack/operatorTdsInfo.json", BackgroundApi::tds);
        s.on("crashlog/api/crashlog/uploadCrashLog.json", BackgroundApi::crashLogs);
    }

    /** The carrier switches the position upload of its order in transit on (orderStatus "3") or off ("4"). */
    static Object tds(StubServer.Call c) {
        JSONObject order = OrderApi.mine(c);
        String to = c.need("orderStatus", "定位状态为空");
        if (!"3".equals(order.getString("orderStatus")) || !"3".equals(to) && !"4".equals(to)) {
            throw new StubServer.Fail(1, "订单不在运输中，不能上报位置");
        }
        JSONObject info = new JSONObject();
        info.put("orderNo", order.getString("orderNo"));
        info.put("orderStatus", to);
        info.put("operTime", System.currentTimeMillis());
        c.state().table("tdsInfos").add(info);
        return StubServer.Call.ok(null);
    }

    /** The stored crash logs ({items: [{time, message, type}]}), answered in the reporter's own shape: code 0. */
    static Object crashLogs(StubServer.Call c) {
        JSONArray items = c.body().getJSONArray("items");
        JSONObject out = new JSONObject();
        out.put("code", items == null || items.isEmpty() ? 1 : 0);
        if (items != null) {
            c.state().table("crashLogs").addAll(items);
        }
        return out;
    }
}
