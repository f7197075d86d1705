// Backend stand-in: goods sources (the list with route, keyword and filters; nearby by distance), and the known places
// (seed "places") that the map stand-in's geocoder and suggestion search ask about. The enum lists of the goods filters
// (seed "enums", served by CarSourceApi) carry the ranges the filter here reads; the province/city/district dictionary
// that the route picker reads is AccountApi's ("regions").
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class GoodsApi {

    /** Goods sources this far (metres) from the position sent count as nearby: the map's circle. */
    static final double NEARBY_METRES = 5000;

    private GoodsApi() {
    }

    static void register(StubServer s) {
        s.on("srcgoods/list/api/goods/getAllSourceGoods.json", GoodsApi::list);
        s.on("srcgoods/list/api/goods/getNearbySourceGoods.json", GoodsApi::nearby);
        s.on("srcgoods/list/api/goods/places.json", GoodsApi::places);
    }

    /**
     * Published goods sources whose start and end match the route (area codes "p-c-d" or a keyword) and the filter; the
     * time filter puts them in plan-date order, the distance filter nearest the route's start first.
     */
    static Object list(StubServer.Call c) {
        known(c, c.str("startAddr"));
        known(c, c.str("endAddr"));
        JSONObject filter = c.body().getJSONObject("filter");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : c.state().table("goodsSources")) {
            JSONObject g = (JSONObject) o;
            if ("1".equals(g.getString("publishStatus")) && place(g, "shipper", "startAddr", c.str("startAddr"))
                    && place(g, "receiver", "endAddr", c.str("endAddr")) && (filter == null || filtered(c, g, filter))) {
                found.add(g);
            }
        }
        if (filter != null && "1".equals(filter.getString("time"))) {
            found.sort(Comparator.comparing((JSONObject g) -> g.getString("planDeliverDate")));
        }
        JSONObject from = filter != null && "1".equals(filter.getString("distance")) ? origin(c, c.str("startAddr")) : null;
        if (from != null) {
            found.sort(Comparator.comparingDouble(g -> metres(from.getDoubleValue("latitude"), from.getDoubleValue("longitude"),
                    g.getDoubleValue("latitude"), g.getDoubleValue("longitude"))));
        }
        return c.page(answer(c, found));
    }

    /** The known place that matches most of the route's start (area codes or names), or null when none does. */
    static JSONObject origin(StubServer.Call c, String start) {
        if (start == null || start.isEmpty()) {
            return null;
        }
        StringBuilder names = new StringBuilder();
        for (String part : start.split("-")) {
            JSONObject region = c.state().find("regions", "code", part);
            names.append(region == null ? part : region.getString("name"));
        }
        String address = names.toString();
        return c.state().table("places").stream().map(o -> (JSONObject) o).filter(p -> matched(p, address) > 0)
                .max(Comparator.comparingInt((JSONObject p) -> matched(p, address))).orElse(null);
    }

    /** Published goods sources within NEARBY_METRES of the latitude/longitude sent, nearest first. */
    static Object nearby(StubServer.Call c) {
        double lat = Double.parseDouble(c.need("latitude", "latitude is empty"));
        double lng = Double.parseDouble(c.need("longitude", "longitude is empty"));
        List<JSONObject> found = new ArrayList<>();
        for (Object o : c.state().table("goodsSources")) {
            JSONObject g = (JSONObject) o;
            if ("1".equals(g.getString("publishStatus")) && g.getString("latitude") != null
                    && metres(lat, lng, g.getDoubleValue("latitude"), g.getDoubleValue("longitude")) <= NEARBY_METRES) {
                found.add(g);
            }
        }
        found.sort(Comparator.comparingDouble(g -> metres(lat, lng, g.getDoubleValue("latitude"), g.getDoubleValue("longitude"))));
        return c.page(answer(c, found));
    }

    /**
     * Known places whose name or address holds the keyword sent; those that match an address sent, the best first (see
     * matched); else the nearest to a latitude/longitude sent first.
     */
    static Object places(StubServer.Call c) {
        String keyword = c.str("keyword"), address = c.str("address");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : c.state().table("places")) {
            JSONObject p = (JSONObject) o;
            if ((keyword == null || (p.getString("name") + p.getString("province") + p.getString("city") + p.getString("district")
                    + p.getString("street")).contains(keyword)) && (address == null || matched(p, address) > 0)) {
                found.add(p);
            }
        }
        if (address != null) {
            found.sort(Comparator.comparingInt((JSONObject p) -> -matched(p, address)));
        } else if (c.str("latitude") != null) {
            double lat = c.body().getDoubleValue("latitude"), lng = c.body().getDoubleValue("longitude");
            found.sort(Comparator.comparingDouble(p -> metres(lat, lng, p.getDoubleValue("latitude"), p.getDoubleValue("longitude"))));
        }
        return c.page(new JSONArray(new ArrayList<>(found)));
    }

    /** How many of the place's province, city, district and street, in that order, the address holds before one it lacks. */
    static int matched(JSONObject p, String address) {
        int n = 0;
        for (String part : new String[]{"province", "city", "district", "street"}) {
            if (!address.contains(p.getString(part))) {
                break;
            }
            n++;
        }
        return n;
    }

    /** A route given as area codes ("p-c-d") must name regions of the dictionary. */
    static void known(StubServer.Call c, String route) {
        if (route != null && route.matches("[0-9-]+")) {
            for (String code : route.split("-")) {
                if (c.state().find("regions", "code", code) == null) {
                    throw new StubServer.Fail(1, "所选地区不存在，请重新选择");
                }
            }
        }
    }

    /** Empty matches all; else the address's codes start with the code path, or its names contain the keyword. */
    static boolean place(JSONObject g, String addressKey, String textKey, String query) {
        if (query == null || query.isEmpty()) {
            return true;
        }
        JSONObject a = g.getJSONObject(addressKey);
        String codes = a == null ? "" : String.join("-", a.getString("provinceCode"), a.getString("cityCode"), a.getString("districtCode"));
        String names = g.getString(textKey) + (a == null ? "" : a.getString("province") + a.getString("city") + a.getString("district"));
        return (codes + "-").startsWith(query + "-") || names.contains(query);
    }

    /** The filter of the list: goods type, weight and volume codes ("00" is all), real-name owners, credit, deliver date. */
    static boolean filtered(StubServer.Call c, JSONObject g, JSONObject filter) {
        JSONObject goods = g.getJSONObject("goods") == null ? new JSONObject() : g.getJSONObject("goods");
        JSONObject owner = g.getJSONObject("owner") == null ? new JSONObject() : g.getJSONObject("owner");
        JSONArray types = filter.getJSONArray("goodsType");
        if (types != null && !types.contains("00") && !types.contains(goods.getString("goodsType"))) {
            return false;
        }
        if (!inRanges(c, "0041", filter.getJSONArray("weight"), goods.getDoubleValue("weight"))
                || !inRanges(c, "0042", filter.getJSONArray("volume"), goods.getDoubleValue("volume"))) {
            return false;
        }
        JSONObject nameAuth = owner.getJSONObject("nameAuth");
        if ("1".equals(filter.getString("nameAuth")) && (nameAuth == null || !"3".equals(nameAuth.getString("checkStatus")))) {
            return false;
        }
        if ("1".equals(filter.getString("credit")) && owner.getDoubleValue("credit") < c.state().settings().getDoubleValue("goodsGoodCredit")) {
            return false;
        }
        JSONObject deliver = code(c, "0117", filter.getString("deliverDate"));
        if (deliver != null && g.getString("planDeliverDate") != null) {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String last = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + deliver.getLongValue("days") * 86400000L));
            String date = g.getString("planDeliverDate").substring(0, 10);
            return date.compareTo(today) >= 0 && date.compareTo(last) <= 0;
        }
        return true;
    }

    /** True when no code or "00" is chosen, or the value lies in the [min, max) of one chosen enum entry. */
    static boolean inRanges(StubServer.Call c, String enumId, JSONArray codes, double value) {
        if (codes == null || codes.isEmpty() || codes.contains("00")) {
            return true;
        }
        for (Object code : codes) {
            JSONObject e = code(c, enumId, (String) code);
            if (e != null && value >= e.getDoubleValue("min") && (e.get("max") == null || value < e.getDoubleValue("max"))) {
                return true;
            }
        }
        return false;
    }

    static JSONObject code(StubServer.Call c, String enumId, String code) {
        for (Object o : c.state().where("enums", "enumId", enumId)) {
            if (((JSONObject) o).getString("code").equals(code)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The records as the app sees them: the goods type icon as a URL of the pictures this server serves. */
    static JSONArray answer(StubServer.Call c, List<JSONObject> records) {
        JSONArray out = new JSONArray();
        for (JSONObject g : records) {
            JSONObject copy = JSONObject.parseObject(g.toJSONString());
            JSONObject goods = copy.getJSONObject("goods");
            if (goods != null && goods.getString("typeIcon") != null) {
                goods.put("typeIcon", c.server.root() + "img/" + goods.getString("typeIcon") + ".png");
            }
            out.add(copy);
        }
        return out;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
