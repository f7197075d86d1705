/*
 * Exercises the foot-transport screen: publishing, revoking, taking down and republishing car
 * sources, the goods source list and detail, and information vouchers bought with money or points.
 * open() logs in and switches to a tab. fillCarSource fills every field the publish form checks.
 * page() reads which pager page is showing. Each test then compares the screen with server tables
 * such as vehicles, supplyGoods, balances and ticketOrders. Many steps wait with until, because
 * the screen's requests finish later than the clicks.
 */
package com.iss.lec.modules.transport.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FootTransportTest extends AppTest {

    /** Logs in, opens foot transport from the home tab and shows the tab. */
    private void open(int tab) {
        login();
        click(R.id.ll_home_foot_transport);
        click(tab);
    }

    private void fillCarSource() {
        // Addresses, plate and contact are typed; model and goods type are chosen by opening a
        // picker and clicking an option's text.
        type(R.id.tv_trans_car_source_add_address_start, "湖北省武汉市洪山区");
        type(R.id.tv_trans_car_source_add_address_end, "河南省郑州市金水区");
        type(R.id.et_trans_car_no, "鄂B12345");
        click(R.id.tv_trans_car_model);
        clickText(string(R.string.car_type_refrigerator));
        type(R.id.et_trans_car_load_with_unit, "12");
        type(R.id.et_trans_car_volume, "45");
        click(R.id.tv_trans_goods_type);
        clickText(string(R.string.goods_type_frozen));
        type(R.id.tv_trans_car_goods_eff, "2099-12-31 18:00:00");
        type(R.id.et_trans_car_source_add_contact_name, "李师傅");
        type(R.id.et_trans_car_source_add_contact_mobile, "13800000009");
    }

    private int page() {
        // Page 0 is the publish form and page 1 the list of the user's car sources, as the publish
        // and republish tests check.
        return ((ViewPager) view(R.id.vp_trans_content)).getCurrentItem();
    }

    @Test
    public void aPublishedCarSourceShowsInMyCarSources() {
        open(R.id.tv_trans_publish_car_source);
        fillCarSource();
        click(R.id.tv_commit);
        until("the publish", () -> string(R.string.save_car_source_send_success).equals(toast()));
        JSONObject v = server.state.find("vehicles", "carNo", "鄂B12345");
        // The refrigerated model and frozen goods picked in the form are stored as the codes
        // REFRIGERATOR and FROZEN.
        assertEquals("REFRIGERATOR", v.getString("vehicleClass"));
        assertEquals("FROZEN", v.getString("goodsType"));
        assertEquals(1, page());
        // The number shown in the list is the one the server gave the new vehicle, so it is read
        // from the stored record.
        until("the new car source in the list", () -> texts().contains(string(R.string.trans_car_source_no, v.getString("vehicleNo"))));
    }

    @Test
    public void anEmptyFieldOrARefusalKeepsTheForm() {
        open(R.id.tv_trans_publish_car_source);
        click(R.id.tv_commit);
        // With every field empty, the start location is the one reported.
        assertEquals(string(R.string.empty_start_location), toast());
        fillCarSource();
        // Clearing the server's sessions makes the filled form's request fail, and the form keeps
        // what was typed.
        server.state.table("sessions").clear();
        click(R.id.tv_commit);
        until("the refusal", () -> string(R.string.add_car_source_failed).equals(toast()));
        assertEquals("鄂B12345", text(R.id.et_trans_car_no));
        // The vehicles table still holds only its three seeded rows.
        assertEquals(3, server.state.table("vehicles").size());
    }

    @Test
    public void revokeRemovesAndTakeDownMovesOffline() {
        open(R.id.tv_trans_my_car_source);
        String online = string(R.string.on_line), offline = string(R.string.off_line);
        // The list starts with two online sources.
        assertEquals(Arrays.asList(online, online), statuses());
        assertTrue(texts().contains(string(R.string.car_type_flat)));
        clickText(string(R.string.trans_revoke));
        clickText(string(R.string.confirm));
        until("the revoked source to leave", () -> !texts().contains(string(R.string.trans_car_source_no, "CY0003")));
        // Revoking removes the vehicle row from the server altogether, unlike the take-down below.
        assertNull(server.state.find("vehicles", "vehicleId", "V3"));
        assertEquals(Arrays.asList(online, offline), statuses());
        clickText(string(R.string.trans_unshelve));
        clickText(string(R.string.confirm));
        until("the take-down", () -> statuses().equals(Arrays.asList(offline, offline)));
        // Taking down keeps the row and sets V1's enable status to "0".
        assertEquals("0", server.state.find("vehicles", "vehicleId", "V1").getString("enableStatus"));
    }

    private List<String> statuses() {
        List<String> out = new ArrayList<>();
        // Statuses are returned in the order texts() yields them, and other texts are skipped.
        for (String t : texts()) {
            if (t.equals(string(R.string.on_line)) || t.equals(string(R.string.off_line))) {
                out.add(t);
            }
        }
        return out;
    }

    @Test
    public void publishAgainFillsTheFormAndPublishesANewSource() {
        open(R.id.tv_trans_my_car_source);
        // Republishing switches back to the form on page 0, filled from the chosen source.
        clickText(string(R.string.trans_republish));
        clickText(string(R.string.confirm));
        assertEquals(0, page());
        assertEquals("鄂A33333", text(R.id.et_trans_car_no));
        assertEquals(string(R.string.car_type_van), text(R.id.tv_trans_car_model));
        type(R.id.tv_trans_car_source_add_address_end, "湖北省孝感市孝南区");
        click(R.id.tv_commit);
        // Publishing again adds a second vehicle row with the same plate instead of changing the
        // first one. Index 1 is the new row, which keeps the original goods type.
        until("the publish", () -> server.state.where("vehicles", "carNo", "鄂A33333").size() == 2);
        assertEquals("VALUABLES", server.state.where("vehicles", "carNo", "鄂A33333").getJSONObject(1).getString("goodsType"));
    }

    @Test
    public void publishAgainStillFillsTheFormOnceTheScreenIsRebuilt() {
        open(R.id.tv_trans_my_car_source);
        // Recreating the screen before republishing checks that the form is still filled after the
        // activity is rebuilt.
        recreate();
        clickText(string(R.string.trans_republish));
        clickText(string(R.string.confirm));
        assertEquals(0, page());
        assertEquals("鄂A33333", text(R.id.et_trans_car_no));
    }

    @Test
    public void theGoodsListEmptiesAndFillsAgainOnRefresh() {
        open(R.id.tv_trans_goods_source_info);
        ListView list = view(R.id.rlv_trans_source_goods_list);
        // With every goods source disabled, a refresh must empty the list and show the empty
        // image. Enabling them again brings back both rows.
        server.state.table("supplyGoods").forEach(g -> ((JSONObject) g).put("enableStatus", 0));
        pullToRefresh(list);
        assertEquals(0, rowCount(R.id.rlv_trans_source_goods_list));
        assertEquals(View.VISIBLE, view(R.id.iv_trans_source_goods_list_empty).getVisibility());
        server.state.table("supplyGoods").forEach(g -> ((JSONObject) g).put("enableStatus", 1));
        pullToRefresh(list);
        assertEquals(2, rowCount(R.id.rlv_trans_source_goods_list));
        assertEquals(View.GONE, view(R.id.iv_trans_source_goods_list_empty).getVisibility());
    }

    @Test
    public void goodsDetailCostsOneVoucherTheFirstTime() {
        // The first goods item of HY0001 is made dangerous so that the detail shows the
        // dangerous-goods label.
        server.state.find("supplyGoods", "supplyGoodsNo", "HY0001").getJSONArray("goods").getJSONObject(0).put("goodsType", "DANGEROUS");
        open(R.id.tv_trans_goods_source_info);
        clickText(string(R.string.trans_look));
        until("the goods detail", () -> current() instanceof GoodsDetailActivity);
        assertTrue(texts().containsAll(Arrays.asList("电子元件", "武汉市洪山区光谷大道77号", "李经理", "80件", "危险品")));
        // Opening the detail for the first time spends a voucher, leaving a balance of "0". The
        // next goods source is then refused for lack of vouchers, and the screen stays on foot
        // transport.
        assertEquals("0", server.state.find("balances", "userId", "u1").getString("remain"));
        back();
        clickText(string(R.string.trans_goods_source_no, "HY0002"));
        until("the refusal", () -> string(R.string.trans_no_enough_coupon).equals(toast()));
        assertTrue(current() instanceof FootTransportActivity);
    }

    @Test
    public void vouchersShowTheBalance() {
        server.state.find("balances", "userId", "u1").put("remain", "7");
        open(R.id.tv_trans_my_information_vouchers);
        until("the balance", () -> "7".equals(text(R.id.tv_trans_balance)));
        // With no voucher validity to show, the effective-time field shows the fixed fallback
        // text.
        assertEquals(string(R.string.trans_no_booyaka), text(R.id.tv_coupon_eff_time));
    }

    @Test
    public void buyingACouponOpensItsUnpaidOrdersPayPage() {
        open(R.id.tv_trans_my_information_vouchers);
        click(R.id.rl_trans_buy);
        // The rules come from the server, so the waits end only once the second rule's price is
        // displayed.
        until("the rules", () -> "20元".equals(text(R.id.tv_integral_two)));
        click(R.id.fl_coupon_info_two);
        until("the pay page", () -> !external.isEmpty());
        JSONArray orders = server.state.table("ticketOrders");
        // The order just made is the last entry in the table, with an amount of 22 and an unpaid
        // status of 0.
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        assertEquals(22, order.getIntValue("productAmount"));
        assertEquals(0, order.getIntValue("orderStatus"));
        // The pay page opens outside the app: the last external intent wraps a view intent under
        // EXTRA_INTENT, as a chooser does, and that intent points at the server's pay page for the
        // order.
        Intent view = external.get(external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.root() + "pay/" + order.getString("orderId"), view.getDataString());
        assertTrue(current() instanceof FootTransportActivity);
    }

    @Test
    public void pointsExchangeNeedsAChoiceAndEnoughPoints() {
        open(R.id.tv_trans_my_information_vouchers);
        click(R.id.rl_trans_exchange_interval);
        until("the rules", () -> "100积分".equals(text(R.id.tv_integral_one)));
        click(R.id.tv_exchange);
        // Exchanging without choosing a rule is refused on the screen. The second rule is then
        // refused by the server for lack of points.
        assertEquals(string(R.string.please_choose_type), toast());
        click(R.id.ll_coupon_info_two);
        click(R.id.tv_exchange);
        until("the refusal", () -> "积分不足".equals(toast()));
        click(R.id.ll_coupon_info_one);
        click(R.id.tv_exchange);
        // The first rule succeeds: the screen shows a balance of 6 and the account is left with 20
        // points.
        until("the balance after the exchange", () -> current() instanceof FootTransportActivity && "6".equals(text(R.id.tv_trans_balance)));
        assertEquals("20", server.state.find("accounts", "userId", "u1").getString("points"));
    }

    @Test
    public void pointsExchangeShowsAShortRuleListAndRefusesItsEmptySlot() {
        JSONArray rules = server.state.table("valueRules");
        // Removing R8 and R9 leaves too few rules to fill the second slot, and choosing that slot
        // gives the rule-failed message.
        rules.remove(server.state.find("valueRules", "id", "R8"));
        rules.remove(server.state.find("valueRules", "id", "R9"));
        open(R.id.tv_trans_my_information_vouchers);
        click(R.id.rl_trans_exchange_interval);
        until("the rule", () -> "100积分".equals(text(R.id.tv_integral_one)));
        click(R.id.ll_coupon_info_two);
        click(R.id.tv_exchange);
        assertEquals(string(R.string.trans_get_value_rule_failed), toast());
    }

    @Test
    public void purchaseHistoryShowsTheOrders() {
        JSONObject exchange = new JSONObject();
        exchange.put("userId", "u1");
        exchange.put("purchaseType", "POINTS");
        exchange.put("productType", "POINT_FOR_VALUME");
        exchange.put("productAmount", 5);
        exchange.put("purchaseCost", "100");
        exchange.put("orderStatus", 2);
        // The added points exchange must appear in the history next to the seeded orders, with its
        // own wording for points, amount and status.
        server.state.table("ticketOrders").add(exchange);
        open(R.id.tv_trans_my_information_vouchers);
        click(R.id.rl_trans_buy_info);
        until("the records", () -> texts().contains("100积分兑换5张信息券"));
        assertTrue(texts().containsAll(Arrays.asList("兑换成功", "系统赠送", "登录赠送1张信息券")));
    }
}
