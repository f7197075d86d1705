/*
 * Keeps one shared wrapper around the Baidu location client, which asks for a fix every 10 seconds
 * in high-accuracy mode with GPS on and coordinates in gcj02. Fixes arrive on the inner
 * LocationReceiver, which drops failed or invalid ones and stores the rest in lastLocation.
 * getLastLocation returns that raw fix, while getReportLocation passes it through
 * CoordinateConverter2 and wraps the result in an Android Location. Callers get the object through
 * getInstance and must call startLocation before any fix is cached; stopLocation pauses updates.
 */
package com.iss.lec.common.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.iss.ua.common.util.log.Logger;

import java.util.Map;

/**
 * GPS定位服务
 */
public class GpsLocationHelper  {

    /**
     * double 最小值
     */
    public static final double MIN_DOUBLE = Double.MIN_VALUE;
    /**
     * 定位sdk 坐标类型 gcj02
     */
    private static final String COORD_TYPE = "gcj02";
    /**
     * 日志TAG
     */
    private static final String TAG = "ReportOrderGPSLocationUtil";
    /**
     * 60 秒
     */
    private static final int TIMEOUT_MS = 60 * 1000;
    /**
     * Created once by getInstance; the Context given on that first call is used for every later
     * client, and contexts passed on later calls are ignored.
     */
    private static GpsLocationHelper instance = null;
    private Context context = null;
    private LocationReceiver locationListener = null;
    /**
     * Replaced on each startLocation call; it is null until the first one, which isStarted reports
     * as not started.
     */
    private LocationClient locationClient;
    /**
     * 当前上报点
     */
    private BDLocation lastLocation = null;

    private GpsLocationHelper(Context context) {
        this.context = context;
    }

    /**
     * 获取单例，首次调用时初始化地图sdk
     */
    public static synchronized GpsLocationHelper getInstance(Context context) {
        // The check and the SDK initialisation run under the class lock, so
        // SDKInitializer.initialize runs only on the call that creates the instance.
        if (instance == null) {
            instance = new GpsLocationHelper(context);
            SDKInitializer.initialize(context);
        }
        return instance;
    }

    /**
     * 缓存定位信息
     */
    private void cacheLocation(BDLocation bdLocation) {
        Logger.debug("定位sdk 定位到新位置：cachLocation", new String[0]);
        lastLocation = bdLocation;
    }

    /**
     * 是否是同一个位置
     */
    private synchronized boolean isSameLocation(BDLocation oldLocation, BDLocation newLocation) {
        boolean isEquals = false;
        if (oldLocation != null && newLocation != null) {
            Logger.info("oldLocation (" + oldLocation.getLongitude() + "," + oldLocation.getLatitude() + "） >> newLocation \uFF08" + newLocation.getLongitude() + "," + newLocation.getLatitude() + ")", new String[0]);
            if (oldLocation.getLatitude() == newLocation.getLatitude() && oldLocation.getLongitude() == newLocation.getLongitude()) {
                Logger.info(TAG, new String[]{"存在相同的位置，不添加到位置池"});
                isEquals = true;
            } else {
                isEquals = false;
            }
        } else {
            Logger.info("isSameLocation> oldLocation is null:" + (oldLocation == null) + "\t newLocation is null: " + (newLocation == null), new String[0]);
        }
        return isEquals;
    }

    /**
     * 无效坐标
     */
    private boolean isInvalidLocation(BDLocation bdLocation) {
        // A fix is rejected only when both coordinates equal Double.MIN_VALUE, the smallest
        // positive double; a fix with just one coordinate at that value is kept.
        return bdLocation.getLatitude() == MIN_DOUBLE && bdLocation.getLongitude() == MIN_DOUBLE;
    }

    /**
     * 开始采集任务的GPS
     */
    public void startLocation() {
        if (locationListener == null) {
            locationListener = new LocationReceiver();
        }
        // Stopping and unregistering the previous client first keeps a repeated call from leaving
        // two clients feeding the same listener.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        //设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setPriority(3);
        // Scan span is in milliseconds, so 10 * 1000 asks for a new fix every 10 seconds.
        option.setScanSpan(10 * 1000);
        option.setOpenGps(true);
        option.setCoorType(COORD_TYPE);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 获取上报数据
     */
    public Location getReportLocation() {
        Logger.info(">> getReportLocation 开始", new String[0]);
        // Returns null when no fix is cached yet, when the converter gives no map or lacks the lon
        // or lat key, or when conversion throws; the exception is logged, not rethrown.
        if (lastLocation != null) {
            try {
                Map<String, Double> correctMap = CoordinateConverter2.correctCoordinate(lastLocation.getLongitude(), lastLocation.getLatitude());
                if (correctMap != null && correctMap.containsKey("lon") && correctMap.containsKey("lat")) {
                    // Only longitude and latitude are set; the GPS provider name just labels the
                    // Location, and accuracy, time and altitude are not copied from the Baidu fix.
                    Location location = new Location(LocationManager.GPS_PROVIDER);
                    location.setLongitude(correctMap.get("lon"));
                    location.setLatitude(correctMap.get("lat"));
                    return location;
                }
            } catch (Exception e) {
                Logger.error(TAG, new String[]{"getReportLocation Exception:" + e.getMessage()});
            }
        }
        return null;
    }

    /**
     * 停止GPS
     */
    public void stopLocation() {
        // The client and its listener stay registered, so a later startLocation builds a fresh
        // client rather than restarting this one.
        if (locationClient != null){
            locationClient.stop();
        }
    }

    /**
     * 获取上一次定位成功点
     */
    public BDLocation getLastLocation() {
        return lastLocation;
    }

    public boolean isStarted(){
        return locationClient != null ? locationClient.isStarted():false;
    }

    /**
     * 定位服务监听器
     */
    public class LocationReceiver implements BDLocationListener {

        /**
         * Any loc type other than the three error cases checked here is treated as a fix and
         * cached unless isInvalidLocation rejects it; on every failure lastLocation keeps the
         * previous fix.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //服务端定位失败
            if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
                Logger.error(new String[]{"服务端网络定位失败"});
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                //网络不同导致定位失败，请检查网络是否通畅
                Logger.error(new String[]{"网络不同导致定位失败，请检查网络是否通畅"});
            } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                //无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机
                Logger.error(new String[]{"无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机"});
            } else {//定位成功
                if (isInvalidLocation(bdLocation)) {
                    Logger.error(new String[]{"未开启GPS 获取位置权限。"});
                } else {
                    cacheLocation(bdLocation);
                }
            }
        }
    }
}
