/*
 * Installs itself as the process-wide default uncaught-exception handler once init is called. On a
 * crash it logs the throwable, stores a CrashInfo built from the message and stack trace through
 * CrashLogStore, and shows a short toast from a helper thread. On the first crash it also
 * schedules the app's launch activity through AlarmManager one second ahead and then kills the
 * process, so the app starts again. The context given to init is used by every step, so init must
 * run before any crash.
 */
package com.iss.ua.common.component.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.res.ResourceUtils;

/**
 * 崩溃信息捕获类
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    // CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();
    private Context context;

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {

    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 异常处理
     *
     * @param ex 异常
     * @return true:已处理该异常信息; false:未处理。
     */
    private boolean handleException(Throwable ex) {
        // A null throwable stores nothing and reports false.
        if (ex == null) {
            return false;
        }
        CrashInfo crashInfo = new CrashInfo();
        crashInfo.time = System.currentTimeMillis();
        // String concatenation turns a null getMessage() into the text "null" ahead of the CRLF
        // and the stack trace.
        crashInfo.message = ex.getMessage() + "\r\n" +
                Log.getStackTraceString(ex);
        crashInfo.type = 1;// type=1:异常信息
        new CrashLogStore().save(crashInfo, context);
        return true;
    }

    public void init(Context ctx) {
        this.context = ctx;
        // Replaces any previously installed default handler; this class keeps no reference to the
        // old one and does not call it.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //系统没有拦截的异常
        Logger.error(TAG, ex, "程序崩溃了...");
        handleException(ex);
        new Thread() {
            @Override
            public void run() {
                // Toast needs a Looper on the calling thread; loop() keeps this thread alive so
                // the toast can be displayed.
                Looper.prepare();
                Toast.makeText(
                        context,
                        context.getText(ResourceUtils.getStringId(context, "ua_crash_hint")),
                        Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();

        if (restartIntent == null) {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            restartIntent = PendingIntent.getActivity(
                    context, 0, intent,
                    Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);

            try {
                // Pauses one second so the toast thread gets time to run before the process is
                // killed.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // RTC uses wall-clock time and does not wake the device; the launch intent fires about
            // one second after this call.
            am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                    // 1秒钟后重启应用
                    restartIntent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Set on the first crash; while it is non-null, later uncaughtException calls skip the restart
     * and kill branch.
     */
    static PendingIntent restartIntent = null;
}
