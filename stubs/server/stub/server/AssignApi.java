// Backend stand-in: dispatch missions (order assignments) of a carrier: list by status or serial number, detail,
// goods, accept or refuse; and the push payload that announces a mission to the app.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class AssignApi {

    /** missionStatus: waiting for the carrier, confirmed, rejected. */
    static final int WAITING = 0, CONFIRMED = 1, REJECTED = 2;
    /** carrierAgreeStatus as the app sends it: yes, no. */
    static final int AGREE_YES = 1, AGREE_NO = 2;

    private AssignApi() {
    }

    static void register(StubServer s) {
        s.on("dispatchmission/api/dispatchmission/queryMission.json", c -> {
            JSONArray out = new JSONArray();
            String status = c.str("missionStatus"), serialNo = c.str("serialNo");
            for (Object o : c.state().where("missions", "carrierId", c.account().getString("userId"))) {
                JSONObject m = (JSONObject) o;
                if ((status == null || status.equals(m.getString("missionStatus")))
                        && (serialNo == null || m.getString("serialNo").contains(serialNo))) {
                    out.add(m);
                }
            }
            return c.page(out);
        });
        s.on("dispatchmission/api/dispatchmission/missionDetail.json", c -> StubServer.Call.ok(mission(c)));
        s.on("dispatchmission/api/dispatchmission/missionGoodsDetail.json", c -> {
            JSONObject m = mission(c);
            JSONObject out = new JSONObject();
            out.put("serialNo", m.getString("serialNo"));
            out.put("dataList", m.getJSONArray("goods"));
            return StubServer.Call.ok(out);
        });
        s.on("dispatchmission/api/dispatchmission/updateCAStatus.json", c -> {
            JSONObject m = mission(c);
            int agree = c.body().getIntValue("carrierAgreeStatus");
            if (agree != AGREE_YES && agree != AGREE_NO) {
                throw new StubServer.Fail(1, "同意状态不正确");
            }
            if (m.getIntValue("missionStatus") != WAITING) {
                throw new StubServer.Fail(1, "该物流方案已处理");
            }
            m.put("carrierAgreeStatus", agree);
            m.put("missionStatus", agree == AGREE_YES ? CONFIRMED : REJECTED);
            return StubServer.Call.ok(null);
        });
    }

    /** The caller's mission of the body's serialNo; rcode 1 when there is none. */
    static JSONObject mission(StubServer.Call c) {
        JSONObject m = c.state().find("missions", "serialNo", c.need("serialNo", "流水号为空"));
        if (m == null || !m.getString("carrierId").equals(c.account().getString("userId"))) {
            throw new StubServer.Fail(1, "物流方案不存在");
        }
        return m;
    }

    /** The push message (pushType 2) that offers a mission to its carrier: the receiver's payload as JSON text. */
    public static String pushPayload(State state, String serialNo) {
        JSONObject m = state.find("missions", "serialNo", serialNo);
        JSONObject account = state.find("accounts", "userId", m.getString("carrierId"));
        JSONObject p = new JSONObject();
        p.put("pushType", "2");
        p.put("loginName", account.getString("mobilePhone"));
        p.put("newsTitle", "新的物流方案");
        for (String key : new String[]{"serialNo", "startAddr", "endAddr", "goodsType", "lastTime"}) {
            p.put(key, m.getString(key));
        }
        p.put("goodsWeight", m.getDoubleValue("goodsWeight") / 1000 + "吨");
        return p.toJSONString();
    }
}
