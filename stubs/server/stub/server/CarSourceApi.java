// Backend stand-in: the me tab's car sources (highway capacity): the carrier's own car sources with their states,
// photos, areas and prices, the plate check against the cars it holds, area codes by name, and enum lists.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class CarSourceApi {

    private CarSourceApi() {
    }

    static void register(StubServer s) {
        s.on("highwaycapacity/getCarsInfoList.json", CarSourceApi::list);
        s.on("highwaycapacity/getCarsInfoDetail.json", c -> StubServer.Call.ok(withPhotoUrls(c, mine(c, "vehicleId"))));
        s.on("highwaycapacity/saveCarsInfo.json", CarSourceApi::save);
        s.on("highwaycapacity/updateStatus.json", c -> {
            String status = c.need("status", "车源状态为空");
            if (!"ACTIVE".equals(status) && !"INACTIVE".equals(status)) {
                throw new StubServer.Fail(1, "未知的车源状态");
            }
            mine(c, "id").put("status", status);
            return StubServer.Call.ok(null);
        });
        s.on("highwaycapacity/verifyLicensePlate.json", c -> {
            JSONObject out = new JSONObject();
            out.put("carNumExist", c.state().find("carSources", "platNumbers", c.need("platNumber", "请输入车牌号")) != null);
            return StubServer.Call.ok(out);
        });
        s.on("api/addressmanager/getAreasCode.json", CarSourceApi::areaCode);
        s.on("api/enummanager/getEnumListValueByParam.json", c -> {
            JSONArray out = new JSONArray();
            for (Object o : c.state().where("enums", "enumId", c.need("enumId", "enumId is empty"))) {
                JSONObject e = (JSONObject) o;
                if (c.str("parentId") == null || c.str("parentId").equals(e.getString("parentId"))) {
                    out.add(e);
                }
            }
            return c.page(out);
        });
    }

    /** The account's car sources, newest first, of the status and car type asked for (all when absent). */
    static Object list(StubServer.Call c) {
        String status = c.str("status");
        String carType = c.str("vehicleAndCarrierType");
        JSONArray all = c.state().where("carSources", "userId", c.account().getString("userId"));
        JSONArray out = new JSONArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject car = all.getJSONObject(i);
            JSONArray carriers = car.getJSONArray("roadCarriers");
            String type = carriers == null || carriers.isEmpty() ? null : carriers.getJSONObject(0).getString("vehicleAndCarrierType");
            if ((status == null || status.equals(car.getString("status"))) && (carType == null || carType.equals(type))) {
                out.add(withPhotoUrls(c, car));
            }
        }
        return c.page(out);
    }

    /** Keeps a new car source (a new id) or replaces the account's own one that the body names by id. */
    static Object save(StubServer.Call c) {
        JSONObject car = c.body();
        c.need("serviceType", "请选择服务类型");
        c.need("platNumbers", "请填写车辆信息");
        c.need("departureAddress", "请选择出发地");
        JSONArray photos = car.getJSONArray("vehicleImage");
        for (Object o : photos == null ? new JSONArray() : photos) {
            if (c.state().find("files", "attachID", ((JSONObject) o).getString("attachId")) == null) {
                throw new StubServer.Fail(1, "车辆照片不存在");
            }
        }
        JSONObject old = car.getString("id") == null ? null : mine(c, "id");
        String user = c.account().getString("userId");
        for (String key : new String[]{"comParam", "loginToken", "permissionKeys", "pageNum", "pageSize"}) {
            car.remove(key);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (old == null) {
            String id = c.state().nextId("CS");
            car.put("id", id);
            car.put("vehicleId", id);
            car.put("createTime", now);
        } else {
            car.put("createTime", old.getString("createTime"));
            c.state().table("carSources").remove(old);
        }
        car.put("userId", user);
        car.put("updateTime", now);
        c.state().table("carSources").add(car);
        return StubServer.Call.ok(null);
    }

    /** The account's car source whose id is the body's value under the key. */
    static JSONObject mine(StubServer.Call c, String key) {
        JSONObject car = c.state().find("carSources", "id", c.need(key, "车源编号为空"));
        if (car == null || !c.account().getString("userId").equals(car.getString("userId"))) {
            throw new StubServer.Fail(1, "车源不存在");
        }
        return car;
    }

    /** A copy of the car source with the URLs of its uploaded photos. */
    static JSONObject withPhotoUrls(StubServer.Call c, JSONObject car) {
        JSONObject out = (JSONObject) JSONObject.parseObject(car.toJSONString());
        JSONArray photos = out.getJSONArray("vehicleImage");
        for (Object o : photos == null ? new JSONArray() : photos) {
            ((JSONObject) o).put("attachUrl", MeApi.fileUrl(c, ((JSONObject) o).getString("attachId")));
        }
        return out;
    }

    /** The codes of a province and a city named in the body (proName, cityName), with the city's districts. */
    static Object areaCode(StubServer.Call c) {
        JSONObject province = null;
        for (Object o : c.state().where("regions", "name", c.need("proName", "请选择省份"))) {
            if ("1".equals(((JSONObject) o).getString("level"))) {
                province = (JSONObject) o;
            }
        }
        JSONObject city = null;
        for (Object o : c.state().where("regions", "name", c.need("cityName", "请选择城市"))) {
            if (province != null && province.getString("code").equals(((JSONObject) o).getString("parentCode"))) {
                city = (JSONObject) o;
            }
        }
        if (city == null) {
            throw new StubServer.Fail(1, "未找到该城市");
        }
        JSONObject out = new JSONObject();
        out.put("province", new JSONArray(java.util.Collections.singletonList(province)));
        out.put("city", new JSONArray(java.util.Collections.singletonList(city)));
        out.put("area", c.state().where("regions", "parentCode", city.getString("code")));
        return StubServer.Call.ok(out);
    }
}
