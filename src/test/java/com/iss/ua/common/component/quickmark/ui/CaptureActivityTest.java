/*
 * Drives the barcode scanner after login. A scanned CODE_128 order number must open the order
 * detail with that number as its "orderNo" extra. Cancelling the scanner, which the left title
 * button opens, must land back on the main screen.
 */
package com.iss.ua.common.component.quickmark.ui;

import com.google.zxing.BarcodeFormat;
import com.iss.lec.AppTest;
import com.iss.lec.modules.home.ui.MainActivity;
import com.iss.lec.modules.order.ui.orderdetail.OrderDetailMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CaptureActivityTest extends AppTest {

    @Test
    public void aScannedOrderBarcodeOpensTheOrderDetail() {
        login();
        scan("DD202612010002", BarcodeFormat.CODE_128);
        assertEquals("DD202612010002", current(OrderDetailMainActivity.class).getIntent().getStringExtra("orderNo"));
    }

    @Test
    public void cancellingTheScanStaysHome() {
        login();
        click(com.iss.lec.R.id.common_btn_left);
        until("the scanner", () -> current() instanceof CaptureActivity);
        click(com.iss.lec.R.id.btn_cancel_scan);
        current(MainActivity.class);
    }
}
