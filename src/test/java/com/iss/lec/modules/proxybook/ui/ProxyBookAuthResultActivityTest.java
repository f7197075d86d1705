/*
 * Scans proxy book codes through the app's QR scanner and checks what the result screen shows for
 * each answer from the server. A valid code leads to ProxyBookAuthResultActivity, whose PDF is
 * downloaded and shown one page per pager item. A refused code shows a reason instead, and
 * btn_cancel closes it before the next scan.
 */
package com.iss.lec.modules.proxybook.ui;

import com.google.zxing.BarcodeFormat;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.ua.common.component.imageviewer.origin.ImageOriginPager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProxyBookAuthResultActivityTest extends AppTest {

    @Test
    public void aValidProxyBookShowsItsPdfPageByPage() throws Exception {
        login();
        scan("PB2026001", BarcodeFormat.QR_CODE);
        until("the proxy book", () -> current() instanceof ProxyBookAuthResultActivity);
        // The PDF arrives by download, so the pager has no adapter until completeDownloads lets
        // the download finish.
        completeDownloads();
        ImageOriginPager pages = view(R.id.ua_imageviewer_pagerviewer);
        until("the pages", () -> pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount());
        // Opening a valid book changes its server record, setting its code to 3.
        assertEquals(3, server.state.find("proxybooks", "encData", "PB2026001").getIntValue("code"));
    }

    @Test
    public void refusedProxyBooksShowTheirReason() {
        login();
        scan("PB2026002", BarcodeFormat.QR_CODE);
        assertTrue(texts().contains(string(R.string.proxybook_is_outofdate)));
        click(R.id.btn_cancel);
        scan("PB2026003", BarcodeFormat.QR_CODE);
        assertTrue(texts().contains(string(R.string.proxybook_is_used)));
        click(R.id.btn_cancel);
        // A code with no matching proxy book is answered with the parameter-error message, not the
        // expired or used one.
        scan("unknown", BarcodeFormat.QR_CODE);
        assertTrue(texts().contains(string(R.string.proxybook_param_error)));
    }
}
