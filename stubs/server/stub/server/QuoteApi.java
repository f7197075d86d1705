// Backend stand-in: the carriers' quotations (list, detail, quote a goods source, quote again, give up or delete,
// cancel a sub-quote) and the goods source detail and goods rows that quoting reads.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

final class QuoteApi {

    /** Status of a quotation waiting for its prices, of one that has prices, and of a standing sub-quote. */
    static final String TO_QUOTE = "1", QUOTED = "2";
    /** Quotation statuses still open for more prices. */
    static final List<String> OPEN = Arrays.asList(TO_QUOTE, QUOTED);

    private QuoteApi() {
    }

    static void register(StubServer s) {
        s.on("price/list/api/quotelist/getAllQuotationPrice.json", QuoteApi::list);
        s.on("price/detail/api/quotedetail/getQuotationPriceDetail.json",
                c -> StubServer.Call.ok(view(c, own(c, c.need("quotationNo", "报价单号为空")))));
        s.on("price/quote/api/quotesave/quoteGoodsSourcePrice.json", c -> {
            JSONObject source = source(c, c.need("sourceNo", "货源编号为空"));
            JSONObject q = open(c, c.account(), source);
            if (q == null) {
                q = new JSONObject();
                q.put("quotationNo", c.state().nextId("Q"));
                q.put("carrierId", c.account().getString("userId"));
                q.put("sourceNo", source.getString("sourceNo"));
                q.put("enquiryCode", source.getString("enquiryCode"));
                q.put("quotationList", new JSONArray());
                quote(c, q);
                c.state().table("quotations").add(q);
            } else {
                quote(c, q);
            }
            return StubServer.Call.ok(view(c, q));
        });
        s.on("price/quote/api/quotesave/quoteQuotationPrice.json", c -> {
            JSONObject q = own(c, c.need("quotationNo", "报价单号为空"));
            quote(c, q);
            return StubServer.Call.ok(view(c, q));
        });
        s.on("price/moditystatus/api/quotemodity/modifyQuotationStatus.json", c -> {
            JSONObject q = own(c, c.need("quotationMasterNo", "报价单号为空"));
            q.put("status", c.need("status", "状态为空"));
            return StubServer.Call.ok(null);
        });
        s.on("price/moditystatus/api/quotemodity/modifyQuoteSonStatus.json", c -> {
            String no = c.need("quotationSonNo", "子报价单号为空");
            for (Object o : c.state().where("quotations", "carrierId", c.account().getString("userId"))) {
                JSONObject q = (JSONObject) o;
                JSONObject son = findIn(q.getJSONArray("quotationList"), "quotationSonNo", no);
                if (son != null) {
                    son.put("status", c.need("status", "状态为空"));
                    if (QUOTED.equals(q.getString("status")) && standing(q).isEmpty()) {
                        q.put("status", TO_QUOTE);
                    }
                    return StubServer.Call.ok(null);
                }
            }
            throw new StubServer.Fail(1, "子报价单不存在");
        });
        s.on("srcgoods/detail/api/goodsdetail/getSourceGoodsDetail.json", c -> {
            JSONObject source = source(c, c.need("sourceNo", "货源编号为空"));
            return StubServer.Call.ok(sourceView(source, open(c, c.state().accountByToken(c.str("loginToken")), source)));
        });
        s.on("srcgoods/detail/api/goodsdetail/getGoodsList.json", c -> {
            JSONObject source = source(c, c.need("sourceNo", "货源编号为空"));
            JSONObject out = new JSONObject();
            out.put("enquiryCode", source.getString("enquiryCode"));
            out.put("dataList", OrderApi.typeByName(items(source, "goodsList")));
            out.put("transportRequire", source.getJSONArray("transportRequire"));
            return StubServer.Call.ok(out);
        });
    }

    /** The carrier's quotations whose status the body's filterStatus names and whose enquiry code holds its key, newest first. */
    static Object list(StubServer.Call c) {
        JSONArray statuses = c.body().getJSONArray("filterStatus");
        String key = c.str("enquiryCode");
        JSONArray out = new JSONArray();
        for (Object o : c.state().where("quotations", "carrierId", c.account().getString("userId"))) {
            JSONObject q = (JSONObject) o;
            if ((statuses == null || statuses.contains(q.getString("status")))
                    && (key == null || q.getString("enquiryCode").contains(key))) {
                out.add(view(c, q));
            }
        }
        out.sort((a, b) -> ((JSONObject) b).getString("datetime").compareTo(((JSONObject) a).getString("datetime")));
        return c.page(out);
    }

    /** Adds the body's priced schemes (quotationList) to the quotation as standing sub-quotes; all or none. */
    static void quote(StubServer.Call c, JSONObject q) {
        JSONArray prices = c.body().getJSONArray("quotationList");
        if (prices == null || prices.isEmpty()) {
            throw new StubServer.Fail(1, "请填写报价信息");
        }
        for (Object o : prices) {
            JSONObject p = (JSONObject) o;
            if (p.getDouble("price") == null || p.getDouble("price") <= 0) {
                throw new StubServer.Fail(1, "报价金额须大于0");
            }
            if (findIn(standing(q), "schemeType", p.getString("schemeType")) != null) {
                throw new StubServer.Fail(10002, "该方案已报价");
            }
        }
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        for (Object o : prices) {
            JSONObject p = (JSONObject) o;
            JSONObject son = new JSONObject();
            son.put("quotationSonNo", c.state().nextId("QS"));
            son.put("schemeType", p.getString("schemeType"));
            son.put("price", p.getDouble("price"));
            son.put("remark", p.getString("remark"));
            son.put("status", QUOTED);
            son.put("datetime", now);
            q.getJSONArray("quotationList").add(son);
        }
        q.put("status", QUOTED);
        q.put("datetime", now);
    }

    /** The quotation as the app reads it: with its goods source, and the source's schemes it has no standing price for. */
    static JSONObject view(StubServer.Call c, JSONObject q) {
        JSONObject out = (JSONObject) q.clone();
        JSONObject source = c.state().find("goodsSources", "sourceNo", q.getString("sourceNo"));
        if (source != null) {
            JSONObject goods = sourceView(source, q);
            out.put("sourceGoods", goods);
            out.put("noQuoteList", goods.get("noQuoteList"));
        }
        return out;
    }

    /** The goods source with noQuoteList narrowed to the schemes that the quotation (if any) has no standing price for. */
    static JSONObject sourceView(JSONObject source, JSONObject q) {
        JSONObject out = (JSONObject) source.clone();
        JSONArray open = new JSONArray();
        for (Object o : items(source, "noQuoteList")) {
            JSONObject scheme = (JSONObject) o;
            if (q == null || findIn(standing(q), "schemeType", scheme.getString("schemeType")) == null) {
                open.add(scheme.clone());
            }
        }
        out.put("noQuoteList", open);
        return out;
    }

    /** The quotation's sub-quotes that still stand. */
    static JSONArray standing(JSONObject q) {
        JSONArray out = new JSONArray();
        for (Object o : q.getJSONArray("quotationList")) {
            if (QUOTED.equals(((JSONObject) o).getString("status"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The record's list under that key; empty for a goods source that has none. */
    static JSONArray items(JSONObject record, String key) {
        return record.getJSONArray(key) == null ? new JSONArray() : record.getJSONArray(key);
    }

    static JSONObject findIn(JSONArray items, String key, String value) {
        for (Object o : items) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The account's quotation of the goods source that is still open for prices, or null (also without an account). */
    static JSONObject open(StubServer.Call c, JSONObject account, JSONObject source) {
        JSONObject found = null;
        for (Object o : c.state().where("quotations", "carrierId", account == null ? null : account.getString("userId"))) {
            JSONObject q = (JSONObject) o;
            if (source.getString("sourceNo").equals(q.getString("sourceNo")) && OPEN.contains(q.getString("status"))) {
                found = q;
            }
        }
        return found;
    }

    /** The carrier's own quotation of that number; rcode 1 when there is none. */
    static JSONObject own(StubServer.Call c, String quotationNo) {
        JSONObject q = c.state().find("quotations", "quotationNo", quotationNo);
        if (q == null || !c.account().getString("userId").equals(q.getString("carrierId"))) {
            throw new StubServer.Fail(1, "报价单不存在");
        }
        return q;
    }

    static JSONObject source(StubServer.Call c, String sourceNo) {
        JSONObject source = c.state().find("goodsSources", "sourceNo", sourceNo);
        if (source == null) {
            throw new StubServer.Fail(1, "货源不存在");
        }
        return source;
    }
}
