/*
 * Opens an assignment's detail from the order tab and checks its carriers, goods and transport
 * scheme. It also checks that refusing there moves the assignment to the rejected tab, and that
 * accepting fails with an error toast when the mission was changed on the server meanwhile. The
 * qualifier gives the screen a height of 1000dp so more of the detail is laid out.
 */
package com.iss.lec.modules.orderassign.ui;

import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.home.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h1000dp")
public class OrderAssignDetailTest extends AppTest {

    private void openDetail(String serialNo) {
        login();
        click(R.id.tv_main_tab_order);
        clickText(serialNo);
        // It also waits for a contact name, so the detail's data has been shown and not just the
        // screen.
        until("the detail", () -> current() instanceof OrderAssignDetail && texts().contains("王先生"));
    }

    @Test
    public void detailShowsCarriersGoodsAndTransportScheme() {
        openDetail("WL20261201001");
        assertTrue(texts().toString(), texts().containsAll(List.of("华中商贸有限公司", "汉口转运站", "赵站长", "显示器", "主机", "轻拿轻放")));

        click(R.id.tv_to_goods_detail);
        assertTrue(current(GoodsDetailActivity.class) != null && texts().contains("显示器"));
        back();
        clickText(string(R.string.assign_goods_list_link));
        // The goods list link fetches its goods from the server, hence the wait.
        until("the goods from the server", () -> current() instanceof OrderAssignGoodsDetail && texts().contains("木箱"));
        back();
        click(R.id.rl_trans);
        // A null current screen makes the comparison fail against null instead of throwing.
        assertEquals("鄂A12345", current(AssignTransActivity.class) == null ? null : text(R.id.tv_car_plate_no));
    }

    @Test
    public void refusingInTheDetailMovesTheAssignmentToTheRejectedTab() {
        openDetail("WL20261201002");
        click(R.id.btn_order_voice_reject);
        until("back on the list", () -> current() instanceof MainActivity);
        assertEquals(string(R.string.order_update_order_success), toast());
        until("the rejected tab", () -> OrderAssignListTest.rows((MainActivity) current(), 2).contains("WL20261201002"));
        assertEquals(List.of("WL20261201001"), OrderAssignListTest.rows((MainActivity) current(), 0));
    }

    @Test
    public void anAssignmentHandledMeanwhileCannotBeAccepted() {
        openDetail("WL20261201001");
        // The mission status is changed on the server after the detail has loaded, so the accept
        // is sent for an assignment already handled.
        server.state.find("missions", "serialNo", "WL20261201001").put("missionStatus", 4);
        click(R.id.btn_order_voice_accept);
        assertEquals(string(R.string.order_update_order_error), toast());
        assertTrue(current() instanceof OrderAssignDetail);
    }
}
