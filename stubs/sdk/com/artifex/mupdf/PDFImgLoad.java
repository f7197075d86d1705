// Stand-in for the mupdf page loader: renders each page of a PDF to a JPEG file in the cache dir with Android's PdfRenderer, on a worker thread; the callback hears back on the main thread.
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PDFImgLoad {

    private static final String TAG = PDFImgLoad.class.getSimpleName();
    /** Pages render at 150 dots an inch; PDF sizes are in points, 72 an inch. */
    private static final int DPI = 150;

    public interface LoadPDFImageCallBack {
        void onLoadCompleted(ArrayList<String> jpegPaths);

        void onPreLoad();
    }

    private final Context context;
    private final LoadPDFImageCallBack callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String filePath;

    public PDFImgLoad(Context context, LoadPDFImageCallBack callBack) {
        this(context, null, callBack);
    }

    public PDFImgLoad(Context context, String filePath, LoadPDFImageCallBack callBack) {
        this.context = context;
        this.filePath = filePath;
        this.callBack = callBack;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** A page that cannot be rendered ends the load; the pages before it are handed on. */
    public void loadPDFPages() {
        callBack.onPreLoad();
        final String path = filePath;
        new Thread() {
            @Override
            public void run() {
                final ArrayList<String> pages = new ArrayList<String>();
                try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path),
                        ParcelFileDescriptor.MODE_READ_ONLY); PdfRenderer renderer = new PdfRenderer(fd)) {
                    for (int i = 0; i < renderer.getPageCount(); i++) {
                        PdfRenderer.Page page = renderer.openPage(i);
                        Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * DPI / 72, page.getHeight() * DPI / 72,
                                Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                        page.close();
                        File jpeg = new File(context.getCacheDir(), "pdf_page_" + (i + 1) + ".jpg");
                        try (FileOutputStream out = new FileOutputStream(jpeg)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        }
                        bitmap.recycle();
                        pages.add(jpeg.getAbsolutePath());
                    }
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "cannot render " + path, e);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoadCompleted(pages);
                    }
                });
            }
        }.start();
    }
}
