// Backend stand-in: accounts and sessions (login, account info, logout, push client id), registration and its checks,
// SMS codes, password recovery, company-name suggestions, agreements, and the province/city dictionary.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer s) {
        s.on("login/api/dlogin/login.json", AccountApi::login);
        s.on("logout/api/dlogout/logout.json", c -> {
            c.state().table("sessions").remove(c.state().find("sessions", "loginToken", c.str("loginToken")));
            return StubServer.Call.ok(null);
        });
        s.on("account/api/me/getAccountInfo.json", c -> {
            // the token login: the account with the session it was asked under
            JSONObject out = MeApi.withImages(c, publicView(c.account()));
            out.putAll(c.state().find("sessions", "loginToken", c.str("loginToken")));
            return StubServer.Call.ok(out);
        });
        s.on("autologin/api/autologin/sendAppId.json", c -> {
            c.account().put("appId", c.need("appId", "appId is empty"));
            return StubServer.Call.ok(null);
        });
        s.on("validate/api/validate/validateAccount.json", c -> {
            JSONObject out = new JSONObject();
            out.put("registered", matching(c, "userName", "mobilePhone", "comName").isEmpty() ? "1" : "0");
            return StubServer.Call.ok(out);
        });
        s.on("verifymsg/api/verifymsg/getVerifyMsg.json", c -> {
            String phone = c.need("mobilePhone", "请输入手机号码");
            JSONObject sms = c.state().find("smsCodes", "mobilePhone", phone);
            if (sms == null) {
                sms = new JSONObject();
                sms.put("mobilePhone", phone);
                c.state().table("smsCodes").add(sms);
            }
            sms.put("smsCode", String.format("%06d", new Random().nextInt(1000000)));
            JSONObject out = StubServer.Call.ok(null);
            out.put("resultMsg", "验证码已发送至" + phone);
            return out;
        });
        s.on("verifymsg/api/verifymsg/checkVerifyMsg.json", c -> {
            checkSmsCode(c);
            return StubServer.Call.ok(null);
        });
        s.on("regist/api/regist/regist.json", AccountApi::signUp);
        s.on("forgetpwd/api/forget/forgetPwd.json", c -> {
            String password = c.need("newPassword", "请输入新密码");
            JSONArray found = matching(c, "mobilePhone");
            if (found.isEmpty()) {
                throw new StubServer.Fail(1, "该账号未注册");
            }
            checkSmsCode(c);
            for (Object a : found) {
                ((JSONObject) a).put("password", password);
            }
            c.state().table("smsCodes").remove(c.state().find("smsCodes", "mobilePhone", c.str("mobilePhone")));
            return StubServer.Call.ok(null);
        });
        s.on("login/api/dlogin/searchComNameListByKey.json", c -> {
            String key = c.need("keywords", "请输入公司名称");
            JSONArray names = new JSONArray();
            for (Object o : c.state().where("accounts", "userType", "2")) {
                String name = ((JSONObject) o).getString("comName");
                JSONObject item = new JSONObject();
                item.put("companyName", name);
                if (name != null && name.contains(key) && !names.contains(item)) {
                    names.add(item);
                }
            }
            return c.page(names);
        });
        s.on("regist/api/regist/getAgreemenByType.json", c -> {
            JSONObject agreement = c.state().find("agreements", "type", c.need("type", "type is empty"));
            if (agreement == null) {
                throw new StubServer.Fail(1, "协议不存在");
            }
            return StubServer.Call.ok(agreement);
        });
        s.on("api/addressmanager/getDictProvince.json", c -> c.page(c.state().where("regions", "level", "1")));
        s.on("api/addressmanager/getDictCity.json", c -> c.page(c.state().where("regions", "parentCode", c.need("code", "请选择省份"))));
        s.on("api/addressmanager/getDictArea.json", c -> c.page(c.state().where("regions", "parentCode", c.need("code", "请选择城市"))));
    }

    /** The accounts of the body's userType (any type when absent) whose fields equal every named field the body holds. */
    static JSONArray matching(StubServer.Call c, String... fields) {
        JSONArray out = new JSONArray();
        for (Object o : c.state().table("accounts")) {
            JSONObject a = (JSONObject) o;
            boolean match = c.str("userType") == null || c.str("userType").equals(a.getString("userType"));
            boolean any = false;
            for (String f : fields) {
                String v = c.str(f);
                if (v != null) {
                    any = true;
                    match &= v.equals(a.getString(f)) || "userName".equals(f) && v.equals(a.getString("mobilePhone"));
                }
            }
            if (match && any) {
                out.add(a);
            }
        }
        return out;
    }

    /** The body's phone: its mobilePhone, else (a personal registration) its userName. */
    static String phone(StubServer.Call c) {
        return c.str("mobilePhone") != null ? c.str("mobilePhone") : c.need("userName", "请输入手机号码");
    }

    /** Refuses unless the body's smsCode is the last code sent to its phone. */
    static void checkSmsCode(StubServer.Call c) {
        String code = c.need("smsCode", "请输入短信验证码");
        JSONObject sms = c.state().find("smsCodes", "mobilePhone", phone(c));
        if (sms == null || !code.equals(sms.getString("smsCode"))) {
            throw new StubServer.Fail(1, "短信验证码错误");
        }
    }

    /** A new account from the form: its phone, login name and company must be free, its SMS code the one sent. */
    static Object signUp(StubServer.Call c) {
        String type = c.need("userType", "userType is empty");
        c.need("password", "请输入密码");
        checkSmsCode(c);
        if (!matching(c, "mobilePhone").isEmpty() || !matching(c, "userName").isEmpty()) {
            throw new StubServer.Fail(1, "该账号已注册");
        }
        if ("2".equals(type) && !matching(c, "comName").isEmpty()) {
            throw new StubServer.Fail(1, "该公司已注册");
        }
        JSONObject a = new JSONObject();
        for (String f : new String[]{"userName", "password", "userType", "memberName", "comName", "comType", "comAddr"}) {
            a.put(f, c.body().get(f));
        }
        String area = c.need("comAddr", "请选择所属地区");
        a.put("mobilePhone", phone(c));
        a.put("userId", c.state().nextId("u"));
        a.put("loginName", a.getString("userName"));
        a.put("belong", area.substring(area.lastIndexOf('-') + 1));
        // the real-name record of an account that has not applied yet (1: not certified)
        a.put("nameAuth", JSONObject.parseObject("{\"checkStatus\":\"1\"}"));
        c.state().table("accounts").add(a);
        c.state().table("smsCodes").remove(c.state().find("smsCodes", "mobilePhone", phone(c)));
        return StubServer.Call.ok(publicView(a));
    }

    /** The account found by login name (its phone or user name), type and, for a company, its name; the password is the digest the app sends. */
    static Object login(StubServer.Call c) {
        String name = c.need("userName", "请输入账号");
        String type = c.str("userType");
        JSONObject found = null;
        for (Object o : c.state().table("accounts")) {
            JSONObject a = (JSONObject) o;
            boolean named = name.equals(a.getString("mobilePhone")) || name.equals(a.getString("userName"));
            boolean company = !"2".equals(type) || c.str("comName") == null || c.str("comName").equals(a.getString("comName"));
            if (named && company && (type == null || type.equals(a.getString("userType")))) {
                found = a;
            }
        }
        if (found == null || !found.getString("password").equals(c.str("password"))) {
            throw new StubServer.Fail(1, "账号或密码错误");
        }
        JSONObject session = new JSONObject();
        session.put("loginToken", c.state().newToken());
        session.put("jsessionId", c.state().newToken());
        session.put("userId", found.getString("userId"));
        c.state().table("sessions").add(session);
        JSONObject out = publicView(found);
        out.putAll(session);
        return StubServer.Call.ok(out);
    }

    /** The account as the app may see it: everything but the password digest and the permissions; its user id also as id. */
    static JSONObject publicView(JSONObject account) {
        JSONObject out = (JSONObject) account.clone();
        out.remove("password");
        out.remove("permissions");
        out.put("id", account.getString("userId"));
        return out;
    }
}
