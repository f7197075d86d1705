// Backend stand-in: what the start and the home tab ask for (version check, statistic counts, carousel ads,
// unread message total) and the pictures it serves.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

final class HomeApi {

    /** Order statuses that count as done: signed, finished, returned, cancelled. */
    static final List<String> ORDER_DONE = Arrays.asList("4", "9", "13", "15");

    private HomeApi() {
    }

    static void register(StubServer s) {
        s.on("version/api/appversion/checkUpgrade.json", HomeApi::checkUpgrade);
        s.on("order/list/api/orderlist/getStatisticCount.json", c -> {
            String user = c.account().getString("userId");
            JSONObject stat = new JSONObject();
            int open = 0;
            for (Object o : c.state().where("orders", "carrierId", user)) {
                if (!ORDER_DONE.contains(((JSONObject) o).getString("orderStatus"))) {
                    open++;
                }
            }
            stat.put("quoteOrder", open);
            stat.put("updateOrder", open);
            // Quotations with prices (status "2") on goods sources still published (publishStatus "1").
            int quoted = 0;
            for (Object o : c.state().where("quotations", "carrierId", user)) {
                JSONObject source = c.state().find("goodsSources", "sourceNo", ((JSONObject) o).getString("sourceNo"));
                if ("2".equals(((JSONObject) o).getString("status")) && source != null && "1".equals(source.getString("publishStatus"))) {
                    quoted++;
                }
            }
            stat.put("quoteQuotation", quoted);
            return StubServer.Call.ok(stat);
        });
        s.on("notice/api/advertisenew/getCarouselAds.json", c -> {
            JSONArray ads = new JSONArray();
            for (Object o : c.state().table("ads")) {
                JSONObject ad = (JSONObject) ((JSONObject) o).clone();
                ad.put("hireImgUrl", c.server.root() + "img/" + ad.remove("image") + ".png");
                ads.add(ad);
            }
            return c.page(ads);
        });
        s.on("terminal/api/stationremind/getNewsTotal.json", c -> {
            int unread = 0, read = 0, deleted = 0;
            for (Object o : c.state().where("news", "userId", c.account().getString("userId"))) {
                JSONObject n = (JSONObject) o;
                if ("1".equals(n.getString("deleted"))) {
                    deleted++;
                } else if ("1".equals(n.getString("isRead"))) {
                    read++;
                } else {
                    unread++;
                }
            }
            JSONObject total = new JSONObject();
            total.put("unread", String.valueOf(unread));
            total.put("readed", String.valueOf(read));
            total.put("deleted", String.valueOf(deleted));
            return StubServer.Call.ok(total);
        });
        s.on("img/", c -> new StubServer.Call.Raw(picture(c.path), "image/png"));
        // the package of a version: a placeholder that holds its version name
        s.on("download/", c -> new StubServer.Call.Raw(c.path.getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive"));
    }

    /** A newer version than the one the app sends in comParam.appVersion, from settings.appVersion. */
    static Object checkUpgrade(StubServer.Call c) {
        JSONObject latest = c.state().settings().getJSONObject("appVersion");
        JSONObject com = c.body().getJSONObject("comParam");
        String current = com == null ? null : com.getString("appVersion");
        JSONObject out = new JSONObject();
        boolean newer = latest != null && compare(latest.getString("lastAppVersion"), current) > 0;
        out.put("hasNewVersion", newer);
        if (newer) {
            out.putAll(latest);
            out.put("downloadUrl", c.server.root() + "download/" + latest.getString("lastAppVersion") + ".apk");
        }
        return StubServer.Call.ok(out);
    }

    /** Compares dotted version names number by number ("1.10" is newer than "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** A plain picture in a colour of its own name. */
    static byte[] picture(String name) throws Exception {
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
