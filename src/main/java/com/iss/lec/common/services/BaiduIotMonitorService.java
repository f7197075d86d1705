/*
 * Keeps location reporting to the Baidu IoT track service alive while there are orders to track,
 * as a started Android service. onCreate sets up the shared track client and starts GPS. Each
 * start command reads the entity name and description from its intent and asks
 * BaiduIotTrackManager to create that entity. A reply of success or already-exists schedules a
 * task that runs at once and then every 30 seconds. The task reads the cached orders through
 * OrderTrackingController; with none left it stops tracking and the service, otherwise it restarts
 * GPS and the library's track service if they stopped.
 */
package com.iss.lec.common.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.iot.OnEntityListener;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.util.log.Logger;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时上报百度天工服务
 */


public class BaiduIotMonitorService extends Service {
    private static final String TAG = "BaiduIotMonitorService";
    /**
     * Timer period of 30 * 1000 = 30000 ms between order checks.
     */
    private static final int UPLOAD_INTERVAL_MS = 30 * 1000;
    /**
     * Created by startPeriodicOrderCheck and only cancelled in onDestroy. It is never reset to
     * null, so one service instance makes at most one timer.
     */
    private Timer uploadTimer;

    /**
     * Class name looked up in the running-services list to tell whether the library's track
     * service is alive.
     */
    private static final String TRACK_SERVICE_CLASS_NAME = "com.baidu.iot.TrackService";

    /**
     * Assigned only after startLocation returns without throwing, so a failed start is tried again
     * on the next timer run.
     */
    private GpsLocationHelper locationProvider;
    private String entityName;
    private String entityDesc;



    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is not supported.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        /* 初始化百度物联网服务*/
        BaiduIotTrackManager.getInstance().initTrackClient(getApplicationContext());
        Logger.info(TAG, "轨迹上传监听服务 onCreate");
        //启动定位, 如果已经开启，则忽略
        checkLocationService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the remote tracking first, then cancels the periodic task so it no longer calls
        // startTracking, then stops GPS.
        BaiduIotTrackManager.getInstance().stopTracking();
        if (uploadTimer != null){
            uploadTimer.cancel();
        }
        // Goes through the singleton helper rather than locationProvider, so GPS is stopped even
        // if checkLocationService never stored the provider.
        GpsLocationHelper.getInstance(getApplicationContext()).stopLocation();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Logger.info(TAG, "onStartCommand");
        // A null intent is ignored and leaves entityName from any earlier start unchanged.
        if (null != intent) {
            entityName = intent.getStringExtra(BaiduIotTrackManager.INTENT_ENTITY_NAME_KEY);
            entityDesc = intent.getStringExtra(BaiduIotTrackManager.INTENT_ENTITY_DESC_KEY);
            //检查startParam并开始轨迹上传
            if (TextUtils.isEmpty(entityName)) {
                Logger.error(TAG, "onStartCommand entityName is null or Empty， 执行关闭轨迹上传服务");
                BaiduIotTrackManager.getInstance().stopTracking();
                stopSelf();
            } else {
                // The entity is created (or found existing) before tracking; its callback starts
                // the periodic check, which creates only one timer for repeated start commands.
                createEntityAndStartTracking();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void checkLocationService() {
        try {
            // Location starts once per service instance. Later calls do nothing once it has
            // started. Errors are only logged, so the timer thread keeps running.
            if (this.locationProvider == null) {
                GpsLocationHelper provider = GpsLocationHelper.getInstance(getApplicationContext());
                provider.startLocation();
                this.locationProvider = provider;
            }
        } catch (Exception ex) {
            Logger.error(TAG, "checkBaiduLoctionService>> error:" + ex.getMessage());
        }
    }

    private void createEntityAndStartTracking() {
        Logger.info(TAG, "createEntityAndStartTracking()");
        // The listener runs only when the track client replies. If the client was never built,
        // createEntity does nothing, no callback arrives, and the service stays up without a
        // timer.
        BaiduIotTrackManager.getInstance().createEntity(entityName, entityDesc, new OnEntityListener() {
            @Override
            public void onCreateEntityCallback(String returnJson) {  /*创建天工实体的回调函数(正常返回(不决定是否创建成功)或者失败)*/
                Logger.info(TAG, "onCreateEntityCallback JSON:", returnJson);
                try {
                    // A null parse result or a missing status falls through without starting or
                    // stopping anything.
                    BaiDuIotEntity iotEntity = JSON.parseObject(returnJson, new TypeReference<BaiDuIotEntity>() {
                    }.getType());
                    if (iotEntity != null && iotEntity.status != null) {
                        // Example: status 0 or 3005 starts the timer; any other code, such as 1,
                        // stops tracking and the service.
                        if (iotEntity.status == BaiDuIotEntity.CREATE_SUCCESS ||
                                BaiDuIotEntity.CREATE_FAIL_EXISTS_ENTITY == iotEntity.status) {
                            startPeriodicOrderCheck();
                        } else {
                            Logger.error("onCreateEntityCallback error");
                            stopTrackingAndStopSelf();
                        }
                    }
                } catch (Exception ex) {
                    // Malformed reply JSON is handled like a failed creation.
                    Logger.error("onCreateEntityCallback exception:" + ex.getMessage());
                    stopTrackingAndStopSelf();
                }
            }

            //!< 网络或其他原因导致创建实体失败
            @Override
            public void onRequestFailedCallback(String failedMessage) {
                //此时无法开启上传服务
                Logger.error(TAG, "onRequestFailedCallback 网络或其他原因导致创建实体失败，无法开启轨迹跟踪服务," +
                        "执行关闭轨迹上传服务，等待网络修复后拉起服务", failedMessage);
                // Nothing is retried here; tracking comes back only when a later start command
                // arrives.
                BaiduIotTrackManager.getInstance().stopTracking();
                stopSelf();
            }
        });
    }

    private void ensureTrackServiceRunning() {
        // Restarts tracking under the current entityName when the library's service is not among
        // the running services.
        if (!BaiduIotTrackManager.getInstance().isServiceWorking(getApplicationContext(), TRACK_SERVICE_CLASS_NAME)) {
            Logger.info(TAG, "轨迹服务已停止，重启百度天工轨迹服务");
            BaiduIotTrackManager.getInstance().startTracking(getApplicationContext(), entityName);
        } else {
            Logger.info(TAG, "百度天工轨迹服务正在运行中");
        }
    }

    private void stopTrackingAndStopSelf() {
        Logger.info(TAG, ">> 关闭轨迹上传服务");
        BaiduIotTrackManager.getInstance().stopTracking();
        stopSelf();
    }

    /**
     * 定时检测是否需要上传数据，如果需要则上传数据
     */
    public void startPeriodicOrderCheck() {
        // Guards against a second timer when start commands repeat.
        if (uploadTimer == null) {
            uploadTimer = new Timer();
            TimerTask uploadTask = new TimerTask() {
                public void run() {
                    // 先读取本地存储的订单集合
                    HashMap<String, Order> orders = OrderTrackingController.getInstance().getOrders(BaiduIotMonitorService.this);
                    if (orders == null || orders.size() == 0) {
                        Logger.info(TAG, "无需要上传位置的订单，关闭服务");
                        // 没有需要定位的订单，暂停定时器和服务。
                        stopTrackingAndStopSelf();
                    } else {
                        // 检测定位服务是否开启，如未启动则会重新启动定位服务
                        checkLocationService();
                        ensureTrackServiceRunning();
                    }
                }
            };
            // Delay 0 runs the first check at once, then every UPLOAD_INTERVAL_MS on the timer's
            // own background thread.
            uploadTimer.schedule(uploadTask, 0, UPLOAD_INTERVAL_MS);
        }
    }




}
