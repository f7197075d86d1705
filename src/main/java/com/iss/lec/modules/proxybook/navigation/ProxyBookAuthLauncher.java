/*
 * Static helpers that open the proxy book authorization result screen, passing a PDF location as
 * an intent extra; the class cannot be instantiated.
 */
package com.iss.lec.modules.proxybook.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.iss.lec.modules.proxybook.ui.ProxyBookAuthResultActivity;

public class ProxyBookAuthLauncher {

    /**
     * Key under which openAuthResult stores the PDF path or URL.
     */
    public static final String EXTRA_PDF_PATH = "proxyPdfPath";

    private ProxyBookAuthLauncher() {
    }

    /**
     * 打开资源pdf
     */
    public static void openSamplePdf(Context context) {
        String samplePdfPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/iss/lecapp/img/test.pdf";
        String samplePdfUrl = "https://files.example/sample.pdf ";
        // The result screen is opened with the fixed sample address.
        openAuthResult(context, samplePdfUrl);
    }

    /**
     * 打开授权成功的界面
     */
    public static void openAuthResult(Context context, String pdfPath) {
        Intent intent = new Intent(context, ProxyBookAuthResultActivity.class);
        // The value is passed as given; an empty or null path is not checked here.
        intent.putExtra(EXTRA_PDF_PATH, pdfPath);
        context.startActivity(intent);
    }
}
