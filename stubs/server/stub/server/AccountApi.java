// Backend stand-in: accounts and sessions (login, account info, logout, push client id).
package stub.server;

import com.alibaba.fastjson.JSONObject;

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
            // The app keeps this answer as its cached account, so it carries the session's token as login does.
            JSONObject out = publicView(c.account());
            out.putAll(c.state().find("sessions", "loginToken", c.str("loginToken")));
            return StubServer.Call.ok(out);
        });
        s.on("autologin/api/autologin/sendAppId.json", c -> {
            c.account().put("appId", c.need("appId", "appId is empty"));
            return StubServer.Call.ok(null);
        });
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

    /** The account as the app may see it: everything but the password digest and the permissions. */
    static JSONObject publicView(JSONObject account) {
        JSONObject out = (JSONObject) account.clone();
        out.remove("password");
        out.remove("permissions");
        return out;
    }
}
