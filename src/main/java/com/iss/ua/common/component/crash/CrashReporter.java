/*
 * Coordinates crash-log reporting. init installs CrashHandler, hasPendingLogs asks CrashLogStore
 * whether logs exist, showDialog lets the user send or discard them, and upload posts all stored
 * logs to a given URL on an AsyncTask. A reply with code 0 clears the store; any other outcome
 * leaves the logs for a later attempt. One CrashLogStore instance is shared by the dialog, the
 * check and the report task.
 */
package com.iss.ua.common.component.crash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.iss.ua.common.util.res.ResourceUtils;
import com.iss.ua.http.HttpRequester;

/**
 * @brief Crash上报工具，使用单例模式
 * 注意：使用前需要先调用{@link #init(Context)}，{@link #upload(Context,
 * String)}，{@link #setRetryLimit(int)}为可选项
 * 可通过{@link #hasPendingLogs(Context)}判断是否需要执行{@link #showDialog(Context, String)}
 */
public class CrashReporter {
    public static final int DEFAULT_LIMIT = 5;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class defers creation until the first getInstance call, and JVM class
     * initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static CrashReporter INSTANCE = new CrashReporter();
    }

    private int retryLimit = DEFAULT_LIMIT;
    private CrashLogStore store = new CrashLogStore();

    public void setRetryLimit(int limit) {
        // Zero or negative limits are ignored, so setRetryLimit(0) keeps the current value (5 by
        // default).
        if (limit > 0)
            retryLimit = limit;
    }

    public void init(Context ctx) {
        CrashHandler.getInstance().init(ctx);
    }

    /**
     * Shows the dialog only when stored crash logs exist. The url argument is passed to upload as
     * the target address.
     */
    public void showDialog(final Context context, final String url) {
        // The pending-log check and the dialog run on this background thread, not on the caller's
        // thread.
        new Thread() {
            @Override
            public void run() {
                //如果有未上传的崩溃日志才显示
                if (hasPendingLogs(context)) {
                    // This thread gets its own Looper so the dialog can be built here and its
                    // button callbacks delivered here.
                    Looper.prepare();
                    // Not cancelable, so the user must press a button: the neutral button uploads
                    // the logs, and the positive button deletes them without sending.
                    AlertDialog crashDialog = new AlertDialog.Builder(context)
                            .setTitle(ResourceUtils.getStringId(context,
                                    "ua_crashlog_dialog_title"))
                            .setCancelable(false)
                            .setMessage(ResourceUtils.getStringId(context,
                                    "ua_crashlog_dialog_btn_content"))
                            .setNeutralButton(
                                    ResourceUtils.getStringId(context,
                                            "ua_crashlog_dialog_btn_ok"),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            upload(context, url);
                                        }
                                    })
                            .setPositiveButton(
                                    ResourceUtils.getStringId(context,
                                            "ua_crashlog_dialog_btn_cannel"),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            store.clear(context);
                                        }
                                    }
                            ).create();
                    crashDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            // Quitting this thread's Looper lets loop() return, so the thread ends
                            // once the dialog closes.
                            Looper.myLooper().quit();
                        }
                    });
                    crashDialog.show();
                    Looper.loop();
                }
            }
        }.start();

    }

    /**
     * 获取最大重试次数
     *
     * @return
     */
    public int getRetryLimit() {
        return retryLimit;
    }

    /**
     * 提交 Crash 日志
     *
     * @param url crash 日志接收地址
     */
    public void upload(Context context, String url) {
        if (hasPendingLogs(context)) {
            // The URL becomes params[0] of the task; with no stored logs nothing is sent.
            new ReportTask(context).execute(url);
        }
    }

    /**
     * 检查是否存在未上传的log
     *
     * @return true 存在，false 不存在
     */
    public boolean hasPendingLogs(Context context) {
        return store.hasLogs(context);
    }

    class ReportTask extends AsyncTask<String, Void, Boolean> {

        private Context context;

        public ReportTask(Context c) {
            this.context = c;
        }

        /**
         * Copies the server's code into report.code. Any exception during the post or the parsing,
         * including a null reply, sets 20009 instead, which send treats as a failure because it is
         * nonzero.
         */
        private void postReport(String url, ApiResult<CrashInfo> report) {
            try {
                String json = new HttpRequester().post(
                        url, JSON.toJSONString(report), null);
                // TypeReference keeps the generic CrashInfo argument so fastjson can deserialize
                // data and items.
                ApiResult<CrashInfo> reply = JSON.parseObject(json,
                        (new TypeReference<ApiResult<CrashInfo>>() {
                        }));
                report.code = reply.code;
            } catch (Exception e) {
                report.code = 20009;
            }
        }

        protected Boolean send(String... params) {
            ApiResult<CrashInfo> report = new ApiResult<CrashInfo>();
            // All stored logs go out in one request as the items array.
            report.items = store.loadAll(context);

            postReport(params[0], report);
            // The null check avoids unboxing a missing code. Only code 0 clears the store; a reply
            // such as {"code":3}, or the 20009 fallback, returns false and keeps every log.
            if (report.code != null && report.code == 0) {
                store.clear(context);
                return true;
            }
            return false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Runs on the AsyncTask worker thread, so the network post stays off the main thread.
            return send(params);
        }
    }
}
