/*
 * Edits the receiver address from the bill creation screen: the district is changed through the
 * picker, then the name and detail are typed. Completing needs the address lookup, which is first
 * made to fail by taking the places data off the test server and then restored.
 */
package com.iss.lec.modules.order.ui.transbill;

import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderAddressEditTest extends OrderAppTest {

    @Test
    public void receiversNewDistrictAndDetailReachTheBillOnceTheAddressIsFound() {
        openOrders();
        clickText(string(R.string.order_tab_update));
        clickInRow("DD202612010002", R.id.tv_order_item_waybill_generate);
        click(R.id.btn_change_step);
        click(R.id.ll_receive_addr);
        current(OrderAddressEditActivity.class);
        assertEquals("湖南省长沙市岳麓区", text(R.id.tv_address_choose));
        click(R.id.tv_address_choose);
        clickText(string(R.string.order_btn_done));
        assertEquals("湖南省长沙市天心区", text(R.id.tv_address_choose));
        type(R.id.et_address_modify_name, "钱女士");
        type(R.id.et_address_modify_detail, "芙蓉南路66号");
        // Removing the places entry makes the lookup find nothing, so completion is refused. The
        // removed value is kept so it can be put back unchanged.
        Object places = server.state.data.remove("places");
        click(R.id.tv_btn_completed);
        assertEquals(string(R.string.error_address_detail_address), toast());

        server.state.data.put("places", places);
        click(R.id.tv_btn_completed);
        current(OrderCreateTransBillActivity.class);
        assertTrue(texts().contains("钱女士"));
        assertTrue(texts().contains("湖南省长沙市天心区芙蓉南路66号"));
    }
}
