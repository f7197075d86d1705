// Backend stand-in: one-key track of orders: search by order or waybill number, and an order's track (its statuses,
// route points, waybill and transport nodes) with its child orders.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class TrackApi {

    private TrackApi() {
    }

    static void register(StubServer s) {
        s.on("onekeytrackinfo/queryOrderInfoOrWaybillInfo.json", c -> {
            String no = c.need("orderId", "请输入订单号或运单号");
            JSONArray out = new JSONArray();
            for (Object o : c.state().table("tracks")) {
                JSONObject t = (JSONObject) o;
                if (no.equals(t.getString("orderId")) || no.equals(t.getString("waybillNumber"))) {
                    out.add(t);
                }
            }
            return found(c, out);
        });
        s.on("onekeytrackinfo/queryOrderTrackInfoList.json", c -> {
            String id = c.need("orderId", "订单号为空");
            JSONArray out = c.state().where("tracks", "orderId", id);
            out.addAll(c.state().where("tracks", "parentId", id));
            return found(c, out);
        });
    }

    /** The orders found, or rcode 1 when there are none. */
    static JSONObject found(StubServer.Call c, JSONArray orders) {
        if (orders.isEmpty()) {
            throw new StubServer.Fail(1, "未查询到订单信息");
        }
        return c.page(orders);
    }
}
