/*
 * Shows one notice or ad page in a WebView, taking its address from the launching intent's extras
 * under MESSAGE_URL_KEY and its title from the "isFromNotice" flag. When the address is empty, an
 * empty image is shown and the progress layout is hidden. Otherwise the WebView is set up for
 * zooming and fit-to-width layout, and the page is loaded. Its client hides the progress layout
 * when a page finishes and keeps links that are followed inside the same WebView.
 */
package com.iss.lec.modules.other.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.ua.common.entity.ResultEntityV2;

public class NoticeDetailActicity extends LecAppBaseFragmentActivity {

    private String url;
    public static final String MESSAGE_URL_KEY = "message_url";
    private WebView webView;
    private ImageView emptyView;
    private LinearLayout progressLayout;

    /**
     * Moves progress_container down by 45 dp through its layout params. The cast means its parent
     * must be a FrameLayout, and requestLayout makes the new top margin take effect.
     */
    private void offsetProgressContainer() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.progress_container);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) layout.getLayoutParams();
        p.topMargin = dpToPx(45.0F);
        layout.setLayoutParams(p);
        layout.requestLayout();
    }


    @Override
    public void onResult(ResultEntityV2 resultEntity) {
        // Network results arriving here go straight to the base class's handleResult, because this
        // screen starts no requests of its own.
        handleResult(resultEntity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail_acticity);
        webView = (WebView) findViewById(R.id.wb_new_detail);
        emptyView = (ImageView) findViewById(R.id.iv_url_empty);
        progressLayout = (LinearLayout) findViewById(R.id.ll_web_view_progress);
        Intent intent = getIntent();
        // The intent must carry extras, or getExtras() returns null. NoticeListFragment puts both
        // the url and the flag when it starts this screen.
        url = intent.getExtras().getString(MESSAGE_URL_KEY);
        // A missing flag reads as false, so callers that leave it out get the ad-detail title.
        boolean isFromNotice = intent.getExtras().getBoolean("isFromNotice");
        if (isFromNotice) {
            showTitleRes(R.string.notice_detail);
        } else showTitleRes(R.string.notice_ad_detail);
        // TextUtils.isEmpty is true for both null and "", so either one shows the empty image
        // instead of loading.
        if (TextUtils.isEmpty(url)) {
            emptyView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        } else {
            WebSettings webSettings = webView.getSettings();
            // 设置webview支持javascript脚本
            webSettings.setJavaScriptEnabled(true);
            // 支持缩放，默认为true。
            webSettings.setSupportZoom(true);
            // 设置内置的缩放控件。若为false，则该WebView不可缩放
            webSettings.setBuiltInZoomControls(true);
            // A wide viewport together with overview mode starts the page zoomed out to the screen
            // width, and SINGLE_COLUMN fits the text into one column.
            webSettings.setUseWideViewPort(true);
            webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String pageUrl) {
                    // Fires for each finished page, including pages reached through links, so
                    // hiding the progress layout more than once is harmless.
                    progressLayout.setVisibility(View.GONE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
                    // Loading the target here and returning true tells the WebView the app has
                    // handled it, so navigation stays in this view and does not pass to another
                    // app.
                    view.loadUrl(targetUrl);
                    return true;
                }
            });
            // A plain WebChromeClient is set so that JavaScript dialogs and progress callbacks
            // have a handler.
            webView.setWebChromeClient(new WebChromeClient());
        }
    }
}
