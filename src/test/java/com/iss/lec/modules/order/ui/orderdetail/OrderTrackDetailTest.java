/*
 * Opens an order's trace from the status text of a signed order and checks both tabs. The status
 * tab lists the steps from quotation through signing, the storage tab lists the storage records,
 * and the sign photo link opens the photo pager.
 */
package com.iss.lec.modules.order.ui.orderdetail;

import android.widget.ListView;

import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;
import com.iss.lec.modules.other.ui.PhotosPagerActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

public class OrderTrackDetailTest extends OrderAppTest {

    @Test
    public void statusTextOpensTheTraceWithStorageRecordsAndTheSignPhoto() {
        openOrders();
        clickText(string(R.string.order_tab_sign));
        clickInRow("DD202612010006", R.id.tv_order_item_status);
        current(OrderTrackDetail.class);
        assertTrue(texts().containsAll(Arrays.asList("待报价", "待运输", "运单已生成", "运单号：YD202612010006")));
        ListView steps = view(R.id.lv_order_track);
        // The list builds only rows that fit on screen, so it is scrolled to its last step before
        // the later steps can appear among the shown texts.
        steps.setSelection(steps.getCount() - 1);
        settle();
        assertTrue(texts().containsAll(Arrays.asList("运输中", "已签收", "签收人：赵先生")));

        clickText(string(R.string.order_track_tab_storage));
        assertTrue(texts().containsAll(Arrays.asList("武汉物流园3号库", "装车出库")));

        clickText(string(R.string.order_track_tab_status));
        clickText(string(R.string.order_show_sign_photos));
        current(PhotosPagerActivity.class);
    }
}
