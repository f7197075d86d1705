// The backend stand-in's data: named tables of JSON records, loaded from the seed file and changed by requests.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Objects;
import java.util.UUID;

public class State {

    public final JSONObject data;
    private int sequence = 1000;

    State(JSONObject seed) {
        this.data = seed;
    }

    /** The named table, made empty when the seed has none. */
    public JSONArray table(String name) {
        JSONArray t = data.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            data.put(name, t);
        }
        return t;
    }

    /** The first record of the table whose key equals the value, or null. */
    public JSONObject find(String table, String key, Object value) {
        for (Object o : table(table)) {
            JSONObject r = (JSONObject) o;
            if (value != null && Objects.equals(String.valueOf(value), r.getString(key))) {
                return r;
            }
        }
        return null;
    }

    /** Every record of the table whose key equals the value. */
    public JSONArray where(String table, String key, Object value) {
        JSONArray out = new JSONArray();
        for (Object o : table(table)) {
            if (value != null && Objects.equals(String.valueOf(value), ((JSONObject) o).getString(key))) {
                out.add(o);
            }
        }
        return out;
    }

    /** A settings value of the seed's "settings" object. */
    public JSONObject settings() {
        JSONObject s = data.getJSONObject("settings");
        if (s == null) {
            s = new JSONObject();
            data.put("settings", s);
        }
        return s;
    }

    public String nextId(String prefix) {
        return prefix + (++sequence);
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public JSONObject accountByToken(String token) {
        JSONObject session = find("sessions", "loginToken", token);
        return session == null ? null : find("accounts", "userId", session.getString("userId"));
    }
}
