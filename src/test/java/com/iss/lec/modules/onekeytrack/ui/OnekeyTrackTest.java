/*
 * Tracks shipments from the home tab's search button. An order number opens its detail, with the
 * route drawn on the map and tabs for statuses and transport nodes. A waybill number covering two
 * orders opens a result list, and a wrong code or an unknown number only toasts. The search helper
 * fills the number and the image code, reading the right code off the screen so each case can
 * choose whether to match it.
 */
package com.iss.lec.modules.onekeytrack.ui;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h1000dp")
public class OnekeyTrackTest extends AppTest {

    /** From the home tab's search button: the number and the code as the screen shows it (or another). */
    private void search(String number, boolean rightCode) {
        // An open search screen is reused, so a repeated search types the code that screen shows
        // now; only otherwise does it start from main.
        if (!(current() instanceof OnekeyTrackSearchActivity)) {
            launchToMain();
            click(R.id.btn_search_orderinfo);
        }
        type(R.id.txtOrderNo, number);
        // With false the code field gets #### instead of the shown code, so the code check fails.
        type(R.id.txtValidateCode, rightCode ? text(R.id.tv_validate_code) : "####");
        click(R.id.btn_start_search);
    }

    @Test
    public void anOrderNumberOpensItsRouteStatusesAndNodes() {
        search("DD20261201001", true);
        until("the track", () -> current() instanceof OnekeyTrackDetailActivity);
        assertEquals("湖北省武汉市东西湖区物流园1号", text(R.id.tv_order_detail_start));
        List<Overlay> overlays = ((TextureMapView) view(R.id.bdmapview_trans_info)).getMap().getOverlays();
        // The route is the first Polyline among the map overlays; it must have three points.
        Polyline route = (Polyline) overlays.stream().filter(o -> o instanceof Polyline).findFirst().get();
        assertEquals(3, route.getPoints().size());

        click(R.id.btn_order_track);
        // The texts list doubles as the failure message, so a miss prints everything on screen.
        assertTrue(texts().toString(), texts().containsAll(List.of("已下单", "已制单", "运输中", "2026-12-02 08:30:00")));
        click(R.id.btn_trans_node);
        assertTrue(texts().toString(), texts().containsAll(List.of("已发车", "货票号：HP1001", "鄂A12345 发车")));
    }

    @Test
    public void aWaybillNumberOfSeveralOrdersListsThem() {
        search("YD20261202", true);
        until("the results", () -> current() instanceof OnekeyTrackSearchResultActivity);
        // The title carries the hit count, 2 for this waybill number.
        assertEquals(string(R.string.str_select_track_order_hit, 2), text(R.id.tv_total_title));
        clickText("DD20261202002");
        until("the track", () -> current() instanceof OnekeyTrackDetailActivity);
        assertEquals("河南省洛阳市西工区仓库", text(R.id.tv_order_detail_receiver));
    }

    @Test
    public void aWrongCodeOrAnUnknownNumberShowsTheCodesOwnMessage() {
        launchToMain();
        click(R.id.btn_search_orderinfo);
        String code = text(R.id.tv_validate_code);
        search("DD20261201001", false);
        assertEquals(string(R.string.str_input_img_vcode_error), toast());
        // A failed code check must also replace the shown image code.
        assertNotEquals(code, text(R.id.tv_validate_code));
        // search stays on the open screen here, so it types the freshly shown code.
        search("DD404", true);
        assertEquals(string(R.string.str_search_order_error), toast());
    }
}
