/*
 * Application subclass that, at process start, installs multidex, optionally turns on strict-mode
 * checks, prepares the server URLs and sets per-URL HTTP cache lifetimes. It then starts the image
 * cache, request dispatcher and crash reporter, and registers a screen-on receiver last. The
 * running instance is kept in a static field so getAppContext can hand out a context from
 * anywhere; that field stays null until onCreate has run. The receiver created in
 * registerScreenReceiver is the same instance onTerminate unregisters.
 */
package com.iss.lec.common.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.iss.lec.common.br.DynamicRegisterBR;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.request.RequestDispatcher;
import com.iss.ua.common.component.crash.CrashReporter;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.http.cache.HttpCacheManager;

import java.util.HashMap;

public class AppApplication extends MultiDexApplication {
    private static final String TAG = AppApplication.class.getSimpleName();
    /**
     * Set to false, so the whole strict-mode block in onCreate is skipped; when true, every
     * detected violation is logged and then kills the process.
     */
    private static final Boolean STRICT_MODE_ENABLED = false;

    private static AppApplication instance;
    /**
     * Held so onTerminate can unregister this exact receiver instance; it stays null if
     * registerScreenReceiver never ran.
     */
    private DynamicRegisterBR dynamicReceiver;

    public static Context getAppContext() {
        return instance;
    }

    /**
     * 注册屏幕广播
     **/
    private void registerScreenReceiver() {
        Logger.info(new String[]{TAG, "注册动态广播接收器，监听设备状态信息。"});
        IntentFilter filter = new IntentFilter();
        // Screen-on broadcasts are delivered only to receivers registered at runtime, not through
        // the manifest, so this registration has to be done in code.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        dynamicReceiver = new DynamicRegisterBR();
        registerReceiver(dynamicReceiver, filter);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so that classes in secondary dex files can be loaded by
        // everything onCreate starts.
        MultiDex.install(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(new String[]{"onCreate()"});
        // Assigned before any other setup, so code started further down can already call
        // getAppContext.
        instance = this;

        if (STRICT_MODE_ENABLED) {
            {
                // 严格模式 StrictMode
                StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder()
                        .detectAll()
                        .permitDiskReads();

                // Custom slow-call detection is added only on Honeycomb and later; older releases
                // get the rest of detectAll, with disk reads still permitted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    threadPolicyBuilder.detectCustomSlowCalls();
                }
                threadPolicyBuilder.penaltyLog().penaltyDeath();
                StrictMode.setThreadPolicy(threadPolicyBuilder.build());
            }

            {
                StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    vmPolicyBuilder.detectLeakedClosableObjects();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vmPolicyBuilder.detectLeakedRegistrationObjects();
                }
                vmPolicyBuilder.penaltyLog().penaltyDeath();
                StrictMode.setVmPolicy(vmPolicyBuilder.build());
            }
        }

        ServerUrls.initRequestUrl(this.getApplicationContext());

        // 启用API缓存
        HashMap<String, Long> customCacheExpireDuraMap = new HashMap<String, Long>();
        // 30 * 60 * 1000l is 1,800,000 ms, or 30 minutes; the l suffix makes the product a long,
        // matching the map's Long values.
        customCacheExpireDuraMap.put(ServerUrls.GET_DICT_PROVINCE, 30 * 60 * 1000l);
        customCacheExpireDuraMap.put(ServerUrls.GET_DICT_CITY, 30 * 60 * 1000l);
        customCacheExpireDuraMap.put(ServerUrls.GET_DICT_AREA, 30 * 60 * 1000l);
        // 轮播广告缓存3分钟过期
        customCacheExpireDuraMap.put(ServerUrls.GET_CAROUSEL_ADS, 3 * 60 * 1000l);
        customCacheExpireDuraMap.put(ServerUrls.GET_ENUM_LIST_VALUE_BY_PARAM, 30 * 60 * 1000l);
        // The map is handed over only after all five entries are in; the carousel-ads entry is 3 *
        // 60 * 1000 = 180,000 ms.
        HttpCacheManager.getInstance().init(this, customCacheExpireDuraMap);

        ImageCacheManager.init(this.getApplicationContext());

        // 初始化网络请求
        RequestDispatcher.getInstance(this.getApplicationContext());

        // 初始化崩溃处理
        CrashReporter.getInstance().init(this);

        // Registered last, once all of the setup above has finished.
        registerScreenReceiver();
    }


    /**
     * onTerminate is invoked only in emulated processes, so on real devices this unregister step
     * does not run.
     */
    @Override
    public void onTerminate() {
        Logger.debug(new String[]{TAG, "onTerminate()"});
        // The null check covers the case where onCreate never reached registerScreenReceiver.
        if (dynamicReceiver != null) {
            unregisterReceiver(dynamicReceiver);
        }
        super.onTerminate();
    }
}
