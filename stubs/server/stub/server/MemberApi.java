// Backend stand-in: the me tab's member part (level and growth, VIP privileges, credit and comments, points,
// order liquidation, exception threads), computed from each account's records.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class MemberApi {

    /** Rule sets of the points service: points (integSysType 01) and growth (02, the VIP rules, which send none). */
    static final String POINTS = "01", GROWTH = "02";

    private MemberApi() {
    }

    static void register(StubServer s) {
        s.on("account/api/vipinfo/levelInfo.json", MemberApi::levelInfo);
        s.on("account/api/vipinfo/levelDetail.json",
                c -> c.page(newestFirst(c.state().where("growthRecords", "userId", user(c)), "createDate")));
        s.on("account/api/vipinfo/interestsInfo.json", MemberApi::interests);
        s.on("account/api/vipinfo/commentInfo.json", MemberApi::comments);
        s.on("points/api/points/pointsRulesList.json", c -> {
            String type = c.str("integSysType") == null ? GROWTH : c.str("integSysType");
            return c.page(c.state().where("pointsRules", "integSysType", type));
        });
        s.on("points/api/points/pointsTotal.json", c -> {
            JSONObject out = new JSONObject();
            out.put("totalVal", c.account().getString("points"));
            return StubServer.Call.ok(out);
        });
        s.on("points/api/points/pointsDetailList.json", MemberApi::pointsDetails);
        s.on("account/api/balanceinfo/info.json", MemberApi::liquidations);
        s.on("order/api/orderexceptionhandler/getBeInvitedOrCreatedByMeList.json", MemberApi::threads);
        s.on("order/api/orderexceptionhandler/getErrorRecordList.json", MemberApi::thread);
        s.on("order/api/orderexceptionhandler/submitErrorRecord.json", MemberApi::submitMessage);
        s.on("exception/files/", c -> {
            JSONObject f = c.state().find("files", "attachID", c.path.replaceAll(".*/|\\.jpg$", ""));
            if (f == null) {
                throw new StubServer.Fail(1, "文件不存在");
            }
            return new StubServer.Call.Raw(java.util.Base64.getDecoder().decode(f.getString("data")), "image/jpeg");
        });
    }

    static String user(StubServer.Call c) {
        return c.account().getString("userId");
    }

    /** The records sorted by the key, newest (largest) first. */
    static JSONArray newestFirst(JSONArray records, String key) {
        records.sort((a, b) -> ((JSONObject) b).getString(key).compareTo(((JSONObject) a).getString(key)));
        return records;
    }

    /** The account's growth (the sum of its growth records), its level, credit and the week's order counts. */
    static Object levelInfo(StubServer.Call c) {
        JSONObject a = c.account();
        double growth = 0;
        for (Object o : c.state().where("growthRecords", "userId", a.getString("userId"))) {
            growth += ((JSONObject) o).getDoubleValue("actgrowths");
        }
        JSONObject levelData = new JSONObject();
        levelData.put("growthValue", growth);
        for (Object o : c.state().table("vipLevels")) {
            JSONObject level = (JSONObject) o;
            if (growth >= level.getDoubleValue("integralLo") && growth < level.getDoubleValue("integralUp")) {
                levelData.put("vipLevel", level);
            }
        }
        JSONObject credit = new JSONObject();
        credit.put("totalVal", a.getDoubleValue("creditValue"));
        credit.put("userName", a.getString("userName"));
        JSONArray received = c.state().where("creditComments", "evaluatedId", a.getString("userId"));
        int good = 0;
        for (Object o : received) {
            good += "1".equals(((JSONObject) o).getString("overall")) ? 1 : 0;
        }
        JSONObject out = new JSONObject();
        out.put("orderCount", received.size());
        out.put("favourCommentOrderCount", good);
        out.put("vipLevelData", levelData);
        out.put("creditLevel", credit);
        out.put("vipLevelList", c.state().table("vipLevels"));
        return StubServer.Call.ok(out);
    }

    /** The privileges (one row per benefit, in the rules' order) with each level's value. */
    static Object interests(StubServer.Call c) {
        JSONArray rows = new JSONArray();
        for (Object o : c.state().table("vipInterestRules")) {
            JSONObject row = new JSONObject();
            row.put("vipInterestList", c.state().where("vipInterests", "item", ((JSONObject) o).getString("benefitCode")));
            rows.add(row);
        }
        JSONObject out = new JSONObject();
        out.put("vipInterestsRuleList", c.state().table("vipInterestRules"));
        out.put("vipInterestsDataList", rows);
        out.put("parentLevelList", c.state().table("vipLevels"));
        return StubServer.Call.ok(out);
    }

    /** commentType 1: the comments the account received, else the ones it gave; one page of them and both counts. */
    static Object comments(StubServer.Call c) {
        String user = user(c);
        JSONArray received = c.state().where("creditComments", "evaluatedId", user);
        JSONArray given = c.state().where("creditComments", "commenterId", user);
        JSONObject page = c.page(newestFirst(c.body().getIntValue("commentType") == 1 ? received : given, "createTime"));
        JSONObject out = new JSONObject();
        out.put("carrierCommentCount", String.valueOf(received.size()));
        out.put("shipperCommentCount", String.valueOf(given.size()));
        out.put("commentList", page.get("dataList"));
        return StubServer.Call.ok(out);
    }

    /** The account's points records and its points exchanges (foot transport's ticket orders paid in points). */
    static Object pointsDetails(StubServer.Call c) {
        String user = user(c);
        JSONArray out = c.state().where("pointsRecords", "userId", user);
        for (Object o : c.state().where("ticketOrders", "userId", user)) {
            JSONObject order = (JSONObject) o;
            if ("POINTS".equals(order.getString("purchaseType"))) {
                JSONObject r = new JSONObject();
                r.put("ruleDesc", "积分兑换运输券");
                r.put("totalValue", -order.getDoubleValue("purchaseCost"));
                r.put("createDate", order.getString("createTime"));
                out.add(r);
            }
        }
        return c.page(newestFirst(out, "createDate"));
    }

    /** The account's liquidations that match every criterion given: status, order dates, year and the numbers. */
    static Object liquidations(StubServer.Call c) {
        String from = c.str("startTime"), to = c.str("endTime"), year = c.str("year");
        JSONArray out = new JSONArray();
        for (Object o : c.state().where("liquidations", "userId", user(c))) {
            JSONObject l = (JSONObject) o;
            JSONObject carrier = l.getJSONObject("accountCarrier");
            String day = l.getString("orderTime").substring(0, 10);
            if (same(c.str("setStatus"), carrier.getString("setStatus")) && (from == null || day.compareTo(from) >= 0)
                    && (to == null || day.compareTo(to) <= 0) && (year == null || day.startsWith(year))
                    && part(c.str("setNo"), carrier.getString("setNo")) && part(c.str("pOrderNo"), l.getString("pOrderNo"))
                    && part(c.str("orderNo"), l.getString("orderNo")) && part(c.str("transNo"), l.getString("transNo"))) {
                out.add(l);
            }
        }
        return c.page(newestFirst(out, "orderTime"));
    }

    static boolean same(String asked, String value) {
        return asked == null || asked.equals(value);
    }

    static boolean part(String asked, String value) {
        return asked == null || value != null && value.contains(asked);
    }

    /** queryType 1: the exception threads the account is invited to; 2: the ones it started. */
    static Object threads(StubServer.Call c) {
        String user = user(c);
        JSONArray out = new JSONArray();
        for (Object o : c.state().table("exceptionThreads")) {
            JSONObject t = (JSONObject) o;
            boolean mine = user.equals(t.getString("createPartnerId"));
            if (c.body().getIntValue("queryType") == 2 ? mine : !mine && t.getJSONArray("invitedIds").contains(user)) {
                out.add(t);
            }
        }
        return c.page(newestFirst(out, "createTime"));
    }

    /** A thread of the account's (started or invited to) by order and exception number. */
    static JSONObject ownThread(StubServer.Call c, String orderNo, String errorNumber) {
        String user = user(c);
        for (Object o : c.state().where("exceptionThreads", "orderNumber", orderNo)) {
            JSONObject t = (JSONObject) o;
            if (t.getString("errorNumber").equals(errorNumber)
                    && (user.equals(t.getString("createPartnerId")) || t.getJSONArray("invitedIds").contains(user))) {
                return t;
            }
        }
        throw new StubServer.Fail(1, "异常沟通记录不存在");
    }

    /** One page of a thread's messages, oldest first, with their pictures' addresses and the message count. */
    static Object thread(StubServer.Call c) {
        JSONObject t = ownThread(c, c.need("orderNo", "订单号为空"), c.str("errorNumber"));
        JSONArray messages = new JSONArray();
        for (Object o : t.getJSONArray("errorDetails")) {
            JSONObject m = (JSONObject) ((JSONObject) o).clone();
            String file = (String) m.remove("fileId"), image = (String) m.remove("image");
            if (file != null) {
                m.put("url", c.server.root() + StubServer.BASE.substring(1) + "exception/files/" + file + ".jpg");
            } else if (image != null) {
                m.put("url", c.server.root() + "img/" + image + ".png");
            }
            messages.add(m);
        }
        JSONObject out = new JSONObject();
        out.put("orderNo", t.getString("orderNumber"));
        out.put("errorNumber", t.getString("errorNumber"));
        out.put("orderStatus", t.getString("orderStatus"));
        out.put("totalSize", messages.size());
        out.put("errorDetails", c.page(messages).get("dataList"));
        return StubServer.Call.ok(out);
    }

    /** A message (with an uploaded picture, fileId) to a thread; without an exception number it starts a thread. */
    static Object submitMessage(StubServer.Call c) {
        JSONObject a = c.account();
        String orderNo = c.need("orderNo", "请输入订单号");
        JSONObject message = new JSONObject();
        message.put("content", c.need("content", "请输入异常内容"));
        message.put("userName", a.getString("memberName"));
        message.put("role", 2);
        message.put("createTime", TransportApi.now());
        if (c.str("fileId") != null) {
            if (c.state().find("files", "attachID", c.str("fileId")) == null) {
                throw new StubServer.Fail(1, "图片不存在");
            }
            message.put("fileId", c.str("fileId"));
        }
        JSONObject t;
        if (c.str("errorNumber") == null) {
            t = new JSONObject();
            t.put("orderNumber", orderNo);
            t.put("errorNumber", c.state().nextId("EX"));
            t.put("orderStatus", "3");
            t.put("content", message.getString("content"));
            t.put("createTime", message.getString("createTime"));
            t.put("createPartnerId", a.getString("userId"));
            t.put("invitedIds", new JSONArray());
            t.put("errorDetails", new JSONArray());
            c.state().table("exceptionThreads").add(t);
        } else {
            t = ownThread(c, orderNo, c.str("errorNumber"));
        }
        t.getJSONArray("errorDetails").add(message);
        return StubServer.Call.ok(null);
    }
}
