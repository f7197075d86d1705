/*
 * Runs the main screen: a row of tabs above a single content container. Every tab click goes
 * through switchTab. The order, me and quotation tabs need a stored login token, the find-goods
 * tab opens a separate activity, and the remaining tabs let showTab swap fragments that are
 * created once and then hidden or shown, so each keeps its state. A statistics request fills the
 * count badges and stores the permission map that fragmentForTab checks, then messages the home
 * and me fragments. A receiver registered in onCreate and removed in onDestroy lets broadcasts
 * trigger a statistics reload or a push client id upload.
 */
package com.iss.lec.modules.home.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.iss.lec.R;
import com.iss.lec.common.cache.CacheSettings;
import com.iss.lec.common.intf.ui.ClientIdHelper;
import com.iss.lec.common.intf.ui.ResultErrorHandler;
import com.iss.lec.common.services.OrderTrackingController;
import com.iss.lec.modules.account.flow.AccountNavigator;
import com.iss.lec.modules.goodssource.ui.FindSourceGoodsActivity;
import com.iss.lec.modules.me.ui.MeFragment;
import com.iss.lec.modules.orderassign.ui.OrderAssignFragment;
import com.iss.lec.modules.quotation.ui.QuotationFragment;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.Statistic;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.component.crash.CrashReporter;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.biz.PermissionUtil;
import com.iss.ua.common.intf.ui.BaseFragmentActivityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.app.StatusBarUtil;

import java.util.Map;

public class MainActivity extends BaseFragmentActivityV2<Entity> {

    private static final String TAG = "MainActivity";
    private static final int TAB_FIND_GOODS_ID = R.id.tv_main_tab_find_goods;
    public static final int TAB_HOME_ID = R.id.tv_main_tab_home;
    private static final int TAB_QUOTATION_ID = R.id.tv_main_tab_quotation;
    public static final int TAB_ORDER_ID = R.id.tv_main_tab_order;
    private static final int TAB_ME_ID = R.id.tv_main_tab_me;
    /**
     * Milliseconds allowed between two back presses for the second one to close the screen; see
     * onBackPressed.
     */
    private static final long BACK_EXIT_INTERVAL = 3000;
    /**
     * Intent extra read in onCreate to choose the first tab. Its value must be a tab view id such
     * as TAB_HOME_ID or TAB_ORDER_ID, not a position, because it is passed straight to
     * findViewById.
     */
    public static final String TAB_IDX_EXTRA = "com.iss.lec.TAB_IDX";

    /**
     * Each tab's click attribute names switchTab as its handler, so that method's name and View
     * parameter must stay as they are.
     */
    @ViewInject(id = R.id.tv_main_tab_home, click = "switchTab")
    private TextView homeTab;
    @ViewInject(id = R.id.tv_main_tab_quotation, click = "switchTab")
    private TextView quotationTab;
    @ViewInject(id = R.id.tv_main_tab_order, click = "switchTab")
    private TextView orderTab;
    @ViewInject(id = R.id.tv_main_tab_me, click = "switchTab")
    private TextView meTab;
    @ViewInject(id = R.id.tv_main_tab_find_goods, click = "switchTab")
    private TextView findGoodsTab;
    /**
     * Count badges, hidden or shown by statisticCallback after each successful statistics load.
     */
    @ViewInject(id = R.id.tv_new_quotation_count)
    private TextView newQuotationCount;
    @ViewInject(id = R.id.tv_new_order_count)
    private TextView newOrderCount;
    @ViewInject(id = R.id.tv_new_assign_order_count)
    private TextView newAssignOrderCount;
    private FragmentManager fragmentManager;
    /**
     * The fragment now shown in fl_main_content. It is null until the first showTab, which is why
     * that first call adds the fragment without hiding anything.
     */
    private Fragment currentFragment;
    /**
     * Tab fragments are created on first use in fragmentForTab and then kept, so returning to a
     * tab reuses the same instance.
     */
    private HomeFragment homeFragment;
    private OrderAssignFragment orderAssignFragment;
    private QuotationFragment quotationFragment;
    /**
     * Latest push id upload task, cancelled in onDestroy; it stays null when no upload request
     * could be built.
     */
    private DriverBaseNetTask<Account, ResultEntityV2<Account>> appIdUploader;
    /**
     * Set from the intent in onCreate; switchTab does not update it afterwards.
     */
    private int currentTabId = R.id.tv_main_tab_home;
    /**
     * Time in milliseconds of the back press that opened the exit window. Starting at 0 means the
     * first press is always far outside the window and never exits.
     */
    private long lastBackPressTime = 0;

    private DriverBaseNetTask<Statistic, ResultEntityV2<Statistic>> statisticTask;
    private MeFragment meFragment;
    private StatisticReceiver statisticReceiver;

    /**
     * Permission map from the last successful statistics result, null until then; fragmentForTab
     * checks it for the order and quotation tabs.
     */
    private Map<String, Boolean> authPermissions;


    /**
     * Maps a tab view to its fragment, creating it on first use. Returns null after a toast when a
     * permission is missing, and also for the find-goods tab or any other view; showTab then
     * leaves the screen and the selection unchanged.
     */
    private Fragment fragmentForTab(View view) {
        Fragment frag = null;
        if (view == homeTab) { // to home
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            frag = homeFragment;
        } else if (view == orderTab) {

            // Only the order and quotation tabs need a permission from authPermissions; the home
            // and me tabs do not.
            if (!PermissionUtil.hasPermission(authPermissions, "com.isoftstone.hyec.homePage.carry.preOrder:list")) {
                showToast(R.string.no_permissions);
            } else {
                if (orderAssignFragment == null) {
                    orderAssignFragment = new OrderAssignFragment();
                }
                frag = orderAssignFragment;
            }

        } else if (view == quotationTab) {
            if (!PermissionUtil.hasPermission(authPermissions, "com.isoftstone.hyec.homePage.carry.quoteManagement:query")) {
                showToast(R.string.no_permissions);
            } else {
                if (quotationFragment == null) {
                    quotationFragment = new QuotationFragment();
                }
                frag = quotationFragment;
            }
        } else if (view == meTab) {
            if (meFragment == null) {
                meFragment = new MeFragment();
            }
            frag = meFragment;
        }


        return frag;
    }

    /**
     * Messages are dropped when the target fragment was never created; nothing is queued for
     * later. The same holds for sendToMeFragment.
     */
    private void sendToHomeFragment(Message msg) {
        if (homeFragment != null) {
            homeFragment.getHandler().sendMessage(msg);
        }
    }

    private void handleResult(ResultEntityV2 result) {
        ResultErrorHandler.handleResult(result, this);
    }


    private void sendToMeFragment(Message msg) {
        if (meFragment != null) {
            meFragment.getHandler().sendMessage(msg);
        }
    }

    /**
     * Hides fragments rather than replacing them, so each keeps its views after the first add.
     * Choosing the tab already shown only marks it selected again.
     */
    private void showTab(View view) {
        Fragment frag = fragmentForTab(view);
        if (frag != null) {
            updateTabSelection(view);
            if (currentFragment == null) {
                // First show: there is no current fragment to hide yet.
                fragmentManager.beginTransaction().add(R.id.fl_main_content, frag).commit();
                currentFragment = frag;
            } else if (currentFragment != frag) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // isAdded tells a fragment that was never added apart from one hidden earlier;
                // adding an already added fragment a second time throws.
                if (!frag.isAdded()) {
                    ft.hide(currentFragment).add(R.id.fl_main_content, frag).commit();
                } else {
                    ft.hide(currentFragment).show(frag).commit();
                }
                currentFragment = frag;
            }
        }
    }


    /**
     * Clears all five tabs before selecting one so only one looks active; a null view leaves none
     * selected.
     */
    private void updateTabSelection(View view) {
        meTab.setSelected(false);
        homeTab.setSelected(false);
        quotationTab.setSelected(false);
        orderTab.setSelected(false);
        findGoodsTab.setSelected(false);
        if (view != null) {
            view.setSelected(true);
        }
    }

    /**
     * 上传个推AppID，未获取到时重新初始化PushManager
     */
    private void uploadAppId() {

        appIdUploader = ClientIdHelper.createAccountRequest(getApplicationContext());
        if (appIdUploader == null) {
            Logger.info("未获取到Appid ，重新初始化个推 PushManager");
            PushManager.getInstance().initialize(getApplicationContext());
        } else {
            Logger.info("MainActivity uploadAppId() 执行上传AppID 任务");
            Account params = new Account();

            params.appId = CacheSettings.getGeTuiClientId();
            // The cached account is dereferenced, so an account must be cached before this runs.
            params.userId = AccountCache.getAccount(this).id;
            // The task is kept in a field so onDestroy can cancel it.
            appIdUploader.startTask(new Account[]{params});
        }

    }

    /**
     * Builds a new task on every call with an empty Statistic as parameter. The field is
     * overwritten each time, so onDestroy cancels only the most recent one.
     */
    private void loadStatistic() {
        statisticTask = new DriverBaseNetTask<Statistic, ResultEntityV2<Statistic>>(this, statisticCallback, 306);
        Statistic params = new Statistic();
        statisticTask.execute(params);
    }

    /**
     * Inner class so it can call the activity's methods. A statistics broadcast is ignored while
     * logged out, but an appid broadcast calls uploadAppId with no login check here.
     */
    class StatisticReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_get_statistic_count")) {

                if (isLoggedIn()) {
                    loadStatistic();
                }
            } else if (intent.getAction().equals("action_upload_appid")) {
                uploadAppId();
            }
        }
    }

    /**
     * Latest successful statistics data, returned by getStatistic; null until the first success.
     */
    private Statistic statistic = null;
    private ResultListener<Statistic> statisticCallback = new ResultListener<Statistic>() {

        @Override
        public void onFinish() {

        }

        @Override
        public void onResult(ResultEntityV2<Statistic> result) {
            // A null result shows the generic server error toast and leaves the badges and
            // permissions as they were.
            if (result == null) {
                Logger.error("result is null");
                MainActivity.this.showToast(R.string.server_error);
                return;
            }
            if (result.rcode == 0) {
                statistic = result.data;
                // Permissions are replaced on every successful load, so tab access follows the
                // latest result.
                authPermissions = result.authEntitys;
                // All badges are hidden first so that a count which dropped to zero disappears.
                newQuotationCount.setVisibility(View.GONE);
                newAssignOrderCount.setVisibility(View.GONE);
                newOrderCount.setVisibility(View.GONE);
                // Null counts are treated as zero. For example, quoteQuotation 3 and quoteOrder
                // null give a quotation badge reading 3 and leave the order badge hidden.
                int quotationCount = statistic.quoteQuotation != null ? statistic.quoteQuotation : 0;
                int orderCount = statistic.quoteOrder != null ? statistic.quoteOrder : 0;

                if (quotationCount > 0) {
                    newQuotationCount.setVisibility(View.VISIBLE);
                    newQuotationCount.setText(String.valueOf(quotationCount));
                }
                if (orderCount > 0) {
                    newOrderCount.setVisibility(View.VISIBLE);
                    newOrderCount.setText(String.valueOf(orderCount));
                }

                // Runs after the fields are set, so anything calling getStatistic on these
                // messages sees the new data.
                notifyStatisticChanged();
            } else {
                // Any non-zero code goes to the shared error handler, and the previous statistic
                // and permissions are kept.
                handleResult(result);
            }
        }

    };

    /**
     * Login state here means only that a non-empty token is cached; it is not checked with the
     * server.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(AccountCache.getLoginToken(this));
    }

    private void gotoLogin() {
        AccountNavigator.openLogin(this);
    }

    /**
     * Public entry points for changing tab from outside; they go through the same login check as a
     * click.
     */
    public void switchToQuotation() {
        switchTab(quotationTab);
    }

    public void switchToOrder() {
        switchTab(orderTab);
    }

    public Statistic getStatistic() {
        return statistic;
    }

    void notifyStatisticChanged() {
        // Each target gets its own Message because an Android Message cannot be sent again while
        // it is still queued.
        Message msg = new Message();
        msg.what = 200;
        sendToHomeFragment(msg);


        msg = new Message();
        msg.what = 201;
        sendToMeFragment(msg);

    }

    /**
     * When the visible order or quotation fragment's hideSearchBar() returns true, the press is consumed
     * and the exit window is left untouched.
     */
    @Override
    public void onBackPressed() {
        //当前fragment先处理返回键，未处理时在间隔内连按两次返回键退出
        if (currentFragment != null && currentFragment == orderAssignFragment && orderAssignFragment.hideSearchBar()) {

        } else if (currentFragment != null && currentFragment == quotationFragment && quotationFragment.hideSearchBar()) {

        } else {
            // Example: a press at 10000 ms opens the window and shows the hint. A press at 12500
            // ms is 2500 apart, under 3000, and closes the screen; a press at 14000 ms would
            // instead reopen the window.
            long backTime = System.currentTimeMillis();
            if (backTime - lastBackPressTime < BACK_EXIT_INTERVAL) {
                super.onBackPressed();
            } else {
                lastBackPressTime = backTime;
                showToast(R.string.exit_hint);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "MainActivity onCreate...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_main_activity);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_main_color));
        // Must be set before switchTab below, since showTab uses it.
        fragmentManager = getSupportFragmentManager();
        //要切换到指定的界面
        currentTabId = getIntent().getIntExtra(TAB_IDX_EXTRA, TAB_HOME_ID);
        // If the requested tab needs a login and none is stored, this opens the login screen
        // instead, and the container stays empty.
        switchTab(findViewById(currentTabId));
        if (isLoggedIn()) {
            //说明已经登录过了，需要立即执行 个推AppID上传
            uploadAppId();

            loadStatistic();

            // Started only with a login, like the upload and the statistics load above it.
            OrderTrackingController.getInstance().ensureUploadServiceStarted(getApplicationContext());
        }
        // 上次运行崩溃留下的日志，询问是否上传
        CrashReporter.getInstance().showDialog(this, ServerUrls.UPLOAD_CRASH_LOG);

        // Registered last, so broadcasts sent before this point are not received.
        statisticReceiver = new StatisticReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_get_statistic_count");
        intentFilter.addAction("action_upload_appid");
        registerReceiver(statisticReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "MainActivity onDestroy...");
        super.onDestroy();
        // The receiver is removed before the tasks are cancelled, so no broadcast can start a new
        // task afterwards.
        unregisterReceiver(statisticReceiver);
        if (statisticTask != null) {
            statisticTask.cancelTask();
        }
        if (appIdUploader != null) {
            appIdUploader.cancelTask();
        }
    }


    /**
     * Click target for every tab view. A null view is ignored, and an unknown id only logs an
     * error.
     */
    public void switchTab(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.tv_main_tab_order:
                case R.id.tv_main_tab_me:
                case R.id.tv_main_tab_quotation:
                    if (!isLoggedIn()) {
                        gotoLogin();
                    } else {
                        showTab(view);
                    }
                    break;
                case R.id.tv_main_tab_find_goods:
                    Intent intent = new Intent(MainActivity.this, FindSourceGoodsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_main_tab_home:
                    showTab(view);
                    break;
                default:
                    Logger.error(">empty view ");
                    break;
            }
        }
    }


}
