package com.iss.lec.common.intf.ui.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a web page in the device's browser.
 */
public class WebBrowser {

    public static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens a payment page, offering the browsers under the given title. The page needs only its
     * url; orderId is not sent anywhere.
     */
    public static void start(Context context, String title, String url, String orderId) {
        context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), title));
    }
}
