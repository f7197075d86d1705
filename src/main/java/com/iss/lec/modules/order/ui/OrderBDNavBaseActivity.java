/*
 * Abstract base for order screens that navigate to an order's loading or unloading point using
 * Baidu navigation. onCreate starts the shared location helper, whose callbacks keep currentLatLng
 * up to date. On its first call, navigateTo only initializes the navigation engine with a cache
 * directory on external storage; initSuccess then calls navigateTo again. That second pass builds
 * start and end route nodes and launches route planning, and the planning callback opens
 * OrderMapActivity. routeJumped keeps the map screen from opening twice and is reset on each
 * navigateTo, on planning failure and on resume.
 */
package com.iss.lec.modules.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.common.util.LocationListener;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 包含有对百度导航的操作
 */
public abstract class OrderBDNavBaseActivity extends LecAppBaseFragmentActivity<Order> implements LocationListener {
    /**
     * 百度地图存储根路径。
     */
    private String cacheRoot = null;

    /**
     * Cleared by onLocationFailed, so a stale fix is not used after a failed location.
     */
    private LatLng currentLatLng;
    /**
     * 定位帮助类
     */
    private LocationHelper locationHelper;

    /**
     * 标识是否已跳转到导航界面，避免重复打开。
     */
    private boolean routeJumped = false;

    /**
     * Set only in initSuccess, so after a failed init the next navigateTo tries initialization
     * again.
     */
    private boolean navInitialized = false;

    /**
     * A path relative to cacheRoot. It is created by ensureCacheDir and passed to the engine's
     * init.
     */
    private static final String NAV_CACHE_DIR = "iss/lecapp/baidumapnav";


    /**
     * 开始导航
     */
    private void startRoutePlan(LatLng start, LatLng end, String endAddr) {
        // Both nodes use BD09LL, so the start and end coordinates must be in that type.
        showProgress(R.string.str_bd_nav_loading);
        BNRoutePlanNode.CoordinateType coordType = BNRoutePlanNode.CoordinateType.BD09LL;
        BNRoutePlanNode sNode = new BNRoutePlanNode(start.longitude, start.latitude, getString(R.string.str_my_loaction), null, coordType);
        BNRoutePlanNode eNode = new BNRoutePlanNode(end.longitude, end.latitude, endAddr, null, coordType);
        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);
            // The callback keeps the start node so it can be handed to the map screen.
            BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new RoutePlanCallback(sNode));
        }
    }

    public class RoutePlanCallback implements BaiduNaviManager.RoutePlanListener {
        private BNRoutePlanNode routePlanNode = null;

        public RoutePlanCallback(BNRoutePlanNode node) {
            routePlanNode = node;
        }


        @Override
        public void onJumpToNavigator() {
            // A second jump while the flag is set is ignored, so the map screen opens at most once
            // per navigateTo.
            if (routeJumped) {
                Logger.i("已经规划路径成功，不重新打开导航界面");
                return;
            }
            routeJumped = true;
            Intent intent = new Intent(OrderBDNavBaseActivity.this, OrderMapActivity.class);
            Bundle bundle = new Bundle();
            // The start node is passed to OrderMapActivity under the key "routePlanNode".
            bundle.putSerializable("routePlanNode", routePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);
            dismissProgress();
        }

        @Override
        public void onRoutePlanFailed() {
            // Clearing the flag allows a later attempt to open the map screen.
            routeJumped = false;
            dismissProgress();
            showToast(R.string.str_bd_nav_error);
        }
    }

    /**
     * 初始化导航
     */
    private void initNavigator(final int navType, final Order order) {
        // Without mounted external storage there is no cache root, so navigation cannot start and
        // navInitialized stays false.
        if (!ensureCacheDir()) {
            Logger.e(">> 百度导航, 初始化导航缓存目录失败。");
            dismissProgress();
            return;
        }
        BaiduNaviManager.getInstance().init(OrderBDNavBaseActivity.this, cacheRoot, NAV_CACHE_DIR,
                new BaiduNaviManager.NaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        // A status of 0 is logged as key success; nothing else depends on the
                        // status.
                        Logger.d((status == 0 ? ">> 百度导航 key校验成功!" : ">> 百度导航 key校验失败, " + msg));
                    }

                    @Override
                    public void initStart() {
                        Logger.d(">> 百度导航引擎初始化开始");
                    }

                    @Override
                    public void initSuccess() {
                        Logger.d(">> 百度导航 引擎初始化成功");
                        // 初始化导航成功
                        applyNaviSettings();
                        navInitialized = true;
                        // 启动导航
                        navigateTo(navType, order);
                    }

                    @Override
                    public void initFailed() {
                        Logger.d(">> 百度导航引擎初始失败");
                        dismissProgress();
                    }
                }, null, null, null);
    }

    /**
     * 获取sd卡外部存储根路径。
     */
    private String getStorageRoot() {
        String state = Environment.getExternalStorageState();
        String rootPath = null;
        // Returns null when the media is not mounted, which makes ensureCacheDir fail.
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            rootPath = Environment.getExternalStorageDirectory().toString();
        }
        return rootPath;
    }

    /**
     * 确保缓存目录存在。
     *
     * @return 确保缓存目录存在 true， 否则false。
     */
    private boolean ensureCacheDir() {
        boolean flag = false;
        this.cacheRoot = getStorageRoot();
        if (this.cacheRoot != null) {
            File cacheFolder = new File(cacheRoot, NAV_CACHE_DIR);
            // Missing directories are created. An exception during creation makes the method
            // return false.
            if (!cacheFolder.exists()) {
                try {
                    cacheFolder.mkdirs();
                } catch (Exception ex) {
                    Logger.e("初始化导航缓存文件夹失败" + ex.getMessage());
                    return flag;
                }
            }
            flag = true;
        }
        return flag;
    }

    /**
     * 地图参数设置.
     */
    private void applyNaviSettings() {
        // 是否在路况条上显示拥堵长度.
        BNaviSettingManager.setShowTotalRoadConditionBar(1);

        // 导航语音模式.
        BNaviSettingManager.setVoiceMode(1);

        // 实时路况显示.
        BNaviSettingManager.setRealRoadCondition(1);

    }

    /**
     * A type of 0 targets the loading point; any other value targets the receiving point.
     */
    public void navigateTo(int type, Order order) {
        showProgress(R.string.str_bd_nav_init);
        if (!navInitialized) {
            // 首次启动必须初始化
            initNavigator(type, order);
            return;
        }
        // Reset so that the new planning run may open the map screen.
        routeJumped = false;
        String endAddr = null;
        // May return null, which also restarts location. In that case no route is planned and only
        // the progress dialog is dismissed below.
        LatLng mStartPoint = currentLocation();
        LatLng mEndPoint = null;
        Double lat, lng;
        if (type == 0) {
            // 装货点
            lat = NumberFormatUtils.parseDoubleSafely(order.getGoodsLat);
            lng = NumberFormatUtils.parseDoubleSafely(order.getGoodsLng);
            // endAddr stays null when the quotation or its source goods are missing. Otherwise it
            // is the region address followed by the detail address.
            if (order.quotation != null && order.quotation.sourceGoods != null) {
                endAddr = order.quotation.sourceGoods.startAddr + order.sendAddDetail;
            }
        } else {
            lat = NumberFormatUtils.parseDoubleSafely(order.receiveGoodsLat);
            lng = NumberFormatUtils.parseDoubleSafely(order.receiveGoodsLng);
            if (order.quotation != null && order.quotation.sourceGoods != null) {
                endAddr = order.quotation.sourceGoods.endAddr + order.receiveAddDetail;
            }
        }
        // Null or zero coordinates count as missing: a stored latitude of "0" gives 0.0, so no end
        // point is set and the location error toast is shown.
        if (lat != null && lat.doubleValue() != 0 && lng != null && lng.doubleValue() != 0) {
            mEndPoint = new LatLng(lat, lng);
        }

        // 进入导航
        if (mStartPoint != null) {
            if (mEndPoint != null) {
                startRoutePlan(mStartPoint, mEndPoint, endAddr);
                return;

            } else {
                Logger.e("OrderListActivity> 目的地 经纬度为空，无法导航 ~");
                showToast(R.string.str_get_device_location_error_2);
            }
        }
        // Reached when either the start point or the end point is missing.
        dismissProgress();
    }

    /**
     * 定位一次，目的是获取位置，操作导航
     */
    @Override
    public void onLocationReceived(BDLocation bdLocation) {
        // A null location is ignored, and the last fix is kept.
        if (bdLocation != null) {
            currentLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        }
    }

    /**
     * 返回当前位置，尚无位置时重新开始定位
     */
    public LatLng currentLocation() {
        // No fix yet, so the user is told and location is restarted; the caller still gets null
        // this time.
        if (currentLatLng == null) {
            showToast(R.string.str_get_device_location_error);
            if (locationHelper != null) {
                locationHelper.startDefaultLocation();
            }
        }
        return currentLatLng;
    }

    @Override
    public void onLocationFailed() {
        currentLatLng = null;
    }

    @Override
    public void onLocationInvalid() {
        Logger.e(">> 未开启允许获取位置信息。");
    }

    /**
     * 地图初始化方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());

        // The helper is a shared instance, and its callback is pointed at this screen.
        locationHelper = LocationHelper.getInstance(getApplicationContext());
        locationHelper.setCallback(this);
        locationHelper.startDefaultLocation();
    }

    /**
     * Takes the shared location helper back and locates again: another screen of this kind may
     * have taken its callback and stopped it since onCreate.
     */
    protected void refreshNavigation() {
        locationHelper.setCallback(this);
        locationHelper.startDefaultLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location and then detaches only this screen's callback.
        if (locationHelper != null) {
            locationHelper.stopLocation();
            locationHelper.clearCallback(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the map screen allows the next route plan to open it again.
        routeJumped = false;
    }
}
