/*
 * Wraps one Baidu IoT TrackClient behind a lazily created singleton. Credentials and the endpoint
 * are read from the app manifest's meta-data, and the client is built only when that load
 * succeeds. Its locator pulls fixes from GpsLocationHelper. The monitor service calls
 * initTrackClient, then createEntity, then startTracking. stopTracking clears the client only when
 * the library reports a successful stop, so the next init builds a fresh one. Helpers format the
 * carrier and belong tags used as entity name and description, and scan the running-services list.
 */
package com.iss.lec.common.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;

import com.baidu.iot.GeoLocator;
import com.baidu.iot.OnEntityListener;
import com.baidu.iot.OnStartTraceListener;
import com.baidu.iot.OnStopTraceListener;
import com.baidu.iot.TrackClient;
import com.baidu.iot.TrackModel;
import com.iss.ua.common.util.log.Logger;

import java.util.List;

/**
 * 百度IOT轨迹服务管理类
 */


public class BaiduIotTrackManager {
    public static final int DEFAULT_TIMEOUT_MS = 10000;
    private static final String CONFIG_TAG = "BaiduIotServicesConfig";
    public static final String INTENT_ENTITY_NAME_KEY = "intentEntityName"; // !< 传递entityName的key
    public static final String INTENT_ENTITY_DESC_KEY = "intentEntityDesc"; // !< 传递entityDesc的key

    private static BaiduIotTrackManager instance;

    /**
     * Null until initTrackClient succeeds, and null again after a successful stop; every use
     * either checks it or rebuilds it first.
     */
    private TrackClient trackClient;
    /**
     * These static config values are filled by initParameters and reused by every later client
     * build and TrackModel.
     */
    private static int envId;                                        // !< 进行网络请求的环境id
    private static String accessKey;                                // !< 开发者的ak
    private static String secretKey;
    private static String brokerUrl;                                // mqtt服务地址
    private static String userName; // （必须）用户名
    private static String userPassword; // （必须）密码
    private static String userUuid;        // （必须）开发者为一个客户端自定义的唯一编号。
    private static final int GATHER_INTERVAL = 30;            // 上传的时间间隔
    private TrackModel trackModel;
    /**
     * Becomes true only when all seven values are read and non-empty. A partial config leaves it
     * false, so the next init rereads the manifest.
     */
    private static boolean configLoaded = false;
    private static final String ENV_ID_META_KEY = "IOT_ENV_ID";
    private static final String AK_META_KEY = "BAIDU_IOT_AK";
    private static final String SK_META_KEY = "BAIDU_IOT_SK";
    private static final String BROKER_URL_META_KEY = "BAIDU_IOT_BROKER_URL";
    private static final String USER_NAME_META_KEY = "BAIDU_IOT_USER_NAME";
    private static final String USER_PWD_META_KEY = "BAIDU_IOT_USER_PWD";
    private static final String USER_UUID_META_KEY = "BAIDU_IOT_USER_UUID";
    private static final String CARRIER_TAG_FORMAT = "CARRIER_%s";
    private static final String BELONG_TAG_FORMAT = "belong_%s";
    /**
     * Fully qualified name of the monitor service, matched against running services by
     * isTrackServiceRunning.
     */
    private static final String SERVICE_CLASS_NAME = BaiduIotMonitorService.class.getPackage().getName() + "." +
            BaiduIotMonitorService.class.getSimpleName();

    private BaiduIotTrackManager() {
    }

    public static BaiduIotTrackManager getInstance() {
        if (instance == null) {
            instance = new BaiduIotTrackManager();
        }
        return instance;
    }


    private boolean initParameters(Context context) {
        boolean result = true;
        //保证初始化一次
        if (configLoaded) {
            Logger.info("initParameter 已经初始化参数，不重复初始化");
        } else {
            try {
                //获取AndroidMainfest中的参数
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                // With no meta-data bundle nothing is read: result stays true and configLoaded
                // stays false.
                if (null != appInfo.metaData) {
                    // Bundle.getInt returns 0 for a missing key, which the check below treats as
                    // unset.
                    envId = appInfo.metaData.getInt(ENV_ID_META_KEY);
                    accessKey = appInfo.metaData.getString(AK_META_KEY);
                    secretKey = appInfo.metaData.getString(SK_META_KEY);
                    brokerUrl = appInfo.metaData.getString(BROKER_URL_META_KEY);
                    userName = appInfo.metaData.getString(USER_NAME_META_KEY);
                    userPassword = appInfo.metaData.getString(USER_PWD_META_KEY);
                    userUuid = appInfo.metaData.getString(USER_UUID_META_KEY);
                    //检查是否存在参数未填写
                    if (0 == envId || TextUtils.isEmpty(accessKey) ||
                            TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(brokerUrl) ||
                            TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPassword) || TextUtils.isEmpty(userUuid)) {
                        Logger.error(CONFIG_TAG, "initParameter,检测配置参数有未配置项");
                        result = false;
                    } else {
                        //已经获取到有效值
                        configLoaded = true;
                    }
                }
            } catch (Exception ex) {
                Logger.error(CONFIG_TAG, "initParameter error" + ex.getMessage());
                result = false;
            }
        }
        return result;
    }

    public String getCarrierTag(String userId) {
        // Example: userId "42" gives "CARRIER_42"; a null userId gives "CARRIER_null".
        return String.format(CARRIER_TAG_FORMAT, userId);
    }

    /**
     * 初始化百度物联网轨迹服务
     *
     * @param context
     */
    public void initTrackClient(Context context) {
        // Builds the client at most once until stopTracking clears it. A failed parameter load
        // leaves it null.
        if (trackClient == null) {
            if (initParameters(context)) {
                Logger.info("initTrackClient 初始化百度天工");
                trackClient = new TrackClient(context, accessKey, secretKey, envId, new GeoLocator() {
                    @Override
                    public Location getLocation() {
                        // Each gather asks the GPS helper for its current report location, using
                        // the context captured by the init that built this client.
                        return GpsLocationHelper.getInstance(context.getApplicationContext()).getReportLocation();
                    }
                });
                trackClient.setGatherInterval(GATHER_INTERVAL);  //设置定位上传位置的时间间隔
            }
        } else {
            Logger.info("TrackClient 不为空不需要重新创建");
        }
    }


    /**
     * 开启百度IOT服务上传轨迹 需要确保初始化百度天工后再调用
     *
     * @param context
     */
    public void startTracking(Context context, String entityName) {
        // Precondition: the manifest config must be valid, since the call below needs a built
        // client.
        if (trackClient == null) {
            initTrackClient(context.getApplicationContext());
        }
        // A fresh model is made on every call, replacing the one resumeTracking would reuse.
        trackModel = new TrackModel(this.brokerUrl, this.userName, this.userPassword, this.userUuid, entityName);
        // Both callbacks only log; the status code and pushed message are not acted on.
        trackClient.startTracking(trackModel, new OnStartTraceListener() {/*设置开启轨迹上传服务回调函数*/

            @Override
            public void onTraceCallback(int status, String message) {

                Logger.info("开启轨迹服务回调接口消息 [消息编码 : " + status + "，消息内容 : " + message + "]");
            }

            @Override
            public void onTracePushCallback(byte biz, String message) {
                Logger.info("onTracePushCallback [消息结果 : " + biz + "，消息内容 : " + message + "]");
            }

        });
    }


    /**
     * 创建百度天工实体，使用该接口需要确保实体名称唯一性
     *
     * @param entityName
     * @param entityDesc
     * @param listener   创建实体的回调函数
     */
    public void createEntity(String entityName, String entityDesc, OnEntityListener listener) {
        Logger.info(CONFIG_TAG, "开始执行百度天工创建实体方法");
        // Without a client the request is dropped and the listener is never called.
        if (trackClient != null) {
            trackClient.createEntity(entityName, entityDesc, listener);
        }
    }

    public String getBelongTag(String belong) {
        // Example: belong "A1" gives "belong_A1".
        return String.format(BELONG_TAG_FORMAT, belong);
    }


    public void stopTracking() {
        if (trackClient != null) {
            trackClient.stopTracking(new OnStopTraceListener() {/*设置停止轨迹上传服务回调函数*/
                @Override
                public void onStopTraceSuccess() {/*成功停止轨迹上传服务回调*/
                    Logger.info(CONFIG_TAG, "onStopTraceSuccess()");
                    // Clearing the client only on success lets initTrackClient build a new one
                    // later. After a failed stop the old client stays in place.
                    trackClient = null;
                }

                @Override
                public void onStopTraceFailed(int err, String message) {/*失败停止轨迹上传服务回调*/
                    if (!TextUtils.isEmpty(message)) {
                        Logger.error(CONFIG_TAG, "onStopTraceFailed:" + message);
                    }
                }
            });
        }
    }


    /**
     * 恢复跟踪上传位置
     *
     * @param context
     * @param entityName
     */
    public void resumeTracking(Context context, String entityName) {
        // initTrackClient does nothing when a client exists, so the current one is reused.
        initTrackClient(context);
        // Reuses the last model when one exists, in which case the entityName argument is ignored.
        if (trackModel == null)
            trackModel = new TrackModel(this.brokerUrl, this.userName, this.userPassword,
                    this.userUuid, entityName);
        trackClient.startTracking(trackModel);
    }

    public boolean isTrackServiceRunning(Context context) {
        return isServiceWorking(context, SERVICE_CLASS_NAME);
    }


    /**
     * 判断服务是否开启
     *
     * @return
     */
    public boolean isServiceWorking(Context context, String serviceName) {
        Logger.info("Check isServiceWork: " + serviceName);
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 180 running services; a service beyond that count reads as not running.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(180);
        if (runningService.size() > 0) {
            for (int i = 0; i < runningService.size(); i++) {
                // Exact, case-sensitive match on the component's class name.
                if (runningService.get(i).service.getClassName().toString().equals(serviceName)) {
                    isWork = true;
                    break;
                }
            }
        }
        return isWork;
    }
}
