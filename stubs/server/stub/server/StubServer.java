// Stand-in for the app's backend (DRIVER_SERVER_ROOT_URL + "driver/mvc/..."): JDK HttpServer and fastjson,
// its state in memory, seeded from a JSON file, every answer computed from the request and that state.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String BASE = "/driver/mvc/";

    /** Answers one request: a JSONObject (sent as JSON), a Call.Raw, or null for an empty body. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A refusal that the handler throws: answered as {"rcode": rcode, "resultMsg": message}. */
    public static class Fail extends RuntimeException {
        final int rcode;

        public Fail(int rcode, String message) {
            super(message);
            this.rcode = rcode;
        }
    }

    private final String seedPath;
    private final Map<String, Handler> routes = new TreeMap<>();
    private HttpServer http;
    public State state;

    public StubServer(String seedPath) throws IOException {
        this.seedPath = seedPath;
        reset();
        AccountApi.register(this);
        HomeApi.register(this);
        TransportApi.register(this);
        AssignApi.register(this);
        TrackApi.register(this);
        MessageApi.register(this);
        MeApi.register(this);
        CarSourceApi.register(this);
        OrderApi.register(this);
        PrintApi.register(this);
        QuoteApi.register(this);
        GoodsApi.register(this);
        BackgroundApi.register(this);
        MemberApi.register(this);
    }

    /** Puts the state back to the seed file's contents. */
    public void reset() throws IOException {
        state = new State(JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)));
    }

    /** Routes a path below driver/mvc/; a path that ends in "/" takes every path that starts with it. */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The value for the app's DRIVER_SERVER_ROOT_URL. */
    public String root() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    private Handler route(String path) {
        Handler h = routes.get(path);
        if (h != null) {
            return h;
        }
        String best = null;
        for (String p : routes.keySet()) {
            if (p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Call call = new Call(this, ex, path.startsWith(BASE) ? path.substring(BASE.length()) : path.substring(1), read(ex.getRequestBody()));
        Object out;
        Handler h = route(call.path);
        if (h == null) {
            call.status = 404;
            out = Call.error(1, "no such endpoint: " + call.path);
        } else {
            try {
                synchronized (this) {
                    out = h.handle(call);
                    grant(call, out);
                }
            } catch (Fail f) {
                out = Call.error(f.rcode, f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                call.status = 500;
                out = Call.error(1, String.valueOf(e));
            }
        }
        byte[] bytes;
        String type;
        if (out instanceof Call.Raw) {
            bytes = ((Call.Raw) out).bytes;
            type = ((Call.Raw) out).type;
        } else {
            bytes = out == null ? new byte[0] : JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        call.replyHeaders.forEach(ex.getResponseHeaders()::set);
        ex.sendResponseHeaders(call.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Answers the permission keys that a request asks about (authEntitys) from its account's permissions. */
    private void grant(Call call, Object out) {
        JSONArray keys = call.body().getJSONArray("permissionKeys");
        JSONObject account = state.accountByToken(call.str("loginToken"));
        if (keys != null && account != null && out instanceof JSONObject) {
            JSONObject granted = account.getJSONObject("permissions");
            JSONObject auth = new JSONObject();
            for (Object key : keys) {
                auth.put((String) key, granted != null && granted.getBooleanValue((String) key));
            }
            ((JSONObject) out).put("authEntitys", auth);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** java stub.server.StubServer [port] seed.json */
    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(args[args.length - 1]).start(port);
        System.out.println("stand-in backend at " + server.root());
    }

    /** One request: its path below driver/mvc/, its JSON body and headers, and what the answer needs. */
    public static class Call {
        public final StubServer server;
        public final String path;
        public final String method;
        public final byte[] raw;
        public final Map<String, java.util.List<String>> headers;
        public final String query;
        public int status = 200;
        /** Headers to answer with besides Content-Type. */
        public final Map<String, String> replyHeaders = new TreeMap<>();
        private JSONObject body;

        Call(StubServer server, HttpExchange ex, String path, byte[] raw) {
            this.server = server;
            this.path = path;
            this.method = ex.getRequestMethod();
            this.raw = raw;
            this.headers = ex.getRequestHeaders();
            this.query = ex.getRequestURI().getQuery();
        }

        public State state() {
            return server.state;
        }

        /** The request body as JSON (an empty object when there is none). */
        public JSONObject body() {
            if (body == null) {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                body = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
            }
            return body;
        }

        public String str(String key) {
            return body().getString(key);
        }

        /** The body's value, or a refusal with rcode 1 and the message when it is empty. */
        public String need(String key, String message) {
            String v = str(key);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(1, message);
            }
            return v;
        }

        public String header(String name) {
            java.util.List<String> v = headers.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** The account that the body's loginToken belongs to; rcode 30003 when the token is unknown. */
        public JSONObject account() {
            JSONObject a = state().accountByToken(str("loginToken"));
            if (a == null) {
                throw new Fail(30003, "登录已失效，请重新登录");
            }
            return a;
        }

        public static JSONObject error(int rcode, String message) {
            JSONObject o = new JSONObject();
            o.put("rcode", rcode);
            o.put("resultMsg", message);
            return o;
        }

        /** rcode 0 with the object as data. */
        public static JSONObject ok(Object data) {
            JSONObject o = error(0, "成功");
            if (data != null) {
                o.put("data", data);
            }
            return o;
        }

        /** rcode 0 with the page of items that the body's pageNum and pageSize ask for (all when absent). */
        public JSONObject page(JSONArray items) {
            int size = body().getIntValue("pageSize");
            int num = Math.max(1, body().getIntValue("pageNum"));
            JSONObject o = ok(null);
            if (size > 0) {
                int from = Math.min(items.size(), (num - 1) * size);
                o.put("dataList", new JSONArray(items.subList(from, Math.min(items.size(), from + size))));
                o.put("pageNum", num);
                o.put("pageSize", size);
            } else {
                o.put("dataList", items);
            }
            o.put("totalSize", items.size());
            return o;
        }

        /** A body that is not JSON: a file download, for example. */
        public static class Raw {
            final byte[] bytes;
            final String type;

            public Raw(byte[] bytes, String type) {
                this.bytes = bytes;
                this.type = type;
            }
        }
    }
}
