// Backend stand-in: the me tab (profile edits, password, mobile re-bind, uploads, invoice profile, bills,
// real-name authentication and service qualifications).
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class MeApi {

    private MeApi() {
    }

    static void register(StubServer s) {
        s.on("account/api/accountinfo/quoteCount.json", MeApi::quoteCount);
        s.on("modifypwd/api/modify/modifyPwd.json", c -> {
            JSONObject a = c.account();
            if (!a.getString("password").equals(c.str("password"))) {
                throw new StubServer.Fail(1, "原密码错误");
            }
            a.put("password", c.need("newPassword", "新密码为空"));
            return StubServer.Call.ok(null);
        });
        s.on("account/api/me/updateAccountInfo.json", MeApi::updateAccount);
        s.on("account/account/updateAccountPhoneAsLogin.json", c -> {
            JSONObject a = c.account();
            String phone = c.need("mobilePhone", "请输入手机号码");
            AccountApi.checkSmsCode(c);
            if (registered(c, phone)) {
                throw new StubServer.Fail(1, "该手机号已注册");
            }
            c.state().table("smsCodes").remove(c.state().find("smsCodes", "mobilePhone", phone));
            if (a.getString("mobilePhone").equals(a.getString("userName"))) {
                a.put("userName", phone);
            }
            a.put("mobilePhone", phone);
            a.put("loginName", phone);
            return StubServer.Call.ok(null);
        });
        s.on("upfile/api/terminal/uploadSimple.json", MeApi::upload);
        s.on("files/", c -> {
            JSONObject f = c.state().find("files", "attachID", c.path.substring("files/".length()));
            if (f == null) {
                throw new StubServer.Fail(1, "文件不存在");
            }
            return new StubServer.Call.Raw(Base64.getDecoder().decode(f.getString("data")), "image/jpeg");
        });
        s.on("account/api/myinvoice/getMyInvoiceInfo.json",
                c -> StubServer.Call.ok(c.state().find("invoiceProfiles", "userId", c.account().getString("userId"))));
        s.on("account/api/myinvoice/saveMyInvoiceInfo.json", MeApi::saveInvoiceProfile);
        s.on("account/api/carrierinvoice/list.json", c -> {
            String no = c.str("orderNo");
            JSONArray out = new JSONArray();
            for (Object o : c.state().where("bills", "userId", c.account().getString("userId"))) {
                JSONObject b = (JSONObject) o;
                if (b.get("invoiceId") == null && (no == null || b.getString("orderNo").contains(no))) {
                    out.add(b);
                }
            }
            return c.page(out);
        });
        s.on("account/api/carrierinvoice/add.json", MeApi::applyInvoice);
        s.on("account/api/nameauth/getAccountAuthInfo.json", c -> {
            JSONObject out = new JSONObject();
            out.put("nameAuth", withFileUrls(c, c.account().getJSONObject("nameAuth")));
            return StubServer.Call.ok(out);
        });
        s.on("account/api/accountnameauth/updatePersonNameAuth.json", c -> {
            JSONObject auth = c.body().getJSONObject("nameAuth");
            if (auth == null || auth.getJSONObject("idCard") == null) {
                throw new StubServer.Fail(1, "实名认证信息为空");
            }
            JSONObject card = auth.getJSONObject("idCard");
            needFile(c, card.getJSONObject("imageURI"), "请上传身份证正面照片");
            needFile(c, card.getJSONObject("imageBackURI"), "请上传身份证反面照片");
            auth.put("checkStatus", "2");
            c.account().put("nameAuth", auth);
            if (c.body().getJSONObject("qualityParam") != null) {
                submitQuality(c, c.body().getJSONObject("qualityParam"));
            }
            return StubServer.Call.ok(null);
        });
        s.on("account/api/nameauth/getComNameAuthInfo.json", c -> StubServer.Call.ok(withFileUrls(c, c.account().getJSONObject("comNameAuth"))));
        s.on("account/api/nameauth/updateComNameAuth.json", c -> StubServer.Call.ok(submitCompany(c, c.body())));
        s.on("myqualityserver/queryQualityInfosByBelong.json", c -> {
            JSONArray out = new JSONArray();
            JSONArray all = c.account().getJSONArray("qualityParams");
            for (Object o : all == null ? new JSONArray() : all) {
                out.add(withFileUrls(c, (JSONObject) o));
            }
            return c.page(out);
        });
        s.on("myqualityserver/getQualityInfo.json", c -> StubServer.Call.ok(withFileUrls(c, quality(c.account(), c.need("servCode", "服务编码为空")))));
        s.on("myqualityserver/submitQualityInfo.json", c -> {
            submitQuality(c, c.body());
            return StubServer.Call.ok(null);
        });
        s.on("account/api/accountnameauth/updateComNameAuth.json", c -> {
            submitCompany(c, c.body().getJSONObject("comNameAuth"));
            submitQuality(c, c.body().getJSONObject("qualityParam"));
            return StubServer.Call.ok(null);
        });
    }

    /** The service a certificate type opens: road permit, air agent, cloud warehouse, the railway services. */
    private static final JSONObject SERVICE_OF_CERT = JSONObject.parseObject(
            "{\"3\":\"01\",\"9\":\"02\",\"11\":\"09\",\"13\":\"03\",\"14\":\"04\",\"15\":\"05\",\"16\":\"06\",\"17\":\"08\",\"18\":\"10\"}");

    static JSONObject quality(JSONObject account, String servCode) {
        JSONArray all = account.getJSONArray("qualityParams");
        for (Object o : all == null ? new JSONArray() : all) {
            if (servCode.equals(((JSONObject) o).getString("servCode"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A qualification handed in: kept as under review (servStatus 1) for its service. */
    static void submitQuality(StubServer.Call c, JSONObject q) {
        if (q == null) {
            throw new StubServer.Fail(1, "资质信息为空");
        }
        String servCode = q.getString("servCode") != null ? q.getString("servCode") : SERVICE_OF_CERT.getString(q.getString("cerType"));
        if (servCode == null) {
            throw new StubServer.Fail(1, "未知的服务类型");
        }
        if (q.getString("quaImgId") != null && c.state().find("files", "attachID", q.getString("quaImgId")) == null) {
            throw new StubServer.Fail(1, "资质证书照片不存在");
        }
        JSONObject account = c.account();
        if (account.getJSONArray("qualityParams") == null) {
            account.put("qualityParams", new JSONArray());
        }
        account.getJSONArray("qualityParams").remove(quality(account, servCode));
        q.remove("comParam");
        q.remove("loginToken");
        q.remove("permissionKeys");
        q.put("servCode", servCode);
        q.put("servStatus", 1);
        account.getJSONArray("qualityParams").add(q);
    }

    /** A company's real-name authentication handed in: under review (2), for the account's own real-name status too. */
    static JSONObject submitCompany(StubServer.Call c, JSONObject auth) {
        if (auth == null || auth.getString("comName") == null) {
            throw new StubServer.Fail(1, "企业认证信息为空");
        }
        JSONObject licence = auth.getJSONObject("taxRegPhoto");
        if (licence == null || c.state().find("files", "attachID", licence.getString("fileId")) == null) {
            throw new StubServer.Fail(1, "请上传营业执照照片");
        }
        JSONObject account = c.account();
        auth.remove("comParam");
        auth.remove("loginToken");
        auth.put("status", 2);
        account.put("comNameAuth", auth);
        JSONObject nameAuth = new JSONObject();
        nameAuth.put("checkStatus", "2");
        account.put("nameAuth", nameAuth);
        return auth;
    }

    /** A picture the request names by id must be an uploaded file. */
    static void needFile(StubServer.Call c, JSONObject image, String message) {
        if (image == null || c.state().find("files", "attachID", image.getString("id")) == null) {
            throw new StubServer.Fail(1, message);
        }
    }

    /** A copy of the record with the URLs of the uploaded pictures it names (id cards, certificates, licences). */
    static JSONObject withFileUrls(StubServer.Call c, JSONObject record) {
        if (record == null) {
            return null;
        }
        JSONObject out = (JSONObject) JSONObject.parseObject(record.toJSONString());
        JSONObject card = out.getJSONObject("idCard");
        for (String key : new String[]{"imageURI", "imageBackURI"}) {
            if (card != null && card.getJSONObject(key) != null) {
                card.getJSONObject(key).put("uri", fileUrl(c, card.getJSONObject(key).getString("id")));
            }
        }
        JSONObject licence = out.getJSONObject("taxRegPhoto");
        if (licence != null && licence.getString("fileId") != null) {
            licence.put("fileUrl", fileUrl(c, licence.getString("fileId")));
        }
        if (out.getString("quaImgId") != null) {
            out.put("qualityImgUrl", fileUrl(c, out.getString("quaImgId")));
        }
        return out;
    }

    /** Assigned orders (quotations) of the carrier: all of them asked for a price, those with a price quoted. */
    static Object quoteCount(StubServer.Call c) {
        int asked = 0, quoted = 0;
        for (Object o : c.state().where("quotations", "carrierId", c.account().getString("userId"))) {
            JSONArray prices = ((JSONObject) o).getJSONArray("quotationList");
            asked++;
            if (prices != null && !prices.isEmpty()) {
                quoted++;
            }
        }
        JSONObject out = new JSONObject();
        out.put("enquiryCount", asked);
        out.put("quotedCount", quoted);
        return StubServer.Call.ok(out);
    }

    /** Takes over the fields that the app sends: name, sex, contact person, and a photo uploaded before. */
    static Object updateAccount(StubServer.Call c) {
        JSONObject a = c.account();
        for (String key : new String[]{"userName", "sex"}) {
            if (c.str(key) != null) {
                a.put(key, c.str(key));
            }
        }
        JSONObject linker = c.body().getJSONObject("linkerInfo");
        if (linker != null) {
            JSONObject old = a.getJSONObject("linkerInfo");
            if (old != null) {
                old.putAll(linker);
                linker = old;
            }
            a.put("linkerInfo", linker);
        }
        String photoId = c.str("photoId");
        if (photoId != null) {
            if (c.state().find("files", "attachID", photoId) == null) {
                throw new StubServer.Fail(1, "头像文件不存在");
            }
            a.put("photoId", photoId);
        }
        return StubServer.Call.ok(null);
    }

    /** The account as the app sees it: the photo (an uploaded file) and the level and credit pictures (levelImage, creditImage) as URLs. */
    static JSONObject withImages(StubServer.Call c, JSONObject account) {
        if (account.getString("photoId") != null) {
            JSONObject photo = new JSONObject();
            photo.put("imageId", account.getString("photoId"));
            photo.put("imageUrl", fileUrl(c, account.getString("photoId")));
            account.put("photoURI", photo);
        }
        for (String key : new String[]{"level", "credit"}) {
            if (account.getString(key + "Image") != null) {
                JSONObject image = new JSONObject();
                image.put("imageUrl", c.server.root() + "img/" + account.getString(key + "Image") + ".png");
                account.put(key, image);
            }
        }
        return account;
    }

    static String fileUrl(StubServer.Call c, String id) {
        return c.server.root() + StubServer.BASE.substring(1) + "files/" + id;
    }

    static boolean registered(StubServer.Call c, String name) {
        return c.state().find("accounts", "mobilePhone", name) != null || c.state().find("accounts", "userName", name) != null;
    }

    /** A multipart upload (part "file", fields attachType, fileName): kept with its bytes, answered as attachID and strUrl. */
    static Object upload(StubServer.Call c) {
        String cookie = c.header("Cookie");
        JSONObject session = cookie == null ? null : c.state().find("sessions", "jsessionId", cookie.replace("JSESSIONID=", "").trim());
        if (session == null) {
            throw new StubServer.Fail(30003, "登录已失效，请重新登录");
        }
        String type = c.header("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        JSONObject file = new JSONObject();
        file.put("attachID", c.state().nextId("F"));
        file.put("userId", session.getString("userId"));
        int at = indexOf(c.raw, boundary, 0);
        while (at >= 0) {
            int head = at + boundary.length + 2;
            int body = indexOf(c.raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            int next = indexOf(c.raw, boundary, head);
            if (body < 0 || next < 0) {
                break;
            }
            String headers = new String(c.raw, head, body - head, StandardCharsets.UTF_8);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            byte[] value = java.util.Arrays.copyOfRange(c.raw, body + 4, next - 2);
            if (headers.contains("filename=")) {
                file.put("data", Base64.getEncoder().encodeToString(value));
            } else {
                file.put(name, new String(value, StandardCharsets.UTF_8));
            }
            at = next;
        }
        if (file.getString("data") == null) {
            throw new StubServer.Fail(1, "没有上传的文件");
        }
        c.state().table("files").add(file);
        JSONObject back = new JSONObject();
        back.put("attachID", file.getString("attachID"));
        back.put("strUrl", fileUrl(c, file.getString("attachID")));
        JSONObject out = StubServer.Call.ok(null);
        out.put("returnData", back);
        return out;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Keeps the account's default invoice profile; the addresses are named from the area codes sent. */
    static Object saveInvoiceProfile(StubServer.Call c) {
        String user = c.account().getString("userId");
        JSONObject profile = c.body();
        profile.remove("comParam");
        profile.remove("loginToken");
        profile.put("userId", user);
        profile.put("acceptorAdress", areaNames(c, profile, "provinceId", "cityId", "districtId"));
        profile.put("sendAdress", areaNames(c, profile, "sendProvinceId", "sendCityId", "sendDistrictId"));
        c.state().table("invoiceProfiles").remove(c.state().find("invoiceProfiles", "userId", user));
        c.state().table("invoiceProfiles").add(profile);
        return StubServer.Call.ok(null);
    }

    private static String areaNames(StubServer.Call c, JSONObject record, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String key : keys) {
            JSONObject area = c.state().find("regions", "code", record.getString(key));
            if (area != null) {
                out.append(area.getString("name"));
            }
        }
        return out.toString();
    }

    /** An invoice application for bills of the account not invoiced yet; they leave the bill list. */
    static Object applyInvoice(StubServer.Call c) {
        String user = c.account().getString("userId");
        JSONArray orders = c.body().getJSONArray("orderList");
        if (orders == null || orders.isEmpty()) {
            throw new StubServer.Fail(1, "请选择要开票的运单");
        }
        JSONObject invoice = c.body();
        invoice.remove("comParam");
        invoice.remove("loginToken");
        invoice.put("invoiceId", c.state().nextId("INV"));
        invoice.put("userId", user);
        invoice.put("invoiceStatus", "20");
        for (Object o : orders) {
            JSONObject bill = c.state().find("bills", "orderNo", ((JSONObject) o).getString("orderNumber"));
            if (bill == null || !user.equals(bill.getString("userId")) || bill.get("invoiceId") != null) {
                throw new StubServer.Fail(1, "运单不可开票：" + ((JSONObject) o).getString("orderNumber"));
            }
        }
        for (Object o : orders) {
            c.state().find("bills", "orderNo", ((JSONObject) o).getString("orderNumber")).put("invoiceId", invoice.getString("invoiceId"));
        }
        c.state().table("invoices").add(invoice);
        return StubServer.Call.ok(null);
    }
}
