/*
 * Loads network images for ImageViews or listeners. display and loadImage both go through submit,
 * which runs loadBitmap on the AsyncTask thread pool and posts the result back to the main looper.
 * loadBitmap looks in an LRU memory cache, then in a file under the cache directory, and downloads
 * the file only when both miss. display records the latest url for each view, so a late result for
 * a view that has since been given another url is dropped. init must run before the first load,
 * because the disk cache needs appContext.
 */
package com.iss.ua.common.component.imagecachev2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.iss.ua.common.component.imagecachev2.uil.core.assist.FailReason;
import com.iss.ua.common.component.imagecachev2.uil.core.assist.ImageLoadingListener;
import com.iss.ua.common.util.security.DigestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络图片加载：后台线程下载，内存与磁盘（外部缓存目录下 images/，设置页“清除缓存”会清掉）两级缓存，结果在主线程显示。
 */
public class ImageCacheManager {
    private static final ImageCacheManager INSTANCE = new ImageCacheManager();
    /**
     * Set by init, and also by the static displayImage overload that takes a context. loadBitmap
     * dereferences it.
     */
    private static Context appContext;

    private final OkHttpClient client = new OkHttpClient();
    private final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The capacity is counted in bytes, because sizeOf returns the bitmap's byte count. With a 256
     * MB heap limit the cache holds 32 MB, which is about eight 1000×1000 ARGB_8888 bitmaps of
     * 4,000,000 bytes each.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * 每个 ImageView 最近一次要显示的 url；列表复用 view 时，旧的结果不再显示
     */
    private final Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public interface LoadCallback {
        void onSuccess();

        void onFailure();
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * 加载完成前 view 保持原样
     */
    public void displayImage(String url, ImageView view) {
        display(url, view, null);
    }

    /**
     * 加载完成前显示 placeholder（0 表示不设置）
     */
    public static void displayImage(String url, ImageView view, int placeholder) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        INSTANCE.display(url, view, null);
    }

    /**
     * Calls init on every call, so this overload works even if init was never called before.
     */
    public static void displayImage(String url, ImageView view, LoadCallback callback, Context context) {
        init(context);
        INSTANCE.display(url, view, callback);
    }

    /**
     * 只加载图片，结果交给 listener
     */
    public void loadImage(final String url, final ImageLoadingListener listener) {
        // onLoadingStarted runs on the caller's thread before the load is queued. Every callback
        // to the listener receives a null view.
        listener.onLoadingStarted(url, null);
        submit(url, new Delivery() {
            @Override
            public void deliver(Bitmap bitmap, Exception error) {
                if (bitmap != null) {
                    listener.onLoadingComplete(url, null, bitmap);
                } else {
                    listener.onLoadingFailed(url, null, new FailReason(error));
                }
            }
        });
    }

    private void display(final String url, final ImageView view, final LoadCallback callback) {
        // This url replaces any earlier url recorded for the view. That makes it the only result
        // the view will still accept.
        viewUrls.put(view, url);
        submit(url, new Delivery() {
            @Override
            public void deliver(Bitmap bitmap, Exception error) {
                // Suppose a recycled view asks for A and then B, and A finishes first. The map
                // then holds B, so A is ignored and only B is shown.
                if (!TextUtils.equals(url, viewUrls.get(view))) {
                    return;
                }
                // The entry is removed once it has been handled, so the map does not keep finished
                // urls.
                viewUrls.remove(view);
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    private interface Delivery {
        void deliver(Bitmap bitmap, Exception error);
    }

    /**
     * loadBitmap either returns a non-null bitmap or throws. Every exception, runtime ones
     * included, is caught, so exactly one of result and failure is non-null when delivery runs on
     * the main thread.
     */
    private void submit(final String url, final Delivery delivery) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = loadBitmap(url);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        delivery.deliver(result, failure);
                    }
                });
            }
        });
    }

    /**
     * 依次查内存、磁盘，都没有时下载到磁盘
     */
    private Bitmap loadBitmap(String url) throws IOException {
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        // External cache storage is used when it is available; otherwise the app's internal cache
        // directory is used.
        File cacheDir = appContext.getExternalCacheDir() != null ? appContext.getExternalCacheDir() : appContext.getCacheDir();
        // The file name is the digest of the url, so the same url always maps to the same file.
        File file = new File(new File(cacheDir, "images"), DigestUtil.digest(url));
        // A file that exists is trusted without a request. It is checked only by the decode below.
        if (!file.exists()) {
            download(url, file);
        }
        bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            // The file is deleted when it cannot be decoded, so the next request for this url
            // downloads it again instead of failing for ever.
            file.delete();
            throw new IOException("not an image: " + url);
        }
        // Only successfully decoded bitmaps are put in the memory cache, keyed by url.
        memoryCache.put(url, bitmap);
        return bitmap;
    }

    private void download(String url, File file) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            // Any response code outside 2xx throws. The finally block still closes the response.
            if (!response.isSuccessful()) {
                throw new IOException("image request failed, response code: " + response.code());
            }
            file.getParentFile().mkdirs();
            // The body is first written to a .tmp file and then renamed. While a download is in
            // progress, the file.exists() check in loadBitmap therefore finds nothing under the
            // final name.
            File temp = new File(file.getPath() + ".tmp");
            OutputStream out = new FileOutputStream(temp);
            try {
                // bytes() reads the whole image into memory before it is written.
                out.write(response.body().bytes());
            } finally {
                out.close();
            }
            temp.renameTo(file);
        } finally {
            response.close();
        }
    }
}
