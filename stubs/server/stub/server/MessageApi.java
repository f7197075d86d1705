// Backend stand-in: the message centre (system messages in "news", activity notices in "reminds", announcements in
// "notices" and their pages), proxy books and their PDF, and the sensitive-word check.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class MessageApi {

    private MessageApi() {
    }

    static void register(StubServer s) {
        s.on("terminal/api/stationremind/getMyInfo.json", c -> c.page(mine(c, "news")));
        s.on("terminal/api/stationremind/deleteNewsInfo.json", c -> {
            JSONArray ids = c.body().getJSONArray("newsIds");
            if (ids == null || ids.isEmpty()) {
                throw new StubServer.Fail(1, "请选择要删除的消息");
            }
            return mark(c, "news", ids, "deleted");
        });
        // A News body names its messages in newsIds (none: all of them); a StationRemind body names its notices
        // in stationIds (none: all of them).
        s.on("terminal/api/stationremind/setReadStatus.json", c -> c.body().containsKey("newsIds")
                ? mark(c, "news", c.body().getJSONArray("newsIds"), "isRead")
                : mark(c, "reminds", ids(c.str("stationIds")), "isRead"));
        s.on("notice/api/notice/queryStationMessage.json", c -> c.page(mine(c, "reminds")));
        s.on("notice/api/notice/deleteByIds.json", c -> {
            List<Object> ids = ids(c.need("stationIds", "请选择要删除的通知"));
            return mark(c, "reminds", ids, "deleted");
        });
        s.on("api/notice/getSomeNotice.json", c -> {
            JSONArray out = new JSONArray();
            for (Object o : c.state().table("notices")) {
                JSONObject n = (JSONObject) ((JSONObject) o).clone();
                n.remove("content");
                n.put("url", c.server.root() + "page/notice/" + n.getString("id"));
                out.add(n);
            }
            out.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("datetime"), ((JSONObject) a).getLongValue("datetime")));
            return c.page(out);
        });
        // An announcement's page; each view counts a click.
        s.on("page/notice/", c -> {
            JSONObject n = c.state().find("notices", "id", c.path.substring("page/notice/".length()));
            if (n == null) {
                c.status = 404;
                return null;
            }
            n.put("clickRate", String.valueOf(n.getIntValue("clickRate") + 1));
            String html = "<html><body><h3>" + n.getString("title") + "</h3>" + n.getString("content") + "</body></html>";
            return new StubServer.Call.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        });
        // code: 1 valid (its PDF is then used), 2 out of date, 3 used, 0 unknown bar code.
        s.on("order/api/powerattorney/codeBarValid.json", c -> {
            c.account();
            JSONObject book = c.state().find("proxybooks", "encData", c.str("encData"));
            JSONObject out = new JSONObject();
            out.put("code", book == null ? 0 : book.getIntValue("code"));
            if (book != null && book.getIntValue("code") == 1) {
                out.put("fileUrl", c.server.root() + "file/proxybook/" + book.getString("encData") + ".pdf");
                book.put("code", 3);
            }
            return StubServer.Call.ok(out);
        });
        s.on("file/proxybook/", c -> {
            String code = c.path.substring("file/proxybook/".length()).replace(".pdf", "");
            JSONObject book = c.state().find("proxybooks", "encData", code);
            if (book == null) {
                c.status = 404;
                return null;
            }
            return new StubServer.Call.Raw(pdf(code, book.getIntValue("pages")), "application/pdf");
        });
        s.on("sensitiveword/api/sensitiveword/checkSensitiveWord.json", c -> {
            String text = c.need("sensitiveWord", "内容为空");
            JSONObject out = new JSONObject();
            out.put("sensitiveWord", text);
            out.put("sensitiveWordValue", "0");
            for (Object word : c.state().settings().getJSONArray("sensitiveWords")) {
                if (text.contains((String) word)) {
                    out.put("sensitiveWordValue", "1");
                }
            }
            return StubServer.Call.ok(out);
        });
    }

    /** The account's records of the table that are not deleted, newest first, as the app sees them. */
    private static JSONArray mine(StubServer.Call c, String table) {
        JSONArray out = new JSONArray();
        for (Object o : c.state().where(table, "userId", c.account().getString("userId"))) {
            JSONObject r = (JSONObject) ((JSONObject) o).clone();
            if (!"1".equals(r.remove("deleted"))) {
                r.remove("userId");
                out.add(r);
            }
        }
        out.sort((a, b) -> ((JSONObject) b).getString("createDate").compareTo(((JSONObject) a).getString("createDate")));
        return out;
    }

    /** Sets the flag to "1" on the account's records with these ids (all of them when there are none). */
    private static JSONObject mark(StubServer.Call c, String table, List<Object> ids, String flag) {
        for (Object o : c.state().where(table, "userId", c.account().getString("userId"))) {
            JSONObject r = (JSONObject) o;
            if (ids == null || ids.isEmpty() || ids.contains(r.getString("id"))) {
                r.put(flag, "1");
            }
        }
        return StubServer.Call.ok(null);
    }

    private static List<Object> ids(String commaSeparated) {
        return commaSeparated == null || commaSeparated.isEmpty() ? null : new ArrayList<>(Arrays.asList((Object[]) commaSeparated.split(",")));
    }

    /** A PDF of the given number of A4 pages, each naming the proxy book and its page. */
    static byte[] pdf(String code, int pages) {
        List<List<String>> lines = new ArrayList<>();
        for (int i = 1; i <= pages; i++) {
            lines.add(Arrays.asList("Power of attorney " + code, "Page " + i + " of " + pages));
        }
        return PrintApi.pdf(lines);
    }
}
