/*
 * A started service that downloads an APK through the system DownloadManager and opens the package
 * installer when the download completes. onStartCommand reads the URL and version name from the
 * intent, registers a download-complete receiver, then enqueues the request. The download id is
 * stored in PREFS_ENQUEUE, where VersionDialog reads it to poll progress. The receiver checks that
 * a broadcast matches this id and that the status is successful, then opens an ACTION_VIEW install
 * intent for the file in the public Downloads directory and stops the service. onDestroy
 * unregisters the receiver.
 */
package com.iss.lec.modules.version.services;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.iss.ua.common.util.log.Logger;

import java.io.File;

/**
 * APK自动下载服务
 */
public class DownloadAppService extends Service {
    /**
     * Intent extra keys and preference names shared with VersionDialog, which starts this service
     * and reads the stored download id.
     */
    public static final String EXTRA_APK_URL = "apkDownLoadUrl";
    public static final String EXTRA_VERSION_NAME = "apkVersionName";
    public static final String PREFS_ENQUEUE = "apkEnqueue";
    public static final String EXTRA_ENQUEUE_ID = "apkEnqueueId";

    public static final String MIME_TYPE_APK = "application/vnd.android.package-archive";

    /**
     * The version name is inserted at the placeholder, so each version gets its own file name.
     */
    private static final String APK_FILE_NAME_FORMAT = "承运商APP-%s.apk";

    private BroadcastReceiver downloadReceiver;

    private long downloadId;

    private DownloadManager downloadManager;

    private String versionName;

    /**
     * A null version becomes the empty string. The name is built both when enqueueing and when
     * installing, so both steps use the same path while versionName stays unchanged.
     */
    private String buildApkFileName() {
        versionName = versionName == null ? "" : versionName;
        return String.format(APK_FILE_NAME_FORMAT, versionName);
    }

    private void startDownload(String apkUrl) {
        try {
            Logger.info("开始下载APK，URL>" + apkUrl, new String[0]);

            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));

            request.setMimeType(MIME_TYPE_APK);
            File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), buildApkFileName());
            // The install intent points at this fixed path, so any leftover file of that name is
            // removed before the download writes there.
            if (apkFile.exists()) {
                apkFile.delete();
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, buildApkFileName());

            // The id is kept in a field so the receiver can match broadcasts, and it is saved to
            // preferences for the dialog's poller.
            downloadId = downloadManager.enqueue(request);
            SharedPreferences.Editor editor = getSharedPreferences(PREFS_ENQUEUE, MODE_PRIVATE).edit();
            editor.putLong(EXTRA_ENQUEUE_ID, this.downloadId);
            editor.commit();
        } catch (Exception e) {
            // On any failure nothing is stored, so the dialog's poller keeps finding no id while
            // the service stops itself.
            Logger.error("下载文件失败>" + apkUrl, new String[0]);
            stopSelf();
        }
    }

    private boolean isDownloadSuccessful() {
        // Returns false if the query gives no cursor, no row, or any status other than successful.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if(downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system receives a null intent, and then nothing is
        // done.
        if(intent != null) {
            final String apkUrl = intent.getStringExtra(EXTRA_APK_URL);
            versionName = intent.getStringExtra(EXTRA_VERSION_NAME);

            if(TextUtils.isEmpty(apkUrl)) {
                Logger.error("下载文件URL 为空！", new String[0]);
                this.stopSelf();
            } else {
                //注册下载完成接收器
                if (downloadReceiver != null) {
                    // A repeated start replaces the earlier receiver, so only one is ever
                    // registered.
                    unregisterReceiver(downloadReceiver);
                }
                downloadReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null) {
                            long currentDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                            // The broadcast is sent for every DownloadManager download, so only
                            // the one enqueued here is handled.
                            if (downloadId == currentDownloadId) { //只要本次下载中的APK
                                if (!isDownloadSuccessful()) {
                                    DownloadAppService.this.stopSelf();
                                    return;
                                }
                                //开始安装APP
                                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                installIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), buildApkFileName())), MIME_TYPE_APK);

                                startActivity(installIntent);
                                DownloadAppService.this.stopSelf();
                            }
                        }
                    }
                };
                registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                //开始下载
                startDownload(apkUrl);
            }
        }
        // START_STICKY asks the system to recreate the service if it is killed, and the restart
        // arrives with the null intent handled above.
        return START_STICKY;
    }
}
