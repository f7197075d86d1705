// Stand-in for the mupdf page loader: renders each page of a PDF to a JPEG file in the cache dir with pdfbox-android, on a worker thread; the callback hears back on the main thread.
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PDFImgLoad {

    private static final String TAG = PDFImgLoad.class.getSimpleName();
    /** Pages render at 150 dots an inch. */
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
                try (PDDocument document = PDDocument.load(new File(path))) {
                    PDFRenderer renderer = new PDFRenderer(document);
                    for (int i = 0; i < document.getNumberOfPages(); i++) {
                        Bitmap bitmap = renderer.renderImageWithDPI(i, DPI);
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
