/*
 * A modal update dialog that first shows the new version's number, size and description with one
 * or two buttons, then switches to a download progress view. startDownload hands the APK URL to
 * DownloadAppService and starts a timer that reads the download id the service stores in shared
 * preferences. On each tick the timer queries the system DownloadManager and posts the percentage
 * to the UI thread. At 100 percent it clears the stored id, dismisses the dialog and finishes the
 * host activity. The view fields are looked up in onCreate, so the setters work only after the
 * dialog has been shown.
 */
package com.iss.lec.modules.version.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.modules.version.services.DownloadAppService;
import com.iss.lec.sdk.version.entity.AppVersion;
import com.iss.ua.common.util.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用提示对话框
 */
public class VersionDialog extends Dialog {

    /**
     * Period in milliseconds between download progress reads, so the timer polls five times a
     * second.
     */
    private static final int PROGRESS_POLL_INTERVAL = 200;

    private LinearLayout rootLayout;

    public TextView leftCloseView;

    public TextView rightCloseView;

    public TextView titleView;

    protected LinearLayout contentLayout;

    public Button singleButton;

    private LinearLayout doubleButtonLayout;
    public Button doubleLeftButton;

    public Button doubleRightButton;

    private LinearLayout buttonsLayout;

    private LinearLayout versionInfoLayout;

    private LinearLayout progressLayout;

    private ProgressBar progressBar;

    private TextView progressText;

    private InputMethodManager inputMethodManager;

    /**
     * Latest percentage, written on the timer thread and read by the runnable posted to the UI
     * thread.
     */
    private int progress;
    /**
     * Created in startProgressPolling and cancelled either when the download completes or in
     * onStop.
     */
    private Timer progressTimer;

    public VersionDialog(Context context) {
        super(context, R.style.CommonDialog);
        // The input method service is fetched once so that hideKeyboard can use it for any view.
        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back key cannot dismiss the dialog, so it closes only through the close views or
        // when the download completes.
        setCancelable(false);
        setContentView(R.layout.version_dialog_view);
        // Every view field stays null until this runs, which is why callers must show the dialog
        // before calling the setters.
        rootLayout = (LinearLayout)findViewById(R.id.ll_common_dialog_layout);
        leftCloseView = (TextView)findViewById(R.id.tv_common_dialog_left_close);
        rightCloseView = (TextView)findViewById(R.id.tv_common_dialog_right_close);

        leftCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rightCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        titleView = (TextView)findViewById(R.id.tv_common_dialog_title);
        contentLayout = (LinearLayout)findViewById(R.id.ll_common_dialog_content);
        singleButton = (Button)findViewById(R.id.btn_common_dialog_single);

        doubleButtonLayout = (LinearLayout)findViewById(R.id.ll_common_dialog_double);
        doubleLeftButton = (Button)findViewById(R.id.btn_common_dialog_double_left);
        doubleRightButton = (Button)findViewById(R.id.btn_common_dialog_double_right);

        buttonsLayout = (LinearLayout)findViewById(R.id.ll_version_btns);

        versionInfoLayout = (LinearLayout)findViewById(R.id.ll_version_info);

        progressLayout = (LinearLayout)findViewById(R.id.ll_progress_content);
        progressBar = (ProgressBar)findViewById(R.id.pb_download_process);
        progressText = (TextView)findViewById(R.id.tv_download_process);

        // A tap on the dialog background hides the soft keyboard.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer is null if no download was started, and cancelling it stops polling once the
        // dialog is no longer visible.
        if(progressTimer != null) {
            progressTimer.cancel();
        }
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTitleText(Spanned spanned) {
        titleView.setText(spanned);
    }

    /**
     * Hides the two-button row, so at most one of the two button layouts is visible at a time.
     */
    public void showSingleButton(int textId) {
        doubleButtonLayout.setVisibility(View.GONE);
        singleButton.setVisibility(View.VISIBLE);
        singleButton.setText(textId);
    }

    /**
     * Shows the two-button row and hides the single button, the inverse of showSingleButton.
     */
    public void showDoubleButtons(int textIdLeft, int textIdRight) {
        doubleButtonLayout.setVisibility(View.VISIBLE);
        singleButton.setVisibility(View.GONE);
        doubleLeftButton.setText(textIdLeft);
        doubleRightButton.setText(textIdRight);
    }

    public void hideKeyboard(View view) {
        // Hiding is attempted only while the input method reports itself active.
        if(inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Fills the version section from the AppVersion fields, formatting each value into its string
     * resource, and sets the update title.
     */
    public void showVersionInfo(AppVersion version) {
        versionInfoLayout.setVisibility(View.VISIBLE);

        setTitleText(R.string.check_version_title);

        TextView versionNoView = (TextView)this.findViewById(R.id.tv_common_dialog_version_no);
        TextView versionSizeView = (TextView)this.findViewById(R.id.tv_common_dialog_version_size);
        TextView versionDescView = (TextView)this.findViewById(R.id.tv_common_dialog_version_desc);

        versionNoView.setText(this.getContext().getString(R.string.check_version_version_no, version.lastAppVersion));
        versionSizeView.setText(this.getContext().getString(R.string.check_version_version_size, version.appSize));
        versionDescView.setText(this.getContext().getString(R.string.check_version_version_desc, version.versionDesc));
    }

    /**
     * Hides the buttons and version info, shows the progress layout at 0 percent, then polls on a
     * background timer starting at once.
     */
    private void startProgressPolling(final Activity activity) {
        setTitleText(R.string.str_version_update);
        buttonsLayout.setVisibility(View.GONE);
        versionInfoLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setText(getContext().getString(R.string.check_version_downloading_process, 0));

        progressTimer = new Timer();
        //设置计时器刷新下载进度
        progressTimer.schedule(new TimerTask() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // The id is read on every tick because the service writes it only after
                // enqueueing, which may happen after polling has started.
                SharedPreferences preferences = getContext().getSharedPreferences(DownloadAppService.PREFS_ENQUEUE, Context.MODE_PRIVATE);
                long downloadId = preferences.getLong(DownloadAppService.EXTRA_ENQUEUE_ID, -1L);
                // A value of -1 means no id is stored yet, so the tick does nothing and polling
                // continues.
                if(downloadId != -1) {
                    //从系统下载里面获得文件已下载的大小和总大小数据
                    long finished = 0;
                    long total = 0;
                    Cursor cursor = null;
                    try {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        DownloadManager downloadManager = (DownloadManager)getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                        cursor = downloadManager.query(query);
                        cursor.moveToFirst();
                        finished = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    } catch (Exception e) {
                        // A failed query is logged and the tick is skipped, and the finally block
                        // still closes the cursor.
                        Logger.error("读取下载进度失败：" + e.getMessage(), new String[0]);
                        return;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    // Skips the tick while the total is zero or negative, for example before the
                    // size is known, which also avoids dividing by zero.
                    if (total <= 0) {
                        return;
                    }

                    // Integer percentage. For example, 3,500,000 bytes finished of 7,000,000 gives
                    // 350,000,000 / 7,000,000 = 50.
                    progress = (int) (finished * 100 / total);

                    // Completion path: polling stops and the stored id is cleared so a later start
                    // does not pick up this download. The service's receiver launches the
                    // installer.
                    if(progress >= 100) { //完成后退出
                        Logger.info(">>下载完成，系统开始安装。", new String[0]);
                        progressTimer.cancel();
                        SharedPreferences.Editor editor = getContext().getSharedPreferences(DownloadAppService.PREFS_ENQUEUE, Context.MODE_PRIVATE).edit();
                        editor.clear().commit(); //重置ID
                        dismiss();
                        activity.finish();
                    } else {
                        // TimerTask runs off the main thread, so view updates are posted to the
                        // activity's UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A value of 0 leaves the initial 0 percent text in place.
                                if (progress > 0) {
                                    progressBar.setProgress(progress);
                                    progressText.setText(getContext().getString(R.string.check_version_downloading_process, progress));
                                }
                            }
                        });
                    }
                }
            }
        }, 0, PROGRESS_POLL_INTERVAL);
    }


    /**
     * Passes the download URL and version name to the service, which enqueues the download and
     * stores its id, then switches this dialog to progress polling.
     */
    public void startDownload(Activity activity, AppVersion version) {
        Intent intent = new Intent(activity, DownloadAppService.class);
        intent.putExtra(DownloadAppService.EXTRA_APK_URL, version.downloadUrl);
        intent.putExtra(DownloadAppService.EXTRA_VERSION_NAME, version.lastAppVersion);

        activity.startService(intent);
        startProgressPolling(activity);
    }
}
