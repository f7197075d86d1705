/*
 * Opens the first car source of a company account from the me tab and checks its detail fields,
 * including the price rows by weight interval (0 to 5 at 300, above 5 at 250). It then takes the
 * car source offline and checks that the server marked CS1 INACTIVE.
 */
package com.iss.lec.modules.me.ui.carsource;

import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CarSrcDetailActivityTest extends AppTest {

    @Test
    public void showsAPublishedCarSourceAndTakesItOffline() {
        loginCompany();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_my_srccar);
        clickText(string(R.string.carsrc_show_detail));
        // The wait is on the plate text as well as on the screen, so the field checks below only
        // run once the detail has been filled.
        until("the detail", () -> current() instanceof CarSrcDetailActivity
                && text(R.id.tv_detail_car_no).equals(string(R.string.detail_car_no, "鄂A10001")));
        assertEquals("洪山区", text(R.id.tv_car_departure_shuttle_area));
        assertEquals("普货、冷链", text(R.id.tv_car_load_goods_info));
        assertEquals("周一、周三、周五", text(R.id.tv_availableWeekdays));
        assertTrue(texts().containsAll(asList(string(R.string.interval_range, "0", "5"), "300", string(R.string.interval_above, "5"), "250")));

        click(R.id.btn_carsrc_downline);
        clickText(string(R.string.confirm));
        until("the list again", () -> current() instanceof CarSrcMainActivity);
        assertEquals("INACTIVE", server.state.find("carSources", "id", "CS1").getString("status"));
    }
}
