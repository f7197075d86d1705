// Backend stand-in: the PDF of an order for printing (EXPORT_ORDER_PDF), built from the order's record: the order
// (order sheet and goods list) or its waybill (one copy each for shipper, carrier and receiver).
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class PrintApi {

    private PrintApi() {
    }

    static void register(StubServer s) {
        s.on("order/list/api/orderlist/expOrderForPDF.json", PrintApi::export);
    }

    /** The body's orderId holds the order number; reportType "order" asks for the order, any other for the waybill. */
    static Object export(StubServer.Call c) {
        JSONObject order = c.state().find("orders", "orderNo", c.need("orderId", "订单号为空"));
        if (order == null || !order.getString("carrierId").equals(c.account().getString("userId"))) {
            throw new StubServer.Fail(1, "订单不存在");
        }
        JSONObject goods = order.getJSONObject("quotation").getJSONObject("sourceGoods");
        JSONObject shipper = goods.getJSONObject("shipper");
        JSONObject receiver = goods.getJSONObject("receiver");
        List<String> head = Arrays.asList(
                "线路：" + goods.getString("startAddr") + " → " + goods.getString("endAddr"),
                "发货人：" + shipper.getString("contactName") + " " + shipper.getString("contactPhone"),
                "发货地址：" + shipper.getString("addr") + shipper.getString("detailAddr"),
                "收货人：" + receiver.getString("contactName") + " " + receiver.getString("contactPhone"),
                "收货地址：" + receiver.getString("addr") + receiver.getString("detailAddr"));
        List<String> lines = new ArrayList<>();
        for (Object o : goods.getJSONArray("goodsList")) {
            JSONObject g = (JSONObject) o;
            lines.add(g.getString("name") + "  " + g.getString("packing") + "  " + g.getIntValue("count") + "件  "
                    + g.getString("weight") + "kg  " + g.getString("volume") + "m³");
        }
        List<List<String>> pages = new ArrayList<>();
        if ("order".equals(c.str("reportType"))) {
            List<String> sheet = new ArrayList<>(Arrays.asList("订单 " + order.getString("orderNo"),
                    "下单时间：" + order.getString("createTime"), "计划发货：" + order.getString("planSendTime"),
                    "计划到达：" + order.getString("planRecieveTime"), "运费：" + order.getJSONObject("quotation").getString("transPrice") + "元"));
            sheet.addAll(head);
            sheet.add("备注：" + order.getString("remark"));
            pages.add(sheet);
            List<String> list = new ArrayList<>(Arrays.asList("订单 " + order.getString("orderNo") + " 货物明细"));
            list.addAll(lines);
            pages.add(list);
        } else {
            for (String copy : new String[]{"发货人联", "承运人联", "收货人联"}) {
                List<String> page = new ArrayList<>(Arrays.asList("运单 " + order.getString("waybillNumber") + "（" + copy + "）",
                        "订单号：" + order.getString("orderNo")));
                page.addAll(head);
                page.addAll(lines);
                pages.add(page);
            }
        }
        return new StubServer.Call.Raw(pdf(pages), "application/pdf");
    }

    /** An A4 PDF of the pages' lines, in the reader's built-in Chinese font (STSong-Light, UCS-2 text). */
    static byte[] pdf(List<List<String>> pages) {
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null);
        objects.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [4 0 R] >>");
        objects.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
                + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 5 0 R /W [1 95 500] >>");
        objects.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880]"
                + " /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
        StringBuilder kids = new StringBuilder();
        for (List<String> page : pages) {
            StringBuilder text = new StringBuilder("BT /F1 14 Tf 20 TL 60 780 Td");
            for (String line : page) {
                text.append(" <");
                for (byte b : line.getBytes(StandardCharsets.UTF_16BE)) {
                    text.append(String.format("%02X", b));
                }
                text.append("> Tj T*");
            }
            text.append(" ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (objects.size() + 2) + " 0 R >>");
            kids.append(objects.size()).append(" 0 R ");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }
}
