/*
 * Each test first calls openTransit, which points the printer.sink property at a fresh temporary
 * file and opens the transit tab; printed and pages then read that file. The Bluetooth label tests
 * pair shadow imaging devices beforehand and check the label commands written, counting labels by
 * ^XA. The Wi-Fi tests count JPEG pages instead, and one sets the order's carrier to another
 * account so the server refuses the waybill download.
 */
package com.iss.lec.modules.order.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Printing from the print menu of an order in transit: goods labels over Bluetooth, the order PDF over Wi-Fi. */
public class OrderPrintTest extends OrderAppTest {

    private static final String ORDER = "DD202612010004";

    /**
     * Set anew by openTransit in each test and null before it, so printed and pages must not run
     * earlier.
     */
    private File sink;

    /** Opens the orders in transit, the printer writing to a new file. */
    private void openTransit() throws IOException {
        // A fresh file per test keeps earlier output out of the counts.
        sink = File.createTempFile("printer", ".out");
        sink.deleteOnExit();
        System.setProperty("printer.sink", sink.getPath());
        openOrders();
        clickText(string(R.string.order_tab_trans));
    }

    /** Picks the item of the order's print menu. */
    private void printMenu(int item) {
        clickInRow(ORDER, R.id.tv_order_print_more);
        clickText(string(item));
    }

    /**
     * Decoded as UTF-8 because the labels carry Chinese text.
     */
    private String printed() throws IOException {
        return new String(Files.readAllBytes(sink.toPath()), StandardCharsets.UTF_8);
    }

    /** The JPEG pages that the Wi-Fi printer got (each starts FF D8 FF). */
    private int pages() {
        try {
            // ISO-8859-1 maps each byte to one char, so the marker bytes survive decoding. Split
            // with -1 keeps trailing empty pieces, so the piece count minus one is the marker
            // count: two JPEGs give three pieces and a result of 2.
            return new String(Files.readAllBytes(sink.toPath()), StandardCharsets.ISO_8859_1).split("\u00ff\u00d8\u00ff", -1).length - 1;
        } catch (IOException e) {
            // Rethrown unchecked so pages can be called inside the until conditions without a
            // checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** Bonded Bluetooth printers (device class imaging), by name. */
    private static void pair(String... names) {
        Set<BluetoothDevice> devices = new HashSet<>();
        for (int i = 0; i < names.length; i++) {
            // Each index gives its own address, e.g. ending 50 and 51 for two names.
            BluetoothDevice d = ShadowBluetoothDevice.newInstance("00:11:22:33:44:5" + i);
            shadowOf(d).setName(names[i]);
            // BluetoothClass's int constructor is not public API, so it is called by reflection
            // with the imaging major class.
            shadowOf(d).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                    ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING)));
            devices.add(d);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(devices);
    }

    private void printLabelsOn(String printer) {
        clickText(printer);
        // Waits for the status naming the connected printer, then prints and waits for the
        // completed status.
        until("the connection", () -> text(R.id.tv_print_status).equals(string(R.string.str_print_connect_one_device, printer)));
        click(R.id.btn_order_print);
        until("the labels", () -> text(R.id.tv_print_status).equals(string(R.string.str_print_completed)));
    }

    @Test
    public void goodsLabelsOfTheChosenRangeGoToTheBluetoothPrinter() throws Exception {
        pair("BM-100", "Bralarex BP-200");
        openTransit();
        printMenu(R.string.order_print_goods_single);
        until("the goods", () -> text(R.id.tv_order_goods_name).equals("日用百货(50)"));
        // Labels 2 through 3 of the 50 goods are to print.
        type(R.id.et_start_count, "2");
        type(R.id.et_end_count, "3");
        // This press leaves the range screen for the Bluetooth one; the next, with no printer
        // picked, must only ask for a device.
        click(R.id.btn_order_print);

        click(R.id.btn_order_print);
        assertEquals(string(R.string.str_print_to_connect_one_device), text(R.id.tv_print_status));
        printLabelsOn("BM-100");
        String zpl = printed();
        // Each ^XA opens one ZPL label, so two occurrences mean labels 2 and 3 only.
        assertEquals(2, zpl.split("\\^XA", -1).length - 1);
        // The last label must read 3 of 50.
        assertTrue(zpl, zpl.contains("^FD货物：日用百货(50)^FS") && zpl.contains("^FD第3/50件"));
        assertTrue(zpl, zpl.contains("^FD发货人：王经理 13900000001^FS"));
        // ^BCN,50,Y,N,N is a Code 128 barcode 50 dots high whose data is the order number.
        assertTrue(zpl, zpl.contains("^BCN,50,Y,N,N^FD" + ORDER + "^FS"));

        // The second printer's file must again hold just two labels, with the goods name and the
        // order number.
        printLabelsOn("Bralarex BP-200");
        String pplz = printed();
        assertEquals(2, pplz.split("\\^XA", -1).length - 1);
        assertTrue(pplz, pplz.contains("^FD货物：日用百货(50)^FS") && pplz.contains("^FD" + ORDER + "^FS"));
    }

    @Test
    public void aRejectedLabelRangeShowsItsMessageAndNoBluetoothIsSaid() throws Exception {
        openTransit();
        printMenu(R.string.order_print_goods_single);
        until("the goods", () -> text(R.id.tv_order_goods_count).equals("50"));
        // Each row is start, end and expected message: a leading-zero start, a start above the
        // end, an end past the 50 goods, and an empty start.
        Object[][] cases = {{"05", "9", R.string.str_start_min_index}, {"9", "5", R.string.str_start_big_end},
                {"1", "51", R.string.str_goods_big_total}, {"", "5", R.string.str_input_start}};
        for (Object[] c : cases) {
            type(R.id.et_start_count, (String) c[0]);
            type(R.id.et_end_count, (String) c[1]);
            click(R.id.btn_order_print);
            assertEquals(string((Integer) c[2]), toast());
        }
        // Every rejection keeps the range screen open.
        current(OrderPrintGoodsSignActivity.class);

        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // The end field still holds 5 from the last case, so 1 to 5 passes and the Bluetooth
        // screen reports that there is no Bluetooth.
        type(R.id.et_start_count, "1");
        click(R.id.btn_order_print);
        current(OrderBluePrintActivity.class);
        assertEquals(string(R.string.str_print_device_no_bluetooth), toast());
    }

    @Test
    public void theOrderPdfGoesPageByPageToTheWifiPrinter() throws Exception {
        openTransit();
        printMenu(R.string.order_print_order_pdf);
        // The Wi-Fi printer search must finish before a printer can be picked.
        until("the printer", () -> texts().contains(string(R.string.str_print_search_completed)));
        click(R.id.btn_order_print);
        // Printing before a printer is picked only asks for one.
        assertEquals(string(R.string.str_print_select_wifi_printer), toast());

        clickText("Wi-Fi printer");
        click(R.id.btn_order_print);
        // one JPEG a page: the order sheet and its goods list
        until("the pages", () -> pages() == 2);
        // Settling a further 1000 ms and counting again shows that no extra page arrives.
        settle(1000);
        assertEquals(2, pages());
    }

    @Test
    public void theWaybillPdfPrintsItsThreeCopiesUnlessTheServerRefusesIt() throws Exception {
        openTransit();
        // With another carrier on the order, the server refuses the waybill download.
        order(ORDER).put("carrierId", "u2");
        printMenu(R.string.order_print_trans_pdf);
        assertEquals(string(R.string.str_print_download_error), toast());
        click(R.id.btn_order_print);
        // The refused download leaves the printer file empty even after print is pressed.
        assertEquals(0, sink.length());

        order(ORDER).put("carrierId", "u1");
        // Backing out and reopening the menu retries the download with the order's own carrier.
        back();
        printMenu(R.string.order_print_trans_pdf);
        until("the printer", () -> texts().contains(string(R.string.str_print_search_completed)));
        clickText("Wi-Fi printer");
        click(R.id.btn_order_print);
        // the shipper's, the carrier's and the receiver's copy
        until("the pages", () -> pages() == 3);
    }
}
