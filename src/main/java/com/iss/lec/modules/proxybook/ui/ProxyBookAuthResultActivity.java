/*
 * Shows a PDF, named by the "proxyPdfPath" extra, as a swipeable pager of page images. A local
 * path is rendered at once. An http or https address is first downloaded with DownloadManager to a
 * new file, and rendering starts when a completion broadcast carries the enqueued id. PDFImgLoad
 * turns the pages into image files and calls back onPreLoad and onLoadCompleted, which fill the
 * pager. onDestroy unregisters the receiver and deletes those page images.
 */
package com.iss.lec.modules.proxybook.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.artifex.mupdf.PDFImgLoad;
import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.ua.common.component.imageviewer.origin.ImageOriginPager;
import com.iss.ua.common.component.imageviewer.origin.ImageOriginPagerAdapter;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.file.FileUtils;
import com.iss.ua.common.util.log.Logger;

import java.io.File;
import java.util.ArrayList;

public class ProxyBookAuthResultActivity extends LecAppBaseActivity implements PDFImgLoad.LoadPDFImageCallBack {
    private static final String PDF_SUFFIX = ".pdf";
    @ViewInject(id = R.id.ua_imageviewer_pagerviewer)
    private ImageOriginPager imagePager;

    /**
     * Set only for http(s) paths; onDestroy unregisters it only when non-null, so local files need
     * no receiver.
     */
    private BroadcastReceiver downloadReceiver;
    /**
     * Id returned by enqueue; the receiver compares broadcast ids with it to ignore other
     * downloads.
     */
    private long downloadId;
    // 下载的文件的本地存储地址（完全文件名）
    private String localPath;
    /**
     * Page image files from PDFImgLoad, kept so onDestroy can delete them; null until a load
     * completes.
     */
    private ArrayList<String> pageImagePaths;

    // 监听 pdf 文件下载完成
    private void watchDownload(String url) {
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);// 下载内容的id
                    // Only the download this activity enqueued triggers rendering, from the path
                    // created before enqueueing.
                    if (downloadId == id) {
                        dismissLoading();
                        showPdf(localPath);
                    }
                }
            }
        };
        // Registering before startDownload enqueues means a quick completion broadcast is not
        // missed.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        startDownload(url);
    }

    // 将 pdf 各页解析为图片并展示
    private void showPdf(String path) {
        // A missing file is only logged, and the screen stays without pages.
        if (!new File(path).exists()) {
            Logger.error("查看 pdf 文件不存在", new String[0]);
        } else {
            new PDFImgLoad(this, path, this).loadPDFPages();
        }
    }

    /**
     * 下载 pdf 文件到本地
     */
    private void startDownload(String url) {
        try {
            showProgress(getString(R.string.str_download_proxy_hit));
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // Saved in the field because the completion receiver later renders from this path.
            localPath = createLocalPath();
            Logger.info("下载文件路径：" + localPath, new String[0]);
            request.setDestinationUri(Uri.fromFile(new File(localPath)));
            downloadId = downloadManager.enqueue(request);
        } catch (Exception ex) {
            // No completion broadcast will match an enqueue failure, so the progress is dismissed here.
            Logger.error("下载文件失败>" + url, new String[0]);
            dismissLoading();
            showToast(R.string.str_download_proxy_error);
        }
    }

    // 读取传入的 pdf 路径，网络地址先下载再展示
    private void loadPdfFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String path = intent.getStringExtra("proxyPdfPath");
            // An empty or null path is only logged; nothing is downloaded or shown.
            if (TextUtils.isEmpty(path))
                Logger.error("pdf 文件路径为空", new String[0]);
            else if (isHttpUrl(path))//监听文件下载完成 -> showPdf(path)
                watchDownload(path);
            else
                showPdf(path);
        }
    }

    private String createLocalPath() {
        // Current milliseconds plus the suffix, e.g. 12345 gives "12345.pdf", so each download
        // gets its own file name.
        String fileName = System.currentTimeMillis() + PDF_SUFFIX;
        return FileUtils.getFile(appContext, fileName).getAbsolutePath();
    }

    public boolean isHttpUrl(String str) {
        if (str.toLowerCase().startsWith("http://")
                || str.toLowerCase().startsWith("https://"))
            return true;
        else
            return false;
    }


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.ua_pdf_page_view);
        setTitleRes(R.string.str_scan_proxy_result_title);
        loadPdfFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除广播接收器
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        // 清理生成的临时图片
        if (pageImagePaths != null && pageImagePaths.size() > 0) {
            Logger.debug("开始清理生成缓存pdf 图片>>", new String[0]);
            // Deletes only files that still exist, and the delete result is ignored.
            for (int i = 0; i < pageImagePaths.size(); i++) {
                File f = new File(pageImagePaths.get(i));
                if (f.exists())
                    f.delete();
            }
        }
    }

    @Override
    public void onPreLoad() {
        showLoading();
    }

    @Override
    public void onLoadCompleted(ArrayList<String> pagePaths) {
        // Stored so onDestroy can delete these images.
        pageImagePaths = pagePaths;
        dismissLoading();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The adapter receives the screen width in pixels.
        int width = dm.widthPixels;
        //适配器
        ImageOriginPagerAdapter adapter = new ImageOriginPagerAdapter(this, pagePaths, width);
        imagePager.setOffscreenPageLimit(3);
        imagePager.setAdapter(adapter);
        imagePager.setCurrentItem(0);
    }
}
