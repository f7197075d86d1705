// Backend stand-in: the carrier's orders (list, detail, goods, status trace, carriers, transport info, comments,
// change applications, snapshots) and their status changes, kept in the "orders" table and the tables beside it.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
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
        FROM.put("20", Arrays.asList("12"));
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
        s.on("order/api/orderadjust/detail.json", c -> {
            for (Object o : c.state().where("changeApplies", "orderNo", mine(c).getString("orderNo"))) {
                if ("1".equals(((JSONObject) o).getString("status"))) {
                    return StubServer.Call.ok(o);
                }
            }
            throw new StubServer.Fail(1, "没有待审核的变更申请");
        });
        s.on("order/api/orderadjust/audit.json", OrderApi::audit);
        s.on("order/api/ordersnapshot/list.json", c -> {
            JSONArray records = new JSONArray();
            for (Object o : c.state().where("orderSnapshots", "orderNo", mine(c).getString("orderNo"))) {
                JSONObject record = (JSONObject) ((JSONObject) o).clone();
                record.remove("order");
                records.add(record);
            }
            return c.page(records);
        });
        s.on("order/api/ordersnapshot/detail.json", c -> {
            JSONObject snapshot = c.state().find("orderSnapshots", "id", c.need("id", "记录编号为空"));
            if (snapshot == null) {
                throw new StubServer.Fail(1, "修改记录不存在");
            }
            c.body().put("orderNo", snapshot.getString("orderNo"));
            mine(c);
            return StubServer.Call.ok(snapshot.get("order"));
        });
        s.on("appraise/getAppraisalTypes.json", c -> {
            mine(c);
            return c.page(c.state().table("appraisalTypes"));
        });
        s.on("order/commentdetail/api/commentdetail/getOrderCommentInfo.json", c -> {
            for (Object o : c.state().where("comments", "orderNo", mine(c).getString("orderNo"))) {
                if (((JSONObject) o).getString("commentType").equals(c.str("commentType"))) {
                    return StubServer.Call.ok(o);
                }
            }
            throw new StubServer.Fail(1, "暂无评价");
        });
        s.on("appraise/appraise.json", OrderApi::appraise);
        s.on("order/api/ordervalidation/validaterules.json", c -> StubServer.Call.ok(c.state().settings().getJSONObject("validateRules")));
        s.on("order/api/orderinfo/addTransportInfo.json", OrderApi::addTransport);
        s.on("order/list/api/orderlist/findPrevCarrierInfo.json", c -> {
            JSONArray prev = new JSONArray();
            for (Object o : c.state().where("orderCarriers", "orderNo", mine(c).getString("orderNo"))) {
                if ("1".equals(((JSONObject) o).getString("prevOrNext"))) {
                    prev.add(o);
                }
            }
            return c.page(prev);
        });
        s.on("order/upstatus/api/updateorderstatus/getOrderWillbillNumber.json", c -> {
            c.account();
            JSONObject out = new JSONObject();
            out.put("waybillNumber", waybillNumber(c));
            return StubServer.Call.ok(out);
        });
        s.on("order/api/orderinfo/updateOrderInfo.json", OrderApi::bill);
        s.on("order/api/orderinfo/updateDispatchOrderInfo.json", OrderApi::bill);
        s.on("goods/api/goodsinfo/list.json", c -> {
            JSONArray found = new JSONArray();
            for (Object o : c.state().table("goodsNames")) {
                if (((JSONObject) o).getString("name").contains(c.need("name", "请输入货物名称"))) {
                    found.add(o);
                }
            }
            return c.page(found);
        });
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
        JSONObject out = new JSONObject();
        out.put("orderNo", order.getString("orderNo"));
        out.put("goodsList", typeByName(order.getJSONObject("quotation").getJSONObject("sourceGoods").getJSONArray("goodsList")));
        out.put("matters", order.get("matters"));
        return StubServer.Call.ok(out);
    }

    /** Copies of the goods lines, each with its type by its name. */
    static JSONArray typeByName(JSONArray goods) {
        JSONArray lines = new JSONArray();
        for (Object o : goods) {
            JSONObject line = (JSONObject) ((JSONObject) o).clone();
            line.put("type", line.getJSONObject("type") == null ? null : line.getJSONObject("type").getString("value"));
            lines.add(line);
        }
        return lines;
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
                // an uploaded file (the signature), else the seed's picture of that name
                boolean uploaded = c.state().find("files", "attachID", step.getString("fileId")) != null;
                image.put("imageUrl", c.server.root() + (uploaded ? "files/" + step.getString("fileId") : "img/" + step.getString("fileId") + ".png"));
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

    /** A new waybill number: YD, the day and a running number. */
    static String waybillNumber(StubServer.Call c) {
        return "YD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + c.state().nextId("");
    }

    /** A transport bill: created (status 20, waiting for confirmation) or confirmed (status 2, with its waybill number,
     *  given here when the bill has none). The order takes the bill's numbers, receiver, goods, times and freight, after
     *  a snapshot of the order as it was; an assigned order also keeps who received the goods from its upstream
     *  carriers, and when. */
    static Object bill(StubServer.Call c) {
        JSONObject order = mine(c);
        String to = c.need("orderStatus", "订单状态为空");
        List<String> from = "2".equals(to) ? Arrays.asList("12", "20") : FROM.get(to);
        if (from == null || !from.contains(order.getString("orderStatus"))) {
            throw new StubServer.Fail(1, "订单状态已变更，不能执行该操作");
        }
        snapshot(c, order);
        JSONObject bill = c.body();
        for (String key : new String[]{"waybillNo", "requirementNo", "containerNo", "remark", "planSendTime", "planRecieveTime", "pickUpTime",
                "pickUpTimeType", "finallyPayAmount", "transRequireList"}) {
            if (bill.get(key) != null) {
                order.put(key, bill.get(key));
            }
        }
        if ("2".equals(to)) {
            order.put("waybillNumber", bill.getString("waybillNumber") != null ? bill.getString("waybillNumber") : waybillNumber(c));
        }
        JSONObject goods = order.getJSONObject("quotation").getJSONObject("sourceGoods");
        if (bill.getJSONObject("endAddr") != null) {
            goods.put("receiver", bill.getJSONObject("endAddr"));
            goods.put("deliveryType", bill.getString("deliveryType"));
        }
        if (bill.getJSONArray("goodsList") != null) {
            goods.put("goodsList", bill.getJSONArray("goodsList"));
            goods.put("totalWeight", bill.get("totalWeight"));
            goods.put("totalVolume", bill.get("totalVolume"));
        }
        if (c.path.endsWith("updateDispatchOrderInfo.json")) {
            keepUpstream(c, order, bill.getJSONArray("orderTransferList"));
        }
        order.put("orderStatus", to);
        track(c, order, bill.getString("remark")).put("transNO", order.getString("waybillNumber"));
        return StubServer.Call.ok(null);
    }

    /** Transport info of an order on its way (its waybill, car and box numbers), or a pickup (opeType "2", while waiting
     *  for transport) or unloading (opeType "3", in transit) record, which is also a step of the status trace. */
    static Object addTransport(StubServer.Call c) {
        JSONObject order = mine(c);
        String op = c.str("opeType");
        String status = order.getString("orderStatus");
        if (!("2".equals(op) ? "12".equals(status) : "3".equals(op) ? "3".equals(status) : Arrays.asList("2", "20", "3").contains(status))) {
            throw new StubServer.Fail(1, "订单状态已变更，不能执行该操作");
        }
        JSONObject info = new JSONObject();
        for (String key : new String[]{"orderNo", "opeType", "waybillNo", "requirementNo", "containerNo", "transferTime", "deliveryPerson",
                "receivingPerson", "unloadPerson", "remark", "updateDate"}) {
            info.put(key, c.str(key));
        }
        info.put("operateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        c.state().table("transportInfos").add(info);
        if (op == null) {
            for (String key : new String[]{"waybillNo", "requirementNo", "containerNo"}) {
                order.put(key, c.str(key));
            }
        } else {
            JSONObject step = track(c, order, c.str("remark"));
            step.putAll(info);
            step.put("orderStatus", status);
            order.put("2".equals(op) ? "goodsLoaded" : "goodsUnloaded", true);
        }
        return StubServer.Call.ok(null);
    }

    /** The carrier's comment on a finished order that it has not commented on yet: kept with its grades. */
    static Object appraise(StubServer.Call c) {
        JSONObject order = mine(c);
        if (!"9".equals(order.getString("orderStatus")) || !"1".equals(order.getString("commentStatus"))) {
            throw new StubServer.Fail(1, "该订单不能评价");
        }
        JSONObject comment = new JSONObject();
        comment.put("orderNo", order.getString("orderNo"));
        comment.put("commentType", c.need("commentType", "评价类型为空"));
        comment.put("overall", c.need("overall", "请选择综合评价"));
        comment.put("comments", c.str("comments"));
        comment.put("commentInfos", c.body().getJSONArray("commentInfos"));
        comment.put("commenter", c.account().getString("actualName"));
        comment.put("commentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        c.state().table("comments").add(comment);
        order.put("commentStatus", "2");
        return StubServer.Call.ok(null);
    }

    /** The carrier's decision on a pending change application; an agreed one changes the order's receiver (and
     *  delivery), after a snapshot of the order as it was. */
    static Object audit(StubServer.Call c) {
        JSONObject apply = c.state().find("changeApplies", "id", c.need("id", "变更申请编号为空"));
        if (apply == null || !"1".equals(apply.getString("status"))) {
            throw new StubServer.Fail(1, "该变更申请已审核");
        }
        c.body().put("orderNo", apply.getString("orderNo"));
        JSONObject order = mine(c);
        String result = c.need("auditResult", "请选择审核结果");
        apply.put("auditResult", result);
        apply.put("auditOpinion", c.str("auditOpinion"));
        apply.put("status", "2");
        order.put("ifChangeApply", false);
        if ("1".equals(result)) {
            snapshot(c, order);
            JSONObject goods = order.getJSONObject("quotation").getJSONObject("sourceGoods");
            JSONObject receiver = goods.getJSONObject("receiver");
            receiver.put("contactName", apply.getString("receiver"));
            receiver.put("contactPhone", apply.getString("telephone"));
            if ("2".equals(apply.getString("auditType"))) {
                goods.put("deliveryType", apply.getString("delivery"));
                if ("02".equals(apply.getString("delivery"))) {
                    receiver.put("addr", apply.getString("shippingAddress"));
                    receiver.put("detailAddr", apply.getString("shippingAddressDetails"));
                }
            }
        }
        return StubServer.Call.ok(null);
    }

    /** Keeps a copy of the order as it is now, as a modification record by the account. */
    static void snapshot(StubServer.Call c, JSONObject order) {
        JSONObject copy = (JSONObject) order.clone();
        copy.remove("carrierId");
        JSONObject snapshot = new JSONObject();
        snapshot.put("id", c.state().nextId("SS"));
        snapshot.put("orderNo", order.getString("orderNo"));
        snapshot.put("operator", c.account().getString("actualName"));
        snapshot.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        snapshot.put("order", JSON.parseObject(copy.toJSONString()));
        c.state().table("orderSnapshots").add(snapshot);
    }

    /** Moves the order to the body's orderStatus when its current status allows, and records the step: a waybill
     *  generated (its number, the numbers of its goods, car and box, and who received the goods from the upstream
     *  carriers), the driver who takes the order out, or who signed for it (when, and the file of the signature). */
    static Object updateStatus(StubServer.Call c) {
        JSONObject order = mine(c);
        String to = c.need("orderStatus", "订单状态为空");
        List<String> from = FROM.get(to);
        if (from == null || !from.contains(order.getString("orderStatus"))) {
            throw new StubServer.Fail(1, "订单状态已变更，不能执行该操作");
        }
        JSONObject body = c.body();
        order.put("orderStatus", to);
        if (body.getString("transNo") != null) {
            order.put("waybillNumber", body.getString("transNo"));
        }
        JSONObject step = track(c, order, c.str("remark"));
        for (String key : new String[]{"waybillNo", "requirementNo", "containerNo"}) {
            if (body.getString(key) != null && !body.getString(key).isEmpty()) {
                order.put(key, body.getString(key));
                step.put(key, body.getString(key));
            }
        }
        step.put("transNO", order.getString("waybillNumber"));
        keepUpstream(c, order, body.getJSONArray("orderTransferList"));
        if (body.getJSONObject("carrier") != null) {
            step.put("contacter", body.getJSONObject("carrier"));
        }
        if (body.getJSONObject("receiver") != null) {
            JSONObject signer = new JSONObject();
            signer.put("userName", body.getJSONObject("receiver").getString("name"));
            step.put("contacter", signer);
            step.put("operTime", body.getLong("operTime"));
            step.put("fileId", body.getString("fileId"));
        }
        return StubServer.Call.ok(null);
    }

    /** Keeps, as the order's upstream carriers, who received the goods from each of them and when. */
    static void keepUpstream(StubServer.Call c, JSONObject order, JSONArray carriers) {
        if (carriers == null) {
            return;
        }
        c.state().table("orderCarriers").removeIf(o -> order.getString("orderNo").equals(((JSONObject) o).getString("orderNo"))
                && "1".equals(((JSONObject) o).getString("prevOrNext")));
        for (Object o : carriers) {
            JSONObject prev = (JSONObject) o;
            prev.put("orderNo", order.getString("orderNo"));
            prev.put("prevOrNext", "1");
            c.state().table("orderCarriers").add(prev);
        }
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
