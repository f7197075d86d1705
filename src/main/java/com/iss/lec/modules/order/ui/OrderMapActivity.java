/*
 * Runs the turn-by-turn navigation screen and passes each lifecycle, configuration, key and back
 * event to one of two navigation APIs. useNaviCommonModule picks between the common module created
 * in onCreate and the BNRouteGuideManager singleton. onCreate builds the view, reads the
 * destination node from the intent and queues a delayed MSG_SHOW_LAYER. MapHandler receives that
 * message later and calls showDestinationLayer, which draws a marker at the destination.
 * navigationListener finishes the activity when guidance ends. onDestroy drops every queued
 * message before the navigation engine is torn down.
 */
package com.iss.lec.modules.order.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviCommonModule;
import com.baidu.navisdk.adapter.NaviModuleFactory;
import com.iss.lec.R;
import com.iss.ua.common.util.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OrderMapActivity extends Activity implements BaiduMap.OnMapTouchListener {
	
	public static final String ROUTE_PLAN_NODE_KEY = "routePlanNode";
    private static final int MSG_SHOW_LAYER = 1;
    private static final int MSG_HIDE_LAYER = 2;
    private static final int MSG_RESET_END_NODE = 3;
    private static final String MODULE_RET_KEY = "module.ret";

    private static final String TAG = OrderMapActivity.class.getSimpleName();

    /**
     * Filled from the "routePlanNode" extra in onCreate and stays null when that extra is absent;
     * showDestinationLayer then adds no marker.
     */
    private BNRoutePlanNode routeNode = null;
    /**
     * destLongitude and destLatitude are copied from routeNode by showDestinationLayer and read by
     * the MSG_RESET_END_NODE branch, so both are 0.0 until the layer has been shown once.
     */
    private double destLongitude;
    private double destLatitude;
    private String destName;

	private BaiduNaviCommonModule naviCommonModule = null;
	/**
	 * Only read, never changed here, so every forwarding method below must keep the same if/else
	 * split to keep both paths consistent.
	 */
	private boolean useNaviCommonModule = true;
    @Override
    public void onBackPressed() {
        if (useNaviCommonModule) {
            if (naviCommonModule != null) {
                naviCommonModule.onBackPressed(false);
            }
        } else {
            BNRouteGuideManager.getInstance().onBackPressed(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (useNaviCommonModule) {
            if (naviCommonModule != null) {
                naviCommonModule.onConfigurationChanged(newConfig);
            }
        } else {
            BNRouteGuideManager.getInstance().onConfigurationChanged(newConfig);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapHandler = new MapHandler(this);

        if (android.os.Build.VERSION.SDK_INT >= 11) {
        }
        View view = null;

        if (useNaviCommonModule) {
            // The factory may return null; then no content view is set, and the null checks in the
            // lifecycle methods skip all forwarding.
            naviCommonModule = NaviModuleFactory.getNaviModuleManager().getNaviCommonModule(
                    0, this, 5, navigationListener);
            if (naviCommonModule != null) {
                naviCommonModule.onCreate();
                view = naviCommonModule.getView();
            }
        } else {
            view = BNRouteGuideManager.getInstance().onCreate(this, navigationListener);
        }
        if (view != null) {
            setContentView(view);
        }
        // 获取传递过来的终点信息
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                routeNode = (BNRoutePlanNode) extras.getSerializable(ROUTE_PLAN_NODE_KEY);
            }
        }
        // 显示目的地的Layer
        if (mapHandler != null) {
            // The destination layer is shown 5000 ms later through MapHandler rather than at once;
            // onDestroy clears this message so it cannot run after teardown.
            mapHandler.sendEmptyMessageDelayed(MSG_SHOW_LAYER, 5000);
        }
    }

    /**
     * Passed to whichever navigation API is active: it only logs actions, and onNaviGuideEnd
     * closes this activity.
     */
    private BNRouteGuideManager.OnNavigationListener navigationListener = new BNRouteGuideManager.OnNavigationListener() {
        @Override
        public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
            // An actionType of 0 is logged as arrival at the destination.
            if (actionType == 0) {
                Log.i(TAG, "notifyOtherAction actionType = " + actionType + ",导航到达目的地！");
            }
            Log.i(TAG, "actionType:" + actionType + "arg1:" + arg1 + "arg2:" + arg2 + "obj:" + obj.toString());
        }

        public void onNaviGuideEnd() {
            OrderMapActivity.this.finish();
        }
    };

    @Override
    public void onDestroy() {
        if (mapHandler != null) {
            // A null token removes every pending message, so the delayed MSG_SHOW_LAYER cannot
            // reach the guide manager after the screen is gone.
            mapHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (useNaviCommonModule) {
            if (naviCommonModule != null) {
                naviCommonModule.onDestroy();
            }
        } else {
            BNRouteGuideManager.getInstance().onDestroy();
        }
    }

    /**
     * Constants for the key-forwarding exchange in onKeyDown: the action id given to
     * setModuleParams and the Bundle keys that carry the key code and the event.
     */
    private interface KeyParams {
        public static final int KEY_DOWN_ACTION = 1;
        public static final String KEY_CODE = "keyCode";
        public static final String EVENT_KEY = "event";
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The key goes to the module in a Bundle, and the module's answer is read back from that
        // same Bundle under MODULE_RET_KEY. A stored true means the key was consumed. A missing or
        // false value falls through to default handling. A non-Boolean value throws
        // ClassCastException, which is logged before the default path runs.
        if (useNaviCommonModule && naviCommonModule != null) {
            Bundle modulePara = new Bundle();
            modulePara.putInt(KeyParams.KEY_CODE, keyCode);
            modulePara.putParcelable(KeyParams.EVENT_KEY, event);
            naviCommonModule.setModuleParams(KeyParams.KEY_DOWN_ACTION, modulePara);
            try {
                Boolean ret = (Boolean) modulePara.get(MODULE_RET_KEY);
                if (ret != null) {
                    boolean isConsumed = ret.booleanValue();
                    if (isConsumed) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Logger.e("Exception:" + e.getMessage(), new String[0]);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (useNaviCommonModule) {
            if (naviCommonModule != null) {
                naviCommonModule.onPause();
            }
        } else {
            BNRouteGuideManager.getInstance().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (useNaviCommonModule) {
            if (naviCommonModule != null) {
                naviCommonModule.onResume();
            }
        } else {
            BNRouteGuideManager.getInstance().onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (useNaviCommonModule) {
            if (naviCommonModule != null) {
                naviCommonModule.onStart();
            }
        } else {
            BNRouteGuideManager.getInstance().onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (useNaviCommonModule) {
            if (naviCommonModule != null) {
                naviCommonModule.onStop();
            }
        } else {
            BNRouteGuideManager.getInstance().onStop();
        }
    }

    private MapHandler mapHandler = null;

    /**
     * Static and holding the activity only through a WeakReference, so a queued message does not
     * keep the activity alive; messages that arrive after the activity is collected are ignored.
     */
    static class MapHandler extends Handler {

        private WeakReference<OrderMapActivity> activityRef;

        public MapHandler(OrderMapActivity activity) {
            this.activityRef = new WeakReference<OrderMapActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderMapActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == MSG_SHOW_LAYER) {
                    activity.showDestinationLayer();
                } else if (msg.what == MSG_HIDE_LAYER) {
                    BNRouteGuideManager.getInstance().showCustomizedLayer(false);
                } else if (msg.what == MSG_RESET_END_NODE) {
                    // Moves the navigation end point to the stored destination, using BD09LL
                    // coordinates.
                    BNRouteGuideManager.getInstance().resetEndNodeInNavi(
                            new BNRoutePlanNode(activity.destLongitude, activity.destLatitude, activity.destName, null,
                                    BNRoutePlanNode.CoordinateType.BD09LL));
                }
            }
        }
    }

    /**
     * Builds a one-item custom layer with the locate icon at routeNode's position and saves the
     * coordinates for later end-node resets. It then turns the layer on. With a null routeNode the
     * layer is still switched on, but no new items are set.
     */
    public void showDestinationLayer() {
        List<BNRouteGuideManager.CustomizedLayerItem> items = new ArrayList<BNRouteGuideManager.CustomizedLayerItem>();
        if (routeNode != null) {
            destLatitude = routeNode.getLatitude();
            destLongitude = routeNode.getLongitude();
            items.add(new BNRouteGuideManager.CustomizedLayerItem(routeNode.getLongitude(), routeNode.getLatitude(), routeNode.getCoordinateType(),
                    getResources().getDrawable(R.drawable.ic_locate_position), 1));
            BNRouteGuideManager.getInstance().setCustomizedLayerItems(items);
        }
        BNRouteGuideManager.getInstance().showCustomizedLayer(true);
    }

    @Override
    public void onTouch(MotionEvent event) {}
}
